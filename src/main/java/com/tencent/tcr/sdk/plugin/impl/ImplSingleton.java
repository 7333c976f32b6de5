/*
 * Holds the process-wide instance, built on first access to InstanceHolder.
 */
package com.tencent.tcr.sdk.plugin.impl;

public class ImplSingleton extends ImplBase {

    public static class InstanceHolder {
        public static final ImplSingleton INSTANCE = new ImplSingleton();
    }

}
