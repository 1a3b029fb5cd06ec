package com.selrator.routely;

/** @noinspection unused*/
public final class R {

    private R(){

    }

    public final static class color {

        private color() {}

        public static int black = 0x7f060021;

        public static int white = 0x7f0603ab;

        public static int purple_500 = 0x7f06037e;

        public static int purple_700 = 0x7f06037f;

        public static int teal_200 = 0x7f0603a2;

        public static int teal_700 = 0x7f0603a3;

        public static int purple_200 = 0x7f06037d;

        public static int transparent = 0x7f0603a6;

    }

    public final static class dimen {

        private dimen() {}

        public static int activity_horizontal_margin = 0x7f070052;

        public static int activity_vertical_margin = 0x7f070053;

    }

    public final static class drawable {

        private drawable() {}

        public static int ic_banner_nat_gen_allstate_dark_mode = 0x7f08017a;

        public static int ic_banner_battle_creek_light_mode = 0x7f08016e;

        public static int ic_banner_nat_gen_allstate_light_mode = 0x7f08017b;

        public static int ic_banner_allstate_business_insurance_dark_mode = 0x7f080169;

        public static int ic_banner_direct_auto_dark_mode = 0x7f08016f;

        public static int ic_banner_direct_auto_light_mode = 0x7f080170;

        public static int ic_banner_dynamic_drive_light_mode = 0x7f080172;

        public static int ic_banner_michigan_farm_bureau_dark_mode = 0x7f080178;

        public static int ic_banner_farmers_union_dark_mode = 0x7f080175;

        public static int ic_icon_round_american_west = 0x7f0801d6;

        public static int ic_banner_routely_light_mode = 0x7f080184;

        public static int ic_launcher_battle_creek_foreground = 0x7f0801e5;

        public static int ic_icon_round_nat_gen = 0x7f0801d8;

        public static int ic_banner_dynamic_drive_dark_mode = 0x7f080171;

        public static int ic_launcher_nodak_background = 0x7f0801eb;

        public static int ic_banner_encompass_dark_mode = 0x7f080173;

        public static int ic_notification_app_icon_battle_creek = 0x7f08020f;

        public static int ic_launcher_new_routely_foreground = 0x7f0801ea;

        public static int splash_n_bg_light = 0x7f0802ff;

        public static int splash_dark = 0x7f0802fc;

        public static int ic_launcher_background = 0x7f0801e3;

        public static int ic_banner_nodak_light_mode = 0x7f080180;

        public static int ic_banner_natgen_dark_mode = 0x7f08017c;

        public static int ic_banner_utica_light_mode = 0x7f080188;

        public static int ic_bottom_nav_safety = 0x7f080193;

        public static int ic_launcher_nodak_foreground = 0x7f0801ec;

        public static int ic_banner_battle_creek_dark_mode = 0x7f08016d;

        public static int ic_banner_texas_farm_bureau_light_mode = 0x7f080186;

        public static int ic_bottom_nav_trips = 0x7f080195;

        public static int ic_bottom_nav_score = 0x7f080194;

        public static int ic_banner_natgen_light = 0x7f08017d;

        public static int ic_banner_allstate_business_insurance_light_mode = 0x7f08016a;

        public static int ic_launcher_new_routely_background = 0x7f0801e9;

        public static int ic_direct_auto = 0x7f0801ba;

        public static int ic_banner_michigan_farm_bureau_light_mode = 0x7f080179;

        public static int ic_farmers_union = 0x7f0801ce;

        public static int ic_banner_farmers_union_light_mode = 0x7f080176;

        public static int ic_banner_virginia_farm_bureau_dark_mode = 0x7f080189;

        public static int ic_launcher_battle_creek_background = 0x7f0801e4;

        public static int ic_direct_auto_round = 0x7f0801bb;

        public static int ic_banner_american_west_dark_mode = 0x7f08016b;

        public static int ic_banner_nodak_dark_mode = 0x7f08017f;

        public static int ic_icon_round_battle_creek = 0x7f0801d7;

        public static int splash_light = 0x7f0802fd;

        public static int ic_banner_pouch_connect_arity_dark_mode = 0x7f080181;

        public static int ic_banner_pouch_connect_arity_light_mode = 0x7f080182;

        public static int ic_banner_virginia_farm_bureau_light_mode = 0x7f08018a;

        public static int ic_notification_app_icon_nodak = 0x7f080211;

        public static int ic_launcher_foreground = 0x7f0801e6;

        public static int ic_launcher_nat_gen_background = 0x7f0801e7;

        public static int ic_icon_round_txfb = 0x7f0801dc;

        public static int ic_banner_encompass_light_mode = 0x7f080174;

        public static int ic_notification_app_icon_nat_gen = 0x7f080210;

        public static int ic_txfb_icon_background = 0x7f08026b;

        public static int ic_banner_american_west_light_mode = 0x7f08016c;

        public static int ic_nat_gen_allstate = 0x7f080208;

        public static int ic_icon_round_routely = 0x7f0801db;

        public static int splash_n_bg_dark = 0x7f0802fe;

        public static int ic_icon_round_nodak = 0x7f0801da;

        public static int ic_banner_routely_dark_mode = 0x7f080183;

        public static int ic_banner_utica_dark_mode = 0x7f080187;

        public static int ic_notification_app_icon_routely = 0x7f080212;

        public static int ic_notification_app_icon_utica = 0x7f080214;

        public static int ic_launcher_nat_gen_foreground = 0x7f0801e8;

        public static int ic_notification_app_icon_american_west = 0x7f08020e;

        public static int ic_bottom_nav_home = 0x7f080191;

        public static int ic_icon_round_new_routely = 0x7f0801d9;

        public static int ic_banner_texas_farm_bureau_dark_mode = 0x7f080185;

        public static int ic_launcher_american_west_foreground = 0x7f0801e2;

        public static int ic_icon_round_utica = 0x7f0801dd;

        public static int ic_farmers_union_round = 0x7f0801cf;

        public static int ic_notification_app_icon_txfb = 0x7f080213;

        public static int ic_launcher_american_west_background = 0x7f0801e1;

        public static int ic_nat_gen_allstate_round = 0x7f080209;

        public static int ic_banner_natgen_light_mode = 0x7f08017e;

        public static int ic_bottom_nav_more = 0x7f080192;

        public static int ic_launcher_routely_beta_background = 0x7f0801ed;

        public static int ic_launcher_routely_beta_foreground = 0x7f0801ee;

    }

    public final static class id {

        private id() {}

        public static int nav_view = 0x7f0a02c2;

        public static int hubActivity_safetyTab = 0x7f0a014e;

        public static int hubActivity_scoreTab = 0x7f0a014f;

        public static int hubActivity_tripsTab = 0x7f0a0150;

        public static int hubActivity_homeTab = 0x7f0a014c;

        public static int frameLayout = 0x7f0a0131;

        public static int hubActivity_moreTab = 0x7f0a014d;

        public static int main_container = 0x7f0a026f;

        public static int container = 0x7f0a00b8;

        public static int contentFL = 0x7f0a00ba;

        public static int textView24 = 0x7f0a03b9;

        public static int statusBarBg = 0x7f0a037a;

        public static int fragment_container_view = 0x7f0a012f;

    }

    public final static class layout {

        private layout() {}

        public static int content_main = 0x7f0d0024;

        public static int fragment_blank = 0x7f0d0036;

        public static int activity_splash = 0x7f0d0021;

        public static int activity_hub = 0x7f0d001e;

    }

    public final static class menu {

        private menu() {}

        public static int bottom_navigation_menu = 0x7f0f0000;

    }

    public final static class mipmap {

        private mipmap() {}

        public static int ic_launcher_new_routely = 0x7f10000b;

        public static int ic_launcher_american_west_round = 0x7f100002;

        public static int ic_launcher_nat_gen_foreground = 0x7f100009;

        public static int ic_launcher = 0x7f100000;

        public static int ic_launcher_nat_gen_round = 0x7f10000a;

        public static int ic_launcher_nat_gen_foregorund = 0x7f100007;

        public static int ic_launcher_nodak_round = 0x7f10000e;

        public static int ic_launcher_nodak = 0x7f10000d;

        public static int ic_launcher_nat_gen = 0x7f100005;

        public static int ic_launcher_nat_gen_foregorund_round = 0x7f100008;

        public static int ic_launcher_battle_creek = 0x7f100003;

        public static int ic_launcher_american_west = 0x7f100001;

        public static int ic_txfb_icon_foreground = 0x7f100012;

        public static int ic_launcher_battle_creek_round = 0x7f100004;

        public static int ic_launcher_round = 0x7f10000f;

        public static int ic_launcher_txfb_icon = 0x7f100010;

        public static int ic_launcher_nat_gen_background = 0x7f100006;

        public static int ic_launcher_new_routely_round = 0x7f10000c;

        public static int ic_launcher_txfb_icon_round = 0x7f100011;

    }

    public final static class string {

        private string() {}

        public static int title_activity_hub = 0x7f1401e7;

        public static int activity_alias_nodak = 0x7f14002d;

        public static int more = 0x7f140184;

        public static int app_name = 0x7f140031;

        public static int title_home = 0x7f1401eb;

        public static int trips = 0x7f1401ef;

        public static int title_dashboard = 0x7f1401ea;

        public static int activity_alias_routely = 0x7f14002e;

        public static int natGenGeoApiKey = 0x7f1401c3;

        public static int safety = 0x7f1401d3;

        public static int title_notifications = 0x7f1401ec;

        public static int home = 0x7f140096;

        public static int score = 0x7f1401d4;

        public static int activity_alias_american_west = 0x7f14002b;

        public static int activity_alias_battle_creek = 0x7f14002c;

        public static int gcm_defaultSenderId = 0x7f14008f;

        public static int google_api_key = 0x7f140090;

        public static int google_app_id = 0x7f140091;

        public static int google_crash_reporting_api_key = 0x7f140092;

        public static int google_storage_bucket = 0x7f140093;

        public static int project_id = 0x7f1401cf;

    }

    public final static class style {

        private style() {}

        public static int MyTheme = 0x7f15018f;

        public static int Theme_App_Starting = 0x7f15026a;

        public static int Theme_RoutleyAndroidMobile_NoActionBar = 0x7f1502e6;

        public static int AppTheme = 0x7f15000b;

        public static int Theme_RoutleyAndroidMobile = 0x7f1502e5;

    }

}
