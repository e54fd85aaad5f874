package com.aldevo.rx_retrofit_network;

public final class R {

    public static final class attr {
        public static final int font = 2130968804;
        public static final int fontProviderAuthority = 2130968806;
        public static final int fontProviderCerts = 2130968807;
        public static final int fontProviderFetchStrategy = 2130968808;
        public static final int fontProviderFetchTimeout = 2130968809;
        public static final int fontProviderPackage = 2130968810;
        public static final int fontProviderQuery = 2130968811;
        public static final int fontStyle = 2130968812;
        public static final int fontWeight = 2130968813;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099837;
        public static final int notification_icon_bg_color = 2131099838;
        public static final int ripple_material_light = 2131099867;
        public static final int secondary_text_default_material_light = 2131099870;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165304;
        public static final int compat_button_inset_vertical_material = 2131165305;
        public static final int compat_button_padding_horizontal_material = 2131165306;
        public static final int compat_button_padding_vertical_material = 2131165307;
        public static final int compat_control_corner_material = 2131165308;
        public static final int notification_action_icon_size = 2131165480;
        public static final int notification_action_text_size = 2131165481;
        public static final int notification_big_circle_margin = 2131165482;
        public static final int notification_content_margin_start = 2131165483;
        public static final int notification_large_icon_height = 2131165484;
        public static final int notification_large_icon_width = 2131165485;
        public static final int notification_main_column_padding_top = 2131165486;
        public static final int notification_media_narrow_margin = 2131165487;
        public static final int notification_right_icon_size = 2131165488;
        public static final int notification_right_side_padding_top = 2131165489;
        public static final int notification_small_icon_background_padding = 2131165490;
        public static final int notification_small_icon_size_as_large = 2131165491;
        public static final int notification_subtext_size = 2131165492;
        public static final int notification_top_pad = 2131165493;
        public static final int notification_top_pad_large_text = 2131165494;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230933;
        public static final int notification_bg = 2131230934;
        public static final int notification_bg_low = 2131230935;
        public static final int notification_bg_low_normal = 2131230936;
        public static final int notification_bg_low_pressed = 2131230937;
        public static final int notification_bg_normal = 2131230938;
        public static final int notification_bg_normal_pressed = 2131230939;
        public static final int notification_icon_background = 2131230940;
        public static final int notification_template_icon_bg = 2131230941;
        public static final int notification_template_icon_low_bg = 2131230942;
        public static final int notification_tile_bg = 2131230943;
        public static final int notify_panel_notification_icon_bg = 2131230944;
    }

    public static final class id {
        public static final int action_container = 2131296272;
        public static final int action_divider = 2131296274;
        public static final int action_image = 2131296275;
        public static final int action_text = 2131296281;
        public static final int actions = 2131296282;
        public static final int async = 2131296317;
        public static final int blocking = 2131296326;
        public static final int chronometer = 2131296361;
        public static final int forever = 2131296476;
        public static final int icon = 2131296496;
        public static final int icon_group = 2131296497;
        public static final int info = 2131296502;
        public static final int italic = 2131296505;
        public static final int line1 = 2131296619;
        public static final int line3 = 2131296620;
        public static final int normal = 2131296824;
        public static final int notification_background = 2131296825;
        public static final int notification_main_column = 2131296826;
        public static final int notification_main_column_container = 2131296827;
        public static final int right_icon = 2131296890;
        public static final int right_side = 2131296891;
        public static final int tag_transition_group = 2131297029;
        public static final int text = 2131297035;
        public static final int text2 = 2131297036;
        public static final int time = 2131297046;
        public static final int title = 2131297047;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131361802;
    }

    public static final class layout {
        public static final int notification_action = 2131427643;
        public static final int notification_action_tombstone = 2131427644;
        public static final int notification_template_custom_big = 2131427651;
        public static final int notification_template_icon_group = 2131427652;
        public static final int notification_template_part_chronometer = 2131427656;
        public static final int notification_template_part_time = 2131427657;
    }

    public static final class string {
        public static final int app_name = 2131755129;
        public static final int status_bar_notification_info_overflow = 2131755633;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820829;
        public static final int TextAppearance_Compat_Notification_Info = 2131820830;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820832;
        public static final int TextAppearance_Compat_Notification_Time = 2131820835;
        public static final int TextAppearance_Compat_Notification_Title = 2131820837;
        public static final int Widget_Compat_NotificationActionContainer = 2131820956;
        public static final int Widget_Compat_NotificationActionText = 2131820957;
    }

    public static final class styleable {
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, R.attr.font, R.attr.fontStyle, R.attr.fontWeight};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }
}
