// Stand-in for the LaunchDarkly Android client (not served on Maven Central): the listener the app registers.
package com.launchdarkly.sdk.android;

public interface FeatureFlagChangeListener {
    void onFeatureFlagChange(String flagKey);
}
