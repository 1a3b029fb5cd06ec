// Stand-in for the Airship SDK (com.urbanairship, not served on Maven Central): the called members only.
// Keeps the tracked custom events and screens in memory.
package com.urbanairship.analytics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Analytics {
    private final List<CustomEvent> events = new CopyOnWriteArrayList<>();
    private final List<String> screens = new CopyOnWriteArrayList<>();

    public void addEvent(CustomEvent event) { events.add(event); }

    public void trackScreen(String screen) { screens.add(screen); }

    public List<CustomEvent> getEvents() { return events; }

    public List<String> getScreens() { return screens; }
}
