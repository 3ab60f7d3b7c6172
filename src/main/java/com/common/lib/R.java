package com.common.lib;

public final class R {
    public static final class id {
        public static final int action_settings=0x7f070000;
    }
    public static final class array {
        public static final int paychannel_info_array=0x7f040000;
    }
    public static final class string {
        public static final int action_settings=0x7f030001;
        public static final int app_name=0x7f030000;
        public static final int hello_world=0x7f030002;
    }
    public static final class menu {
        public static final int main=0x7f060000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050001;
    }
}
