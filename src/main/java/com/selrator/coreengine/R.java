package com.selrator.coreengine;

public final class R {
    private R() {
    }
}
