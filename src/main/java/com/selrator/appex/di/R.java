package com.selrator.appex.di;

public final class R {
    private R() {
    }

    public static final class string {
        public static int mod_name = 2132017538;

        private string() {
        }
    }
}
