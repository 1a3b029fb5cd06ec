package com.selrator.aritymoresdk;

public final class R {

	private R() {
	}

	public static final class drawable {

		public static int ic_alert = 0x7f08015a;
		public static int ic_allow_all_the_time_precise_dark = 0x7f08015b;
		public static int ic_allow_all_the_time_precise_dark2 = 0x7f08015c;
		public static int ic_allow_all_the_time_precise_light = 0x7f08015d;
		public static int ic_allow_all_the_time_precise_light2 = 0x7f08015e;
		public static int ic_allow_only_while_using_dark = 0x7f08015f;
		public static int ic_allow_only_while_using_light = 0x7f080160;
		public static int ic_android9_location_dark = 0x7f080162;
		public static int ic_android9_location_light = 0x7f080163;
		public static int ic_arrow_forward = 0x7f080165;
		public static int ic_battery_permission_dark = 0x7f08018b;
		public static int ic_battery_permission_light = 0x7f08018c;
		public static int ic_check = 0x7f0801a3;
		public static int ic_discount_dark = 0x7f0801bc;
		public static int ic_discount_light = 0x7f0801bd;
		public static int ic_location_all_the_time_dark = 0x7f0801f2;
		public static int ic_location_all_the_time_light = 0x7f0801f3;
		public static int ic_location_all_the_time_precise_dark = 0x7f0801f4;
		public static int ic_location_all_the_time_precise_light = 0x7f0801f5;
		public static int ic_notification_permission_dark = 0x7f080215;
		public static int ic_notification_permission_light = 0x7f080216;
		public static int ic_permissions_dark = 0x7f080222;
		public static int ic_permissions_light = 0x7f080223;
		public static int ic_permissions_location_android_12 = 0x7f08022a;

		private drawable() {
		}
	}

	public static final class string {

		public static int hello_blank_fragment = 0x7f140094;
		public static int title_activity_main = 0x7f1401e8;

		private string() {
		}
	}
}
