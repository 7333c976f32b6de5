/*
 * Public class whose body declares no fields, constructors or methods.
 */
package com.aliyun.wuying.aspsdk.aspengine.ui;

public class CloudPhoneEngine {
}
