package com.selrator.arityhomesdk;

public final class R {

	private R() {
	}

	public static final class drawable {

		public static int ic_badge_earned = 0x7f080168;
		public static int ic_banner_icon_dollar_sign = 0x7f080177;
		public static int ic_dollar = 0x7f0801be;
		public static int ic_home_empty_dark = 0x7f0801d4;
		public static int ic_home_empty_light = 0x7f0801d5;
		public static int ic_megaphone = 0x7f0801f9;
		public static int ic_migration_did_you_know = 0x7f0801fa;
		public static int ic_migration_did_you_know_dark = 0x7f0801fb;
		public static int ic_migration_hit_the_road = 0x7f0801fc;
		public static int ic_migration_hit_the_road_dark = 0x7f0801fd;
		public static int ic_migration_welcome_back = 0x7f0801fe;
		public static int ic_migration_welcome_back_dark = 0x7f0801ff;
		public static int ic_migration_whats_new = 0x7f080200;
		public static int ic_migration_whats_new_dark = 0x7f080201;
		public static int ic_pixel = 0x7f080231;
		public static int ic_route = 0x7f08023b;
		public static int ic_score = 0x7f08023f;
		public static int ic_trophy = 0x7f08026a;
		public static int ic_warning = 0x7f08026e;

		private drawable() {
		}
	}
}
