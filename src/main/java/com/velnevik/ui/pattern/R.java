package com.velnevik.ui.pattern;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	private R() {
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int jq_lock_click_error = 2131232033;
		public static final int jq_lock_original_little = 2131232036;
		public static final int jq_locus_line_semicircle_error = 2131232041;
		public static final int jq_pattern_item_normal_lock = 2131232042;
		public static final int jq_locus_line_semicircle = 2131232040;
		public static final int jq_lock_original = 2131232035;
		public static final int jq_lock_click_little = 2131232034;
		public static final int jq_locus_line_error = 2131232039;
		public static final int jq_lock_click = 2131232032;
		public static final int jq_locus_line = 2131232038;
		public static final int jq_pattern_item_press_lock = 2131232043;
		public static final int jq_pattern_item_selector_lock = 2131232044;
		public static final int jq_locus_arrow = 2131232037;
	}

	public static final class id {
		private id() {
		}

		public static final int item_setlock_little_iv = 2131297356;
	}

	public static final class layout {
		private layout() {
		}
		public static final int jq_pattern_pin_item = 2131493519;
	}

	public static final class string {
		public static final int ic_password_too_short = 2131821352;
		private string() {
		}

		public static final int cancel = 2131820919;
		public static final int change_password_type = 2131820949;
		public static final int forget_password = 2131821203;
		public static final int forget_password_quit = 2131821204;
		public static final int have_not_set_password_yet = 2131821276;
		public static final int only_unlock_can_continue_to_use = 2131821716;
		public static final int ic_verified_type_in_new = 2131821354;
		public static final int please_draw_lock = 2131821771;
		public static final int reset = 2131821867;
		public static final int reset_password = 2131821868;
		public static final int reset_password_success = 2131821869;
		public static final int save = 2131821892;
		public static final int your_input_code = 2131822360;
		public static final int set_pin_succeed = 2131821942;
		public static final int type_in_old_pin = 2131822098;
		public static final int set_pin_mismatch = 2131821941;
		public static final int password_not_be_empty = 2131821735;
		public static final int pattern_lock_demo = 2131821741;
		public static final int tip_pattern = 2131822033;
		public static final int pattern_login_success = 2131821742;
		public static final int input_pattemlock_again = 2131821387;
		public static final int passwor_incorrect = 2131821725;
		public static final int incorrect_re_type = 2131821356;
	}

	public static final class style {
		private style() {
		}

		public static final int ButtonText = 2131886301;
		public static final int DisableText = 2131886323;
		public static final int NormalText = 2131886346;
		public static final int WarningText = 2131886550;
	}

	public static final class color {
		private color() {
		}
		public static final int lock_transparent = 2131099943;
		public static final int lock_white = 2131099944;
		public static final int lock_orange = 2131099938;
		public static final int lock_red = 2131099939;
	}
}
