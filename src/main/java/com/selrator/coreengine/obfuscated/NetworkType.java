/*
 * Network type choices, with private integer codes 1 to 3.
 */
package com.selrator.coreengine.obfuscated;

public enum NetworkType {
    ANY(1),
    WIFI(2),
    MOBILEDATA(3);

    private int code;

    NetworkType(int intVal) {
        code = intVal;
    }
}
