// Stand-in for the Airship SDK (com.urbanairship, not served on Maven Central): the called members only.
package com.urbanairship;

import android.content.Context;

public class Autopilot {
    public void onAirshipReady(UAirship airship) { }

    public AirshipConfigOptions createAirshipConfigOptions(Context context) { return null; }
}
