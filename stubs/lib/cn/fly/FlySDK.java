// Stand-in for the FlyVerify SDK core (cn.fly.FlySDK): keeps the user's privacy-policy answer.
package cn.fly;

/** FlyVerify refuses to get a number until the policy has been granted here. */
public final class FlySDK {
    private static volatile boolean policyGranted;

    private FlySDK() {
    }

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
