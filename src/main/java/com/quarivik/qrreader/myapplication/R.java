package com.quarivik.qrreader.myapplication;

public final class R {

    public static final class color {

        public static final int blackBackGround = 2131099692;
        public static final int colorPrimary = 2131099739;
        public static final int colorPrimaryDark = 2131099740;
    }

    public static final class dimen {

        public static final int activity_horizontal_margin = 2131165271;
        public static final int activity_vertical_margin = 2131165272;
    }

    public static final class drawable {

        public static final int calendar = 2131230901;
        public static final int contact = 2131231000;
        public static final int email = 2131231049;
        public static final int location = 2131231187;
        public static final int phone = 2131231268;
        public static final int qr_logo = 2131231276;
        public static final int sms = 2131231343;
        public static final int text = 2131231373;
        public static final int web_link = 2131231505;
    }

    public static final class id {

        public static final int allowDuplicateCheckBox = 2131296328;
        public static final int buttonsContainer = 2131296398;
        public static final int camera_view = 2131296403;
        public static final int clearHistory = 2131296462;
        public static final int code_info = 2131296467;
        public static final int displayValue = 2131296688;
        public static final int emptyElement = 2131296726;
        public static final int flashBtn = 2131296830;
        public static final int historyBtn = 2131296874;
        public static final int historyList = 2131296875;
        public static final int imageView = 2131296902;
        public static final int qrType = 2131297240;
        public static final int scanBtn = 2131297324;
        public static final int settingBtn = 2131297419;
        public static final int transperantView = 2131297644;
        public static final int typeIcon = 2131297652;
        public static final int typeText = 2131297653;
    }

    public static final class layout {

        public static final int ark_capture_activity = 2131427375;
        public static final int ark_history_activity = 2131427376;
        public static final int ark_history_row = 2131427377;
        public static final int ark_setting_dialog = 2131427378;
    }

    public static final class mipmap {

        public static final int ic_dots_vertical = 2131558400;
        public static final int ic_flash_off_white_24dp = 2131558401;
        public static final int ic_flash_on_white_24dp = 2131558402;
        public static final int ic_history = 2131558403;
        public static final int ic_launcher = 2131558404;
        public static final int ic_settings_black_24dp = 2131558406;
    }

    public static final class string {

        public static final int Allow_Duplicate = 2131689474;
        public static final int add_calendar = 2131689602;
        public static final int add_contact = 2131689603;
        public static final int app_name = 2131689635;
        public static final int calendar_event = 2131689670;
        public static final int call = 2131689671;
        public static final int call_permission_need = 2131689672;
        public static final int clear_history = 2131689709;
        public static final int clear_history_failed = 2131689710;
        public static final int clear_history_success = 2131689711;
        public static final int contact_info = 2131689778;
        public static final int email = 2131689860;
        public static final int emptyQRView = 2131689862;
        public static final int location = 2131690142;
        public static final int on_map = 2131690228;
        public static final int open_browser = 2131690231;
        public static final int open_history = 2131690232;
        public static final int permission_denied = 2131690259;
        public static final int permission_need = 2131690260;
        public static final int phone_number = 2131690265;
        public static final int send_email = 2131690395;
        public static final int send_sms = 2131690398;
        public static final int setting_title = 2131690412;
        public static final int sms_message = 2131690425;
        public static final int text = 2131690454;
        public static final int title_activity_history = 2131690467;
        public static final int web_link = 2131690529;
    }

    public static final class style {

        public static final int AppTheme = 2131755021;
    }
}
