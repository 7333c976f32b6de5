/*
 * The interface declares no members, so implementing it adds no methods.
 */
package com.obvivan.agent.dialog

interface OnAgentCommonClickListener
