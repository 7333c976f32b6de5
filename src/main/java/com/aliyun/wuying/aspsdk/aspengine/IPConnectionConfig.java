/*
 * Serializable connection configuration class that declares no fields or methods.
 */
package com.aliyun.wuying.aspsdk.aspengine;

import java.io.Serializable;

public class IPConnectionConfig implements Serializable {
}
