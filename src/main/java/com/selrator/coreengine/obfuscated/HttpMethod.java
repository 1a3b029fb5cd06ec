/*
 * HTTP methods GET and POST, with private codes 1 and 2.
 */
package com.selrator.coreengine.obfuscated;

public enum HttpMethod {
    GET(1),
    POST(2);

    private int value;

    HttpMethod(int intVal) {
        value = intVal;
    }
}
