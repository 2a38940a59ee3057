package com.braledex.bascbloodbank;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int animation = 2130771980;

        private anim() {
        }
    }

    public static final class color {
        public static int black = 2131099681;
        public static int colorPrimary = 2131099698;
        public static int white = 2131100410;

        private color() {
        }
    }

    public static final class array {
        public static int BloodType = 2130903040;
        public static int Status = 2130903041;


        private array() {
        }
    }

    public static final class drawable {
        public static int active = 2131230840;
        public static int alert = 2131230841;
        public static int baseline_admin_panel_settings_24 = 2131230844;
        public static int baseline_call_24 = 2131230845;
        public static int baseline_developer_mode_24 = 2131230846;
        public static int baseline_logout = 2131230847;
        public static int baseline_person_search = 2131230848;
        public static int baseline_privacy = 2131230849;
        public static int bg = 2131230850;
        public static int blood = 2131230851;
        public static int custom_bg = 2131230879;
        public static int date = 2131230880;
        public static int developer = 2131230887;
        public static int donate = 2131230888;
        public static int drawer_selected_item = 2131230889;
        public static int facebook = 2131230890;
        public static int gmail = 2131230891;
        public static int home = 2131230894;
        public static int ic_launcher_background = 2131230899;
        public static int ic_launcher_foreground = 2131230900;
        public static int location = 2131230912;
        public static int lock = 2131230913;
        public static int menu_icon = 2131230936;
        public static int person = 2131230987;
        public static int profile = 2131230988;
        public static int ratting = 2131230989;
        public static int share = 2131230990;
        public static int spinner_outline_style = 2131230991;
        public static int support = 2131230992;
        public static int verified = 2131230996;
        public static int whatsapp = 2131230997;


        private drawable() {
        }
    }

    public static final class id {
        public static int Call = 2131296260;
        public static int Group = 2131296262;
        public static int Main = 2131296264;
        public static int Rtitle = 2131296266;
        public static int active = 2131296329;
        public static int address = 2131296332;
        public static int admin = 2131296335;
        public static int adminList = 2131296336;
        public static int animationView = 2131296344;
        public static int bloodGroup = 2131296362;
        public static int bottom_nav = 2131296364;
        public static int conteinar = 2131296401;
        public static int developer = 2131296427;
        public static int drawerLayout = 2131296445;
        public static int drop = 2131296446;
        public static int facebook = 2131296464;
        public static int gmail = 2131296485;
        public static int group = 2131296489;
        public static int group2 = 2131296490;
        public static int group3 = 2131296491;
        public static int group4 = 2131296492;
        public static int header_mobile = 2131296497;
        public static int header_name = 2131296498;
        public static int home = 2131296501;
        public static int image = 2131296511;
        public static int imageView = 2131296512;
        public static int inputnumber = 2131296517;
        public static int inputpasscode = 2131296518;
        public static int itemLay = 2131296522;
        public static int lastdonate = 2131296527;
        public static int laypass = 2131296529;
        public static int logIn = 2131296541;
        public static int logout = 2131296542;
        public static int main = 2131296545;
        public static int main_lay = 2131296546;
        public static int mobile = 2131296575;
        public static int name = 2131296607;
        public static int nav_View = 2131296608;
        public static int notice = 2131296624;
        public static int noticeList = 2131296625;
        public static int pProfile = 2131296650;
        public static int pactive = 2131296652;
        public static int paddress = 2131296653;
        public static int pbloodGroup = 2131296662;
        public static int plastdonate = 2131296666;
        public static int pmobile = 2131296667;
        public static int pname = 2131296668;
        public static int privacy = 2131296672;
        public static int profile = 2131296673;
        public static int ptotal = 2131296676;
        public static int ratting = 2131296679;
        public static int regi = 2131296681;
        public static int regiAddress = 2131296682;
        public static int regiLastDonate = 2131296683;
        public static int regiName = 2131296684;
        public static int regiNumber = 2131296685;
        public static int regiPass = 2131296686;
        public static int regiStatus = 2131296687;
        public static int regiTotal = 2131296688;
        public static int registration = 2131296689;
        public static int regisubmit = 2131296690;
        public static int searchView = 2131296713;
        public static int share = 2131296727;
        public static int sing = 2131296735;
        public static int skip = 2131296736;
        public static int status = 2131296764;
        public static int submit = 2131296768;
        public static int support = 2131296770;
        public static int textInputLayoutGroup = 2131296789;
        public static int textViewMarquee = 2131296794;
        public static int tollBar = 2131296809;
        public static int total = 2131296812;
        public static int update_btn = 2131296826;
        public static int userID = 2131296828;
        public static int user_list = 2131296829;
        public static int whatsapp = 2131296840;


        private id() {
        }
    }


    public static final class layout {
        public static int activity_login = 2131492892;
        public static int activity_main = 2131492893;
        public static int activity_registration = 2131492894;
        public static int activity_splesh = 2131492895;
        public static int admin_item = 2131492896;
        public static int dropdoun = 2131492915;
        public static int fragment_admin = 2131492916;
        public static int fragment_developer = 2131492917;
        public static int fragment_home = 2131492918;
        public static int fragment_notice = 2131492919;
        public static int fragment_profile = 2131492920;
        public static int item_list = 2131492921;
        public static int nav_header = 2131492973;
        public static int notice_item = 2131492974;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_vam = 2131623936;
        public static int nav_item = 2131623937;
        public static int toolbar_menu = 2131623938;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_foreground = 2131689473;
        public static int ic_launcher_round = 2131689474;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int myprogress = 2131820545;
        public static int progress = 2131820546;

        private raw() {
        }
    }

    public static final class string {
        public static int Drawer_Close = 2131886080;
        public static int Drawer_Open = 2131886081;
        public static int app_name = 2131886112;
        public static int gcm_defaultSenderId = 2131886151;
        public static int google_api_key = 2131886152;
        public static int google_app_id = 2131886153;
        public static int google_crash_reporting_api_key = 2131886154;
        public static int google_storage_bucket = 2131886155;
        public static int hello_blank_fragment = 2131886156;
        public static int project_id = 2131886265;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_BascBloodBank = 2131951705;
        public static int ShapeAppearance = 2131951974;
        public static int Theme_BascBloodBank = 2131952185;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082689;

        private xml() {
        }
    }
}
