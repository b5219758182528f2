package com.cydelix.water.live.wallpaper.animation.amazing;

public final class R {
    private R() {
    }

    public static final class string {
        public static int conti = 2131689537;
        public static int contiad = 2131689538;
        public static int double_tab = 2131689540;
        public static int wallpaper_not_set = 2131689597;
        public static int retry_watch_ad = 2131689582;
        public static int download_error = 2131689541;
        public static int download_failed = 2131689542;
        public static int failed_to_play_preview = 2131689546;
        public static int set_wallpaper = 2131689591;
        public static int exit_app = 2131689545;
        public static int retry = 2131689581;
        public static int neon_wallpapers = 2131689560;
        public static int categories = 2131689517;
        public static int ad_not_available = 2131689499;
        public static int downloadfree = 2131689543;
        public static int ad_notice_text = 2131689500;
        public static int lock_screen = 2131689556;
        public static int nointernet = 2131689563;
        public static int home_screen = 2131689551;
        public static int are_exit = 2131689506;
        public static int yes = 2131689601;
        public static int wallpaper_failed = 2131689596;
        public static int ad_showing_text = 2131689501;
        public static int noti_desc = 2131689565;
        public static int amazing_wallpapers = 2131689502;
        public static int privacy_policy = 2131689580;
        public static int watch_ad_to_set_wallpaper = 2131689599;
        public static int anime_wallpaper = 2131689504;
        public static int black_wallpapers = 2131689507;
        public static int install = 2131689553;
        public static int both = 2131689508;
        public static int live = 2131689554;
        public static int close = 2131689518;
        public static int wallpapers = 2131689598;
        public static int loading_ad = 2131689555;
        public static int no = 2131689561;
        public static int downloading = 2131689544;
        public static int app_name = 2131689505;
        public static int share_app = 2131689593;
        public static int unexpected_error = 2131689595;
        public static int favorites = 2131689550;
        public static int popular = 2131689579;
        public static int no_wallpaper_found_yet = 2131689562;
        public static int nointernetmessage = 2131689564;
        public static int cancel = 2131689516;
        public static int ok = 2131689578;
        public static int images_not_loaded = 2131689552;
        public static int noti_head = 2131689566;
        public static int share = 2131689592;

        private string() {
        }
    }

    public static final class id {
        public static int adLayout = 2131296314;
        public static int btnCategoryMenu = 2131296338;
        public static int viewpager2 = 2131296523;
        public static int ppBtn = 2131296423;
        public static int nav_privacy = 2131296407;
        public static int imageView = 2131296384;
        public static int download_progress = 2131296360;
        public static int v2 = 2131296512;
        public static int bodyDialogTxt = 2131296328;
        public static int main = 2131296401;
        public static int tab3 = 2131296468;
        public static int layoutTitleCategory = 2131296391;
        public static int loadingGif = 2131296398;
        public static int startBtn = 2131296462;
        public static int video_view = 2131296516;
        public static int thumbnail = 2131296494;
        public static int drawer_layout = 2131296361;
        public static int button_next = 2131296341;
        public static int home_screen = 2131296377;
        public static int wallpaperContainer = 2131296525;
        public static int temp = 2131296487;
        public static int tab2 = 2131296467;
        public static int mainImageView = 2131296402;
        public static int tab1 = 2131296466;
        public static int setWallpaper = 2131296448;
        public static int textview = 2131296492;
        public static int lock_screen = 2131296399;
        public static int image_item1 = 2131296385;
        public static int tab4 = 2131296469;
        public static int ad_view_container = 2131296316;
        public static int doublewallpaper = 2131296358;
        public static int play_button = 2131296421;
        public static int cardView = 2131296343;
        public static int tab6 = 2131296471;
        public static int shareBtn = 2131296450;
        public static int tvTime = 2131296505;
        public static int cancel = 2131296342;
        public static int nav_share = 2131296408;
        public static int drawer_panel = 2131296362;
        public static int titleDialogTxt = 2131296497;
        public static int topbar = 2131296502;
        public static int view = 2131296517;
        public static int videoView1 = 2131296514;
        public static int round_image = 2131296432;
        public static int btnMenu = 2131296339;
        public static int image0 = 2131296383;
        public static int ad_notice = 2131296315;
        public static int tvDate = 2131296504;
        public static int videoView = 2131296513;
        public static int tab5 = 2131296470;
        public static int videoView2 = 2131296515;
        public static int logo = 2131296400;
        public static int listview_background_shape = 2131296397;
        public static int status_text = 2131296463;
        public static int bottomView2 = 2131296332;
        public static int title = 2131296496;
        public static int download = 2131296359;
        public static int app_title = 2131296323;
        public static int favt = 2131296369;
        public static int menu_icon = 2131296403;
        public static int tvCategoryTitle = 2131296503;
        public static int shareApp = 2131296449;
        public static int both_screens = 2131296329;
        public static int recyclerView = 2131296427;
        public static int favouriteImage = 2131296368;
        public static int unSaveNo = 2131296506;

        public static int tabScrollView = 2131296473;

        public static int bottomView = 2131296331;
        public static int app_icon = 2131296322;
        public static int unSaveYes = 2131296507;

        public static int rootLayout = 2131296431;

        public static int themeView = 2131296493;
        public static int viewPager = 2131296518;

        private id() {
        }
    }

    public static final class drawable {
        public static int error = 2131165309;

        public static int c8 = 2131165288;

        public static int bar_1 = 2131165268;

        public static int play_btn = 2131165346;
        public static int bg_dialog_rounded = 2131165270;
        public static int privacy_policy = 2131165348;

        public static int pop_bg = 2131165347;

        public static int tab_indicator = 2131165353;

        public static int fav = 2131165310;
        public static int c7 = 2131165287;

        public static int c1 = 2131165281;
        public static int button_bg_white = 2131165280;
        public static int download = 2131165308;

        public static int c3 = 2131165283;

        public static int c2 = 2131165282;
        public static int c5 = 2131165285;
        public static int c4 = 2131165284;

        public static int c6 = 2131165286;

        public static int back = 2131165267;
        public static int bar_2 = 2131165269;

        public static int share = 2131165352;

        public static int button_bg = 2131165279;
        public static int ic_back = 2131165313;
        public static int ic_category = 2131165320;
        public static int ic_doneall = 2131165321;
        public static int ic_favorite = 2131165322;
        public static int ic_favorite_red = 2131165323;
        public static int ic_home = 2131165324;
        public static int ic_launcher_background = 2131165325;
        public static int ic_launcher_foreground = 2131165326;
        public static int ic_like = 2131165327;
        public static int ic_profile = 2131165328;
        public static int loading_circle = 2131165329;
        public static int menu_button = 2131165330;
        public static int progress_bar_custom = 2131165349;
        public static int rectangle_shape_trans = 2131165350;
        public static int rounded_rect_shadow = 2131165351;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;
        public static int icon_round = 2131558402;
        public static int icon_square = 2131558403;

        private mipmap() {
        }
    }


    public static final class color {
        public static int bg2 = 2131034145;
        public static int black = 2131034146;
        public static int categoryBar = 2131034165;
        public static int gray = 2131034185;
        public static int purple_200 = 2131034210;
        public static int purple_500 = 2131034211;
        public static int purple_700 = 2131034212;
        public static int teal_200 = 2131034225;
        public static int teal_700 = 2131034226;
        public static int white = 2131034229;

        private color() {
        }
    }

    public static final class layout {
        public static int fragment_live = 2131492900;
        public static int back_button_popup = 2131492893;
        public static int dialog_downloading = 2131492897;
        public static int dialog_wallpaper_options = 2131492898;
        public static int double_wallpaper_adapter_item = 2131492899;
        public static int live_view_activity_final = 2131492903;
        public static int wallpaper_view_activity_double = 2131492915;
        public static int water_activity_category = 2131492916;
        public static int water_activity_favourite = 2131492917;
        public static int water_activity_papular = 2131492918;
        public static int water_activity_splash = 2131492919;
        public static int water_activity_wallpaper_apply = 2131492920;
        public static int water_app_menu_activity = 2131492921;
        public static int water_category_adapter_item = 2131492922;
        public static int water_category_home_adapter_item = 2131492923;
        public static int water_fragment_popular = 2131492924;
        public static int water_item_image = 2131492925;
        public static int water_live_activity_menu = 2131492926;
        public static int water_live_theme_adapter = 2131492927;
        public static int water_share_adapter = 2131492928;
        public static int water_tabs_activity_main = 2131492929;

        private layout() {
        }
    }

    public static final class font {
        public static int poppins = 2131230720;
        public static int poppins_italic = 2131230721;

        private font() {
        }
    }

    public static final class raw {
        public static int water1 = 2131623936;

        private raw() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;
        public static int water_live_wallpaper = 2131886083;
        public static int water_paths = 2131886084;

        private xml() {
        }
    }
}
