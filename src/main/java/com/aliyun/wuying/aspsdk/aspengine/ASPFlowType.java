/*
 * Flow type constants with no explicit codes attached, so each one is identified only by its name
 * and ordinal.
 */
package com.aliyun.wuying.aspsdk.aspengine;

public enum ASPFlowType {
    FLOW_TYPE_CMD,
    FLOW_TYPE_VIDEO,
    FLOW_TYPE_HYBIRD,
    FLOW_TYPE_REGIONS_VIDEO,
    FLOW_TYPE_PROGRESSIVE,
    FLOW_TYPE_SMART,
    FLOW_TYPE_UNSET,
    ;
}
