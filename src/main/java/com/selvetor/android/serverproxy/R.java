package com.selvetor.android.serverproxy;

public final class R {
    public static final class attr {
        public static final int font=0x7f0400be;
        /**
         * Specifies a "authority" string for a content provider.
         */
        public static final int fontProviderAuthority=0x7f0400c0;
        /**
         * Specifies an array of certificate hash arrays in the form of array element.
         */
        public static final int fontProviderCerts=0x7f0400c1;
        /**
         * Specifies the strategy of fetching font files from provider if a font is missing on
         * device.
         */
        public static final int fontProviderFetchStrategy=0x7f0400c2;
        /**
         * Specifies the connection timeout.
         */
        public static final int fontProviderFetchTimeout=0x7f0400c3;
        /**
         * Specifies the name of the provider package.
         */
        public static final int fontProviderPackage=0x7f0400c4;
        /**
         * Specifies a query for a content provider.
         */
        public static final int fontProviderQuery=0x7f0400c5;

        public static final int fontStyle=0x7f0400c6;

        public static final int fontWeight=0x7f0400c7;
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs=0x7f050000;
    }
    public static final class color {
        public static final int secondary_text_default_material_dark=0x7f060109;

        public static final int secondary_text_default_material_light=0x7f06010a;

        public static final int primary_text_default_material_dark=0x7f0600f3;

        public static final int ripple_material_light=0x7f060105;

        public static final int notification_action_color_filter=0x7f0600e8;

        public static final int notification_icon_bg_color=0x7f0600e9;

        public static final int notification_material_background_media_default_color=0x7f0600ea;
    }
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material=0x7f070094;

        public static final int compat_button_inset_vertical_material=0x7f070095;

        public static final int compat_button_padding_horizontal_material=0x7f070096;

        public static final int compat_button_padding_vertical_material=0x7f070097;

        public static final int compat_control_corner_material=0x7f070098;

        public static final int notification_action_icon_size=0x7f07016c;

        public static final int notification_action_text_size=0x7f07016d;

        public static final int notification_big_circle_margin=0x7f070171;

        public static final int notification_content_margin_start=0x7f070172;

        public static final int notification_large_icon_height=0x7f070173;

        public static final int notification_large_icon_width=0x7f070174;

        public static final int notification_main_column_padding_top=0x7f070175;

        public static final int notification_media_narrow_margin=0x7f070176;

        public static final int notification_right_icon_size=0x7f070177;

        public static final int notification_right_side_padding_top=0x7f070178;

        public static final int notification_small_icon_background_padding=0x7f070179;

        public static final int notification_small_icon_size_as_large=0x7f07017a;

        public static final int notification_subtext_size=0x7f07017b;

        public static final int notification_top_pad=0x7f07017c;

        public static final int notification_top_pad_large_text=0x7f07017d;
    }
    public static final class drawable {
        public static final int icon=0x7f0801b5;

        public static final int notification_action_background=0x7f080206;

        public static final int notification_bg=0x7f080208;

        public static final int notification_bg_low=0x7f080209;

        public static final int notification_bg_low_normal=0x7f08020a;

        public static final int notification_bg_low_pressed=0x7f08020b;

        public static final int notification_bg_normal=0x7f08020c;

        public static final int notification_bg_normal_pressed=0x7f08020d;

        public static final int notification_icon_background=0x7f080210;

        public static final int notification_template_icon_bg=0x7f080216;

        public static final int notification_template_icon_low_bg=0x7f080217;

        public static final int notification_tile_bg=0x7f080218;

        public static final int notify_panel_notification_icon_bg=0x7f08021f;
    }
    public static final class id {
        public static final int blocking=0x7f090079;

        public static final int notification_main_column=0x7f090368;

        public static final int notification_main_column_container=0x7f090369;

        public static final int async=0x7f09005d;

        public static final int cancel_action=0x7f090095;

        public static final int chronometer=0x7f0900c5;

        public static final int line1=0x7f0902ba;

        public static final int line3=0x7f0902bb;

        public static final int normal=0x7f09035e;

        public static final int notification_background=0x7f090364;

        public static final int right_icon=0x7f0903ff;

        public static final int right_side=0x7f090400;

        public static final int status_bar_latest_event_content=0x7f0904cb;

        public static final int title=0x7f09051d;

        public static final int end_padder=0x7f0901e0;

        public static final int forever=0x7f090244;

        public static final int icon=0x7f09027a;

        public static final int icon_group=0x7f09027b;

        public static final int info=0x7f090298;

        public static final int italic=0x7f09029d;

        public static final int text=0x7f0904ef;

        public static final int text2=0x7f0904f0;

        public static final int time=0x7f09050b;

        public static final int action0=0x7f090012;

        public static final int action_container=0x7f09001d;

        public static final int action_image=0x7f090020;

        public static final int action_divider=0x7f09001f;

        public static final int action_text=0x7f090026;

        public static final int actions=0x7f090027;

        public static final int media_actions=0x7f090300;
    }
    public static final class integer {
        public static final int cancel_button_image_alpha=0x7f0a0005;

        public static final int status_bar_notification_info_maxnum=0x7f0a001d;
    }
    public static final class layout {
        public static final int notification_action=0x7f0b0123;

        public static final int notification_action_tombstone=0x7f0b0124;

        public static final int notification_media_action=0x7f0b0126;

        public static final int notification_media_cancel_action=0x7f0b0127;

        public static final int notification_template_big_media=0x7f0b012a;

        public static final int notification_template_big_media_custom=0x7f0b012b;

        public static final int notification_template_big_media_narrow=0x7f0b012c;

        public static final int notification_template_big_media_narrow_custom=0x7f0b012d;

        public static final int notification_template_custom_big=0x7f0b012e;

        public static final int notification_template_icon_group=0x7f0b012f;

        public static final int notification_template_lines_media=0x7f0b0130;

        public static final int notification_template_media=0x7f0b0131;

        public static final int notification_template_media_custom=0x7f0b0132;

        public static final int notification_template_part_chronometer=0x7f0b0133;

        public static final int notification_template_part_time=0x7f0b0134;
    }
    public static final class string {
        public static final int status_bar_notification_info_overflow=0x7f0f03be;
    }
    public static final class style {

        public static final int TextAppearance_Compat_Notification=0x7f10012e;

        public static final int TextAppearance_Compat_Notification_Info=0x7f10012f;

        public static final int TextAppearance_Compat_Notification_Info_Media=0x7f100130;

        public static final int TextAppearance_Compat_Notification_Line2=0x7f100131;

        public static final int TextAppearance_Compat_Notification_Line2_Media=0x7f100132;

        public static final int TextAppearance_Compat_Notification_Media=0x7f100133;

        public static final int TextAppearance_Compat_Notification_Time=0x7f100134;

        public static final int TextAppearance_Compat_Notification_Time_Media=0x7f100135;

        public static final int TextAppearance_Compat_Notification_Title=0x7f100136;

        public static final int TextAppearance_Compat_Notification_Title_Media=0x7f100137;

        public static final int Widget_Compat_NotificationActionContainer=0x7f1001be;

        public static final int Widget_Compat_NotificationActionText=0x7f1001bf;
    }
    public static final class styleable {
        /**
         * Attributes that can be used with a FontFamilyFont tag.
         */
        public static final int[] FontFamilyFont = {
                R.attr.font,
                R.attr.fontStyle,
                R.attr.fontWeight,
        };

        public static final int FontFamilyFont_font = 0;

        public static final int FontFamilyFont_fontStyle = 1;

        public static final int FontFamilyFont_fontWeight = 2;

        /**
         * Attributes that can be used with a FontFamily tag.
         */
        public static final int[] FontFamily = {
                R.attr.fontProviderAuthority,
                R.attr.fontProviderCerts,
                R.attr.fontProviderFetchStrategy,
                R.attr.fontProviderFetchTimeout,
                R.attr.fontProviderPackage,
                R.attr.fontProviderQuery,
        };

        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFetchStrategy = 2;

        public static final int FontFamily_fontProviderFetchTimeout = 3;

        public static final int FontFamily_fontProviderPackage = 4;

        public static final int FontFamily_fontProviderQuery = 5;

    }
}
