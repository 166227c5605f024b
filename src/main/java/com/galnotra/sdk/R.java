package com.galnotra.sdk;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int network_security_config = 2131886082;

        private xml() {
        }
    }

    public static final class styleable {
        public static final int ContentStateDrawableEditText_state_content_valid = 0;
        public static final int DividerLinearLayout_linearlayout_divider_height = 0;
        public static final int DividerLinearLayout_linearlayout_divider_width = 1;
        public static final int DividerRadioGroup_radiogroup_divider_height = 0;
        public static final int DividerRadioGroup_radiogroup_divider_width = 1;
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int pickerview_pickerview_dividerColor = 0;
        public static final int pickerview_pickerview_gravity = 1;
        public static final int pickerview_pickerview_lineSpacingMultiplier = 2;
        public static final int pickerview_pickerview_textColorCenter = 3;
        public static final int pickerview_pickerview_textColorOut = 4;
        public static final int pickerview_pickerview_textSize = 5;
        public static final int[] ContentStateDrawableEditText = {R.attr.state_content_valid};
        public static final int[] DividerLinearLayout = {R.attr.linearlayout_divider_height, R.attr.linearlayout_divider_width};
        public static final int[] DividerRadioGroup = {R.attr.radiogroup_divider_height, R.attr.radiogroup_divider_width};
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int[] FontFamilyFont = {R.attr.font, R.attr.fontStyle, R.attr.fontWeight};
        public static final int[] LoadingImageView = {R.attr.circleCrop, R.attr.imageAspectRatio, R.attr.imageAspectRatioAdjust};
        public static final int[] SignInButton = {R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
        public static final int[] pickerview = {R.attr.pickerview_dividerColor, R.attr.pickerview_gravity, R.attr.pickerview_lineSpacingMultiplier, R.attr.pickerview_textColorCenter, R.attr.pickerview_textColorOut, R.attr.pickerview_textSize};

        private styleable() {
        }
    }

    public static final class style {
        public static final int Lilith_SDK_Common_Activity_Style = 2131755199;
        public static final int Lilith_SDK_Common_Btn = 2131755200;
        public static final int Lilith_SDK_Common_Btn_Bg_blue = 2131755201;
        public static final int Lilith_SDK_Common_Btn_Bg_blue_UILess = 2131755202;
        public static final int Lilith_SDK_Common_Btn_Big = 2131755203;
        public static final int Lilith_SDK_Common_Btn_Big_Bg_blue = 2131755204;
        public static final int Lilith_SDK_Common_Btn_Big_Bg_orange = 2131755205;
        public static final int Lilith_SDK_Common_Btn_Dialog = 2131755206;
        public static final int Lilith_SDK_Common_Btn_Dialog_Bg_blue = 2131755207;
        public static final int Lilith_SDK_Common_Btn_Small = 2131755208;
        public static final int Lilith_SDK_Common_Btn_Small_Bg_blue = 2131755209;
        public static final int Lilith_SDK_Common_Btn_Small_Bg_orange = 2131755210;
        public static final int Lilith_SDK_Common_Dialog = 2131755211;
        public static final int Lilith_SDK_Common_Input = 2131755212;
        public static final int Lilith_SDK_Common_Input_Big = 2131755213;
        public static final int Lilith_SDK_Common_Input_Middle = 2131755214;
        public static final int Lilith_SDK_Common_Input_Small = 2131755215;
        public static final int Lilith_SDK_Common_Progress_Bar_Style = 2131755216;
        public static final int Lilith_SDK_Dialog_Activity_Style = 2131755217;
        public static final int Lilith_SDK_Domestic_Common_Checkbox = 2131755218;
        public static final int Lilith_SDK_Transparent_Activity_Style = 2131755219;
        public static final int Lilith_SDK_Transparent_Activity_Style_No_Animation = 2131755220;
        public static final int TCaptchaPopupDialogActivity = 2131755265;
        public static final int TextAppearance_Compat_Notification = 2131755324;
        public static final int TextAppearance_Compat_Notification_Info = 2131755325;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755326;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755327;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755328;
        public static final int TextAppearance_Compat_Notification_Media = 2131755329;
        public static final int TextAppearance_Compat_Notification_Time = 2131755330;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755331;
        public static final int TextAppearance_Compat_Notification_Title = 2131755332;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755333;
        public static final int Widget_Compat_NotificationActionContainer = 2131755473;
        public static final int Widget_Compat_NotificationActionText = 2131755474;
        public static final int custom_dialog2 = 2131755487;
        public static final int pickerview_dialogAnim = 2131755489;

        private style() {
        }
    }

    public static final class string {
        public static final int common_google_play_services_enable_button = 2131689562;
        public static final int common_google_play_services_enable_text = 2131689563;
        public static final int common_google_play_services_enable_title = 2131689564;
        public static final int common_google_play_services_install_button = 2131689565;
        public static final int common_google_play_services_install_text = 2131689566;
        public static final int common_google_play_services_install_title = 2131689567;
        public static final int common_google_play_services_notification_channel_name = 2131689568;
        public static final int common_google_play_services_notification_ticker = 2131689569;
        public static final int common_google_play_services_unknown_issue = 2131689570;
        public static final int common_google_play_services_unsupported_text = 2131689571;
        public static final int common_google_play_services_update_button = 2131689572;
        public static final int common_google_play_services_update_text = 2131689573;
        public static final int common_google_play_services_update_title = 2131689574;
        public static final int common_google_play_services_updating_text = 2131689575;
        public static final int common_google_play_services_wear_update_text = 2131689576;
        public static final int common_open_on_phone = 2131689577;
        public static final int common_signin_button_text = 2131689578;
        public static final int common_signin_button_text_long = 2131689579;
        public static final int fcm_fallback_notification_channel_label = 2131689584;
        public static final int lilith_sdk_common_cancel = 2131689630;
        public static final int lilith_sdk_common_confirm = 2131689631;
        public static final int lilith_sdk_diagnose_dialog_content = 2131689633;
        public static final int lilith_sdk_diagnose_fail = 2131689634;
        public static final int lilith_sdk_diagnose_start = 2131689635;
        public static final int lilith_sdk_diagnose_success = 2131689636;
        public static final int lilith_sdk_err_code_not_correct = 2131689637;
        public static final int lilith_sdk_err_connection = 2131689638;
        public static final int lilith_sdk_err_phone_action_registered = 2131689639;
        public static final int lilith_sdk_err_send_code_error = 2131689640;
        public static final int lilith_sdk_err_sms_limit = 2131689641;
        public static final int lilith_sdk_hint_cancel = 2131689647;
        public static final int lilith_sdk_hite_contact = 2131689648;
        public static final int lilith_sdk_order_abnormal_to_daike = 2131689649;
        public static final int lilith_sdk_phone_action_auth_code_hint = 2131689651;
        public static final int lilith_sdk_phone_action_btn_acquire_auth_code = 2131689652;
        public static final int lilith_sdk_phone_action_btn_acquire_auth_code_disabled = 2131689653;
        public static final int lilith_sdk_phone_action_btn_submit = 2131689654;
        public static final int lilith_sdk_phone_action_phone_hint = 2131689655;
        public static final int lilith_sdk_phone_action_title = 2131689656;
        public static final int lilith_sdk_region_select_title = 2131689659;
        public static final int lilith_sdk_version_name = 2131689663;
        public static final int pickerview_cancel = 2131689833;
        public static final int pickerview_day = 2131689834;
        public static final int pickerview_hours = 2131689835;
        public static final int pickerview_minutes = 2131689836;
        public static final int pickerview_month = 2131689837;
        public static final int pickerview_seconds = 2131689838;
        public static final int pickerview_submit = 2131689839;
        public static final int pickerview_year = 2131689840;
        public static final int status_bar_notification_info_overflow = 2131689843;

        private string() {
        }
    }

    public static final class raw {
        public static final int lilith_sdk_debug_ips = 2131623937;
        public static final int lilith_sdk_dev_ips = 2131623938;
        public static final int lilith_sdk_ips = 2131623939;
        public static final int lilith_sdk_phone_code_list = 2131623940;
        public static final int local_log_ips = 2131623941;
        public static final int traceroute = 2131623942;

        private raw() {
        }
    }

    public static final class layout {
        public static final int lilith_sdk_acti_code = 2131427406;
        public static final int lilith_sdk_basepickerview = 2131427407;
        public static final int lilith_sdk_browser = 2131427408;
        public static final int lilith_sdk_common_dialog = 2131427409;
        public static final int lilith_sdk_dialog_activity_common_fullscreen = 2131427410;
        public static final int lilith_sdk_dialog_activity_common_title = 2131427411;
        public static final int lilith_sdk_dialog_activity_common_title_include = 2131427412;
        public static final int lilith_sdk_dialog_loading = 2131427413;
        public static final int lilith_sdk_include_pickerview_topbar = 2131427414;
        public static final int lilith_sdk_normal_web = 2131427415;
        public static final int lilith_sdk_phone_associate_layout = 2131427416;
        public static final int lilith_sdk_pickerview = 2131427417;
        public static final int lilith_sdk_pickerview_options = 2131427418;
        public static final int lilith_sdk_region_select_item = 2131427419;
        public static final int lilith_sdk_region_select_layout = 2131427420;
        public static final int notification_action = 2131427524;
        public static final int notification_action_tombstone = 2131427525;
        public static final int notification_media_action = 2131427526;
        public static final int notification_media_cancel_action = 2131427527;
        public static final int notification_template_big_media = 2131427528;
        public static final int notification_template_big_media_custom = 2131427529;
        public static final int notification_template_big_media_narrow = 2131427530;
        public static final int notification_template_big_media_narrow_custom = 2131427531;
        public static final int notification_template_custom_big = 2131427532;
        public static final int notification_template_icon_group = 2131427533;
        public static final int notification_template_lines_media = 2131427534;
        public static final int notification_template_media = 2131427535;
        public static final int notification_template_media_custom = 2131427536;
        public static final int notification_template_part_chronometer = 2131427537;
        public static final int notification_template_part_time = 2131427538;
        public static final int tcaptcha_popup = 2131427547;

        private layout() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int google_play_services_version = 2131361799;
        public static final int lilith_sdk_version_code = 2131361802;
        public static final int status_bar_notification_info_maxnum = 2131361804;

        private integer() {
        }
    }

    public static final class id {
        public static final int acquire_auth_code_btn = 2131296262;
        public static final int acti_code_text = 2131296263;
        public static final int action0 = 2131296264;
        public static final int action_container = 2131296272;
        public static final int action_divider = 2131296274;
        public static final int action_image = 2131296275;
        public static final int action_text = 2131296281;
        public static final int actions = 2131296283;
        public static final int adjust_height = 2131296286;
        public static final int adjust_width = 2131296287;
        public static final int anchor = 2131296291;
        public static final int async = 2131296292;
        public static final int auth_code_text = 2131296293;
        public static final int auto = 2131296294;
        public static final int blocking = 2131296298;
        public static final int btnCancel = 2131296300;
        public static final int btnSubmit = 2131296301;
        public static final int btn_group = 2131296302;
        public static final int btn_left = 2131296303;
        public static final int btn_retry = 2131296304;
        public static final int btn_right = 2131296305;
        public static final int btn_title_right = 2131296306;
        public static final int cancel_action = 2131296308;
        public static final int center = 2131296311;
        public static final int chronometer = 2131296318;
        public static final int content = 2131296392;
        public static final int content_container = 2131296394;
        public static final int content_wrapper = 2131296395;
        public static final int dark = 2131296399;
        public static final int divider = 2131296412;
        public static final int end_padder = 2131296418;
        public static final int forever = 2131296438;
        public static final int hid_titlebar = 2131296449;
        public static final int ib_back = 2131296453;
        public static final int ib_normal_back = 2131296454;
        public static final int icon = 2131296455;
        public static final int icon_group = 2131296456;
        public static final int icon_only = 2131296457;
        public static final int info = 2131296464;
        public static final int input_container = 2131296465;
        public static final int italic = 2131296467;
        public static final int layout_error = 2131296471;
        public static final int layout_header = 2131296472;
        public static final int layout_scroll = 2131296475;
        public static final int left = 2131296476;
        public static final int light = 2131296477;
        public static final int line1 = 2131296781;
        public static final int line3 = 2131296782;
        public static final int list = 2131296784;
        public static final int ll_common_web_safe = 2131296787;
        public static final int ll_normal_web_safe = 2131296788;
        public static final int loading = 2131296789;
        public static final int media_actions = 2131296797;
        public static final int none = 2131296804;
        public static final int normal = 2131296805;
        public static final int notification_background = 2131296806;
        public static final int notification_main_column = 2131296808;
        public static final int notification_main_column_container = 2131296809;
        public static final int options1 = 2131296813;
        public static final int options2 = 2131296814;
        public static final int options3 = 2131296815;
        public static final int optionspicker = 2131296816;
        public static final int outmost_container = 2131296817;
        public static final int pb_normal_loading = 2131296824;
        public static final int phone_code = 2131296826;
        public static final int phone_code_layout = 2131296827;
        public static final int phone_code_text = 2131296828;
        public static final int phone_text = 2131296829;
        public static final int phone_text_container = 2131296830;
        public static final int phone_text_left_image = 2131296831;
        public static final int protocol_stub = 2131296837;
        public static final int protocol_widget = 2131296838;
        public static final int region_name = 2131296859;
        public static final int right = 2131296860;
        public static final int right_icon = 2131296861;
        public static final int right_side = 2131296862;
        public static final int root = 2131296874;
        public static final int rv_topbar = 2131296876;
        public static final int standard = 2131296912;
        public static final int status_bar_latest_event_content = 2131296914;
        public static final int submit_btn = 2131296917;
        public static final int tcaptcha_container = 2131296921;
        public static final int tcaptcha_indicator_layout = 2131296922;
        public static final int text = 2131296923;
        public static final int text2 = 2131296924;
        public static final int time = 2131296931;
        public static final int title = 2131296932;
        public static final int title_layout = 2131296934;
        public static final int title_text = 2131296936;
        public static final int tvTitle = 2131296948;
        public static final int tv_cancel = 2131296949;
        public static final int tv_error_msg = 2131296950;
        public static final int tv_finish = 2131296951;
        public static final int tv_title = 2131296952;
        public static final int view_browser_view = 2131296963;
        public static final int view_left_divider = 2131296964;
        public static final int view_loading_progress = 2131296965;
        public static final int wb_normal_web = 2131296969;
        public static final int wide = 2131296971;

        private id() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131230869;
        public static final int common_google_signin_btn_icon_dark = 2131230870;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230871;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230872;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230873;
        public static final int common_google_signin_btn_icon_disabled = 2131230874;
        public static final int common_google_signin_btn_icon_light = 2131230875;
        public static final int common_google_signin_btn_icon_light_focused = 2131230876;
        public static final int common_google_signin_btn_icon_light_normal = 2131230877;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230878;
        public static final int common_google_signin_btn_text_dark = 2131230879;
        public static final int common_google_signin_btn_text_dark_focused = 2131230880;
        public static final int common_google_signin_btn_text_dark_normal = 2131230881;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230882;
        public static final int common_google_signin_btn_text_disabled = 2131230883;
        public static final int common_google_signin_btn_text_light = 2131230884;
        public static final int common_google_signin_btn_text_light_focused = 2131230885;
        public static final int common_google_signin_btn_text_light_normal = 2131230886;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230887;
        public static final int googleg_disabled_color_18 = 2131230896;
        public static final int googleg_standard_color_18 = 2131230897;
        public static final int lilith_sdk_auth_code_left_icon = 2131230926;
        public static final int lilith_sdk_auth_code_left_icon_dim = 2131230927;
        public static final int lilith_sdk_auth_code_selector = 2131230928;
        public static final int lilith_sdk_browser_back_button_bg_selector = 2131230929;
        public static final int lilith_sdk_btn_back = 2131230930;
        public static final int lilith_sdk_btn_back_normal = 2131230931;
        public static final int lilith_sdk_btn_back_pressed = 2131230932;
        public static final int lilith_sdk_btn_close = 2131230933;
        public static final int lilith_sdk_btn_close_normal = 2131230934;
        public static final int lilith_sdk_btn_close_pressed = 2131230935;
        public static final int lilith_sdk_common_bg = 2131230936;
        public static final int lilith_sdk_common_btn_back = 2131230937;
        public static final int lilith_sdk_common_btn_blue = 2131230938;
        public static final int lilith_sdk_common_btn_close = 2131230939;
        public static final int lilith_sdk_common_btn_orange = 2131230940;
        public static final int lilith_sdk_common_checkbox = 2131230941;
        public static final int lilith_sdk_common_checkbox_checked = 2131230942;
        public static final int lilith_sdk_common_checkbox_normal = 2131230943;
        public static final int lilith_sdk_common_toast_bg = 2131230944;
        public static final int lilith_sdk_dialog_loading_ring = 2131230945;
        public static final int lilith_sdk_phone_code_item_bg = 2131230946;
        public static final int lilith_sdk_phone_num_left_icon = 2131230947;
        public static final int lilith_sdk_phone_num_left_icon_dim = 2131230948;
        public static final int lilith_sdk_phone_num_selector = 2131230949;
        public static final int lilith_sdk_pull_down = 2131230950;
        public static final int lilith_sdk_pull_selector = 2131230951;
        public static final int lilith_sdk_pull_up = 2131230952;
        public static final int lilith_sdk_selector_pickerview_btn = 2131230953;
        public static final int lilith_sdk_shape_round_rect_gray_border = 2131230954;
        public static final int lilith_sdk_web_pay_back_button_bg_drawable_normal = 2131230955;
        public static final int lilith_sdk_web_pay_back_button_bg_drawable_pressed = 2131230956;
        public static final int notification_action_background = 2131231156;
        public static final int notification_bg = 2131231157;
        public static final int notification_bg_low = 2131231158;
        public static final int notification_bg_low_normal = 2131231159;
        public static final int notification_bg_low_pressed = 2131231160;
        public static final int notification_bg_normal = 2131231161;
        public static final int notification_bg_normal_pressed = 2131231162;
        public static final int notification_icon_background = 2131231164;
        public static final int notification_template_icon_bg = 2131231165;
        public static final int notification_template_icon_low_bg = 2131231166;
        public static final int notification_tile_bg = 2131231167;
        public static final int notify_panel_notification_icon_bg = 2131231168;
        public static final int tcaptcha_white_bg = 2131231171;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165268;
        public static final int compat_button_inset_vertical_material = 2131165269;
        public static final int compat_button_padding_horizontal_material = 2131165270;
        public static final int compat_button_padding_vertical_material = 2131165271;
        public static final int compat_control_corner_material = 2131165272;
        public static final int lilith_sdk_acti_code_dialog_width = 2131165329;
        public static final int lilith_sdk_common_big = 2131165330;
        public static final int lilith_sdk_common_browser_title_height = 2131165331;
        public static final int lilith_sdk_common_content_top_margin = 2131165332;
        public static final int lilith_sdk_common_dialog_activity_height = 2131165333;
        public static final int lilith_sdk_common_dialog_activity_title_size = 2131165334;
        public static final int lilith_sdk_common_dialog_activity_width = 2131165335;
        public static final int lilith_sdk_common_dialog_height = 2131165336;
        public static final int lilith_sdk_common_dialog_width = 2131165337;
        public static final int lilith_sdk_common_middle = 2131165338;
        public static final int lilith_sdk_common_small = 2131165339;
        public static final int lilith_sdk_common_title_height = 2131165340;
        public static final int lilith_sdk_font_14dp = 2131165341;
        public static final int lilith_sdk_font_button = 2131165342;
        public static final int lilith_sdk_font_content = 2131165343;
        public static final int lilith_sdk_font_content_sp = 2131165344;
        public static final int lilith_sdk_font_dialog_content_sp = 2131165345;
        public static final int lilith_sdk_font_dialog_main_title = 2131165346;
        public static final int lilith_sdk_font_main_title = 2131165347;
        public static final int lilith_sdk_phone_code_drop_down_height = 2131165348;
        public static final int lilith_sdk_phone_code_drop_down_width = 2131165349;
        public static final int lilith_sdk_version_check_dialog_height = 2131165350;
        public static final int lilith_sdk_version_check_dialog_width = 2131165351;
        public static final int notification_action_icon_size = 2131165387;
        public static final int notification_action_text_size = 2131165388;
        public static final int notification_big_circle_margin = 2131165389;
        public static final int notification_content_margin_start = 2131165390;
        public static final int notification_large_icon_height = 2131165391;
        public static final int notification_large_icon_width = 2131165392;
        public static final int notification_main_column_padding_top = 2131165393;
        public static final int notification_media_narrow_margin = 2131165394;
        public static final int notification_right_icon_size = 2131165395;
        public static final int notification_right_side_padding_top = 2131165396;
        public static final int notification_small_icon_background_padding = 2131165397;
        public static final int notification_small_icon_size_as_large = 2131165398;
        public static final int notification_subtext_size = 2131165399;
        public static final int notification_top_pad = 2131165400;
        public static final int notification_top_pad_large_text = 2131165401;
        public static final int pickerview_textsize = 2131165402;
        public static final int pickerview_topbar_btn_textsize = 2131165403;
        public static final int pickerview_topbar_height = 2131165404;
        public static final int pickerview_topbar_padding = 2131165405;
        public static final int pickerview_topbar_title_textsize = 2131165406;

        private dimen() {
        }
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131099693;
        public static final int common_google_signin_btn_text_dark_default = 2131099694;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099695;
        public static final int common_google_signin_btn_text_dark_focused = 2131099696;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099697;
        public static final int common_google_signin_btn_text_light = 2131099698;
        public static final int common_google_signin_btn_text_light_default = 2131099699;
        public static final int common_google_signin_btn_text_light_disabled = 2131099700;
        public static final int common_google_signin_btn_text_light_focused = 2131099701;
        public static final int common_google_signin_btn_text_light_pressed = 2131099702;
        public static final int common_google_signin_btn_tint = 2131099703;
        public static final int lilith_portrait_bg_color_3 = 2131099742;
        public static final int lilith_sdk_common_background = 2131099743;
        public static final int lilith_sdk_common_border_gray = 2131099744;
        public static final int lilith_sdk_common_browser_title_bar = 2131099745;
        public static final int lilith_sdk_common_btn_blue = 2131099746;
        public static final int lilith_sdk_common_btn_blue_disabled = 2131099747;
        public static final int lilith_sdk_common_btn_blue_pressed = 2131099748;
        public static final int lilith_sdk_common_btn_orange = 2131099749;
        public static final int lilith_sdk_common_btn_orange_pressed = 2131099750;
        public static final int lilith_sdk_common_line_black = 2131099751;
        public static final int lilith_sdk_content_font_black = 2131099752;
        public static final int lilith_sdk_font_button = 2131099753;
        public static final int lilith_sdk_font_content_black = 2131099754;
        public static final int lilith_sdk_font_content_blue = 2131099755;
        public static final int lilith_sdk_font_input_hint = 2131099756;
        public static final int lilith_sdk_font_main_title = 2131099757;
        public static final int lilith_sdk_font_skip_black = 2131099758;
        public static final int lilith_sdk_phone_code_item_bg_color_pressed = 2131099759;
        public static final int lilith_sdk_web_pay_back_button_bg_pressed = 2131099760;
        public static final int llh_portrait_bg_color = 2131099823;
        public static final int notification_action_color_filter = 2131099838;
        public static final int notification_icon_bg_color = 2131099839;
        public static final int notification_material_background_media_default_color = 2131099840;
        public static final int pickerview_bgColor_default = 2131099841;
        public static final int pickerview_bgColor_overlay = 2131099842;
        public static final int pickerview_bg_topbar = 2131099843;
        public static final int pickerview_timebtn_nor = 2131099844;
        public static final int pickerview_timebtn_pre = 2131099845;
        public static final int pickerview_topbar_title = 2131099846;
        public static final int pickerview_wheelview_textcolor_center = 2131099847;
        public static final int pickerview_wheelview_textcolor_divider = 2131099848;
        public static final int pickerview_wheelview_textcolor_out = 2131099849;
        public static final int primary_text_default_material_dark = 2131099854;
        public static final int ripple_material_light = 2131099859;
        public static final int secondary_text_default_material_dark = 2131099860;
        public static final int secondary_text_default_material_light = 2131099861;

        private color() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class attr {
        public static final int buttonSize = 2130968660;
        public static final int circleCrop = 2130968696;
        public static final int colorScheme = 2130968713;
        public static final int font = 2130968783;
        public static final int fontProviderAuthority = 2130968785;
        public static final int fontProviderCerts = 2130968786;
        public static final int fontProviderFetchStrategy = 2130968787;
        public static final int fontProviderFetchTimeout = 2130968788;
        public static final int fontProviderPackage = 2130968789;
        public static final int fontProviderQuery = 2130968790;
        public static final int fontStyle = 2130968791;
        public static final int fontWeight = 2130968792;
        public static final int imageAspectRatio = 2130968811;
        public static final int imageAspectRatioAdjust = 2130968812;
        public static final int linearlayout_divider_height = 2130968915;
        public static final int linearlayout_divider_width = 2130968916;
        public static final int pickerview_dividerColor = 2130968961;
        public static final int pickerview_gravity = 2130968962;
        public static final int pickerview_lineSpacingMultiplier = 2130968963;
        public static final int pickerview_textColorCenter = 2130968964;
        public static final int pickerview_textColorOut = 2130968965;
        public static final int pickerview_textSize = 2130968966;
        public static final int radiogroup_divider_height = 2130968984;
        public static final int radiogroup_divider_width = 2130968985;
        public static final int scopeUris = 2130969005;
        public static final int state_content_valid = 2130969031;

        private attr() {
        }
    }

    public static final class anim {
        public static final int lilith_sdk_pickerview_dialog_scale_in = 2130771988;
        public static final int lilith_sdk_pickerview_dialog_scale_out = 2130771989;
        public static final int lilith_sdk_pickerview_slide_in_bottom = 2130771990;
        public static final int lilith_sdk_pickerview_slide_out_bottom = 2130771991;

        private anim() {
        }
    }
}
