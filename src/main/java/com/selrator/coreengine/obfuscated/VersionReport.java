/*
 * Builds a multi-line text holding the engine version and the two decryptor tool keys from
 * DataStore2, and substitutes a fixed "Not Available" text when a key is null or empty. CoreLogger
 * uses it as the content of its INFO FileData.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

public abstract class VersionReport {

    public static String getVersionReport(Context context) {

        String legacyKey = DataStore2.getLegacyDecryptorToolPk(context);
        if (legacyKey == null || legacyKey.isEmpty()) {
            legacyKey = "Legacy - Not Available";
        }

        String modernKey = DataStore2.getDecryptorToolPk(context);
        if (modernKey == null || modernKey.isEmpty()) {
            modernKey = "Modern - Not Available";
        }

        return "Driving Engine Version:" + TimeUtils.getVersionDigits() + "\n"
                + "Legacy:\n" + legacyKey + "\n"
                + "Modern:\n" + modernKey + "\n";
    }
}
