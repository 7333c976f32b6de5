/*
 * Callback interface with a nested CppProxy class that implements it and overrides finalize.
 */
package com.aliyun.wuying.aspsdk.aspengine;

public interface ARecordReaderCallback {

    static final class CppProxy implements ARecordReaderCallback {

        @Override
        public final void finalize() {
            throw null;
        }
    }
}
