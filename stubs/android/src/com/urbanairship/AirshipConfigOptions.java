// Stand-in for the Airship SDK (com.urbanairship, not served on Maven Central): the called members only.
package com.urbanairship;

/**
 * Holds only the five values the app sets, taken from the builder by build(); unset strings stay
 * null and the allow list empty.
 */
public class AirshipConfigOptions {
    public final String appKey;
    public final String appSecret;
    public final boolean inProduction;
    public final int notificationIcon;
    public final String[] urlAllowListScopeOpenUrl;

    private AirshipConfigOptions(Builder builder) {
        appKey = builder.appKey;
        appSecret = builder.appSecret;
        inProduction = builder.inProduction;
        notificationIcon = builder.notificationIcon;
        urlAllowListScopeOpenUrl = builder.urlAllowListScopeOpenUrl;
    }

    public static class Builder {
        private String appKey;
        private String appSecret;
        private boolean inProduction;
        private int notificationIcon;
        private String[] urlAllowListScopeOpenUrl = new String[0];

        public Builder setAppKey(String appKey) { this.appKey = appKey; return this; }

        public Builder setAppSecret(String appSecret) { this.appSecret = appSecret; return this; }

        public Builder setInProduction(boolean inProduction) { this.inProduction = inProduction; return this; }

        public Builder setNotificationIcon(int notificationIcon) { this.notificationIcon = notificationIcon; return this; }

        public Builder setUrlAllowListScopeOpenUrl(String[] urls) { this.urlAllowListScopeOpenUrl = urls; return this; }

        public AirshipConfigOptions build() { return new AirshipConfigOptions(this); }
    }
}
