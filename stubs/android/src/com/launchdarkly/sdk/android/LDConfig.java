// Stand-in for the LaunchDarkly Android client (not served on Maven Central): the configuration the app builds.
// Flag values come from a flags file (see LDClient), so the configuration only keeps what the app sets.
package com.launchdarkly.sdk.android;

public final class LDConfig {
    final String mobileKey;
    final boolean generateAnonymousKeys;

    private LDConfig(String mobileKey, boolean generateAnonymousKeys) {
        this.mobileKey = mobileKey;
        this.generateAnonymousKeys = generateAnonymousKeys;
    }

    public static final class Builder {
        public enum AutoEnvAttributes { Enabled, Disabled }

        private String mobileKey;
        private boolean generateAnonymousKeys;

        public Builder(AutoEnvAttributes autoEnvAttributes) { }

        public Builder mobileKey(String mobileKey) {
            this.mobileKey = mobileKey;
            return this;
        }

        public Builder generateAnonymousKeys(boolean generateAnonymousKeys) {
            this.generateAnonymousKeys = generateAnonymousKeys;
            return this;
        }

        public LDConfig build() {
            return new LDConfig(mobileKey, generateAnonymousKeys);
        }
    }
}
