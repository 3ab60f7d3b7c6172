package com.galmevex.CrayonShinchan.nearme.gamecenter;

public final class R {
    /** Wrapper class for attribute. */
    public final static class attr {}

    /** Wrapper class for drawable. */
    public final static class drawable {
        public static final int icon = 0x7f020000;
        public static final int send_music_thumb = 0x7f020001;
    }

    /** Wrapper class for style. */
    public final static class style {
        public static final int AppBaseTheme = 0x7f050000;
        public static final int AppTheme = 0x7f050001;
        public static final int Theme_Dialog_Custom = 0x7f050002;
    }

    /** Wrapper class for string. */
    public final static class string {
        public static final int action_settings = 0x7f030001;
        public static final int app_name = 0x7f030000;
        public static final int banner_bn = 0x7f030003;
        public static final int destroy_ad_bn = 0x7f030007;
        public static final int hello_world = 0x7f030002;
        public static final int interstitial_bn = 0x7f030004;
        public static final int load_ad_bn = 0x7f030006;
        public static final int mix_bn = 0x7f030005;
        public static final int native_bn = 0x7f030009;
        public static final int native_one_bn = 0x7f03000a;
        public static final int show_ad_bn = 0x7f030008;
    }

    /** Wrapper class for menu. */
    public final static class menu {
        public static final int main = 0x7f060000;
    }

    /** Wrapper class for array. */
    public final static class array {
        public static final int paychannel_info_array = 0x7f040000;
    }


    /** Wrapper class for id. */
    public final static class id {
        public static final int action_settings = 0x7f070000;
    }
}
