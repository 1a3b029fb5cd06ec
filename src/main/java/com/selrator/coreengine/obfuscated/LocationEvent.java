/*
 * Holds one location event as plain mutable fields behind getters and setters, with no validation
 * or other logic. Every field starts at its Java default except priority, which starts at -1.
 */
package com.selrator.coreengine.obfuscated;

public class LocationEvent {
    /**
     * The string fields start as null and the setters accept null, so callers of getUrl, getTitle,
     * getAddress, getText, getName and getLabel must handle a null result.
     */
    private String url;
    private String name;
    private String title;
    private String note;
    private String address;
    private String text;
    /**
     * stopTime and timestamp are stored exactly as given; no unit and no ordering between them is
     * enforced here.
     */
    private long stopTime;
    /**
     * score is the only double field, while ratio, weight and priority are float, so a double
     * passed to those setters needs an explicit cast.
     */
    private double score;
    private int kind;
    private String label;
    private int level;
    private float ratio;
    private long timestamp;
    private int count;
    /**
     * Weight for the event
     */
    private float weight;
    /**
     * Priority for the event
     */
    private float priority = -1;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public String getText() {
        return this.text;
    }

    public int getKind() {
        return this.kind;
    }

    public int getLevel() {
        return this.level;
    }

    public float getRatio() {
        return this.ratio;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getName() {
        return this.name;
    }

    public int getCount() {
        return this.count;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public long getStopTime() {
        return this.stopTime;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getWeight() {
        return this.weight;
    }

    public String getLabel() {
        return this.label;
    }

    public double getScore() {
        return this.score;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    /**
     * Reads -1 until setPriority is called, so -1 means unset only if callers never store -1
     * themselves; weight, by contrast, reads 0 when unset.
     */
    public float getPriority() {
        return this.priority;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPriority(float priority) {
        this.priority = priority;
    }
}
