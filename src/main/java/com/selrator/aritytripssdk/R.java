package com.selrator.aritytripssdk;

public final class R {
    private R() {
    }

    public static final class animator {
        public static int scale = 2130837542;

        private animator() {
        }
    }

    public static final class color {
        public static int black = 2131099681;
        public static int purple_200 = 2131100541;
        public static int purple_500 = 2131100542;
        public static int purple_700 = 2131100543;
        public static int teal_200 = 2131100578;
        public static int teal_700 = 2131100579;
        public static int white = 2131100587;

        private color() {
        }
    }

    public static final class drawable {
        public static int android_tag_processing = 2131230875;
        public static int animation_vmupdate = 2131230876;
        public static int banner_icon_firsttrip = 2131230879;
        public static int behavior_speeding = 2131230880;
        public static int high_speed_icon = 2131230919;
        public static int ic_amber_error_icon = 2131231073;
        public static int ic_bicycle = 2131231117;
        public static int ic_bicycle_edit = 2131231118;
        public static int ic_boat = 2131231119;
        public static int ic_boat_edit = 2131231120;
        public static int ic_bus = 2131231129;
        public static int ic_bus_edit = 2131231130;
        public static int ic_car = 2131231137;
        public static int ic_car_edit = 2131231138;
        public static int ic_chevron_left = 2131231141;
        public static int ic_chevron_right = 2131231142;
        public static int ic_dropdown_arrow = 2131231171;
        public static int ic_event_distracted_driving = 2131231178;
        public static int ic_event_high_speed = 2131231179;
        public static int ic_event_sudden_braking = 2131231180;
        public static int ic_info = 2131231198;
        public static int ic_lists = 2131231216;
        public static int ic_motorcycle = 2131231234;
        public static int ic_motorcycle_edit = 2131231235;
        public static int ic_network_warning = 2131231242;
        public static int ic_no_trips_yet = 2131231243;
        public static int ic_no_trips_yet_dark = 2131231244;
        public static int ic_no_trips_yet_light = 2131231245;
        public static int ic_other = 2131231255;
        public static int ic_other_edit = 2131231256;
        public static int ic_passenger = 2131231257;
        public static int ic_passenger_edit = 2131231258;
        public static int ic_plane = 2131231282;
        public static int ic_plane_edit = 2131231283;
        public static int ic_prediction_pending = 2131231284;
        public static int ic_question_mark = 2131231288;
        public static int ic_single_pixel_transparent_default = 2131231307;
        public static int ic_streaks_best = 2131231315;
        public static int ic_streaks_current = 2131231316;
        public static int ic_termination_app_quit = 2131231319;
        public static int ic_termination_location_services = 2131231320;
        public static int ic_termination_lost_gps = 2131231321;
        public static int ic_termination_low_battery = 2131231322;
        public static int ic_termination_low_power = 2131231323;
        public static int ic_termination_low_storage = 2131231324;
        public static int ic_termination_warning = 2131231325;
        public static int ic_termination_warning_40px = 2131231326;
        public static int ic_toast_standby_icon = 2131231330;
        public static int ic_train = 2131231333;
        public static int ic_train_edit = 2131231334;
        public static int ic_trip_card_base = 2131231335;
        public static int map_distracted_unselected = 2131231360;
        public static int map_line_a = 2131231362;
        public static int map_line_a_large = 2131231363;
        public static int map_line_b = 2131231364;
        public static int map_line_b_large = 2131231365;
        public static int map_location_b = 2131231366;
        public static int map_origin_a = 2131231367;
        public static int map_suddenbraking_unselected = 2131231369;
        public static int no_trip_taken = 2131231468;
        public static int purple_event_icon = 2131231482;
        public static int safety_inactive = 2131231483;

        private drawable() {
        }
    }

    public static final class layout {
        public static int trips_fragment = 2131558637;

        private layout() {
        }
    }

    public static final class raw {
        public static int tripfile = 2131951628;

        private raw() {
        }
    }

    public static final class string {
        public static int hello_blank_fragment = 2132017300;
        public static int title_activity_trips = 2132017641;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_RoutelyAndroidFeatureTrips = 2132083425;
        public static int Theme_RoutelyAndroidFeatureTrips_AppBarOverlay = 2132083426;
        public static int Theme_RoutelyAndroidFeatureTrips_NoActionBar = 2132083427;
        public static int Theme_RoutelyAndroidFeatureTrips_PopupOverlay = 2132083428;

        private style() {
        }
    }
}
