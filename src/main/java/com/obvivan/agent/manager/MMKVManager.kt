/*
 * Declares only an empty companion object, with no instance state or methods.
 */
package com.obvivan.agent.manager

/**
 * 基于MMKV的键值对存储
 */
class MMKVManager {
    companion object
}
