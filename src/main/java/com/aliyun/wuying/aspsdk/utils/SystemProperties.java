/*
 * Empty class with no fields or methods declared here.
 */
package com.aliyun.wuying.aspsdk.utils;

public class SystemProperties {
}
