package com.obvivan.agent.tools

import android.content.Context

/**
 * Holds the application context for code that has no context of its own. AgentApplication calls
 * init in onCreate; reading the context before that throws UninitializedPropertyAccessException.
 */
object KlCore {

    private lateinit var context: Context

    /**
     * Called with the Application itself, which lives as long as the process.
     */
    @JvmStatic
    fun init(context: Context) {
        this.context = context
    }

    /**
     * Property form of getAppContext; the JVM name keeps it apart from that method.
     */
    val appContext: Context
        @JvmName("appContext") get() = context

    @JvmStatic
    fun getAppContext(): Context = context

    @JvmStatic
    fun getContext(): Context = context

    @JvmStatic
    fun getApplicationContext(): Context = context
}
