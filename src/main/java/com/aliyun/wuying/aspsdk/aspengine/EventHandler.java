/*
 * Interface declaring no methods that nests a final CppProxy implementation.
 */
package com.aliyun.wuying.aspsdk.aspengine;

public interface EventHandler {

    final class CppProxy implements EventHandler
    {
        @Override
        public final void finalize()
        {
            throw null;
        }
    }
}
