package com.eltenia.happypet;

public final class R {

	public static final class dimen {
		/** 0x7f060045 */
		public static final int dimen_21dip = 0x7f060045;
		/** 0x7f060046 */
		public static final int dimen_220dip = 0x7f060046;
		/** 0x7f060221 */
		public static final int dimen_225dip = 0x7f060221;
		/** 0x7f060047 */
		public static final int dimen_22dip = 0x7f060047;
		/** 0x7f060048 */
		public static final int dimen_23dip = 0x7f060048;
		/** 0x7f060049 */
		public static final int dimen_240dip = 0x7f060049;
		/** 0x7f06004a */
		public static final int dimen_24dip = 0x7f06004a;
		/** 0x7f06004b */
		public static final int dimen_250dip = 0x7f06004b;
		/** 0x7f06004c */
		public static final int dimen_25dip = 0x7f06004c;
		/** 0x7f060222 */
		public static final int dimen_260dip = 0x7f060222;
		/** 0x7f06004d */
		public static final int dimen_26dip = 0x7f06004d;
		/** 0x7f06004e */
		public static final int dimen_27dip = 0x7f06004e;
		/** 0x7f060223 */
		public static final int dimen_280dip = 0x7f060223;
		/** 0x7f06004f */
		public static final int dimen_28dip = 0x7f06004f;
		/** 0x7f060224 */
		public static final int dimen_29_5dip = 0x7f060224;
		/** 0x7f060050 */
		public static final int dimen_29dip = 0x7f060050;
		/** 0x7f060042 */
		public static final int dimen_2_5dip = 0x7f060042;
		/** 0x7f060051 */
		public static final int dimen_2dip = 0x7f060051;
		/** 0x7f060052 */
		public static final int dimen_300dip = 0x7f060052;
		/** 0x7f060053 */
		public static final int dimen_30dip = 0x7f060053;
		/** 0x7f060054 */
		public static final int dimen_31dip = 0x7f060054;
		/** 0x7f060055 */
		public static final int dimen_32dip = 0x7f060055;
		/** 0x7f060056 */
		public static final int dimen_33dip = 0x7f060056;
		/** 0x7f060225 */
		public static final int dimen_345dip = 0x7f060225;
		/** 0x7f060057 */
		public static final int dimen_34dip = 0x7f060057;
		/** 0x7f060058 */
		public static final int dimen_35dip = 0x7f060058;
		/** 0x7f060059 */
		public static final int dimen_36dip = 0x7f060059;
		/** 0x7f06005a */
		public static final int dimen_37dip = 0x7f06005a;
		/** 0x7f06005b */
		public static final int dimen_38dip = 0x7f06005b;
		/** 0x7f06005c */
		public static final int dimen_39dip = 0x7f06005c;
		/** 0x7f06005d */
		public static final int dimen_3dip = 0x7f06005d;
		/** 0x7f06005e */
		public static final int dimen_400dip = 0x7f06005e;
		/** 0x7f06005f */
		public static final int dimen_40dip = 0x7f06005f;
		/** 0x7f060060 */
		public static final int dimen_41dip = 0x7f060060;
		/** 0x7f060061 */
		public static final int dimen_42dip = 0x7f060061;
		/** 0x7f060062 */
		public static final int dimen_43dip = 0x7f060062;
		/** 0x7f060063 */
		public static final int dimen_44dip = 0x7f060063;
		/** 0x7f060064 */
		public static final int dimen_45dip = 0x7f060064;
		/** 0x7f060065 */
		public static final int dimen_46dip = 0x7f060065;
		/** 0x7f060066 */
		public static final int dimen_47dip = 0x7f060066;
		/** 0x7f060067 */
		public static final int dimen_48dip = 0x7f060067;
		/** 0x7f060068 */
		public static final int dimen_49dip = 0x7f060068;
		/** 0x7f060069 */
		public static final int dimen_4dip = 0x7f060069;
		/** 0x7f06006a */
		public static final int dimen_500dip = 0x7f06006a;
		/** 0x7f06006b */
		public static final int dimen_50dip = 0x7f06006b;
		/** 0x7f06006c */
		public static final int dimen_51dip = 0x7f06006c;
		/** 0x7f06006d */
		public static final int dimen_52dip = 0x7f06006d;
		/** 0x7f06006e */
		public static final int dimen_53dip = 0x7f06006e;
		/** 0x7f06006f */
		public static final int dimen_54dip = 0x7f06006f;
		/** 0x7f060070 */
		public static final int dimen_55dip = 0x7f060070;
		/** 0x7f060071 */
		public static final int dimen_56dip = 0x7f060071;
		/** 0x7f060072 */
		public static final int dimen_57dip = 0x7f060072;
		/** 0x7f060073 */
		public static final int dimen_58dip = 0x7f060073;
		/** 0x7f060074 */
		public static final int dimen_59dip = 0x7f060074;
		/** 0x7f060075 */
		public static final int dimen_5dip = 0x7f060075;
		/** 0x7f060076 */
		public static final int dimen_60dip = 0x7f060076;
		/** 0x7f060077 */
		public static final int dimen_61dip = 0x7f060077;
		/** 0x7f060078 */
		public static final int dimen_62dip = 0x7f060078;
		/** 0x7f060079 */
		public static final int dimen_63dip = 0x7f060079;
		/** 0x7f06007a */
		public static final int dimen_64dip = 0x7f06007a;
		/** 0x7f06007b */
		public static final int dimen_65dip = 0x7f06007b;
		/** 0x7f06007c */
		public static final int dimen_66dip = 0x7f06007c;
		/** 0x7f06007d */
		public static final int dimen_67dip = 0x7f06007d;
		/** 0x7f06007e */
		public static final int dimen_68dip = 0x7f06007e;
		/** 0x7f06007f */
		public static final int dimen_69dip = 0x7f06007f;
		/** 0x7f060080 */
		public static final int dimen_6dip = 0x7f060080;
		/** 0x7f060081 */
		public static final int dimen_70dip = 0x7f060081;
		/** 0x7f060082 */
		public static final int dimen_71dip = 0x7f060082;
		/** 0x7f060083 */
		public static final int dimen_72dip = 0x7f060083;
		/** 0x7f060084 */
		public static final int dimen_73dip = 0x7f060084;
		/** 0x7f060085 */
		public static final int dimen_74dip = 0x7f060085;
		/** 0x7f060086 */
		public static final int dimen_75dip = 0x7f060086;
		/** 0x7f060087 */
		public static final int dimen_76dip = 0x7f060087;
		/** 0x7f060088 */
		public static final int dimen_77dip = 0x7f060088;
		/** 0x7f060089 */
		public static final int dimen_78dip = 0x7f060089;
		/** 0x7f06008a */
		public static final int dimen_79dip = 0x7f06008a;
		/** 0x7f06008b */
		public static final int dimen_7dip = 0x7f06008b;
		/** 0x7f06008c */
		public static final int dimen_80dip = 0x7f06008c;
		/** 0x7f06008d */
		public static final int dimen_81dip = 0x7f06008d;
		/** 0x7f06008e */
		public static final int dimen_82dip = 0x7f06008e;
		/** 0x7f06008f */
		public static final int dimen_83dip = 0x7f06008f;
		/** 0x7f060090 */
		public static final int dimen_84dip = 0x7f060090;
		/** 0x7f060091 */
		public static final int dimen_85dip = 0x7f060091;
		/** 0x7f060092 */
		public static final int dimen_86dip = 0x7f060092;
		/** 0x7f060093 */
		public static final int dimen_87dip = 0x7f060093;
		/** 0x7f060094 */
		public static final int dimen_88dip = 0x7f060094;
		/** 0x7f060095 */
		public static final int dimen_89dip = 0x7f060095;
		/** 0x7f060096 */
		public static final int dimen_8dip = 0x7f060096;
		/** 0x7f060097 */
		public static final int dimen_90dip = 0x7f060097;
		/** 0x7f060098 */
		public static final int dimen_91dip = 0x7f060098;
		/** 0x7f060099 */
		public static final int dimen_92dip = 0x7f060099;
		/** 0x7f06009a */
		public static final int dimen_93dip = 0x7f06009a;
		/** 0x7f06009b */
		public static final int dimen_94dip = 0x7f06009b;
		/** 0x7f06009c */
		public static final int dimen_95dip = 0x7f06009c;
		/** 0x7f06009d */
		public static final int dimen_96dip = 0x7f06009d;
		/** 0x7f06009e */
		public static final int dimen_97dip = 0x7f06009e;
		/** 0x7f06009f */
		public static final int dimen_98dip = 0x7f06009f;
		/** 0x7f0600a0 */
		public static final int dimen_99dip = 0x7f0600a0;
		/** 0x7f0600a1 */
		public static final int dimen_9dip = 0x7f0600a1;
		/** 0x7f060226 */
		public static final int dimen_down2dip = 0x7f060226;
		/** 0x7f0600a2 */
		public static final int dimen_down40dip = 0x7f0600a2;
		/** 0x7f0600a3 */
		public static final int edittext_textsize = 0x7f0600a3;
		/** 0x7f060227 */
		public static final int find_top_line_height_new = 0x7f060227;
		/** 0x7f060228 */
		public static final int find_top_line_margin_new = 0x7f060228;
		/** 0x7f0600a4 */
		public static final int header_footer_left_right_padding = 0x7f0600a4;
		/** 0x7f0600a5 */
		public static final int header_footer_top_bottom_padding = 0x7f0600a5;
		/** 0x7f0600a6 */
		public static final int header_height = 0x7f0600a6;
		/** 0x7f0600a7 */
		public static final int home_list_height = 0x7f0600a7;
		/** 0x7f0600a8 */
		public static final int horizontal_margin = 0x7f0600a8;
		/** 0x7f0600a9 */
		public static final int icon_size = 0x7f0600a9;
		/** 0x7f0600aa */
		public static final int icon_size_large = 0x7f0600aa;
		/** 0x7f0600ab */
		public static final int image_height = 0x7f0600ab;
		/** 0x7f0600ac */
		public static final int image_height_new = 0x7f0600ac;
		/** 0x7f0600ad */
		public static final int image_width = 0x7f0600ad;
		/** 0x7f0600ae */
		public static final int image_width_new = 0x7f0600ae;
		/** 0x7f0600af */
		public static final int indicator_corner_radius = 0x7f0600af;
		/** 0x7f060229 */
		public static final int indicator_height = 0x7f060229;
		/** 0x7f0600b0 */
		public static final int indicator_internal_padding = 0x7f0600b0;
		/** 0x7f06022a */
		public static final int indicator_padding = 0x7f06022a;
		/** 0x7f0600b1 */
		public static final int indicator_right_padding = 0x7f0600b1;
		/** 0x7f06022b */
		public static final int indicator_width = 0x7f06022b;
		/** 0x7f06022c */
		public static final int item_icon_addres_tag_main_margin = 0x7f06022c;
		/** 0x7f06022d */
		public static final int item_icon_main_margin = 0x7f06022d;
		/** 0x7f06022e */
		public static final int item_main_top_line_height = 0x7f06022e;
		/** 0x7f06022f */
		public static final int item_main_top_line_margin = 0x7f06022f;
		/** 0x7f060230 */
		public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f060230;
		/** 0x7f060231 */
		public static final int left_padding = 0x7f060231;
		/** 0x7f0600b2 */
		public static final int list_item_margin = 0x7f0600b2;
		/** 0x7f0600b3 */
		public static final int list_item_padding = 0x7f0600b3;
		/** 0x7f0600b4 */
		public static final int loading_height = 0x7f0600b4;
		/** 0x7f0600b5 */
		public static final int loading_width = 0x7f0600b5;
		/** 0x7f060232 */
		public static final int main_bottom_length = 0x7f060232;
		/** 0x7f060233 */
		public static final int main_icon_length = 0x7f060233;
		/** 0x7f060234 */
		public static final int main_item_headicon_margin_bottom = 0x7f060234;
		/** 0x7f060235 */
		public static final int main_item_headicon_margin_top = 0x7f060235;
		/** 0x7f060236 */
		public static final int main_item_message_pic_tag_address_margin = 0x7f060236;
		/** 0x7f060237 */
		public static final int main_item_name_margin_left = 0x7f060237;
		/** 0x7f060238 */
		public static final int main_item_name_time_margin = 0x7f060238;
		/** 0x7f060239 */
		public static final int main_item_reply_praice_icon_margin = 0x7f060239;
		/** 0x7f06023a */
		public static final int main_margin_left = 0x7f06023a;
		/** 0x7f06023b */
		public static final int main_margin_right = 0x7f06023b;
		/** 0x7f06023c */
		public static final int main_top_length = 0x7f06023c;
		/** 0x7f0600b6 */
		public static final int margin_16dip = 0x7f0600b6;
		/** 0x7f0600b7 */
		public static final int margin_5dip = 0x7f0600b7;
		/** 0x7f0600b8 */
		public static final int messagecenter_icon_size = 0x7f0600b8;
		/** 0x7f0600b9 */
		public static final int min_header_height = 0x7f0600b9;
		/** 0x7f06023d */
		public static final int mn_find_top_line_height_new = 0x7f06023d;
		/** 0x7f06023e */
		public static final int mn_find_top_line_margin_new = 0x7f06023e;
		/** 0x7f06023f */
		public static final int mn_sp_find_title_new = 0x7f06023f;
		/** 0x7f060240 */
		public static final int mn_tab_bar_height = 0x7f060240;
		/** 0x7f0600ba */
		public static final int nodata_width = 0x7f0600ba;
		/** 0x7f060241 */
		public static final int order_textview = 0x7f060241;
		/** 0x7f0600bb */
		public static final int padding_9dip = 0x7f0600bb;
		/** 0x7f0600bc */
		public static final int picture_pull_to_refresh_footer_height = 0x7f0600bc;
		/** 0x7f0600bd */
		public static final int picture_pull_to_refresh_last_update_time_text_size = 0x7f0600bd;
		/** 0x7f0600be */
		public static final int picture_pull_to_refresh_last_update_time_top_margin = 0x7f0600be;
		/** 0x7f0600bf */
		public static final int picture_pull_to_refresh_loading_text_size = 0x7f0600bf;
		/** 0x7f060242 */
		public static final int pop_up_win_width_2 = 0x7f060242;
		/** 0x7f060243 */
		public static final int pop_up_win_width_3 = 0x7f060243;
		/** 0x7f060244 */
		public static final int post_detail_headicon_margin_bottom = 0x7f060244;
		/** 0x7f060245 */
		public static final int post_detail_headicon_margin_top = 0x7f060245;
		/** 0x7f060246 */
		public static final int post_detail_icon_length = 0x7f060246;
		/** 0x7f060247 */
		public static final int post_detail_icon_share = 0x7f060247;
		/** 0x7f060248 */
		public static final int post_detail_margin_text_share = 0x7f060248;
		/** 0x7f060249 */
		public static final int post_detail_message_pic_tag_address_margin = 0x7f060249;
		/** 0x7f06024a */
		public static final int post_detail_name_margin_left = 0x7f06024a;
		/** 0x7f0600c0 */
		public static final int post_video_cover_icon_size = 0x7f0600c0;
		/** 0x7f0600c1 */
		public static final int pullTextSize = 0x7f0600c1;
		/** 0x7f0600c2 */
		public static final int pullTitleTextSize = 0x7f0600c2;
		/** 0x7f0600c3 */
		public static final int px_100 = 0x7f0600c3;
		/** 0x7f0600c4 */
		public static final int px_110 = 0x7f0600c4;
		/** 0x7f0600c5 */
		public static final int px_116 = 0x7f0600c5;
		/** 0x7f0600c6 */
		public static final int px_280 = 0x7f0600c6;
		/** 0x7f0600c7 */
		public static final int px_46 = 0x7f0600c7;
		/** 0x7f0600c8 */
		public static final int px_64 = 0x7f0600c8;
		/** 0x7f06024b */
		public static final int px_to_dp_10 = 0x7f06024b;
		/** 0x7f06024c */
		public static final int px_to_dp_112 = 0x7f06024c;
		/** 0x7f06024d */
		public static final int px_to_dp_122 = 0x7f06024d;
		/** 0x7f06024e */
		public static final int px_to_dp_130 = 0x7f06024e;
		/** 0x7f06024f */
		public static final int px_to_dp_132 = 0x7f06024f;
		/** 0x7f060250 */
		public static final int px_to_dp_142 = 0x7f060250;
		/** 0x7f060251 */
		public static final int px_to_dp_156 = 0x7f060251;
		/** 0x7f060252 */
		public static final int px_to_dp_160 = 0x7f060252;
		/** 0x7f060253 */
		public static final int px_to_dp_172 = 0x7f060253;
		/** 0x7f060254 */
		public static final int px_to_dp_180 = 0x7f060254;
		/** 0x7f060255 */
		public static final int px_to_dp_184 = 0x7f060255;
		/** 0x7f060256 */
		public static final int px_to_dp_188 = 0x7f060256;
		/** 0x7f060257 */
		public static final int px_to_dp_194 = 0x7f060257;
		/** 0x7f060258 */
		public static final int px_to_dp_20 = 0x7f060258;
		/** 0x7f060259 */
		public static final int px_to_dp_204 = 0x7f060259;
		/** 0x7f06025a */
		public static final int px_to_dp_22 = 0x7f06025a;
		/** 0x7f06025b */
		public static final int px_to_dp_24 = 0x7f06025b;
		/** 0x7f06025c */
		public static final int px_to_dp_26 = 0x7f06025c;
		/** 0x7f06025d */
		public static final int px_to_dp_264 = 0x7f06025d;
		/** 0x7f06025e */
		public static final int px_to_dp_276 = 0x7f06025e;
		/** 0x7f06025f */
		public static final int px_to_dp_28 = 0x7f06025f;
		/** 0x7f060260 */
		public static final int px_to_dp_30 = 0x7f060260;
		/** 0x7f060261 */
		public static final int px_to_dp_32 = 0x7f060261;
		/** 0x7f060262 */
		public static final int px_to_dp_34 = 0x7f060262;
		/** 0x7f060263 */
		public static final int px_to_dp_35 = 0x7f060263;
		/** 0x7f060264 */
		public static final int px_to_dp_36 = 0x7f060264;
		/** 0x7f060265 */
		public static final int px_to_dp_40 = 0x7f060265;
		/** 0x7f060266 */
		public static final int px_to_dp_42 = 0x7f060266;
		/** 0x7f060267 */
		public static final int px_to_dp_44 = 0x7f060267;
		/** 0x7f060268 */
		public static final int px_to_dp_45 = 0x7f060268;
		/** 0x7f060269 */
		public static final int px_to_dp_46 = 0x7f060269;
		/** 0x7f06026a */
		public static final int px_to_dp_48 = 0x7f06026a;
		/** 0x7f06026b */
		public static final int px_to_dp_50 = 0x7f06026b;
		/** 0x7f06026c */
		public static final int px_to_dp_56 = 0x7f06026c;
		/** 0x7f06026d */
		public static final int px_to_dp_58 = 0x7f06026d;
		/** 0x7f06026e */
		public static final int px_to_dp_60 = 0x7f06026e;
		/** 0x7f06026f */
		public static final int px_to_dp_80 = 0x7f06026f;
		/** 0x7f060270 */
		public static final int px_to_dp_90 = 0x7f060270;
		/** 0x7f060271 */
		public static final int px_to_sp_28 = 0x7f060271;
		/** 0x7f060272 */
		public static final int px_to_sp_30 = 0x7f060272;
		/** 0x7f060273 */
		public static final int px_to_sp_35 = 0x7f060273;
		/** 0x7f060274 */
		public static final int px_to_sp_36 = 0x7f060274;
		/** 0x7f060275 */
		public static final int px_to_sp_38 = 0x7f060275;
		/** 0x7f060276 */
		public static final int px_to_sp_40 = 0x7f060276;
		/** 0x7f060277 */
		public static final int px_to_sp_42 = 0x7f060277;
		/** 0x7f060278 */
		public static final int px_to_sp_44 = 0x7f060278;
		/** 0x7f060279 */
		public static final int px_to_sp_46 = 0x7f060279;
		/** 0x7f06027a */
		public static final int px_to_sp_48 = 0x7f06027a;
		/** 0x7f06027b */
		public static final int px_to_sp_50 = 0x7f06027b;
		/** 0x7f06027c */
		public static final int px_to_sp_52 = 0x7f06027c;
		/** 0x7f06027d */
		public static final int px_to_sp_76 = 0x7f06027d;
		/** 0x7f060108 */
		public static final int rc_rich_text_icon_margin = 0x7f060108;
		/** 0x7f06027e */
		public static final int right_padding = 0x7f06027e;
		/** 0x7f06027f */
		public static final int service_image = 0x7f06027f;
		/** 0x7f060280 */
		public static final int service_image_align_left = 0x7f060280;
		/** 0x7f060281 */
		public static final int service_line_height = 0x7f060281;
		/** 0x7f060282 */
		public static final int share_icon_margin = 0x7f060282;
		/** 0x7f0600c9 */
		public static final int share_icon_size = 0x7f0600c9;
		/** 0x7f060283 */
		public static final int share_textview = 0x7f060283;
		/** 0x7f060284 */
		public static final int sheet_height = 0x7f060284;
		/** 0x7f0600ca */
		public static final int slidingmenu_offset_100dip = 0x7f0600ca;
		/** 0x7f060285 */
		public static final int sp_find_title_new = 0x7f060285;
		/** 0x7f060286 */
		public static final int sp_main_item_message = 0x7f060286;
		/** 0x7f060287 */
		public static final int sp_main_item_name = 0x7f060287;
		/** 0x7f060288 */
		public static final int sp_main_item_tag_address_reply_praise = 0x7f060288;
		/** 0x7f060289 */
		public static final int sp_main_item_time = 0x7f060289;
		/** 0x7f06028a */
		public static final int sp_main_title_normal = 0x7f06028a;
		/** 0x7f06028b */
		public static final int sp_main_title_press = 0x7f06028b;
		/** 0x7f06028c */
		public static final int sp_post_detail_message = 0x7f06028c;
		/** 0x7f06028d */
		public static final int sp_post_detail_name = 0x7f06028d;
		/** 0x7f06028e */
		public static final int sp_post_detail_tag_address_reply_praise = 0x7f06028e;
		/** 0x7f06028f */
		public static final int sp_post_detail_time = 0x7f06028f;
		/** 0x7f060290 */
		public static final int speaker_image_padding = 0x7f060290;
		/** 0x7f060291 */
		public static final int speaker_image_size = 0x7f060291;
		/** 0x7f0600cb */
		public static final int stgv_margin = 0x7f0600cb;
		/** 0x7f0600cc */
		public static final int stroke_width = 0x7f0600cc;
		/** 0x7f0600cd */
		public static final int tab_bar_height = 0x7f0600cd;
		/** 0x7f0600ce */
		public static final int tab_bar_height_more = 0x7f0600ce;
		/** 0x7f060292 */
		public static final int text_size_11sp = 0x7f060292;
		/** 0x7f0600cf */
		public static final int text_size_12sp = 0x7f0600cf;
		/** 0x7f0600d0 */
		public static final int text_size_13sp = 0x7f0600d0;
		/** 0x7f060293 */
		public static final int text_size_14sp = 0x7f060293;
		/** 0x7f0600d1 */
		public static final int text_size_15sp = 0x7f0600d1;
		/** 0x7f0600d2 */
		public static final int text_size_16sp = 0x7f0600d2;
		/** 0x7f060294 */
		public static final int text_size_17sp = 0x7f060294;
		/** 0x7f060295 */
		public static final int text_size_18sp = 0x7f060295;
		/** 0x7f060296 */
		public static final int text_size_19sp = 0x7f060296;
		/** 0x7f060297 */
		public static final int text_size_20sp = 0x7f060297;
		/** 0x7f060298 */
		public static final int text_size_21sp = 0x7f060298;
		/** 0x7f060299 */
		public static final int text_size_22sp = 0x7f060299;
		/** 0x7f06029a */
		public static final int text_size_23sp = 0x7f06029a;
		/** 0x7f06029b */
		public static final int text_size_24sp = 0x7f06029b;
		/** 0x7f06029c */
		public static final int text_size_25sp = 0x7f06029c;
		/** 0x7f0600d3 */
		public static final int text_size_dianzan = 0x7f0600d3;
		/** 0x7f0600d4 */
		public static final int text_size_diff_large_small = 0x7f0600d4;
		/** 0x7f0600d5 */
		public static final int text_size_large = 0x7f0600d5;
		/** 0x7f0600d6 */
		public static final int text_size_medium = 0x7f0600d6;
		/** 0x7f0600d7 */
		public static final int text_size_small = 0x7f0600d7;
		/** 0x7f0600d8 */
		public static final int text_size_xlarge = 0x7f0600d8;
		/** 0x7f0600d9 */
		public static final int text_size_xsmall = 0x7f0600d9;
		/** 0x7f0600da */
		public static final int text_size_xxlarge = 0x7f0600da;
		/** 0x7f0600db */
		public static final int text_size_xxsmall = 0x7f0600db;
		/** 0x7f0600dc */
		public static final int textsize_0sp = 0x7f0600dc;
		/** 0x7f0600dd */
		public static final int textsize_10sp = 0x7f0600dd;
		/** 0x7f0600de */
		public static final int textsize_11sp = 0x7f0600de;
		/** 0x7f0600df */
		public static final int textsize_12sp = 0x7f0600df;
		/** 0x7f0600e0 */
		public static final int textsize_13sp = 0x7f0600e0;
		/** 0x7f0600e1 */
		public static final int textsize_14sp = 0x7f0600e1;
		/** 0x7f0600e2 */
		public static final int textsize_15sp = 0x7f0600e2;
		/** 0x7f0600e3 */
		public static final int textsize_16sp = 0x7f0600e3;
		/** 0x7f0600e4 */
		public static final int textsize_17sp = 0x7f0600e4;
		/** 0x7f0600e5 */
		public static final int textsize_18sp = 0x7f0600e5;
		/** 0x7f0600e6 */
		public static final int textsize_19sp = 0x7f0600e6;
		/** 0x7f0600e7 */
		public static final int textsize_1sp = 0x7f0600e7;
		/** 0x7f0600e8 */
		public static final int textsize_20sp = 0x7f0600e8;
		/** 0x7f0600e9 */
		public static final int textsize_21sp = 0x7f0600e9;
		/** 0x7f0600ea */
		public static final int textsize_22sp = 0x7f0600ea;
		/** 0x7f0600eb */
		public static final int textsize_23sp = 0x7f0600eb;
		/** 0x7f0600ec */
		public static final int textsize_24sp = 0x7f0600ec;
		/** 0x7f0600ed */
		public static final int textsize_25sp = 0x7f0600ed;
		/** 0x7f0600ee */
		public static final int textsize_26sp = 0x7f0600ee;
		/** 0x7f0600ef */
		public static final int textsize_27sp = 0x7f0600ef;
		/** 0x7f0600f0 */
		public static final int textsize_28sp = 0x7f0600f0;
		/** 0x7f0600f1 */
		public static final int textsize_29sp = 0x7f0600f1;
		/** 0x7f0600f2 */
		public static final int textsize_2sp = 0x7f0600f2;
		/** 0x7f0600f3 */
		public static final int textsize_30sp = 0x7f0600f3;
		/** 0x7f0600f4 */
		public static final int textsize_36sp = 0x7f0600f4;
		/** 0x7f0600f5 */
		public static final int textsize_37sp = 0x7f0600f5;
		/** 0x7f0600f6 */
		public static final int textsize_38sp = 0x7f0600f6;
		/** 0x7f0600f7 */
		public static final int textsize_3sp = 0x7f0600f7;
		/** 0x7f0600f8 */
		public static final int textsize_40sp = 0x7f0600f8;
		/** 0x7f0600f9 */
		public static final int textsize_4sp = 0x7f0600f9;
		/** 0x7f0600fa */
		public static final int textsize_53sp = 0x7f0600fa;
		/** 0x7f0600fb */
		public static final int textsize_5sp = 0x7f0600fb;
		/** 0x7f0600fc */
		public static final int textsize_63sp = 0x7f0600fc;
		/** 0x7f0600fd */
		public static final int textsize_6sp = 0x7f0600fd;
		/** 0x7f0600fe */
		public static final int textsize_7sp = 0x7f0600fe;
		/** 0x7f0600ff */
		public static final int textsize_83sp = 0x7f0600ff;
		/** 0x7f060100 */
		public static final int textsize_8sp = 0x7f060100;
		/** 0x7f060101 */
		public static final int textsize_9sp = 0x7f060101;
		/** 0x7f060102 */
		public static final int top_bar_height = 0x7f060102;
		/** 0x7f060103 */
		public static final int top_bar_padding_left = 0x7f060103;
		/** 0x7f060104 */
		public static final int top_bar_padding_right = 0x7f060104;
		/** 0x7f060105 */
		public static final int topbar_righticon_size = 0x7f060105;
		/** 0x7f06029d */
		public static final int twelve_textview = 0x7f06029d;
		/** 0x7f06029e */
		public static final int umeng_socialize_pad_window_height = 0x7f06029e;
		/** 0x7f06029f */
		public static final int umeng_socialize_pad_window_width = 0x7f06029f;
		/** 0x7f060106 */
		public static final int user_icon_layer_size = 0x7f060106;
		/** 0x7f060107 */
		public static final int user_icon_size = 0x7f060107;
		/** 0x7f0602a0 */
		public static final int vendor_image_size = 0x7f0602a0;
		/** 0x7f0602a1 */
		public static final int view_padding = 0x7f0602a1;
		/** 0x7f0602a2 */
		public static final int view_small_padding = 0x7f0602a2;
		/** 0x7f0602a4 */
		public static final int x_10 = 0x7f0602a4;
		/** 0x7f0602a3 */
		public static final int x_1_5 = 0x7f0602a3;
		/** 0x7f0602a5 */
		public static final int x_10_0dp = 0x7f0602a5;
		/** 0x7f0602a6 */
		public static final int x_10_4dp = 0x7f0602a6;
		/** 0x7f0602a7 */
		public static final int x_10_8dp = 0x7f0602a7;
		/** 0x7f0602a8 */
		public static final int x_100dp = 0x7f0602a8;
		/** 0x7f0602a9 */
		public static final int x_10dp = 0x7f0602a9;
		/** 0x7f0602ab */
		public static final int x_110_0dp = 0x7f0602ab;
		/** 0x7f0602aa */
		public static final int x_11_2dp = 0x7f0602aa;
		/** 0x7f0602ac */
		public static final int x_12_0dp = 0x7f0602ac;
		/** 0x7f0602ad */
		public static final int x_12_5dp = 0x7f0602ad;
		/** 0x7f0602ae */
		public static final int x_12_8dp = 0x7f0602ae;
		/** 0x7f0602af */
		public static final int x_120dp = 0x7f0602af;
		/** 0x7f0602b0 */
		public static final int x_126dp = 0x7f0602b0;
		/** 0x7f0602b1 */
		public static final int x_12dp = 0x7f0602b1;
		/** 0x7f0602b2 */
		public static final int x_13_2dp = 0x7f0602b2;
		/** 0x7f0602b3 */
		public static final int x_13_6dp = 0x7f0602b3;
		/** 0x7f0602b4 */
		public static final int x_138_0dp = 0x7f0602b4;
		/** 0x7f0602b5 */
		public static final int x_13dp = 0x7f0602b5;
		/** 0x7f0602b6 */
		public static final int x_14_0dp = 0x7f0602b6;
		/** 0x7f0602b7 */
		public static final int x_14_4dp = 0x7f0602b7;
		/** 0x7f0602b8 */
		public static final int x_14dp = 0x7f0602b8;
		/** 0x7f0602b9 */
		public static final int x_15_0dp = 0x7f0602b9;
		/** 0x7f0602ba */
		public static final int x_15_2dp = 0x7f0602ba;
		/** 0x7f0602bb */
		public static final int x_15_6dp = 0x7f0602bb;
		/** 0x7f0602bc */
		public static final int x_150dp = 0x7f0602bc;
		/** 0x7f0602bd */
		public static final int x_15dp = 0x7f0602bd;
		/** 0x7f0602be */
		public static final int x_16_0dp = 0x7f0602be;
		/** 0x7f0602bf */
		public static final int x_16_8dp = 0x7f0602bf;
		/** 0x7f0602c0 */
		public static final int x_160_0dp = 0x7f0602c0;
		/** 0x7f0602c1 */
		public static final int x_16dp = 0x7f0602c1;
		/** 0x7f0602c2 */
		public static final int x_17_2dp = 0x7f0602c2;
		/** 0x7f0602c3 */
		public static final int x_17_6dp = 0x7f0602c3;
		/** 0x7f0602c4 */
		public static final int x_18_0dp = 0x7f0602c4;
		/** 0x7f0602c5 */
		public static final int x_18_4dp = 0x7f0602c5;
		/** 0x7f0602c6 */
		public static final int x_18_6dp = 0x7f0602c6;
		/** 0x7f0602c7 */
		public static final int x_18_8dp = 0x7f0602c7;
		/** 0x7f0602c8 */
		public static final int x_180dp = 0x7f0602c8;
		/** 0x7f0602c9 */
		public static final int x_18dp = 0x7f0602c9;
		/** 0x7f0602ca */
		public static final int x_19_2dp = 0x7f0602ca;
		/** 0x7f0602cb */
		public static final int x_1dp = 0x7f0602cb;
		/** 0x7f0602cc */
		public static final int x_2_0dp = 0x7f0602cc;
		/** 0x7f0602cd */
		public static final int x_2_5dp = 0x7f0602cd;
		/** 0x7f0602ce */
		public static final int x_20_0dp = 0x7f0602ce;
		/** 0x7f0602cf */
		public static final int x_20_4dp = 0x7f0602cf;
		/** 0x7f0602d0 */
		public static final int x_20_8dp = 0x7f0602d0;
		/** 0x7f0602d1 */
		public static final int x_20dp = 0x7f0602d1;
		/** 0x7f0602d2 */
		public static final int x_21_6dp = 0x7f0602d2;
		/** 0x7f0602d3 */
		public static final int x_22_0dp = 0x7f0602d3;
		/** 0x7f0602d4 */
		public static final int x_24_0dp = 0x7f0602d4;
		/** 0x7f0602d5 */
		public static final int x_25_0dp = 0x7f0602d5;
		/** 0x7f0602d6 */
		public static final int x_26_0dp = 0x7f0602d6;
		/** 0x7f0602d7 */
		public static final int x_26_5dp = 0x7f0602d7;
		/** 0x7f0602d8 */
		public static final int x_26dp = 0x7f0602d8;
		/** 0x7f0602d9 */
		public static final int x_27_2dp = 0x7f0602d9;
		/** 0x7f0602da */
		public static final int x_28dp = 0x7f0602da;
		/** 0x7f0602db */
		public static final int x_3_0dp = 0x7f0602db;
		/** 0x7f0602dc */
		public static final int x_30_0dp = 0x7f0602dc;
		/** 0x7f0602dd */
		public static final int x_30dp = 0x7f0602dd;
		/** 0x7f0602de */
		public static final int x_32_0dp = 0x7f0602de;
		/** 0x7f0602df */
		public static final int x_32_8dp = 0x7f0602df;
		/** 0x7f0602e0 */
		public static final int x_32dp = 0x7f0602e0;
		/** 0x7f0602e1 */
		public static final int x_34_0dp = 0x7f0602e1;
		/** 0x7f0602e2 */
		public static final int x_35_0dp = 0x7f0602e2;
		/** 0x7f0602e3 */
		public static final int x_35_2dp = 0x7f0602e3;
		/** 0x7f0602e4 */
		public static final int x_35dp = 0x7f0602e4;
		/** 0x7f0602e5 */
		public static final int x_36_0dp = 0x7f0602e5;
		/** 0x7f0602e6 */
		public static final int x_36_8dp = 0x7f0602e6;
		/** 0x7f0602e7 */
		public static final int x_38_0dp = 0x7f0602e7;
		/** 0x7f0602e8 */
		public static final int x_4_0dp = 0x7f0602e8;
		/** 0x7f0602e9 */
		public static final int x_40_0dp = 0x7f0602e9;
		/** 0x7f0602ea */
		public static final int x_40_8dp = 0x7f0602ea;
		/** 0x7f0602eb */
		public static final int x_42_4dp = 0x7f0602eb;
		/** 0x7f0602ec */
		public static final int x_43_6dp = 0x7f0602ec;
		/** 0x7f0602ed */
		public static final int x_44_0dp = 0x7f0602ed;
		/** 0x7f0602ee */
		public static final int x_45_0dp = 0x7f0602ee;
		/** 0x7f0602ef */
		public static final int x_45_6dp = 0x7f0602ef;
		/** 0x7f0602f0 */
		public static final int x_45dp = 0x7f0602f0;
		/** 0x7f0602f1 */
		public static final int x_46_4dp = 0x7f0602f1;
		/** 0x7f0602f2 */
		public static final int x_48_0dp = 0x7f0602f2;
		/** 0x7f0602f3 */
		public static final int x_48_8dp = 0x7f0602f3;
		/** 0x7f0602f4 */
		public static final int x_49dp = 0x7f0602f4;
		/** 0x7f0602f5 */
		public static final int x_4dp = 0x7f0602f5;
		/** 0x7f0602f6 */
		public static final int x_5_0dp = 0x7f0602f6;
		/** 0x7f0602f7 */
		public static final int x_50_0dp = 0x7f0602f7;
		/** 0x7f0602f8 */
		public static final int x_50dp = 0x7f0602f8;
		/** 0x7f0602f9 */
		public static final int x_52_8dp = 0x7f0602f9;
		/** 0x7f0602fa */
		public static final int x_53_6dp = 0x7f0602fa;
		/** 0x7f0602fb */
		public static final int x_54_0dp = 0x7f0602fb;
		/** 0x7f0602fc */
		public static final int x_54_4dp = 0x7f0602fc;
		/** 0x7f0602fd */
		public static final int x_55_2dp = 0x7f0602fd;
		/** 0x7f0602fe */
		public static final int x_56_8dp = 0x7f0602fe;
		/** 0x7f0602ff */
		public static final int x_57_6dp = 0x7f0602ff;
		/** 0x7f060300 */
		public static final int x_59_6dp = 0x7f060300;
		/** 0x7f060301 */
		public static final int x_5dp = 0x7f060301;
		/** 0x7f060302 */
		public static final int x_6_0dp = 0x7f060302;
		/** 0x7f060303 */
		public static final int x_6_4dp = 0x7f060303;
		/** 0x7f060304 */
		public static final int x_60_0dp = 0x7f060304;
		/** 0x7f060305 */
		public static final int x_60_4dp = 0x7f060305;
		/** 0x7f060306 */
		public static final int x_60dp = 0x7f060306;
		/** 0x7f060307 */
		public static final int x_64dp = 0x7f060307;
		/** 0x7f060308 */
		public static final int x_65dp = 0x7f060308;
		/** 0x7f060309 */
		public static final int x_67_5dp = 0x7f060309;
		/** 0x7f06030a */
		public static final int x_7_0dp = 0x7f06030a;
		/** 0x7f06030b */
		public static final int x_7_2dp = 0x7f06030b;
		/** 0x7f06030c */
		public static final int x_7_6dp = 0x7f06030c;
		/** 0x7f06030d */
		public static final int x_70_0dp = 0x7f06030d;
		/** 0x7f06030e */
		public static final int x_70_4dp = 0x7f06030e;
		/** 0x7f06030f */
		public static final int x_75_0dp = 0x7f06030f;
		/** 0x7f060310 */
		public static final int x_78dp = 0x7f060310;
		/** 0x7f060311 */
		public static final int x_8_4dp = 0x7f060311;
		/** 0x7f060312 */
		public static final int x_8_6dp = 0x7f060312;
		/** 0x7f060313 */
		public static final int x_8_8dp = 0x7f060313;
		/** 0x7f060314 */
		public static final int x_80 = 0x7f060314;
		/** 0x7f060315 */
		public static final int x_80_0dp = 0x7f060315;
		/** 0x7f060316 */
		public static final int x_82dp = 0x7f060316;
		/** 0x7f060317 */
		public static final int x_85dp = 0x7f060317;
		/** 0x7f060318 */
		public static final int x_88_0dp = 0x7f060318;
		/** 0x7f060319 */
		public static final int x_8dp = 0x7f060319;
		/** 0x7f06031a */
		public static final int x_9_0dp = 0x7f06031a;
		/** 0x7f06031b */
		public static final int x_9_6dp = 0x7f06031b;
		/** 0x7f06031c */
		public static final int x_92_0dp = 0x7f06031c;
		/** 0x7f06031d */
		public static final int x_92_8dp = 0x7f06031d;
		/** 0x7f06031e */
		public static final int x_94_0dp = 0x7f06031e;
		/** 0x7f06031f */
		public static final int x_96_8dp = 0x7f06031f;
	}

}
