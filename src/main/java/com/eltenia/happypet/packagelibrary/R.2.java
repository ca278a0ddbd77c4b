package com.eltenia.happypet.packagelibrary;

public final class R {

	public static final class string {
		public static final int aliwx_search_friend_hint=0x7f09011a;
		public static final int aliwx_search_friend_not_found=0x7f09011b;
		public static final int aliwx_search_friend_not_found_message=0x7f09011c;
		public static final int aliwx_search_friend_processing=0x7f09011d;
		public static final int aliwx_search_text_hint=0x7f09011e;
		public static final int aliwx_send=0x7f09011f;
		public static final int aliwx_send_at_all_message_read=0x7f090120;
		public static final int aliwx_send_at_all_message_unread=0x7f090121;
		public static final int aliwx_send_at_message_read=0x7f090122;
		public static final int aliwx_send_at_message_see_detail=0x7f090123;
		public static final int aliwx_send_at_message_unread=0x7f090124;
		public static final int aliwx_send_at_msg_detail_at_again=0x7f090125;
		public static final int aliwx_send_at_msg_detail_content=0x7f090126;
		public static final int aliwx_send_at_msg_detail_read=0x7f090127;
		public static final int aliwx_send_at_msg_detail_unread=0x7f090128;
		public static final int aliwx_send_msg=0x7f090129;
		public static final int aliwx_send_original=0x7f09012a;
		public static final int aliwx_send_url=0x7f09012b;
		public static final int aliwx_sender_inputing=0x7f09012c;
		public static final int aliwx_sender_selecting_picture=0x7f09012d;
		public static final int aliwx_sender_speaking=0x7f09012e;
		public static final int aliwx_server_unconnected=0x7f09012f;
		public static final int aliwx_setting_hint=0x7f090130;
		public static final int aliwx_smily_tao=0x7f090131;
		public static final int aliwx_smily_ww=0x7f090132;
		public static final int aliwx_speak_toast=0x7f090133;
		public static final int aliwx_start=0x7f090134;
		public static final int aliwx_start_camera_error=0x7f090135;
		public static final int aliwx_sync_failed=0x7f090136;
		public static final int aliwx_sync_success=0x7f090137;
		public static final int aliwx_title_back=0x7f090138;
		public static final int aliwx_tribe_at_notification_tip=0x7f090139;
		public static final int aliwx_tribe_normal_notification_tip=0x7f09013a;
		public static final int aliwx_ttid=0x7f09013b;
		public static final int aliwx_ttid_check_url=0x7f09013c;
		public static final int aliwx_ungroup=0x7f09013d;
		public static final int aliwx_unread_noti=0x7f09013e;
		public static final int aliwx_update_client_info_url=0x7f09013f;
		public static final int aliwx_updating_messsage=0x7f090140;
		public static final int aliwx_ww_unread_noti2=0x7f090141;
		public static final int aliwx_ww_unread_noti3=0x7f090142;
		
		public static final int app_name=0x7f090145;
		
		public static final int back=0x7f09014a;
		
		public static final int btg_global_cancel=0x7f090000;
		public static final int btg_global_confirm=0x7f090001;
		public static final int btg_global_error=0x7f090002;
		public static final int btg_global_got_it=0x7f090003;
		public static final int btg_guide_sub_0=0x7f090004;
		public static final int btg_guide_sub_1=0x7f090005;
		public static final int btg_guide_sub_2=0x7f090006;
		public static final int btg_guide_sub_3=0x7f090007;
		public static final int btg_login_captcha=0x7f090008;
		public static final int btg_login_captcha_needed=0x7f090009;
		public static final int btg_login_do=0x7f09000a;
		public static final int btg_login_failed=0x7f09000b;
		public static final int btg_login_password=0x7f09000c;
		public static final int btg_login_password_empty=0x7f09000d;
		public static final int btg_login_progress=0x7f09000e;
		public static final int btg_login_succeed=0x7f09000f;
		public static final int btg_login_username=0x7f090010;
		public static final int btg_login_username_empty=0x7f090011;
		public static final int btg_logout_confirm=0x7f090012;
		public static final int btg_logout_do=0x7f090013;
		public static final int btg_logout_my_issue=0x7f090014;
		public static final int btg_logout_title=0x7f090015;
		public static final int btg_report_discard_alert=0x7f090016;
		public static final int btg_report_start=0x7f090017;
		public static final int btg_report_tag_bug=0x7f090018;
		public static final int btg_report_tag_hint=0x7f090019;
		public static final int btg_report_tag_improve=0x7f09001a;
		public static final int btg_restart_log_title=0x7f09001b;
		public static final int btg_tag_menu_delete=0x7f09001c;
		public static final int btg_tag_menu_edit=0x7f09001d;
		public static final int btg_tag_menu_info=0x7f09001e;
		public static final int btg_tag_num_max=0x7f09001f;
		public static final int btg_tag_num_min=0x7f090020;
		
		public static final int btn_canel=0x7f090154;
		
		public static final int cancel=0x7f090159;
		public static final int cancel_install_alipay=0x7f09015a;
		public static final int cancel_install_msp=0x7f09015b;
		public static final int cancelled=0x7f09015d;
		public static final int com_facebook_loading=0x7f090163;
		public static final int com_taobao_tae_sdk_alert_message=0x7f090164;
		public static final int com_taobao_tae_sdk_back_message=0x7f090165;
		public static final int com_taobao_tae_sdk_close_message=0x7f090166;
		public static final int com_taobao_tae_sdk_loading_progress_message=0x7f090167;
		public static final int com_taobao_tae_sdk_more_message=0x7f090168;
		public static final int com_taobao_tae_sdk_network_not_available_message=0x7f090169;
		public static final int com_taobao_tae_sdk_system_exception=0x7f09016a;
		public static final int com_taobao_tae_sdk_web_view_activity_basewebviewactivity_strings_menulist_copy=0x7f09016b;
		public static final int com_taobao_tae_sdk_web_view_activity_feedback_strings_titlebar_title=0x7f09016c;
		public static final int com_taobao_tae_sdk_web_view_activity_sendfeedback_strings_email_edit=0x7f09016d;
		public static final int com_taobao_tae_sdk_web_view_activity_sendfeedback_strings_feedback_edit=0x7f09016e;
		public static final int com_taobao_tae_sdk_web_view_activity_sendfeedback_strings_feedback_feedbackcomplete=0x7f09016f;
		public static final int com_taobao_tae_sdk_web_view_activity_sendfeedback_strings_feedback_invalidcontact=0x7f090170;
		public static final int com_taobao_tae_sdk_web_view_activity_sendfeedback_strings_feedback_invalidcontent=0x7f090171;
		public static final int com_taobao_tae_sdk_web_view_activity_sendfeedback_strings_feedback_maximages=0x7f090172;
		public static final int com_taobao_tae_sdk_web_view_activity_sendfeedback_strings_feedback_nocontact=0x7f090173;
		public static final int com_taobao_tae_sdk_web_view_activity_sendfeedback_strings_feedback_nocontent=0x7f090174;
		public static final int com_taobao_tae_sdk_web_view_activity_sendfeedback_strings_feedback_nowifi=0x7f090175;
		
		public static final int common=0x7f090177;
		
		public static final int confirm_title=0x7f09017c;
		public static final int content_description_icon=0x7f09017d;
		public static final int copy_success=0x7f09017e;
		
		public static final int download=0x7f090188;
		public static final int download_fail=0x7f090189;
		
		public static final int ensure=0x7f090192;
		
        public static final int error=0x7f090197;
		
		public static final int fb_app_id=0x7f090199;
		public static final int fb_login=0x7f09019a;
		public static final int fb_logout=0x7f09019b;
		public static final int fb_share=0x7f09019c;
	
		public static final int game=0x7f09019f;
		public static final int goto_common=0x7f0901a3;
		public static final int goto_facebook=0x7f0901a4;
		public static final int goto_game=0x7f0901a5;
		public static final int goto_video=0x7f0901a6;
		
		public static final int instagram_share=0x7f0901b9;
		public static final int install_alipay=0x7f0901ba;
		public static final int install_msp=0x7f0901bb;
		
		public static final int laiwang_share=0x7f0901bd;
		
		public static final int ok=0x7f0901cd;
		
		public static final int pause=0x7f0901d4;
		public static final int permission_not_granted=0x7f0901d6;
		public static final int photo_post=0x7f0901d9;
		public static final int play=0x7f0901e1;
		public static final int processing=0x7f0901e6;
		public static final int pull_to_refresh_pull_label=0x7f0901fa;
		public static final int pull_to_refresh_refreshing_label=0x7f0901fb;
		public static final int pull_to_refresh_release_label=0x7f0901fd;
		public static final int pull_to_refresh_tap_label=0x7f0901fe;
		
		public static final int quit=0x7f090207;
		
		public static final int redo=0x7f090212;
		public static final int refresh=0x7f090213;
		
		public static final int shake_openshare=0x7f090227;
		public static final int shake_scrshot=0x7f090228;
		public static final int shake_share=0x7f090229;
		public static final int share_by_qq=0x7f09022c;
		public static final int share_by_weixin=0x7f09022d;
		public static final int share_by_yixin=0x7f09022e;
		public static final int share_failed=0x7f09022f;
		public static final int share_going=0x7f090230;
		public static final int share_success=0x7f090231;
		public static final int status_update=0x7f09023f;
		public static final int stop=0x7f090240;
		public static final int success=0x7f09026b;
		public static final int successfully_posted_post=0x7f09026c;
		
		public static final int take_scrshot=0x7f090277;
		
		public static final int umeng_example_home_btn_plus=0x7f09029b;
		public static final int umeng_socialize_back=0x7f09029c;
		public static final int umeng_socialize_cancel_btn_str=0x7f09029d;
		public static final int umeng_socialize_comment=0x7f09029e;
		public static final int umeng_socialize_comment_detail=0x7f09029f;
		public static final int umeng_socialize_content_hint=0x7f0902a0;
		public static final int umeng_socialize_friends=0x7f0902a1;
		public static final int umeng_socialize_img_des=0x7f0902a2;
		public static final int umeng_socialize_laiwang_default_content=0x7f0902a3;
		public static final int umeng_socialize_login=0x7f0902a4;
		public static final int umeng_socialize_login_qq=0x7f0902a5;
		public static final int umeng_socialize_msg_hor=0x7f0902a6;
		public static final int umeng_socialize_msg_min=0x7f0902a7;
		public static final int umeng_socialize_msg_sec=0x7f0902a8;
		public static final int umeng_socialize_near_At=0x7f0902a9;
		public static final int umeng_socialize_network_break_alert=0x7f0902aa;
		public static final int umeng_socialize_send=0x7f0902ab;
		public static final int umeng_socialize_send_btn_str=0x7f0902ac;
		public static final int umeng_socialize_share=0x7f0902ad;
		public static final int umeng_socialize_share_content=0x7f0902ae;
		public static final int umeng_socialize_text_add_custom_platform=0x7f0902af;
		public static final int umeng_socialize_text_authorize=0x7f0902b0;
		public static final int umeng_socialize_text_choose_account=0x7f0902b1;
		public static final int umeng_socialize_text_comment_hint=0x7f0902b2;
		public static final int umeng_socialize_text_douban_key=0x7f0902b3;
		public static final int umeng_socialize_text_friend_list=0x7f0902b4;
		public static final int umeng_socialize_text_laiwang_dynamic_key=0x7f0902b5;
		public static final int umeng_socialize_text_laiwang_key=0x7f0902b6;
		public static final int umeng_socialize_text_loading_message=0x7f0902b7;
		public static final int umeng_socialize_text_login_fail=0x7f0902b8;
		public static final int umeng_socialize_text_qq_key=0x7f0902b9;
		public static final int umeng_socialize_text_qq_zone_key=0x7f0902ba;
		public static final int umeng_socialize_text_renren_key=0x7f0902bb;
		public static final int umeng_socialize_text_sina_key=0x7f0902bc;
		public static final int umeng_socialize_text_tencent_key=0x7f0902bd;
		public static final int umeng_socialize_text_tencent_no_connection=0x7f0902be;
		public static final int umeng_socialize_text_tencent_no_install=0x7f0902bf;
		public static final int umeng_socialize_text_tencent_oauth_login_fail=0x7f0902c0;
		public static final int umeng_socialize_text_tencent_version_no_match=0x7f0902c1;
		public static final int umeng_socialize_text_ucenter=0x7f0902c2;
		public static final int umeng_socialize_text_unauthorize=0x7f0902c3;
		public static final int umeng_socialize_text_visitor=0x7f0902c4;
		public static final int umeng_socialize_text_waitting=0x7f0902c5;
		public static final int umeng_socialize_text_waitting_message=0x7f0902c6;
		public static final int umeng_socialize_text_waitting_qq=0x7f0902c7;
		public static final int umeng_socialize_text_waitting_qzone=0x7f0902c8;
		public static final int umeng_socialize_text_waitting_redirect=0x7f0902c9;
		public static final int umeng_socialize_text_waitting_share=0x7f0902ca;
		public static final int umeng_socialize_text_waitting_weixin=0x7f0902cb;
		public static final int umeng_socialize_text_waitting_weixin_circle=0x7f0902cc;
		public static final int umeng_socialize_text_waitting_yixin=0x7f0902cd;
		public static final int umeng_socialize_text_waitting_yixin_circle=0x7f0902ce;
		public static final int umeng_socialize_text_weixin_circle_key=0x7f0902cf;
		public static final int umeng_socialize_text_weixin_key=0x7f0902d0;
		public static final int umeng_socialize_tip_blacklist=0x7f0902d1;
		public static final int umeng_socialize_tip_loginfailed=0x7f0902d2;
		public static final int umeng_socialize_ucenter_login_title_guide=0x7f0902d3;
		public static final int umeng_socialize_ucenter_login_title_platform=0x7f0902d4;
		public static final int video=0x7f0902d8;
		public static final int video_start_time=0x7f0902d9;
	}
	public static final class raw{
		public static final int aliwx_itemmatch=0x7f050000;
		public static final int aliwx_play_completed=0x7f050001;
		public static final int aliwx_sent=0x7f050002;
		public static final int shake_sound=0x7f050005;
		public static final int test=0x7f050015;
	}
	public static final class menu
	{
		public static final int main=0x7f0e0005;
	}
}
