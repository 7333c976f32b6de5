// Stand-in for the MobTech SDK core (com.mob.MobSDK): keeps the user's privacy-policy answer.
package com.mob;

/** MobPush hands out no registration id until the policy has been granted here. */
public final class MobSDK {
    private static volatile boolean policyGranted;

    private MobSDK() {
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
