/*
 * Nests two empty classes inside one holder class; none of them declares any members.
 */
package com.obvivan.agent.api

class ApiConstants {

    /**
     * 请求参数常量
     */
    class RequestParamConstant


    /**
     * code码
     */
    class Code
}
