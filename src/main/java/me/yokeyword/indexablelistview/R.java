package me.yokeyword.indexablelistview;

public final class R {
    public static final class attr {
        public static final int indexBar_selected_textColor = 2130772220;
        public static final int indexBar_textColor = 2130772221;
        public static final int indexBar_textSize = 2130772222;
        public static final int indexListView_rightOverlayColor = 2130772224;
        public static final int indexListView_type_overlay = 2130772223;
    }
    public static final class color {
        public static final int dafault_indexBar_selected_textColor = 2131492900;
        public static final int default_indexBar_textcolor = 2131492901;
        public static final int default_indexListView_rightOverlayColor = 2131492902;
    }
    public static final class dimen {
        public static final int default_indexBar_textSize = 2131230797;
    }
    public static final class drawable {
        public static final int bg_right_overlay = 2130837597;
        public static final int bg_translucent_4dp = 2130837603;
    }
    public static final class id {
        public static final int center = 2131558442;
        public static final int right = 2131558448;
    }
    public static final class string {
        public static final int app_name = 2131099676;
        public static final int no_results = 2131099674;
    }
    public static final class styleable {
        public static final int IndexableStickyListView_indexBar_selected_textColor = 0x0;
        public static final int IndexableStickyListView_indexBar_textColor = 0x1;
        public static final int IndexableStickyListView_indexBar_textSize = 0x2;
        public static final int IndexableStickyListView_indexListView_rightOverlayColor = 0x4;
        public static final int IndexableStickyListView_indexListView_type_overlay = 0x3;
        public static final int[] IndexableStickyListView = {
            0x7f0100fc, 0x7f0100fd, 0x7f0100fe, 0x7f0100ff, 0x7f010100
        };
    }
}
