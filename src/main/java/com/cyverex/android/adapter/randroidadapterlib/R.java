package com.cyverex.android.adapter.randroidadapterlib;

public final class R {
    public static final class string {
        public static final int app_name = 2131361792;
    }
    public static final class drawable {
        public static final int ic_launcher = 2131099756;
    }
    public static final class style {
        public static final int RayAppBaseTheme = 2131427331;
    }
}
