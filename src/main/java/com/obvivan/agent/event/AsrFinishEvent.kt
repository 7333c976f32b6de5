/*
 * Empty marker class with no data, so listeners can only match it by type.
 */
package com.obvivan.agent.event

class AsrFinishEvent {
}
