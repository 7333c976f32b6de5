/*
 * Empty class with no fields or methods declared here.
 */
package com.aliyun.wuying.aspsdk.cpd;

public class SizeMap {
}
