// Stand-in for the TCR SDK's Gamepad (com.tencent.tcr.sdk.api.Gamepad): named by the tree's TcrSession and
// TcrSessionConfig, used by nothing here, so it has no members.
package com.tencent.tcr.sdk.api;

public interface Gamepad {
}
