/*
 * Shared constant values for the SDK: a log tag, host, port and path pieces for its servers,
 * notification type codes, error codes and metadata key names. Each group sits in its own nested
 * interface, so every field is implicitly public, static and final and is reached by interface
 * name, for example Constants.ErrorConstants.ERR_NETWORK.
 */
package com.galnotra.uni.sdk;

public interface Constants {
    String TAG = "UniSDKLog";
    public interface HttpConstants {
        String PROTOCOL_HTTP = "http";
        String PROTOCOL_HTTPS = "https";

        String HOST_RELEASE = "release.host.example";
        String HOST_RELEASE_BACKUP = "release-backup.host.example";
        String HOST_DEBUG = "test.host.example";
        String HOST_LOG_DEBUG = "log-test.host.example";
        String HOST_LOG_RELEASE = "log.host.example";

        /**
         * Release and debug servers each have one port for secure traffic and a separate one for
         * plain-HTTP callbacks; 443 and 80 are the standard HTTPS and HTTP ports, while the debug
         * pair uses non-standard ports.
         */
        int PORT_RELEASE = 443;
        int PORT_RELEASE_CALLBACK_HTTP = 80;
        int PORT_DEBUG = 7443;
        int PORT_DEBUG_CALLBACK_HTTP = 8070;
        int PORT_LOG = 80;

        /**
         * Request paths, each starting with a slash and holding no host or port, so they are kept
         * apart from the host and port values above.
         */
        String FILE_QUERY_INIT = "/query";
        String FILE_AUTH = "/auth";
        String FILE_PAY_ORDER_ID = "/pay/apply_order_id";
        String FILE_PAY_APPLY = "/pay/apply";
        String FILE_PAY_CALLBACK = "/pay/callback";
        String FILE_PAY_REPORT_CHARGE = "/pay/report_charge";
        String FILE_REPORT_INSTALL = "/log/lilith_install";
        String FILE_YINGYONGBAO_PAY = "/yyb_pay";
        String FILE_CHECK_CHARGE_SWITCH = "/pay/query_oppo_aborad_switch";
    }

    public interface NotifyConstants {
        /**
         * The notification type codes run consecutively from 0 to 9, so every value is distinct
         * and can be used as a switch case.
         */
        int TYPE_LOGIN = 0;
        int TYPE_PAY = 1;
        int TYPE_QUIT = 2;
        int TYPE_EXIT = 3;
        int TYPE_INIT = 4;
        int TYPE_REQUEST_PERMISSION = 5;
        int TYPE_ON_MAINT = 6;
        int TYPE_SHARE_PHOTO = 7;
        int TYPE_REQUIRE_SCREEN_CAP = 8;
        int TYPE_CUR_USER_IDENTIFY_STATUS = 9;
    }

    public interface ErrorConstants {
        /**
         * Zero is the only success value and every other code is negative; numbers are not grouped
         * by feature, for example login uses -9 to -11 and -13 to -15 while -12 belongs to exit,
         * so always compare against the named constant.
         */
        int ERR_SUCCESS = 0;
        int ERR_UNKNOWN = -1;

        int ERR_NETWORK = -2;

        int ERR_NOT_INITED = -3;

        int ERR_LOGIN_FAILED = -9;
        int ERR_LOGIN_USER_CANCELED = -10;
        int ERR_LOGIN_ON_GOING = -11;
        int ERR_LOGIN_SWITCH_ACCOUNT = -15;
        int ERR_LOGIN_THIRD_PARTY_NEED_UPDATE = -14;
        int ERR_LOGIN_THIRD_PARTY_NOT_INSTALLED = -13;

        // Exit
        int ERR_EXIT_USER_CANCELED = -12;

        // Init
        int ERR_INIT_THIRD_PARTY_NOT_INSTALLED = -33;

        // Pay
        int ERR_PAY_USER_CANCELED = -20;
        int ERR_PAY_ON_GOING = -21;
        int ERR_PAY_ACTION_TOO_FREQUENT = -22;
        int ERR_PAY_LOGIN_INVALID = -23;
        int ERR_PAY_NO_SUC_NOTIFY = -24;
        int ERR_PAY_NETWORK_FAILE = -19;

        // Init
        int ERR_SDK_USER_AGREEMENT_FAILE = -29;
        int ERR_SDK_NOT_INITED = -30;
        int ERR_SDK_INIT_FAILED_NEED_CONTINUE_LOGIN = -31;
        int ERR_SDK_APK_COMMENT_NULL = -32;

        // Share
        int ERR_SHARE_CANCELED = -40;
        int ERR_SHARE_UNKNOWN_TARGET = -41;
    }

    public interface MetaConstants {
        /**
         * The metadata key names are plain strings that share a common prefix.
         */
        String KEY_LILITH_UNI_PROXY = "lilith_uni_proxy";
        String KEY_LILITH_UNI_APP_ID = "lilith_uni_app_id";
        String KEY_LILITH_UNI_GAME_ID = "lilith_uni_game_id";
        String KEY_LILITH_UNI_DEBUG = "lilith_uni_debug";
    }
}
