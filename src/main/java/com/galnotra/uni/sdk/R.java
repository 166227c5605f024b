package com.galnotra.uni.sdk;

public final class R {

    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int lilith_uni_sdk_common_btn_blue_disabled = 0x7f060072;
        public static final int lilith_uni_sdk_common_btn_blue = 0x7f060071;
        public static final int lilith_uni_sdk_common_btn_blue_pressed = 0x7f060073;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int lilith_uni_sdk_common_dialog_height = 0x7f0700a8;
        public static final int lilith_uni_sdk_common_dialog_width = 0x7f0700a9;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int lilith_uni_sdk_common_btn_blue = 0x7f0800f5;
        public static final int lilith_uni_sdk_common_btn_close = 0x7f0800f6;
    }

    public static final class id {
        private id() {
        }

        public static final int btn_group = 0x7f09002e;
        public static final int btn_left = 0x7f09002f;
        public static final int btn_right = 0x7f090031;
        public static final int btn_title_right = 0x7f090032;
        public static final int content = 0x7f090088;
        public static final int content_wrapper = 0x7f09008b;
        public static final int title = 0x7f0902a4;
        public static final int title_layout = 0x7f0902a6;
    }

    public static final class layout {
        private layout() {
        }

        public static final int lilith_uni_sdk_common_dialog = 0x7f0b005e;
    }

    public static final class raw {
        private raw() {
        }

        public static final int  local_log_ips = 0x7f0e0005;
    }

    public static final class string {
        private string() {
        }

        public static final int lilith_uni_sdk_init_error = 0x7f0f00c1;
        public static final int lilith_uni_sdk_login_error = 0x7f0f00c2;
        public static final int lilith_uni_sdk_maint_title = 0x7f0f00c3;
        public static final int lilith_uni_sdk_permission_request = 0x7f0f00c4;
        public static final int lilith_uni_sdk_permission_request_negative_btn = 0x7f0f00c5;
        public static final int lilith_uni_sdk_permission_request_positive_btn = 0x7f0f00c6;
    }

    public static final class style {
        private style() {
        }

        public static final int Lilith_Uni_SDK_Common_Btn = 0x7f1000d6;
        public static final int Lilith_Uni_SDK_Common_Btn_Height_38 = 0x7f1000d7;
        public static final int Lilith_Uni_SDK_Common_Btn_Height_38_Width_144 = 0x7f1000d8;
        public static final int Lilith_Uni_SDK_Common_Btn_Height_38_Width_144_Bg_Blue = 0x7f1000d9;
        public static final int Lilith_Uni_SDK_Common_Dialog = 0x7f1000da;
    }

    public static final class attr {
        public static final int linearlayout_divider_height = 0x7f040153;
        public static final int linearlayout_divider_width = 0x7f040154;

        private attr() {
        }
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] DividerLinearLayout = {
                0x7f040153,
                0x7f040154,
        };
        public static final int DividerLinearLayout_linearlayout_divider_height = 0;
        public static final int DividerLinearLayout_linearlayout_divider_width = 1;
    }

    public static final class xml {
        private xml() {
        }

        public static final int lilith_uni_file_path = 0x7f120000;
        public static final int network_security_config = 0x7f120002;
    }
}
