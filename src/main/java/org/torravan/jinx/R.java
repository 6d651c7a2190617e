package org.torravan.jinx;

public final class R {
    private R() {}

    public static final class id {
        public static int status = 2131231113;
        public static int transcript = 2131231158;
        public static int text_input = 2131231140;
        public static int send_btn = 2131231084;
        public static int talk_btn = 2131231132;
        public static int img_btn = 2131230917;
        public static int files_btn = 2131230881;
        public static int img_preview = 2131230918;
        public static int mode_toggle = 2131230965;
        public static int brand_title = 2131230809;
        public static int brand_sub = 2131230808;
        public static int help_btn = 2131230906;
        public static int hands_btn = 2131230904;
        public static int ptt_group = 2131231046;
        public static int rb_camera = 2131231049;
        public static int rb_voldown = 2131231050;
        public static int rb_volup = 2131231051;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int activity_settings = 2131427357;

        private layout() {}
    }

    public static final class string {
        public static int app_name = 2131689500;
        public static int ptt_setting = 2131689625;
        public static int talk_btn = 2131689633;

        private string() {}
    }

    public static final class drawable {
        public static int ic_launcher_foreground = 2131165322;
        public static int talk_button_bg = 2131165402;
        public static int talk_button_white = 2131165405;
        public static int talk_button_black = 2131165403;
        public static int talk_button_green = 2131165404;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;

        private mipmap() {}
    }

    public static final class color {
        public static int jinx_bg = 2131034205;
        public static int jinx_white = 2131034210;
        public static int jinx_white_border = 2131034211;
        public static int jinx_black = 2131034206;
        public static int jinx_black_border = 2131034207;
        public static int jinx_green = 2131034208;
        public static int jinx_green_border = 2131034209;

        private color() {}
    }

    public static final class style {
        public static int Theme_Jinx = 2131755559;

        private style() {}
    }

    public static final class xml {
        public static int file_paths = 2131886080;

        private xml() {}
    }
}
