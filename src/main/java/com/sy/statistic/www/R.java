package com.sy.statistic.www;

public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f02002e;
    }
    public static final class id {
        public static final int button1=0x7f080000;
        public static final int button2=0x7f080001;
        public static final int button3=0x7f080002;
        public static final int button4=0x7f080003;
        public static final int button5=0x7f080004;
        public static final int button6=0x7f080005;
        public static final int button7=0x7f080006;
        public static final int button8=0x7f080007;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int hello=0x7f050001;
    }
}
