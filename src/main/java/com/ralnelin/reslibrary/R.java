package com.ralnelin.reslibrary;

public final class R {

    public static final class drawable {
        public static final int ic_close_white_24dp = 0x7f02009a;
        public static final int ic_delete_white_24dp = 0x7f02009b;
        public static final int ic_keyboard_arrow_right_white_24dp = 0x7f02009c;
        public static final int ic_search_white_24dp = 0x7f02009f;
        public static final int ic_track_changes_white_24dp = 0x7f0200a0;
    }
}
