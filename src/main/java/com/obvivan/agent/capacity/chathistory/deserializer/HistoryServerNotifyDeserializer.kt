/*
 * Declares a class with no constructor parameters, members or behavior.
 */
package com.obvivan.agent.capacity.chathistory.deserializer

class HistoryServerNotifyDeserializer
