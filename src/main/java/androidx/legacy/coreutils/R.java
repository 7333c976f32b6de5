package androidx.legacy.coreutils;

public final class R {

    private R() {
    }

    public static final class attr {

        public static int alpha;

        public static int font;

        public static int fontProviderAuthority;

        public static int fontProviderCerts;

        public static int fontProviderFetchStrategy;

        public static int fontProviderFetchTimeout;

        public static int fontProviderPackage;

        public static int fontProviderQuery;

        public static int fontStyle;

        public static int fontVariationSettings;

        public static int fontWeight;

        public static int ttcIndex;

        private attr() {
        }

        static {
            fontProviderPackage = 0x7f0401f5;
            ttcIndex = 0x7f040547;
            font = 0x7f0401ee;
            fontProviderAuthority = 0x7f0401f0;
            fontVariationSettings = 0x7f0401f9;
            alpha = 0x7f040031;
            fontProviderCerts = 0x7f0401f1;
            fontWeight = 0x7f0401fa;
            fontStyle = 0x7f0401f8;
            fontProviderFetchStrategy = 0x7f0401f3;
            fontProviderFetchTimeout = 0x7f0401f4;
            fontProviderQuery = 0x7f0401f6;
        }
    }

    public static final class color {

        public static int notification_action_color_filter;

        public static int notification_icon_bg_color;

        public static int ripple_material_light;

        public static int secondary_text_default_material_light;

        private color() {
        }

        static {
            notification_icon_bg_color = 0x7f060304;
            secondary_text_default_material_light = 0x7f060315;
            ripple_material_light = 0x7f060313;
            notification_action_color_filter = 0x7f060303;
        }
    }

    public static final class dimen {

        public static int compat_button_inset_horizontal_material;

        public static int compat_button_inset_vertical_material;

        public static int compat_button_padding_horizontal_material;

        public static int compat_button_padding_vertical_material;

        public static int compat_control_corner_material;

        public static int compat_notification_large_icon_max_height;

        public static int compat_notification_large_icon_max_width;

        public static int notification_action_icon_size;

        public static int notification_action_text_size;

        public static int notification_big_circle_margin;

        public static int notification_content_margin_start;

        public static int notification_large_icon_height;

        public static int notification_large_icon_width;

        public static int notification_main_column_padding_top;

        public static int notification_media_narrow_margin;

        public static int notification_right_icon_size;

        public static int notification_right_side_padding_top;

        public static int notification_small_icon_background_padding;

        public static int notification_small_icon_size_as_large;

        public static int notification_subtext_size;

        public static int notification_top_pad;

        public static int notification_top_pad_large_text;

        private dimen() {
        }

        static {
            notification_subtext_size = 0x7f0702a8;
            notification_action_text_size = 0x7f07029d;
            notification_action_icon_size = 0x7f07029c;
            notification_large_icon_width = 0x7f0702a1;
            notification_large_icon_height = 0x7f0702a0;
            notification_main_column_padding_top = 0x7f0702a2;
            notification_big_circle_margin = 0x7f07029e;
            notification_right_icon_size = 0x7f0702a4;
            notification_small_icon_background_padding = 0x7f0702a6;
            notification_top_pad = 0x7f0702a9;
            notification_top_pad_large_text = 0x7f0702aa;
            notification_small_icon_size_as_large = 0x7f0702a7;
            notification_media_narrow_margin = 0x7f0702a3;
            compat_notification_large_icon_max_width = 0x7f07005c;
            compat_notification_large_icon_max_height = 0x7f07005b;
            compat_button_inset_horizontal_material = 0x7f070056;
            compat_button_inset_vertical_material = 0x7f070057;
            notification_content_margin_start = 0x7f07029f;
            compat_button_padding_horizontal_material = 0x7f070058;
            compat_control_corner_material = 0x7f07005a;
            compat_button_padding_vertical_material = 0x7f070059;
            notification_right_side_padding_top = 0x7f0702a5;
        }
    }

    public static final class drawable {

        public static int notification_action_background;

        public static int notification_bg;

        public static int notification_bg_low;

        public static int notification_bg_low_normal;

        public static int notification_bg_low_pressed;

        public static int notification_bg_normal;

        public static int notification_bg_normal_pressed;

        public static int notification_icon_background;

        public static int notification_template_icon_bg;

        public static int notification_template_icon_low_bg;

        public static int notification_tile_bg;

        public static int notify_panel_notification_icon_bg;

        private drawable() {
        }

        static {
            notify_panel_notification_icon_bg = 0x7f0802af;
            notification_tile_bg = 0x7f0802ae;
            notification_template_icon_bg = 0x7f0802ac;
            notification_template_icon_low_bg = 0x7f0802ad;
            notification_bg_low_pressed = 0x7f0802a7;
            notification_bg_low = 0x7f0802a5;
            notification_icon_background = 0x7f0802aa;
            notification_bg = 0x7f0802a4;
            notification_bg_normal = 0x7f0802a8;
            notification_bg_low_normal = 0x7f0802a6;
            notification_bg_normal_pressed = 0x7f0802a9;
            notification_action_background = 0x7f0802a3;
        }
    }

    public static final class id {

        public static int action_container;

        public static int action_divider;

        public static int action_image;

        public static int action_text;

        public static int actions;

        public static int async;

        public static int blocking;

        public static int chronometer;

        public static int forever;

        public static int icon;

        public static int icon_group;

        public static int info;

        public static int italic;

        public static int line1;

        public static int line3;

        public static int normal;

        public static int notification_background;

        public static int notification_main_column;

        public static int notification_main_column_container;

        public static int right_icon;

        public static int right_side;

        public static int tag_transition_group;

        public static int tag_unhandled_key_event_manager;

        public static int tag_unhandled_key_listeners;

        public static int text;

        public static int text2;

        public static int time;

        public static int title;

        private id() {
        }

        static {
            icon = 0x7f0a0178;
            notification_main_column = 0x7f0a0269;
            notification_main_column_container = 0x7f0a026a;
            right_icon = 0x7f0a02c5;
            right_side = 0x7f0a02c6;
            icon_group = 0x7f0a0179;
            actions = 0x7f0a0053;
            notification_background = 0x7f0a0266;
            blocking = 0x7f0a0083;
            italic = 0x7f0a018d;
            time = 0x7f0a0379;
            text = 0x7f0a0357;
            text2 = 0x7f0a0358;
            chronometer = 0x7f0a00ab;
            action_text = 0x7f0a0052;
            info = 0x7f0a0188;
            title = 0x7f0a037a;
            action_container = 0x7f0a0048;
            action_divider = 0x7f0a004a;
            action_image = 0x7f0a004b;
            tag_transition_group = 0x7f0a0350;
            tag_unhandled_key_event_manager = 0x7f0a0351;
            tag_unhandled_key_listeners = 0x7f0a0352;
            line1 = 0x7f0a01ab;
            async = 0x7f0a0075;
            line3 = 0x7f0a01ac;
            normal = 0x7f0a0263;
            forever = 0x7f0a015c;
        }
    }

    public static final class integer {

        public static int status_bar_notification_info_maxnum;

        private integer() {
        }

        static {
            status_bar_notification_info_maxnum = 0x7f0b0055;
        }
    }

    public static final class layout {

        public static int notification_action;

        public static int notification_action_tombstone;

        public static int notification_template_custom_big;

        public static int notification_template_icon_group;

        public static int notification_template_part_chronometer;

        public static int notification_template_part_time;

        private layout() {
        }

        static {
            notification_action_tombstone = 0x7f0d00a7;
            notification_template_icon_group = 0x7f0d00af;
            notification_template_part_time = 0x7f0d00b4;
            notification_action = 0x7f0d00a6;
            notification_template_custom_big = 0x7f0d00ae;
            notification_template_part_chronometer = 0x7f0d00b3;
        }
    }

    public static final class string {

        public static int status_bar_notification_info_overflow;

        private string() {
        }

        static {
            status_bar_notification_info_overflow = 0x7f120304;
        }
    }

    public static final class style {

        public static int TextAppearance_Compat_Notification;

        public static int TextAppearance_Compat_Notification_Info;

        public static int TextAppearance_Compat_Notification_Line2;

        public static int TextAppearance_Compat_Notification_Time;

        public static int TextAppearance_Compat_Notification_Title;

        public static int Widget_Compat_NotificationActionContainer;

        public static int Widget_Compat_NotificationActionText;

        private style() {
        }

        static {
            TextAppearance_Compat_Notification_Info = 0x7f1301db;
            TextAppearance_Compat_Notification_Title = 0x7f1301e2;
            Widget_Compat_NotificationActionText = 0x7f13033f;
            TextAppearance_Compat_Notification = 0x7f1301da;
            Widget_Compat_NotificationActionContainer = 0x7f13033e;
            TextAppearance_Compat_Notification_Line2 = 0x7f1301dd;
            TextAppearance_Compat_Notification_Time = 0x7f1301e0;
        }
    }

    public static final class styleable {

        public static int ColorStateListItem_alpha;

        public static int ColorStateListItem_android_alpha;

        public static int ColorStateListItem_android_color;

        public static int ColorStateListItem_android_lStar;

        public static int ColorStateListItem_lStar;

        public static int ColorStateListItem[];

        public static int FontFamilyFont_android_font;

        public static int FontFamilyFont_android_fontStyle;

        public static int FontFamilyFont_android_fontVariationSettings;

        public static int FontFamilyFont_android_fontWeight;

        public static int FontFamilyFont_android_ttcIndex;

        public static int FontFamilyFont_font;

        public static int FontFamilyFont_fontStyle;

        public static int FontFamilyFont_fontVariationSettings;

        public static int FontFamilyFont_fontWeight;

        public static int FontFamilyFont_ttcIndex;

        public static int FontFamilyFont[];

        public static int FontFamily_fontProviderAuthority;

        public static int FontFamily_fontProviderCerts;

        public static int FontFamily_fontProviderFallbackQuery;

        public static int FontFamily_fontProviderFetchStrategy;

        public static int FontFamily_fontProviderFetchTimeout;

        public static int FontFamily_fontProviderPackage;

        public static int FontFamily_fontProviderQuery;

        public static int FontFamily_fontProviderSystemFontFamily;

        public static int FontFamily[];

        public static int GradientColorItem_android_color;

        public static int GradientColorItem_android_offset;

        public static int GradientColorItem[];

        public static int GradientColor_android_centerColor;

        public static int GradientColor_android_centerX;

        public static int GradientColor_android_centerY;

        public static int GradientColor_android_endColor;

        public static int GradientColor_android_endX;

        public static int GradientColor_android_endY;

        public static int GradientColor_android_gradientRadius;

        public static int GradientColor_android_startColor;

        public static int GradientColor_android_startX;

        public static int GradientColor_android_startY;

        public static int GradientColor_android_tileMode;

        public static int GradientColor_android_type;

        public static int GradientColor[];

        private styleable() {
        }

        static {
            GradientColor_android_endColor = 1;
            GradientColor_android_centerColor = 7;
            ColorStateListItem_android_alpha = 1;
            GradientColorItem_android_color = 0;
            GradientColor_android_gradientRadius = 5;
            GradientColor_android_centerY = 4;
            GradientColorItem_android_offset = 1;
            GradientColor_android_endY = 11;
            GradientColor_android_startColor = 0;
            ColorStateListItem_android_color = 0;
            GradientColor_android_centerX = 3;
            GradientColor_android_type = 2;
            GradientColor_android_startY = 9;
            ColorStateListItem_android_lStar = 2;
            GradientColor_android_endX = 10;
            FontFamilyFont_android_fontStyle = 2;
            FontFamily_fontProviderFetchTimeout = 4;
            FontFamily_fontProviderSystemFontFamily = 7;
            FontFamilyFont_android_fontWeight = 1;
            FontFamily_fontProviderFallbackQuery = 2;
            FontFamilyFont_android_font = 0;
            FontFamily_fontProviderAuthority = 0;
            FontFamilyFont_android_ttcIndex = 3;
            FontFamily_fontProviderFetchStrategy = 3;
            GradientColor_android_tileMode = 6;
            FontFamily_fontProviderCerts = 1;
            FontFamilyFont_android_fontVariationSettings = 4;
            GradientColor_android_startX = 8;
            ColorStateListItem_lStar = 4;
            ColorStateListItem_alpha = 3;
            FontFamilyFont_font = 5;
            FontFamilyFont_fontStyle = 6;
            FontFamilyFont_fontVariationSettings = 7;
            FontFamilyFont_fontWeight = 8;
            FontFamilyFont_ttcIndex = 9;
            FontFamily_fontProviderPackage = 5;
            FontFamily_fontProviderQuery = 6;
            ColorStateListItem = (new int[] {
                    0x10101a5, 0x101031f, 0x1010647, 0x7f040031, 0x7f040261
            });
            FontFamily = (new int[] {
                    0x7f0401f0, 0x7f0401f1, 0x7f0401f2, 0x7f0401f3, 0x7f0401f4, 0x7f0401f5,
                    0x7f0401f6, 0x7f0401f7
            });
            FontFamilyFont = (new int[] {
                    0x1010532, 0x1010533, 0x101053f, 0x101056f, 0x1010570, 0x7f0401ee,
                    0x7f0401f8, 0x7f0401f9, 0x7f0401fa, 0x7f040547
            });
            GradientColor = (new int[] {
                    0x101019d, 0x101019e, 0x10101a1, 0x10101a2, 0x10101a3, 0x10101a4,
                    0x1010201, 0x101020b, 0x1010510, 0x1010511, 0x1010512, 0x1010513
            });
            GradientColorItem = (new int[] {
                    0x10101a5, 0x1010514
            });
        }
    }
}
