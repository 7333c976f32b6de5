package com.aliyun.wuying.aspsdk.aspengine;

import java.io.Serializable;

/**
 * Mutable serializable connection settings; the string fields start null, and clientType starts as
 * desktop.
 */
public class ConnectionConfig implements Serializable {

    public  String host;
    public  String appId;
    public  String token;
    public  String userName;
    public AspClientType clientType = AspClientType.ASP_ENGINE_CLIENT_DESKTOP;
}
