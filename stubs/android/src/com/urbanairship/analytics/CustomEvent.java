// Stand-in for the Airship SDK (com.urbanairship, not served on Maven Central): the called members only.
package com.urbanairship.analytics;

import com.urbanairship.UAirship;

/**
 * track() only appends the event to the shared in-memory Analytics list; nothing is sent.
 */
public class CustomEvent {
    private final String eventName;

    private CustomEvent(String eventName) { this.eventName = eventName; }

    public static Builder newBuilder(String eventName) { return new Builder(eventName); }

    public String getEventName() { return eventName; }

    public void track() { UAirship.shared().getAnalytics().addEvent(this); }

    public static class Builder {
        private final String eventName;

        Builder(String eventName) { this.eventName = eventName; }

        public CustomEvent build() {
            if (eventName == null || eventName.isEmpty()) {
                throw new IllegalArgumentException("Event name must not be empty");
            }
            return new CustomEvent(eventName);
        }
    }
}
