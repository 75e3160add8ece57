package net.peldavio.pita;

public final class R {
    private R() {
    }

    public static final class color {
        public static int ic_launcher_background = 2130968641;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131099767;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131427328;
        public static int ic_launcher_foreground = 2131427329;
        public static int ic_launcher_round = 2131427330;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int ban = 2131492864;
        public static int billiard = 2131492865;
        public static int cancel4 = 2131492866;
        public static int ending = 2131492867;
        public static int jump_small = 2131492868;
        public static int keen = 2131492869;
        public static int ki = 2131492870;
        public static int kokuban = 2131492871;
        public static int latin_slow = 2131492872;
        public static int latin_slow_long = 2131492873;
        public static int lighter = 2131492874;
        public static int maki = 2131492875;
        public static int pau = 2131492876;
        public static int takyuu = 2131492877;
        public static int to_garasu = 2131492878;
        public static int touch = 2131492879;
        public static int waip = 2131492880;
        public static int wape2 = 2131492881;
        public static int yakyuu = 2131492882;

        private raw() {
        }
    }

    public static final class string {
        public static int age_confirm = 2131558427;
        public static int app_name = 2131558429;
        public static int askreview = 2131558430;
        public static int content_rating = 2131558449;
        public static int networkerror = 2131558459;
        public static int no = 2131558460;
        public static int share_name = 2131558482;
        public static int share_url = 2131558483;
        public static int xml_url = 2131558489;
        public static int yes = 2131558490;

        private string() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2131755010;
        public static int pita_android = 2131755011;
        public static int pita_android_en = 2131755012;

        private xml() {
        }
    }
}
