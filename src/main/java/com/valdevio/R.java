package com.valdevio;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bgp=0x7f020000;
        public static final int blue=0x7f020001;
        public static final int blue2=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int image=0x7f020004;
    }
    public static final class id {
        public static final int AllGrid=0x7f06000c;
        public static final int AllPlants=0x7f06000f;
        public static final int CM=0x7f060013;
        public static final int Switch1=0x7f060008;
        public static final int Switch10=0x7f060016;
        public static final int Switch11=0x7f060017;
        public static final int Switch2=0x7f06000a;
        public static final int Switch4=0x7f06000d;
        public static final int Switch5=0x7f06000e;
        public static final int Switch6=0x7f060011;
        public static final int Switch7=0x7f060012;
        public static final int Switch8=0x7f060014;
        public static final int Switch9=0x7f060015;
        public static final int Text=0x7f060000;
        public static final int edit=0x7f060001;
        public static final int left=0x7f060006;
        public static final int p25=0x7f060019;
        public static final int pet=0x7f060003;
        public static final int right=0x7f060007;
        public static final int show=0x7f060005;
        public static final int show2=0x7f060009;
        public static final int show3=0x7f06000b;
        public static final int show5=0x7f060018;
        public static final int skip=0x7f060010;
        public static final int spread=0x7f060004;
        public static final int yes=0x7f060002;
    }
    public static final class layout {
        public static final int dialog=0x7f030000;
        public static final int main=0x7f030001;
        public static final int zdy1=0x7f030002;
    }
    public static final class raw {
        public static final int egypt=0x7f040000;
        public static final int liveconfig=0x7f040001;
        public static final int plantlevels=0x7f040002;
        public static final int pp=0x7f040003;
        public static final int ppbeast=0x7f040004;
        public static final int zip=0x7f040005;
    }
    public static final class style {
        public static final int AppTheme=0x7f050001;
        public static final int BlueBackground=0x7f050000;
    }
}
