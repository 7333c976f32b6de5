// Stand-in for the TCR SDK's CustomDataChannel (com.tencent.tcr.sdk.api.CustomDataChannel): named by
// the tree's TcrSession, used by nothing here, so it has no members.
package com.tencent.tcr.sdk.api;

public interface CustomDataChannel {
    interface Observer {
    }
}
