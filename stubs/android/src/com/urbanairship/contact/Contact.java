// Stand-in for the Airship SDK (com.urbanairship, not served on Maven Central): the called members only.
package com.urbanairship.contact;

public class Contact {
    private volatile String namedUserId;

    public void identify(String externalId) {
        if (externalId == null || externalId.isEmpty()) {
            throw new IllegalArgumentException("Named user id must not be empty");
        }
        namedUserId = externalId;
    }

    public String getNamedUserId() { return namedUserId; }
}
