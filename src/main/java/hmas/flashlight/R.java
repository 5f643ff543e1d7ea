package hmas.flashlight;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int widgetText=0x7f050001;
        public static final int widgetTextHighlight=0x7f050000;
    }
    public static final class drawable {
        public static final int eyes=0x7f020000;
        public static final int eyes_getpro=0x7f020001;
        public static final int eyes_light=0x7f020002;
        public static final int eyes_light_getpro=0x7f020003;
        public static final int icon=0x7f020004;
    }
    public static final class id {
        public static final int adView=0x7f070006;
        public static final int imageView1=0x7f070005;
        public static final int linearLayout1=0x7f070004;
        public static final int widgetGetProLayout=0x7f070001;
        public static final int widgetImageView1=0x7f070000;
        public static final int widgetTextView1=0x7f070002;
        public static final int widgetTextView2=0x7f070003;
    }
    public static final class layout {
        public static final int flashlight_appwidget=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int flash_initError=0x7f060001;
        public static final int widgetAd1=0x7f060002;
        public static final int widgetAd2=0x7f060003;
    }
    public static final class xml {
        public static final int flashlight_appwidget_info=0x7f040000;
    }
}
