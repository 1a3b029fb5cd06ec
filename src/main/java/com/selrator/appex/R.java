package com.selrator.appex;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int ic_driving_ongoing = 2131231168;
        public static int ic_driving_ongoing_large = 2131231169;
        public static int ic_location = 2131231217;
        public static int ic_trip_detect = 2131231336;
        public static int ic_trip_detect_large = 2131231337;

        private drawable() {
        }
    }
}
