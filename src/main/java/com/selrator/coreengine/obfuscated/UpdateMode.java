package com.selrator.coreengine.obfuscated;

//Whether updates are delivered as a broadcast or through a callback
public enum UpdateMode {
    BROADCAST,
    CALLBACK
}
