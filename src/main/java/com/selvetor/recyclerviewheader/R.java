package com.selvetor.recyclerviewheader;

public final class R {
    public static final class attr {
        /**  when set to true, scrollbar will be visible to user to scroll horizontally or vertically 
         <p>May be a boolean value, such as "<code>true</code>" or
         "<code>false</code>".
         */
        public static final int fastScrollEnabled = 2130968759;
        /**  Drawable to draw the thumb (The scroll bar) 
             <p>May be a reference to another resource, in the form
             "<code>@[&lt;package&gt;:]&lt;type&gt;:&lt;name&gt;</code>" or a theme attribute in the form
             "<code>?[&lt;package&gt;:][&lt;type&gt;:]&lt;name&gt;</code>".
         */
        public static final int fastScrollHorizontalThumbDrawable = 2130968760;
        /**  Drawable to draw the track behind the thumb 
             <p>May be a reference to another resource, in the form
             "<code>@[&lt;package&gt;:]&lt;type&gt;:&lt;name&gt;</code>" or a theme attribute in the form
             "<code>?[&lt;package&gt;:][&lt;type&gt;:]&lt;name&gt;</code>".
         */
        public static final int fastScrollHorizontalTrackDrawable = 2130968761;
        /**  Drawable to draw the thumb (The scroll bar) 
             <p>May be a reference to another resource, in the form
             "<code>@[&lt;package&gt;:]&lt;type&gt;:&lt;name&gt;</code>" or a theme attribute in the form
             "<code>?[&lt;package&gt;:][&lt;type&gt;:]&lt;name&gt;</code>".
         */
        public static final int fastScrollVerticalThumbDrawable = 2130968762;
        /**  Drawable to draw the track behind the thumb 
             <p>May be a reference to another resource, in the form
             "<code>@[&lt;package&gt;:]&lt;type&gt;:&lt;name&gt;</code>" or a theme attribute in the form
             "<code>?[&lt;package&gt;:][&lt;type&gt;:]&lt;name&gt;</code>".
         */
        public static final int fastScrollVerticalTrackDrawable = 2130968763;
        /**  The font to use font name used for display 
             <p>May be a reference to another resource, in the form
             "<code>@[&lt;package&gt;:]&lt;type&gt;:&lt;name&gt;</code>" or a theme attribute in the form
             "<code>?[&lt;package&gt;:][&lt;type&gt;:]&lt;name&gt;</code>".
         */
        public static final int font = 2130968766;
        /**  The authority of the Font Provider to be used for the request 
             <p>May be a reference to another resource, in the form
             "<code>@[&lt;package&gt;:]&lt;type&gt;:&lt;name&gt;</code>" or a theme attribute in the form
             "<code>?[&lt;package&gt;:][&lt;type&gt;:]&lt;name&gt;</code>".
         */
        public static final int fontProviderAuthority = 2130968768;
        /**  The sets of hashes for the certificates to be used to validate the Font Provider 
             <p>May be a reference to another resource, in the form
             "<code>@[&lt;package&gt;:]&lt;type&gt;:&lt;name&gt;</code>" or a theme attribute in the form
             "<code>?[&lt;package&gt;:][&lt;type&gt;:]&lt;name&gt;</code>".
         */
        public static final int fontProviderCerts = 2130968769;
        /**  The strategy to be used for fetching the font 
             <p>May be a reference to another resource, in the form
             "<code>@[&lt;package&gt;:]&lt;type&gt;:&lt;name&gt;</code>" or a theme attribute in the form
             "<code>?[&lt;package&gt;:][&lt;type&gt;:]&lt;name&gt;</code>".
         */
        public static final int fontProviderFetchStrategy = 2130968770;
        /**  The maximum time before the request with Font Provider timeouts 
             <p>May be a reference to another resource, in the form
             "<code>@[&lt;package&gt;:]&lt;type&gt;:&lt;name&gt;</code>" or a theme attribute in the form
             "<code>?[&lt;package&gt;:][&lt;type&gt;:]&lt;name&gt;</code>".
         */
        public static final int fontProviderFetchTimeout = 2130968771;
        /**  The package of the Font Provider to be used for the request The package containing the selected font provider. 
             <p>May be a reference to another resource, in the form
             "<code>@[&lt;package&gt;:]&lt;type&gt;:&lt;name&gt;</code>" or a theme attribute in the form
             "<code>?[&lt;package&gt;:][&lt;type&gt;:]&lt;name&gt;</code>".
         */
        public static final int fontProviderPackage = 2130968772;
        /**  The query to be sent over to the Font Provider 
             <p>May be a reference to another resource, in the form
             "<code>@[&lt;package&gt;:]&lt;type&gt;:&lt;name&gt;</code>" or a theme attribute in the form
             "<code>?[&lt;package&gt;:][&lt;type&gt;:]&lt;name&gt;</code>".
         */
        public static final int fontProviderQuery = 2130968773;
        /** 
             <p>May be a reference to another resource, in the form
             "<code>@[&lt;package&gt;:]&lt;type&gt;:&lt;name&gt;</code>" or a theme attribute in the form
             "<code>?[&lt;package&gt;:][&lt;type&gt;:]&lt;name&gt;</code>".
         */
        public static final int fontStyle = 2130968774;
        /**  Set the available weights for different styles for a single font family 
             <p>May be a reference to another resource, in the form
             "<code>@[&lt;package&gt;:]&lt;type&gt;:&lt;name&gt;</code>" or a theme attribute in the form
             "<code>?[&lt;package&gt;:][&lt;type&gt;:]&lt;name&gt;</code>".
         */
        public static final int fontWeight = 2130968775;
        /** 
             <p>May be a reference to another resource, in the form
             "<code>@[&lt;package&gt;:]&lt;type&gt;:&lt;name&gt;</code>" or a theme attribute in the form
             "<code>?[&lt;package&gt;:][&lt;type&gt;:]&lt;name&gt;</code>".
         */
        public static final int layoutManager = 2130968844;
        /** 
             <p>May be a boolean value, such as "<code>true</code>" or
             "<code>false</code>".
         */
        public static final int reverseLayout = 2130968949;
        public static final int spanCount = 2130968984;
        /** 
             <p>May be a boolean value, such as "<code>true</code>" or
             "<code>false</code>".
         */
        public static final int stackFromEnd = 2130968993;
    }
    public static final class bool {
        /** 
             <p>Must be a boolean value, either <code>true</code> or <code>false</code>.
             <p>This may also be a reference to a resource (in the form
             <code>"@[<i>package</i>:]<i>type</i>:<i>name</i>"</code>) or
             theme attribute (in the form
             <code>"?[<i>package</i>:][<i>type</i>:]<i>name</i>"</code>)
             containing a value of this type.
         */
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }
    public static final class color {
        /** 
             <p>Must be a color value, in the form of <code>"#<i>rgb</i>"</code>,
             <code>"#<i>argb</i>"</code>, <code>"#<i>rrggbb</i>"</code>, or
             <code>"#<i>aarrggbb</i>"</code>.
         */
        public static final int notification_action_color_filter = 2131099880;
        /** 
             <p>Must be a color value, in the form of <code>"#<i>rgb</i>"</code>,
             <code>"#<i>argb</i>"</code>, <code>"#<i>rrggbb</i>"</code>, or
             <code>"#<i>aarrggbb</i>"</code>.
         */
        public static final int notification_icon_bg_color = 2131099881;
        /** 
             <p>Must be a color value, in the form of <code>"#<i>rgb</i>"</code>,
             <code>"#<i>argb</i>"</code>, <code>"#<i>rrggbb</i>"</code>, or
             <code>"#<i>aarrggbb</i>"</code>.
         */
        public static final int notification_material_background_media_default_color = 2131099882;
        /** 
             <p>Must be a color value, in the form of <code>"#<i>rgb</i>"</code>,
             <code>"#<i>argb</i>"</code>, <code>"#<i>rrggbb</i>"</code>, or
             <code>"#<i>aarrggbb</i>"</code>.
         */
        public static final int primary_text_default_material_dark = 2131099891;
        /** 
            <p>Must be a color value, in the form of <code>"#<i>rgb</i>"</code>,
            <code>"#<i>argb</i>"</code>, <code>"#<i>rrggbb</i>"</code>, or
            <code>"#<i>aarrggbb</i>"</code>.
         */
        public static final int ripple_material_light = 2131099909;
        /** 
             <p>Must be a color value, in the form of <code>"#<i>rgb</i>"</code>,
             <code>"#<i>argb</i>"</code>, <code>"#<i>rrggbb</i>"</code>, or
             <code>"#<i>aarrggbb</i>"</code>.
         */
        public static final int secondary_text_default_material_dark = 2131099913;
        /** 
             <p>Must be a color value, in the form of <code>"#<i>rgb</i>"</code>,
             <code>"#<i>argb</i>"</code>, <code>"#<i>rrggbb</i>"</code>, or
             <code>"#<i>aarrggbb</i>"</code>.
         */
        public static final int secondary_text_default_material_light = 2131099914;
    }
    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 2131165332;
        public static final int compat_button_inset_vertical_material = 2131165333;
        public static final int compat_button_padding_horizontal_material = 2131165334;
        public static final int compat_button_padding_vertical_material = 2131165335;
        public static final int compat_control_corner_material = 2131165336;
        public static final int fastscroll_default_thickness = 2131165428;
        public static final int fastscroll_margin = 2131165429;
        public static final int fastscroll_minimum_range = 2131165430;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165471;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165472;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165473;
        public static final int notification_action_icon_size = 2131165548;
        public static final int notification_action_text_size = 2131165549;
        public static final int notification_big_circle_margin = 2131165553;
        public static final int notification_content_margin_start = 2131165554;
        public static final int notification_large_icon_height = 2131165555;
        public static final int notification_large_icon_width = 2131165556;
        public static final int notification_main_column_padding_top = 2131165557;
        public static final int notification_media_narrow_margin = 2131165558;
        public static final int notification_right_icon_size = 2131165559;
        public static final int notification_right_side_padding_top = 2131165560;
        public static final int notification_small_icon_background_padding = 2131165561;
        public static final int notification_small_icon_size_as_large = 2131165562;
        public static final int notification_subtext_size = 2131165563;
        public static final int notification_top_pad = 2131165564;
        public static final int notification_top_pad_large_text = 2131165565;
    }
    public static final class drawable {
        public static final int ic_launcher = 2131231108;
        public static final int notification_action_background = 2131231238;
        public static final int notification_bg = 2131231240;
        public static final int notification_bg_low = 2131231241;
        public static final int notification_bg_low_normal = 2131231242;
        public static final int notification_bg_low_pressed = 2131231243;
        public static final int notification_bg_normal = 2131231244;
        public static final int notification_bg_normal_pressed = 2131231245;
        public static final int notification_icon_background = 2131231248;
        public static final int notification_template_icon_bg = 2131231254;
        public static final int notification_template_icon_low_bg = 2131231255;
        public static final int notification_tile_bg = 2131231256;
        public static final int notify_panel_notification_icon_bg = 2131231263;
        public static final int recycleview_divider;

        static {
            recycleview_divider = 2131231287;
        }

    }
    public static final class id {

        public static final int action0 = 2131296274;
        public static final int action_container = 2131296285;
        public static final int action_divider = 2131296287;
        public static final int action_image = 2131296288;
        public static final int action_text = 2131296294;
        public static final int actions = 2131296295;
        public static final int async = 2131296349;
        public static final int blocking = 2131296377;
        public static final int cancel_action = 2131296405;
        public static final int chronometer = 2131296453;

        public static final int end_padder = 2131296736;
        public static final int forever = 2131296836;
        public static final int icon = 2131296890;
        public static final int icon_group = 2131296891;
        public static final int info = 2131296920;
        public static final int italic = 2131296925;
        public static final int item_touch_helper_previous_elevation = 2131296932;
        public static final int line1 = 2131296954;
        public static final int line3 = 2131296955;
        public static final int media_actions = 2131297024;
        public static final int normal = 2131297118;
        public static final int notification_background = 2131297124;
        public static final int notification_main_column = 2131297128;
        public static final int notification_main_column_container = 2131297129;
        public static final int right_icon = 2131297279;
        public static final int right_side = 2131297280;
        public static final int status_bar_latest_event_content = 2131297483;
        public static final int text = 2131297519;
        public static final int text2 = 2131297520;
        public static final int time = 2131297547;
        public static final int title = 2131297565;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361797;
        public static final int status_bar_notification_info_maxnum = 2131361821;
    }
    public static final class layout {
        public static final int notification_action = 2131427619;
        public static final int notification_action_tombstone = 2131427620;
        public static final int notification_media_action = 2131427622;
        public static final int notification_media_cancel_action = 2131427623;
        public static final int notification_template_big_media = 2131427626;
        public static final int notification_template_big_media_custom = 2131427627;
        public static final int notification_template_big_media_narrow = 2131427628;
        public static final int notification_template_big_media_narrow_custom = 2131427629;
        public static final int notification_template_custom_big = 2131427630;
        public static final int notification_template_icon_group = 2131427631;
        public static final int notification_template_lines_media = 2131427632;
        public static final int notification_template_media = 2131427633;
        public static final int notification_template_media_custom = 2131427634;
        public static final int notification_template_part_chronometer = 2131427635;
        public static final int notification_template_part_time = 2131427636;
    }

    public static final class string {
        public static final int app_name = 2131689635;
        public static final int status_bar_notification_info_overflow = 2131690430;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131755020;

        public static final int AppTheme = 2131755021;
 
        public static final int TextAppearance_Compat_Notification = 2131755310;

        public static final int TextAppearance_Compat_Notification_Info = 2131755311;

        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755312;

        public static final int TextAppearance_Compat_Notification_Line2 = 2131755313;

        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755314;

        public static final int TextAppearance_Compat_Notification_Media = 2131755315;

        public static final int TextAppearance_Compat_Notification_Time = 2131755316;

        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755317;

        public static final int TextAppearance_Compat_Notification_Title = 2131755318;

        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755319;

        public static final int Widget_Compat_NotificationActionContainer = 2131755454;

        public static final int Widget_Compat_NotificationActionText = 2131755455;

    }

    public static final class styleable {
        public static final int[] FontFamily = {
                2130968768, 2130968769, 2130968770, 2130968771,
                2130968772, 2130968773
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {
                2130968766, 2130968774, 2130968775
        };
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int[] RecyclerView = {
                android.R.attr.orientation, android.R.attr.descendantFocusability, 2130968759,
                2130968760, 2130968761, 2130968762, 2130968763, 2130968844, 2130968949,
                2130968984, 2130968993
        };
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
    }
}
