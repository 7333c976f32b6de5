// Stand-in for the TCR SDK's MultiUser (com.tencent.tcr.sdk.api.data.MultiUser): named by the tree's
// TcrSession, used by nothing here.
package com.tencent.tcr.sdk.api.data;

public class MultiUser {
    public enum Role {
        Player,
        Viewer
    }
}
