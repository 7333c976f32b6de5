/*
 * Empty marker class with no fields, so it is matched by type alone.
 */
package com.obvivan.agent.event

class ReceiveEvent {
}
