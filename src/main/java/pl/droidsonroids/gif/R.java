package pl.droidsonroids.gif;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int alpha = 0x7f02002e;
        public static final int font = 0x7f020084;
        public static final int fontProviderAuthority = 0x7f020086;
        public static final int fontProviderCerts = 0x7f020087;
        public static final int fontProviderFetchStrategy = 0x7f020088;
        public static final int fontProviderFetchTimeout = 0x7f020089;
        public static final int fontProviderPackage = 0x7f02008a;
        public static final int fontProviderQuery = 0x7f02008b;
        public static final int fontStyle = 0x7f02008c;
        public static final int fontWeight = 0x7f02008d;
        public static final int freezesAnimation = 0x7f02008e;
        public static final int gifSource = 0x7f020090;
        public static final int isOpaque = 0x7f0200a3;
        public static final int loopCount = 0x7f0200b4;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 0x7f040052;
        public static final int notification_icon_bg_color = 0x7f040053;
        public static final int notification_material_background_media_default_color = 0x7f040054;
        public static final int primary_text_default_material_dark = 0x7f040059;
        public static final int ripple_material_light = 0x7f04005e;
        public static final int secondary_text_default_material_dark = 0x7f04005f;
        public static final int secondary_text_default_material_light = 0x7f040060;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 0x7f05004a;
        public static final int compat_button_inset_vertical_material = 0x7f05004b;
        public static final int compat_button_padding_horizontal_material = 0x7f05004c;
        public static final int compat_button_padding_vertical_material = 0x7f05004d;
        public static final int compat_control_corner_material = 0x7f05004e;
        public static final int notification_action_icon_size = 0x7f050069;
        public static final int notification_action_text_size = 0x7f05006a;
        public static final int notification_big_circle_margin = 0x7f05006b;
        public static final int notification_content_margin_start = 0x7f05006c;
        public static final int notification_large_icon_height = 0x7f05006d;
        public static final int notification_large_icon_width = 0x7f05006e;
        public static final int notification_main_column_padding_top = 0x7f05006f;
        public static final int notification_media_narrow_margin = 0x7f050070;
        public static final int notification_right_icon_size = 0x7f050071;
        public static final int notification_right_side_padding_top = 0x7f050072;
        public static final int notification_small_icon_background_padding = 0x7f050073;
        public static final int notification_small_icon_size_as_large = 0x7f050074;
        public static final int notification_subtext_size = 0x7f050075;
        public static final int notification_top_pad = 0x7f050076;
        public static final int notification_top_pad_large_text = 0x7f050077;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 0x7f06009d;
        public static final int notification_bg = 0x7f06009e;
        public static final int notification_bg_low = 0x7f06009f;
        public static final int notification_bg_low_normal = 0x7f0600a0;
        public static final int notification_bg_low_pressed = 0x7f0600a1;
        public static final int notification_bg_normal = 0x7f0600a2;
        public static final int notification_bg_normal_pressed = 0x7f0600a3;
        public static final int notification_icon_background = 0x7f0600a4;
        public static final int notification_template_icon_bg = 0x7f0600a5;
        public static final int notification_template_icon_low_bg = 0x7f0600a6;
        public static final int notification_tile_bg = 0x7f0600a7;
        public static final int notify_panel_notification_icon_bg = 0x7f0600a8;
    }

    public static final class id {
        private id() {
        }

        public static final int action0 = 0x7f070007;
        public static final int action_container = 0x7f07000f;
        public static final int action_divider = 0x7f070011;
        public static final int action_image = 0x7f070012;
        public static final int action_text = 0x7f070018;
        public static final int actions = 0x7f070019;
        public static final int async = 0x7f070029;
        public static final int blocking = 0x7f07002e;
        public static final int bottom = 0x7f07002f;
        public static final int cancel_action = 0x7f070039;
        public static final int chronometer = 0x7f070046;
        public static final int end = 0x7f07007e;
        public static final int end_padder = 0x7f07007f;
        public static final int forever = 0x7f07008b;
        public static final int icon = 0x7f0700cc;
        public static final int icon_group = 0x7f0700cd;
        public static final int info = 0x7f0700d5;
        public static final int italic = 0x7f0700d6;
        public static final int line1 = 0x7f0700dd;
        public static final int line3 = 0x7f0700de;
        public static final int media_actions = 0x7f0700e5;
        public static final int none = 0x7f0700f0;
        public static final int normal = 0x7f0700f1;
        public static final int notification_background = 0x7f0700f2;
        public static final int notification_main_column = 0x7f0700f3;
        public static final int notification_main_column_container = 0x7f0700f4;
        public static final int right_icon = 0x7f070116;
        public static final int right_side = 0x7f070117;
        public static final int status_bar_latest_event_content = 0x7f070142;
        public static final int text = 0x7f07014e;
        public static final int text2 = 0x7f07014f;
        public static final int time = 0x7f070159;
        public static final int title = 0x7f07015a;
        public static final int top = 0x7f07015d;
    }

    public static final class integer {
        private integer() {
        }

        public static final int cancel_button_image_alpha = 0x7f080002;
        public static final int status_bar_notification_info_maxnum = 0x7f080004;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 0x7f090049;
        public static final int notification_action_tombstone = 0x7f09004a;
        public static final int notification_media_action = 0x7f09004b;
        public static final int notification_media_cancel_action = 0x7f09004c;
        public static final int notification_template_big_media = 0x7f09004d;
        public static final int notification_template_big_media_custom = 0x7f09004e;
        public static final int notification_template_big_media_narrow = 0x7f09004f;
        public static final int notification_template_big_media_narrow_custom = 0x7f090050;
        public static final int notification_template_custom_big = 0x7f090051;
        public static final int notification_template_icon_group = 0x7f090052;
        public static final int notification_template_lines_media = 0x7f090053;
        public static final int notification_template_media = 0x7f090054;
        public static final int notification_template_media_custom = 0x7f090055;
        public static final int notification_template_part_chronometer = 0x7f090056;
        public static final int notification_template_part_time = 0x7f090057;
    }

    public static final class string {
        private string() {
        }

        public static final int status_bar_notification_info_overflow = 0x7f0d0180;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 0x7f0e010a;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0e010b;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0e010c;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0e010d;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0e010e;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0e010f;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0e0110;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0e0111;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0e0112;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0e0113;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0e017e;
        public static final int Widget_Compat_NotificationActionText = 0x7f0e017f;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int ColorStateListItem_alpha = 0x00000002;
        public static final int ColorStateListItem_android_alpha = 0x00000001;
        public static final int ColorStateListItem_android_color = 0x00000000;
        public static final int[] ColorStateListItem = {16843173, 16843551, 0x7f02002e};
        public static final int FontFamilyFont_font = 0x00000000;
        public static final int FontFamilyFont_fontStyle = 0x00000001;
        public static final int FontFamilyFont_fontWeight = 0x00000002;
        public static final int[] FontFamilyFont = {0x7f020084, 0x7f02008c, 0x7f02008d};
        public static final int FontFamily_fontProviderAuthority = 0x00000000;
        public static final int FontFamily_fontProviderCerts = 0x00000001;
        public static final int FontFamily_fontProviderFetchStrategy = 0x00000002;
        public static final int FontFamily_fontProviderFetchTimeout = 0x00000003;
        public static final int FontFamily_fontProviderPackage = 0x00000004;
        public static final int FontFamily_fontProviderQuery = 0x00000005;
        public static final int[] FontFamily = {0x7f020086, 0x7f020087, 0x7f020088, 0x7f020089, 0x7f02008a, 0x7f02008b};
        public static final int GifTextureView_gifSource = 0x00000000;
        public static final int GifTextureView_isOpaque = 0x00000001;
        public static final int[] GifTextureView = {0x7f020090, 0x7f0200a3};
        public static final int GifView_freezesAnimation = 0x00000000;
        public static final int GifView_loopCount = 0x00000001;
        public static final int[] GifView = {0x7f02008e, 0x7f0200b4};
    }
}
