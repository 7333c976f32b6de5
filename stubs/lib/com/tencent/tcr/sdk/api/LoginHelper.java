// Stand-in for the TCR SDK's LoginHelper (com.tencent.tcr.sdk.api.LoginHelper): named by the tree's TcrSession and
// TcrSessionConfig, used by nothing here, so it has no members.
package com.tencent.tcr.sdk.api;

public interface LoginHelper {
}
