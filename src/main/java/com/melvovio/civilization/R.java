package com.melvovio.civilization;

public final class R {
    public static final class drawable {
        public static final int icon=0x7f010000;
        public static final int img_skip=0x7f010001;
    }
    public static final class string {
        public static final int app_name=0x7f020000;
        public static final int gt_one_login_description_number=0x7f020001;
        public static final int gt_one_login_switch_tv=0x7f020002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f030000;
        public static final int AppTheme=0x7f030001;
        public static final int gt_oneLogin_dialog=0x7f030002;
        public static final int jy_dialog_style=0x7f030003;
    }
    public static final class xml {
        public static final int file_paths=0x7f040000;
    }
}
