package com.galnotra.uni.sdk.yingyongbao;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int unipay_anim_in_from_left = 2130771996;
        public static final int unipay_anim_in_from_right = 2130771997;
        public static final int unipay_anim_out_to_left = 2130771998;
        public static final int unipay_anim_out_to_right = 2130771999;

        private anim() {
        }
    }

    public static final class array {
        public static final int com_tencent_ysdk_identity_type_str_arr = 2130903040;

        private array() {
        }
    }

    public static final class attr {

        public static final int linearlayout_divider_height = 2130968915;

        public static final int linearlayout_divider_width = 2130968916;

        private attr() {
        }
    }

    public static final class color {
        public static final int apk_list_bg = 2131099674;
        public static final int com_tencent_ysdk_real_name_title_color = 2131099692;
        public static final int download_btn_pressed = 2131099719;
        public static final int download_btn_solid_disable = 2131099720;
        public static final int download_btn_stroke_disable = 2131099721;
        public static final int download_btn_stroke_normal = 2131099722;
        public static final int floating_winddow_result_text_color_highlight = 2131099724;
        public static final int lilith_uni_sdk_common_btn_blue = 2131099761;
        public static final int lilith_uni_sdk_common_btn_blue_disabled = 2131099762;
        public static final int lilith_uni_sdk_common_btn_blue_pressed = 2131099763;
        public static final int lilith_uni_yingyongbao_color_transparent = 2131099764;
        public static final int white = 2131099874;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165258;
        public static final int activity_vertical_margin = 2131165259;
        public static final int com_tencent_ysdk_real_name_auth_button_top = 2131165260;
        public static final int com_tencent_ysdk_real_name_auth_check_box_top = 2131165261;
        public static final int com_tencent_ysdk_real_name_auth_edit_height = 2131165262;
        public static final int com_tencent_ysdk_real_name_auth_edit_text_size = 2131165263;
        public static final int com_tencent_ysdk_real_name_auth_edit_top = 2131165264;
        public static final int com_tencent_ysdk_real_name_auth_text_top = 2131165265;
        public static final int com_tencent_ysdk_real_name_auth_title_padding = 2131165266;
        public static final int com_tencent_ysdk_real_name_auth_title_size = 2131165267;
        public static final int lilith_uni_sdk_common_dialog_height = 2131165352;
        public static final int lilith_uni_sdk_common_dialog_width = 2131165353;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_round_corner = 2131230811;
        public static final int com_tencent_ysdk_icon_admin_apply_bg = 2131230812;
        public static final int com_tencent_ysdk_icon_admin_apply_flash = 2131230813;
        public static final int com_tencent_ysdk_icon_admin_apply_rocket = 2131230814;
        public static final int com_tencent_ysdk_icon_admin_launch_logo = 2131230815;
        public static final int com_tencent_ysdk_icon_app_bg = 2131230816;
        public static final int com_tencent_ysdk_icon_baoquanicon = 2131230817;
        public static final int com_tencent_ysdk_icon_bg_corner = 2131230818;
        public static final int com_tencent_ysdk_icon_bg_redcorner = 2131230819;
        public static final int com_tencent_ysdk_icon_close = 2131230820;
        public static final int com_tencent_ysdk_icon_common_errorpage_btn_selector = 2131230821;
        public static final int com_tencent_ysdk_icon_errorpageicon = 2131230822;
        public static final int com_tencent_ysdk_icon_fenge = 2131230823;
        public static final int com_tencent_ysdk_icon_forcepopbanner = 2131230824;
        public static final int com_tencent_ysdk_icon_forcepopbutton = 2131230825;
        public static final int com_tencent_ysdk_icon_forcepopxx = 2131230826;
        public static final int com_tencent_ysdk_icon_fuliicon = 2131230827;
        public static final int com_tencent_ysdk_icon_gonglvicon = 2131230828;
        public static final int com_tencent_ysdk_icon_h5 = 2131230829;
        public static final int com_tencent_ysdk_icon_h5_xx = 2131230830;
        public static final int com_tencent_ysdk_icon_head = 2131230831;
        public static final int com_tencent_ysdk_icon_icon = 2131230832;
        public static final int com_tencent_ysdk_icon_icon_weak = 2131230833;
        public static final int com_tencent_ysdk_icon_jiasuicon = 2131230834;
        public static final int com_tencent_ysdk_icon_loading = 2131230835;
        public static final int com_tencent_ysdk_icon_movetoremove_flap_icon = 2131230836;
        public static final int com_tencent_ysdk_icon_red = 2131230837;
        public static final int com_tencent_ysdk_icon_rednum = 2131230838;
        public static final int com_tencent_ysdk_icon_remove = 2131230839;
        public static final int com_tencent_ysdk_icon_remove_focus = 2131230840;
        public static final int com_tencent_ysdk_icon_screen_capture = 2131230841;
        public static final int com_tencent_ysdk_icon_state_bg_disable_bd = 2131230842;
        public static final int com_tencent_ysdk_icon_state_bg_normal_bd = 2131230843;
        public static final int com_tencent_ysdk_icon_state_bg_normal_bd_pressed = 2131230844;
        public static final int com_tencent_ysdk_icon_xiaoxi_icon = 2131230845;
        public static final int com_tencent_ysdk_real_name_btn_bg = 2131230846;
        public static final int com_tencent_ysdk_real_name_btn_close = 2131230847;
        public static final int com_tencent_ysdk_real_name_btn_frame_bg = 2131230848;
        public static final int com_tencent_ysdk_real_name_btn_nor = 2131230849;
        public static final int com_tencent_ysdk_real_name_btn_sel = 2131230850;
        public static final int com_tencent_ysdk_real_name_btn_text_color = 2131230851;
        public static final int com_tencent_ysdk_real_name_btn_text_frame_color = 2131230852;
        public static final int com_tencent_ysdk_real_name_check_nor = 2131230853;
        public static final int com_tencent_ysdk_real_name_check_sel = 2131230854;
        public static final int com_tencent_ysdk_real_name_checkbox_style = 2131230855;
        public static final int com_tencent_ysdk_real_name_close_nor = 2131230856;
        public static final int com_tencent_ysdk_real_name_close_sel = 2131230857;
        public static final int com_tencent_ysdk_real_name_correct = 2131230858;
        public static final int com_tencent_ysdk_real_name_del = 2131230859;
        public static final int com_tencent_ysdk_real_name_item_bg = 2131230860;
        public static final int com_tencent_ysdk_real_name_must = 2131230861;
        public static final int com_tencent_ysdk_real_name_success = 2131230862;
        public static final int com_tencent_ysdk_real_name_warning = 2131230863;
        public static final int com_tencent_ysdk_share_logo_qq = 2131230864;
        public static final int com_tencent_ysdk_share_logo_qzone = 2131230865;
        public static final int com_tencent_ysdk_share_logo_timeline = 2131230866;
        public static final int com_tencent_ysdk_share_logo_wechat = 2131230867;
        public static final int com_tencent_ysdk_share_logo_yyb = 2131230868;
        public static final int lilith_uni_btn_login_qq = 2131230957;
        public static final int lilith_uni_btn_login_qq_pressed = 2131230958;
        public static final int lilith_uni_btn_login_qq_selector = 2131230959;
        public static final int lilith_uni_btn_login_wechat = 2131230960;
        public static final int lilith_uni_btn_login_wechat_pressed = 2131230961;
        public static final int lilith_uni_btn_login_wechat_selector = 2131230962;
        public static final int lilith_uni_common_toast_bg = 2131230963;
        public static final int lilith_uni_dialog_loading_ring = 2131230964;
        public static final int lilith_uni_sdk_common_btn_blue = 2131230965;
        public static final int lilith_uni_sdk_common_btn_close = 2131230966;
        public static final int unipay_pic_load = 2131231174;
        public static final int unipay_pic_tipsbg_thin = 2131231175;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_group = 2131296302;
        public static final int btn_left = 2131296303;
        public static final int btn_right = 2131296305;
        public static final int btn_title_right = 2131296306;
        public static final int com_tencent_ysdk_ad_imageView = 2131296324;
        public static final int com_tencent_ysdk_ad_jumpover = 2131296325;
        public static final int com_tencent_ysdk_bbs = 2131296326;
        public static final int com_tencent_ysdk_container = 2131296327;
        public static final int com_tencent_ysdk_fullscreenpic_icon = 2131296328;
        public static final int com_tencent_ysdk_fullscreenpic_imageView = 2131296329;
        public static final int com_tencent_ysdk_fullscreenpic_loading = 2131296330;
        public static final int com_tencent_ysdk_fullscreenpic_textView = 2131296331;
        public static final int com_tencent_ysdk_icon_content = 2131296332;
        public static final int com_tencent_ysdk_icon_error_icon = 2131296333;
        public static final int com_tencent_ysdk_icon_error_title = 2131296334;
        public static final int com_tencent_ysdk_icon_error_word = 2131296335;
        public static final int com_tencent_ysdk_icon_errorpage = 2131296336;
        public static final int com_tencent_ysdk_icon_flash_line = 2131296337;
        public static final int com_tencent_ysdk_icon_float_view_screen_capture = 2131296338;
        public static final int com_tencent_ysdk_icon_float_view_vertical_Item = 2131296339;
        public static final int com_tencent_ysdk_icon_floatwindow = 2131296340;
        public static final int com_tencent_ysdk_icon_forcepop_banner = 2131296341;
        public static final int com_tencent_ysdk_icon_forcepop_button = 2131296342;
        public static final int com_tencent_ysdk_icon_forcepop_content = 2131296343;
        public static final int com_tencent_ysdk_icon_forcepop_layout = 2131296344;
        public static final int com_tencent_ysdk_icon_forcepop_title = 2131296345;
        public static final int com_tencent_ysdk_icon_forcepop_xx = 2131296346;
        public static final int com_tencent_ysdk_icon_fresh_btn = 2131296347;
        public static final int com_tencent_ysdk_icon_h5_container = 2131296348;
        public static final int com_tencent_ysdk_icon_h5_layout = 2131296349;
        public static final int com_tencent_ysdk_icon_h5_xx = 2131296350;
        public static final int com_tencent_ysdk_icon_icon = 2131296351;
        public static final int com_tencent_ysdk_icon_icon_layout = 2131296352;
        public static final int com_tencent_ysdk_icon_icon_redl = 2131296353;
        public static final int com_tencent_ysdk_icon_icon_redr = 2131296354;
        public static final int com_tencent_ysdk_icon_item_icon = 2131296355;
        public static final int com_tencent_ysdk_icon_item_red = 2131296356;
        public static final int com_tencent_ysdk_icon_item_word = 2131296357;
        public static final int com_tencent_ysdk_icon_iv_rocket = 2131296358;
        public static final int com_tencent_ysdk_icon_mengban_icon = 2131296359;
        public static final int com_tencent_ysdk_icon_movetoremove_icon = 2131296360;
        public static final int com_tencent_ysdk_icon_tv_mem_free_tips = 2131296361;
        public static final int com_tencent_ysdk_icon_tv_speedup_tips = 2131296362;
        public static final int com_tencent_ysdk_icon_webView = 2131296363;
        public static final int com_tencent_ysdk_icon_xiaoxi_icon = 2131296364;
        public static final int com_tencent_ysdk_loadingIm = 2131296365;
        public static final int com_tencent_ysdk_qq = 2131296366;
        public static final int com_tencent_ysdk_qrCodeIm = 2131296367;
        public static final int com_tencent_ysdk_qzone = 2131296368;
        public static final int com_tencent_ysdk_real_name_act_agreement = 2131296369;
        public static final int com_tencent_ysdk_real_name_act_back = 2131296370;
        public static final int com_tencent_ysdk_real_name_act_commit = 2131296371;
        public static final int com_tencent_ysdk_real_name_act_des1 = 2131296372;
        public static final int com_tencent_ysdk_real_name_act_identity_num = 2131296373;
        public static final int com_tencent_ysdk_real_name_act_identity_num_must = 2131296374;
        public static final int com_tencent_ysdk_real_name_act_identity_type = 2131296375;
        public static final int com_tencent_ysdk_real_name_act_identity_type_must = 2131296376;
        public static final int com_tencent_ysdk_real_name_act_name = 2131296377;
        public static final int com_tencent_ysdk_real_name_act_name_must = 2131296378;
        public static final int com_tencent_ysdk_real_name_agreement_check_box = 2131296379;
        public static final int com_tencent_ysdk_real_name_dialog_close = 2131296380;
        public static final int com_tencent_ysdk_real_name_dialog_confirm = 2131296381;
        public static final int com_tencent_ysdk_real_name_dialog_img_tips = 2131296382;
        public static final int com_tencent_ysdk_real_name_dialog_tips = 2131296383;
        public static final int com_tencent_ysdk_real_name_dialog_tips_des = 2131296384;
        public static final int com_tencent_ysdk_real_name_dialog_tips_qq = 2131296385;
        public static final int com_tencent_ysdk_real_name_webview_dialog_close = 2131296386;
        public static final int com_tencent_ysdk_real_name_webview_dialog_webview = 2131296387;
        public static final int com_tencent_ysdk_tipsTv = 2131296388;
        public static final int com_tencent_ysdk_wx = 2131296389;
        public static final int com_tencent_ysdk_wx_time_line = 2131296390;
        public static final int content = 2131296392;
        public static final int content_wrapper = 2131296395;
        public static final int fullscreenpic_container = 2131296442;
        public static final int fullscreenpic_viewpager = 2131296443;
        public static final int id_forcepop_banner = 2131296458;
        public static final int loading;
        public static final int qq_login_btn;
        public static final int text;
        public static final int title = 2131296932;
        public static final int title_layout = 2131296934;
        public static final int unipay_id_LoadingTxt = 2131296954;
        public static final int unipay_id_ProgressDialog = 2131296955;
        public static final int unipay_id_WebView = 2131296956;
        public static final int unipay_progress = 2131296957;
        public static final int wechat_login_btn;
        public static final int yingyongbao_content = 2131296976;
        public static final int ysdk_msg_box_tips_button = 2131296977;
        public static final int ysdk_msg_box_tips_icon = 2131296978;
        public static final int ysdk_msg_box_tips_msg = 2131296979;
        public static final int ysdk_msg_box_tips_title = 2131296980;

        static {
            loading = 2131296789;
            qq_login_btn = 2131296856;
            text = 2131296923;
            wechat_login_btn = 2131296970;
        }

        private id() {
        }
    }

    public static final class layout {
        public static final int com_tencent_ysdk_ad = 2131427359;
        public static final int com_tencent_ysdk_fuscreenpic_image = 2131427360;
        public static final int com_tencent_ysdk_icon_errerpage = 2131427361;
        public static final int com_tencent_ysdk_icon_float_menu_view = 2131427362;
        public static final int com_tencent_ysdk_icon_floatmenu_bg = 2131427363;
        public static final int com_tencent_ysdk_icon_force_pop_view = 2131427364;
        public static final int com_tencent_ysdk_icon_icon_view = 2131427365;
        public static final int com_tencent_ysdk_icon_item_view = 2131427366;
        public static final int com_tencent_ysdk_icon_sample = 2131427367;
        public static final int com_tencent_ysdk_icon_window_result_layout = 2131427368;
        public static final int com_tencent_ysdk_msgbox_popwindow_view = 2131427369;
        public static final int com_tencent_ysdk_msgbox_tips_view = 2131427370;
        public static final int com_tencent_ysdk_qr = 2131427371;
        public static final int com_tencent_ysdk_real_name_dialog = 2131427372;
        public static final int com_tencent_ysdk_real_name_main = 2131427373;
        public static final int com_tencent_ysdk_real_name_webview_dialog = 2131427374;
        public static final int com_tencent_ysdk_share_panel_view = 2131427375;
        public static final int com_tencent_ysdk_share_panel_view_land = 2131427376;
        public static final int con_tencent_ysdk_fullscreenpic_view = 2131427377;
        public static final int lilith_uni_dialog_loading;
        public static final int lilith_uni_sdk_common_dialog = 2131427422;
        public static final int lilith_uni_yingyongbao_layout;
        public static final int unipay_layout_activity_web = 2131427549;
        public static final int unipay_layout_loadding = 2131427550;

        static {
            lilith_uni_dialog_loading = 2131427421;
            lilith_uni_yingyongbao_layout = 2131427423;
        }

        private layout() {
        }
    }

    public static final class raw {
        public static final int local_log_ips = 2131623941;

        private raw() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131689504;
        public static final int app_name = 2131689505;
        public static final int com_tencent_ysdk_real_name_agreement = 2131689533;
        public static final int com_tencent_ysdk_real_name_agreement_ok = 2131689534;
        public static final int com_tencent_ysdk_real_name_agreement_tips = 2131689535;
        public static final int com_tencent_ysdk_real_name_agreement_url = 2131689536;
        public static final int com_tencent_ysdk_real_name_back = 2131689537;
        public static final int com_tencent_ysdk_real_name_commit = 2131689538;
        public static final int com_tencent_ysdk_real_name_commit_progress_msg = 2131689539;
        public static final int com_tencent_ysdk_real_name_des1 = 2131689540;
        public static final int com_tencent_ysdk_real_name_des1_qq_str = 2131689541;
        public static final int com_tencent_ysdk_real_name_des1_wx_str = 2131689542;
        public static final int com_tencent_ysdk_real_name_des2 = 2131689543;
        public static final int com_tencent_ysdk_real_name_dialog_webview_title = 2131689544;
        public static final int com_tencent_ysdk_real_name_fail = 2131689545;
        public static final int com_tencent_ysdk_real_name_fail_count_limit = 2131689546;
        public static final int com_tencent_ysdk_real_name_fail_invalid_birth = 2131689547;
        public static final int com_tencent_ysdk_real_name_fail_invalid_id = 2131689548;
        public static final int com_tencent_ysdk_real_name_fail_invalid_name = 2131689549;
        public static final int com_tencent_ysdk_real_name_fail_invalid_para = 2131689550;
        public static final int com_tencent_ysdk_real_name_fail_reg_already = 2131689551;
        public static final int com_tencent_ysdk_real_name_fail_server_error = 2131689552;
        public static final int com_tencent_ysdk_real_name_identity_num = 2131689553;
        public static final int com_tencent_ysdk_real_name_identity_type = 2131689554;
        public static final int com_tencent_ysdk_real_name_login = 2131689555;
        public static final int com_tencent_ysdk_real_name_name = 2131689556;
        public static final int com_tencent_ysdk_real_name_qq = 2131689557;
        public static final int com_tencent_ysdk_real_name_success = 2131689558;
        public static final int com_tencent_ysdk_real_name_success_des = 2131689559;
        public static final int com_tencent_ysdk_real_name_title = 2131689560;
        public static final int com_tencent_ysdk_real_name_tryagain = 2131689561;
        public static final int disconnected_setting = 2131689581;
        public static final int error_title = 2131689582;
        public static final int error_word = 2131689583;
        public static final int floating_window_result_release_memory_tips = 2131689586;
        public static final int force_pop_view_content = 2131689587;
        public static final int force_pop_view_title = 2131689588;
        public static final int hello_world = 2131689594;
        public static final int lilith_uni_sdk_init_error = 2131689665;
        public static final int lilith_uni_sdk_login_error = 2131689666;
        public static final int lilith_uni_sdk_maint_title = 2131689667;
        public static final int lilith_uni_sdk_permission_request = 2131689668;
        public static final int lilith_uni_sdk_permission_request_negative_btn = 2131689669;
        public static final int lilith_uni_sdk_permission_request_positive_btn = 2131689670;
        public static final int lilith_uni_yingyongbao_loading;
        public static final int message_text = 2131689816;

        static {
            lilith_uni_yingyongbao_loading = 2131689671;
        }

        private string() {
        }
    }

    public static final class style {

        public static final int AppTheme = 2131755019;

        public static final int Dialog_Fullscreen = 2131755192;
        public static final int Lilith_Uni_Common_Dialog;
        public static final int Lilith_Uni_SDK_Common_Btn = 2131755222;
        public static final int Lilith_Uni_SDK_Common_Btn_Height_38 = 2131755223;
        public static final int Lilith_Uni_SDK_Common_Btn_Height_38_Width_144 = 2131755224;
        public static final int Lilith_Uni_SDK_Common_Btn_Height_38_Width_144_Bg_Blue = 2131755225;
        public static final int Lilith_Uni_SDK_Common_Dialog = 2131755226;

        public static final int com_tencent_ysdk_dialog_theme = 2131755486;
        public static final int unipay_text = 2131755491;
        public static final int unipay_toast = 2131755492;

        static {
            Lilith_Uni_Common_Dialog = 2131755221;
        }

        private style() {
        }
    }

    public static final class styleable {

        public static final int[] DividerLinearLayout = {
                2130968915, 2130968916
        };
        public static final int DividerLinearLayout_linearlayout_divider_height = 0;
        public static final int DividerLinearLayout_linearlayout_divider_width = 1;

        private styleable() {
        }
    }

    public static final class xml {
        public static final int lilith_uni_file_path = 2131886080;

        public static final int network_security_config = 2131886082;

        private xml() {
        }
    }
}
