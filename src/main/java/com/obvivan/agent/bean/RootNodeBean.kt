/*
 * Immutable holder for an optional XML string, an isTargetPage flag and a chineseNode integer.
 */
package com.obvivan.agent.bean

data class RootNodeBean(val xmlStr: String? = null,val isTargetPage: Boolean = false,val chineseNode: Int = 0) {

}
