// Stand-in for FlyVerify (carrier one-click sign-in): the pre-verify result (masked number, carrier and its terms).
package cn.fly.verify.pure.entity;

public class PreVerifyResult {
    private final String securityPhone;
    private final UiElement uiElement;
    private final String channel;
    private final String operator;

    public PreVerifyResult(String securityPhone, UiElement uiElement, String channel, String operator) {
        this.securityPhone = securityPhone;
        this.uiElement = uiElement;
        this.channel = channel;
        this.operator = operator;
    }

    public String getSecurityPhone() {
        return securityPhone;
    }

    public UiElement getUiElement() {
        return uiElement;
    }

    public String getChannel() {
        return channel;
    }

    public String getOperator() {
        return operator;
    }

    /** The carrier's sign-in terms, which the login page must link to. */
    public static class UiElement {
        private final String privacyUrl;
        private final String privacyName;

        public UiElement(String privacyUrl, String privacyName) {
            this.privacyUrl = privacyUrl;
            this.privacyName = privacyName;
        }

        public String getPrivacyUrl() {
            return privacyUrl;
        }

        public String getPrivacyName() {
            return privacyName;
        }
    }
}
