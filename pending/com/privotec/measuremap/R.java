package com.privotec.measuremap;

/** Wrapper for resources */
public final class R {

    private R() { }

    /**
     * Animation resources
     */
    public static final class anim {
        public static int dialog_main_hide_amination = 2130771996;
        public static int dialog_main_show_amination = 2130771997;
        public static int dialog_root_hide_amin = 2130771998;
        public static int dialog_root_show_amin = 2130771999;
        public static int fade_in = 2130772006;
        public static int fade_out = 2130772007;
        public static int in_from_bottom = 2130772009;
        public static int in_from_left = 2130772010;
        public static int in_from_right = 2130772011;
        public static int out_to_bottom = 2130772012;
        public static int out_to_left = 2130772013;
        public static int out_to_right = 2130772014;
        public static int out_to_top = 2130772015;
        public static int slide_in_from_bottom = 2130772017;
        public static int slide_out_to_bottom = 2130772018;

        private anim() { }
    }

    /**
     * Animator resources
     */
    public static final class animator {
        public static int indicator_animator = 2130837513;
        public static int indicator_animator_reverse = 2130837514;

        private animator() { }
    }

    /**
     * Array resources
     */
    public static final class array {
        public static int imperial_length_units = 2130903042;
        public static int imperial_surface_units = 2130903043;
        public static int in_colors_dark = 2130903044;
        public static int in_colors_gray_light = 2130903045;
        public static int in_colors_light = 2130903046;
        public static int metric_length_units = 2130903047;
        public static int metric_surface_units = 2130903048;
        public static int progress_colors_dark = 2130903049;
        public static int progress_colors_light = 2130903050;
        public static int skill_levels = 2130903059;
        public static int skill_xp = 2130903060;
        public static int utm_datums = 2130903063;

        private array() { }
    }

    public static final class attr {
        public static int behindOffset = 2130968656;
        public static int behindScrollScale = 2130968657;
        public static int behindWidth = 2130968658;
        public static int checkedTextColor = 2130968763;
        public static int colorPrimaryHalf = 2130968823;
        public static int colorPrimaryQuarter = 2130968824;
        public static int colorPrimaryText = 2130968825;
        public static int disableDependentsState = 2130968883;
        public static int drawablePadding = 2130968896;
        public static int drawableTint = 2130968900;
        public static int elevation = 2130968913;
        public static int enabled = 2130968915;
        public static int fabCustomSize = 2130968933;
        public static int fabSize = 2130968934;
        public static int fadeDegree = 2130968955;
        public static int fadeEnabled = 2130968956;
        public static int gif_src = 2130968999;
        public static int header_collapsed = 2130969003;
        public static int header_expanded = 2130969004;
        public static int header_height = 2130969005;
        public static int iconSize = 2130969023;
        public static int minFontSize = 2130969213;
        public static int mode = 2130969222;
        public static int panel_backview = 2130969264;
        public static int panel_content = 2130969265;
        public static int pstsDividerColor = 2130969293;
        public static int pstsDividerPadding = 2130969294;
        public static int pstsIndicatorColor = 2130969295;
        public static int pstsIndicatorHeight = 2130969296;
        public static int pstsScrollOffset = 2130969297;
        public static int pstsShouldExpand = 2130969298;
        public static int pstsTabBackground = 2130969299;
        public static int pstsTabPaddingLeftRight = 2130969300;
        public static int pstsTextAllCaps = 2130969301;
        public static int pstsUnderlineColor = 2130969302;
        public static int pstsUnderlineHeight = 2130969303;
        public static int required = 2130969323;
        public static int rippleColor = 2130969325;
        public static int selectorDrawable = 2130969345;
        public static int selectorEnabled = 2130969346;
        public static int shadowDrawable = 2130969348;
        public static int shadowWidth = 2130969349;
        public static int showValue = 2130969357;
        public static int shrinkTextSize = 2130969358;
        public static int slide_direction = 2130969363;
        public static int summaryOff = 2130969395;
        public static int summaryOn = 2130969396;
        public static int switchTextOff = 2130969402;
        public static int switchTextOn = 2130969403;
        public static int themeColor = 2130969477;
        public static int tintDrawables = 2130969486;
        public static int touchModeAbove = 2130969507;
        public static int touchModeBehind = 2130969508;
        public static int uncheckedTextColor = 2130969554;
        public static int useCompatPadding = 2130969556;
        public static int valueOffset = 2130969558;
        public static int viewAbove = 2130969559;
        public static int viewBehind = 2130969560;

        private attr() { }
    }

    public static final class color {
        public static int bgDialog = 2131099696;
        public static int bg_action_bar = 2131099697;
        public static int bg_edit_text = 2131099698;
        public static int black_lvl_1 = 2131099699;
        public static int black_lvl_2 = 2131099700;
        public static int black_lvl_3 = 2131099701;
        public static int black_lvl_4 = 2131099702;
        public static int black_lvl_5 = 2131099703;
        public static int black_overlay_1 = 2131099704;
        public static int blue_honest = 2131099729;
        public static int blue_honest_2 = 2131099730;
        public static int blue_honest_3 = 2131099731;
        public static int blue_pacific = 2131099732;
        public static int blue_touched = 2131099733;
        public static int blue_touched_2 = 2131099734;
        public static int btn_disabled = 2131099770;
        public static int btn_text_selector = 2131099771;
        public static int colorAccent = 2131099781;
        public static int colorControlNormal = 2131099783;
        public static int colorControlNormalHalf = 2131099784;
        public static int colorPrimary = 2131099787;
        public static int colorPrimaryDark = 2131099788;
        public static int colorPrimaryHalf = 2131099789;
        public static int colorPrimaryQuarter = 2131099790;
        public static int colorPrimaryText = 2131099791;
        public static int et_divider_disable = 2131099893;
        public static int et_divider_not_focused = 2131099894;
        public static int greatRed = 2131099897;
        public static int green_awesome = 2131099912;
        public static int green_dark = 2131099913;
        public static int green_light = 2131099914;
        public static int grey_lvl_1 = 2131099925;
        public static int grey_lvl_2 = 2131099926;
        public static int holo_red_light = 2131099929;
        public static int holo_red_rod = 2131099930;
        public static int ic_launcher_background = 2131099931;
        public static int md_amber_100 = 2131100000;
        public static int md_amber_200 = 2131100001;
        public static int md_amber_300 = 2131100002;
        public static int md_amber_400 = 2131100003;
        public static int md_amber_50 = 2131100004;
        public static int md_amber_500 = 2131100005;
        public static int md_amber_600 = 2131100006;
        public static int md_amber_700 = 2131100007;
        public static int md_amber_800 = 2131100008;
        public static int md_amber_900 = 2131100009;
        public static int md_amber_A100 = 2131100010;
        public static int md_amber_A200 = 2131100011;
        public static int md_amber_A400 = 2131100012;
        public static int md_amber_A700 = 2131100013;
        public static int md_black_1000 = 2131100014;
        public static int md_blue_100 = 2131100015;
        public static int md_blue_200 = 2131100016;
        public static int md_blue_300 = 2131100017;
        public static int md_blue_400 = 2131100018;
        public static int md_blue_50 = 2131100019;
        public static int md_blue_500 = 2131100020;
        public static int md_blue_600 = 2131100021;
        public static int md_blue_700 = 2131100022;
        public static int md_blue_800 = 2131100023;
        public static int md_blue_900 = 2131100024;
        public static int md_blue_A100 = 2131100025;
        public static int md_blue_A200 = 2131100026;
        public static int md_blue_A400 = 2131100027;
        public static int md_blue_A700 = 2131100028;
        public static int md_blue_grey_100 = 2131100029;
        public static int md_blue_grey_200 = 2131100030;
        public static int md_blue_grey_300 = 2131100031;
        public static int md_blue_grey_400 = 2131100032;
        public static int md_blue_grey_50 = 2131100033;
        public static int md_blue_grey_500 = 2131100034;
        public static int md_blue_grey_600 = 2131100035;
        public static int md_blue_grey_700 = 2131100036;
        public static int md_blue_grey_800 = 2131100037;
        public static int md_blue_grey_900 = 2131100038;
        public static int md_brown_100 = 2131100039;
        public static int md_brown_200 = 2131100040;
        public static int md_brown_300 = 2131100041;
        public static int md_brown_400 = 2131100042;
        public static int md_brown_50 = 2131100043;
        public static int md_brown_500 = 2131100044;
        public static int md_brown_600 = 2131100045;
        public static int md_brown_700 = 2131100046;
        public static int md_brown_800 = 2131100047;
        public static int md_brown_900 = 2131100048;
        public static int md_cyan_100 = 2131100049;
        public static int md_cyan_200 = 2131100050;
        public static int md_cyan_300 = 2131100051;
        public static int md_cyan_400 = 2131100052;
        public static int md_cyan_50 = 2131100053;
        public static int md_cyan_500 = 2131100054;
        public static int md_cyan_600 = 2131100055;
        public static int md_cyan_700 = 2131100056;
        public static int md_cyan_800 = 2131100057;
        public static int md_cyan_900 = 2131100058;
        public static int md_cyan_A100 = 2131100059;
        public static int md_cyan_A200 = 2131100060;
        public static int md_cyan_A400 = 2131100061;
        public static int md_cyan_A700 = 2131100062;
        public static int md_deep_orange_100 = 2131100063;
        public static int md_deep_orange_200 = 2131100064;
        public static int md_deep_orange_300 = 2131100065;
        public static int md_deep_orange_400 = 2131100066;
        public static int md_deep_orange_50 = 2131100067;
        public static int md_deep_orange_500 = 2131100068;
        public static int md_deep_orange_600 = 2131100069;
        public static int md_deep_orange_700 = 2131100070;
        public static int md_deep_orange_800 = 2131100071;
        public static int md_deep_orange_900 = 2131100072;
        public static int md_deep_orange_A100 = 2131100073;
        public static int md_deep_orange_A200 = 2131100074;
        public static int md_deep_orange_A400 = 2131100075;
        public static int md_deep_orange_A700 = 2131100076;
        public static int md_deep_purple_100 = 2131100077;
        public static int md_deep_purple_200 = 2131100078;
        public static int md_deep_purple_300 = 2131100079;
        public static int md_deep_purple_400 = 2131100080;
        public static int md_deep_purple_50 = 2131100081;
        public static int md_deep_purple_500 = 2131100082;
        public static int md_deep_purple_600 = 2131100083;
        public static int md_deep_purple_700 = 2131100084;
        public static int md_deep_purple_800 = 2131100085;
        public static int md_deep_purple_900 = 2131100086;
        public static int md_deep_purple_A100 = 2131100087;
        public static int md_deep_purple_A200 = 2131100088;
        public static int md_deep_purple_A400 = 2131100089;
        public static int md_deep_purple_A700 = 2131100090;
        public static int md_green_100 = 2131100091;
        public static int md_green_200 = 2131100092;
        public static int md_green_300 = 2131100093;
        public static int md_green_400 = 2131100094;
        public static int md_green_50 = 2131100095;
        public static int md_green_500 = 2131100096;
        public static int md_green_600 = 2131100097;
        public static int md_green_700 = 2131100098;
        public static int md_green_800 = 2131100099;
        public static int md_green_900 = 2131100100;
        public static int md_green_A100 = 2131100101;
        public static int md_green_A200 = 2131100102;
        public static int md_green_A400 = 2131100103;
        public static int md_green_A700 = 2131100104;
        public static int md_grey_100 = 2131100105;
        public static int md_grey_200 = 2131100106;
        public static int md_grey_300 = 2131100107;
        public static int md_grey_400 = 2131100108;
        public static int md_grey_50 = 2131100109;
        public static int md_grey_500 = 2131100110;
        public static int md_grey_600 = 2131100111;
        public static int md_grey_700 = 2131100112;
        public static int md_grey_800 = 2131100113;
        public static int md_grey_900 = 2131100114;
        public static int md_indigo_100 = 2131100115;
        public static int md_indigo_200 = 2131100116;
        public static int md_indigo_300 = 2131100117;
        public static int md_indigo_400 = 2131100118;
        public static int md_indigo_50 = 2131100119;
        public static int md_indigo_500 = 2131100120;
        public static int md_indigo_600 = 2131100121;
        public static int md_indigo_700 = 2131100122;
        public static int md_indigo_800 = 2131100123;
        public static int md_indigo_900 = 2131100124;
        public static int md_indigo_A100 = 2131100125;
        public static int md_indigo_A200 = 2131100126;
        public static int md_indigo_A400 = 2131100127;
        public static int md_indigo_A700 = 2131100128;
        public static int md_light_blue_100 = 2131100129;
        public static int md_light_blue_200 = 2131100130;
        public static int md_light_blue_300 = 2131100131;
        public static int md_light_blue_400 = 2131100132;
        public static int md_light_blue_50 = 2131100133;
        public static int md_light_blue_500 = 2131100134;
        public static int md_light_blue_600 = 2131100135;
        public static int md_light_blue_700 = 2131100136;
        public static int md_light_blue_800 = 2131100137;
        public static int md_light_blue_900 = 2131100138;
        public static int md_light_blue_A100 = 2131100139;
        public static int md_light_blue_A200 = 2131100140;
        public static int md_light_blue_A400 = 2131100141;
        public static int md_light_blue_A700 = 2131100142;
        public static int md_light_green_100 = 2131100143;
        public static int md_light_green_200 = 2131100144;
        public static int md_light_green_300 = 2131100145;
        public static int md_light_green_400 = 2131100146;
        public static int md_light_green_50 = 2131100147;
        public static int md_light_green_500 = 2131100148;
        public static int md_light_green_600 = 2131100149;
        public static int md_light_green_700 = 2131100150;
        public static int md_light_green_800 = 2131100151;
        public static int md_light_green_900 = 2131100152;
        public static int md_light_green_A100 = 2131100153;
        public static int md_light_green_A200 = 2131100154;
        public static int md_light_green_A400 = 2131100155;
        public static int md_light_green_A700 = 2131100156;
        public static int md_lime_100 = 2131100157;
        public static int md_lime_200 = 2131100158;
        public static int md_lime_300 = 2131100159;
        public static int md_lime_400 = 2131100160;
        public static int md_lime_50 = 2131100161;
        public static int md_lime_500 = 2131100162;
        public static int md_lime_600 = 2131100163;
        public static int md_lime_700 = 2131100164;
        public static int md_lime_800 = 2131100165;
        public static int md_lime_900 = 2131100166;
        public static int md_lime_A100 = 2131100167;
        public static int md_lime_A200 = 2131100168;
        public static int md_lime_A400 = 2131100169;
        public static int md_lime_A700 = 2131100170;
        public static int md_orange_100 = 2131100171;
        public static int md_orange_200 = 2131100172;
        public static int md_orange_300 = 2131100173;
        public static int md_orange_400 = 2131100174;
        public static int md_orange_50 = 2131100175;
        public static int md_orange_500 = 2131100176;
        public static int md_orange_600 = 2131100177;
        public static int md_orange_700 = 2131100178;
        public static int md_orange_800 = 2131100179;
        public static int md_orange_900 = 2131100180;
        public static int md_orange_A100 = 2131100181;
        public static int md_orange_A200 = 2131100182;
        public static int md_orange_A400 = 2131100183;
        public static int md_orange_A700 = 2131100184;
        public static int md_pink_100 = 2131100185;
        public static int md_pink_200 = 2131100186;
        public static int md_pink_300 = 2131100187;
        public static int md_pink_400 = 2131100188;
        public static int md_pink_50 = 2131100189;
        public static int md_pink_500 = 2131100190;
        public static int md_pink_600 = 2131100191;
        public static int md_pink_700 = 2131100192;
        public static int md_pink_800 = 2131100193;
        public static int md_pink_900 = 2131100194;
        public static int md_pink_A100 = 2131100195;
        public static int md_pink_A200 = 2131100196;
        public static int md_pink_A400 = 2131100197;
        public static int md_pink_A700 = 2131100198;
        public static int md_purple_100 = 2131100199;
        public static int md_purple_200 = 2131100200;
        public static int md_purple_300 = 2131100201;
        public static int md_purple_400 = 2131100202;
        public static int md_purple_50 = 2131100203;
        public static int md_purple_500 = 2131100204;
        public static int md_purple_600 = 2131100205;
        public static int md_purple_700 = 2131100206;
        public static int md_purple_800 = 2131100207;
        public static int md_purple_900 = 2131100208;
        public static int md_purple_A100 = 2131100209;
        public static int md_purple_A200 = 2131100210;
        public static int md_purple_A400 = 2131100211;
        public static int md_purple_A700 = 2131100212;
        public static int md_red_100 = 2131100213;
        public static int md_red_200 = 2131100214;
        public static int md_red_300 = 2131100215;
        public static int md_red_400 = 2131100216;
        public static int md_red_50 = 2131100217;
        public static int md_red_500 = 2131100218;
        public static int md_red_600 = 2131100219;
        public static int md_red_700 = 2131100220;
        public static int md_red_800 = 2131100221;
        public static int md_red_900 = 2131100222;
        public static int md_red_A100 = 2131100223;
        public static int md_red_A200 = 2131100224;
        public static int md_red_A400 = 2131100225;
        public static int md_red_A700 = 2131100226;
        public static int md_teal_100 = 2131100227;
        public static int md_teal_200 = 2131100228;
        public static int md_teal_300 = 2131100229;
        public static int md_teal_400 = 2131100230;
        public static int md_teal_50 = 2131100231;
        public static int md_teal_500 = 2131100232;
        public static int md_teal_600 = 2131100233;
        public static int md_teal_700 = 2131100234;
        public static int md_teal_800 = 2131100235;
        public static int md_teal_900 = 2131100236;
        public static int md_teal_A100 = 2131100237;
        public static int md_teal_A200 = 2131100238;
        public static int md_teal_A400 = 2131100239;
        public static int md_teal_A700 = 2131100240;
        public static int md_white_1000 = 2131100241;
        public static int md_yellow_100 = 2131100242;
        public static int md_yellow_200 = 2131100243;
        public static int md_yellow_300 = 2131100244;
        public static int md_yellow_400 = 2131100245;
        public static int md_yellow_50 = 2131100246;
        public static int md_yellow_500 = 2131100247;
        public static int md_yellow_600 = 2131100248;
        public static int md_yellow_700 = 2131100249;
        public static int md_yellow_800 = 2131100250;
        public static int md_yellow_900 = 2131100251;
        public static int md_yellow_A100 = 2131100252;
        public static int md_yellow_A200 = 2131100253;
        public static int md_yellow_A400 = 2131100254;
        public static int md_yellow_A700 = 2131100255;
        public static int orange_light = 2131100301;
        public static int primary_text_selector = 2131100341;
        public static int radio_button_selected_color = 2131100700;
        public static int radio_button_unselected_color = 2131100701;
        public static int red = 2131100706;
        public static int red_flamingo_l = 2131100721;
        public static int red_guardsman_d = 2131100722;
        public static int s20 = 2131100725;
        public static int s30 = 2131100726;
        public static int s50 = 2131100727;
        public static int theme_blue = 2131100752;
        public static int thumb_color = 2131100753;
        public static int tpi_checked = 2131100756;
        public static int tpi_unchecked = 2131100757;
        public static int transparent = 2131100758;
        public static int white = 2131100759;
        public static int white_lvl_1 = 2131100760;
        public static int white_lvl_3 = 2131100761;
        public static int white_lvl_4 = 2131100762;

        private color() { }
    }

    public static final class dimen {
        public static int branded_logo_company_margin = 2131165283;
        public static int color_picker_popup_width = 2131165289;
        public static int compass_margin = 2131165290;
        public static int crosshair_textsize = 2131165298;
        public static int crosshair_wh = 2131165299;
        public static int detail_backdrop_height = 2131165359;
        public static int dropdown_dialog_width = 2131165370;
        public static int elevation_profile_margin = 2131165371;
        public static int fab_margin = 2131165373;
        public static int geo_info_drawer_width = 2131165380;
        public static int magic_btn_size = 2131165395;
        public static int map_header_height = 2131165396;
        public static int map_provider_logo_size = 2131165397;
        public static int match_parent = 2131165400;
        public static int menu_header_height = 2131165407;
        public static int radio_button_conner_radius = 2131165498;
        public static int scale_bar_height = 2131165502;
        public static int scale_bar_width = 2131165503;
        public static int toolbar_bottom_max_width = 2131165519;
        public static int toolbar_height = 2131165520;
        public static int toolbar_width = 2131165521;
        public static int wrap_content = 2131165535;

        private dimen() { }
    }

    public static final class drawable {
        public static int anim_intro_magic_menu = 2131230987;
        public static int bg_crosshair_params = 2131230991;
        public static int bg_edit_text_dark = 2131230992;
        public static int bg_edit_text_error_light = 2131230993;
        public static int bg_edit_text_error_light_focused = 2131230994;
        public static int bg_edit_text_error_light_normal = 2131230995;
        public static int bg_edit_text_light = 2131230996;
        public static int bg_edit_text_light_focused = 2131230997;
        public static int bg_edit_text_light_normal = 2131230998;
        public static int bg_et_multiline_light = 2131230999;
        public static int bg_et_multiline_light_focused = 2131231000;
        public static int bg_et_multiline_light_normal = 2131231001;
        public static int bg_hub = 2131231002;
        public static int bg_label = 2131231003;
        public static int bg_label_title = 2131231004;
        public static int bg_selected_border = 2131231005;
        public static int bg_snackbar = 2131231006;
        public static int black_radius_square = 2131231007;
        public static int border = 2131231008;
        public static int border_card = 2131231009;
        public static int border_card_selected = 2131231010;
        public static int border_offline = 2131231011;
        public static int branded_logo = 2131231015;
        public static int bubble_blue = 2131231024;
        public static int bubble_green = 2131231025;
        public static int bubble_mask = 2131231026;
        public static int bubble_orange = 2131231027;
        public static int bubble_purple = 2131231028;
        public static int bubble_red = 2131231029;
        public static int bubble_shadow = 2131231030;
        public static int bubble_white = 2131231031;
        public static int color_thumb_blue = 2131231035;
        public static int color_thumb_green = 2131231036;
        public static int color_thumb_orange = 2131231037;
        public static int color_thumb_red = 2131231038;
        public static int color_track_blue = 2131231039;
        public static int color_track_green = 2131231040;
        public static int color_track_orange = 2131231041;
        public static int color_track_red = 2131231042;
        public static int distance_label = 2131231070;
        public static int divider_horizontal_light = 2131231071;
        public static int divider_vertical_light = 2131231072;
        public static int feature_logo = 2131231077;
        public static int ic_action_file_mmp_light = 2131231081;
        public static int ic_action_geometries_light = 2131231082;
        public static int ic_add = 2131231083;
        public static int ic_add_white = 2131231084;
        public static int ic_angle = 2131231085;
        public static int ic_angle_light = 2131231086;
        public static int ic_apple_maps = 2131231087;
        public static int ic_arcgis_maps = 2131231088;
        public static int ic_area_color_black = 2131231089;
        public static int ic_area_color_blue = 2131231090;
        public static int ic_area_color_custom = 2131231091;
        public static int ic_area_color_green = 2131231092;
        public static int ic_area_color_red = 2131231093;
        public static int ic_area_color_white = 2131231094;
        public static int ic_area_color_yellow = 2131231095;
        public static int ic_area_small = 2131231096;
        public static int ic_arrow_ascend = 2131231097;
        public static int ic_arrow_descend = 2131231099;
        public static int ic_arrow_downward = 2131231100;
        public static int ic_bing_maps = 2131231108;
        public static int ic_blueblinkone_symbol = 2131231109;
        public static int ic_blueblinkone_text = 2131231110;
        public static int ic_buffer_light = 2131231111;
        public static int ic_buildings_light = 2131231112;
        public static int ic_check_circle_green = 2131231113;
        public static int ic_circle = 2131231120;
        public static int ic_clear = 2131231121;
        public static int ic_clear_red = 2131231122;
        public static int ic_clear_white = 2131231124;
        public static int ic_clock_grey = 2131231125;
        public static int ic_cloud = 2131231126;
        public static int ic_cloud_circle_big = 2131231127;
        public static int ic_cloud_download_big = 2131231128;
        public static int ic_cloud_upload_big = 2131231129;
        public static int ic_cluster_markers = 2131231130;
        public static int ic_cluster_markers_mini = 2131231131;
        public static int ic_color_palette = 2131231132;
        public static int ic_compass = 2131231133;
        public static int ic_compass2 = 2131231134;
        public static int ic_content_copy = 2131231135;
        public static int ic_contour_lines_dark = 2131231136;
        public static int ic_contour_lines_light = 2131231137;
        public static int ic_create_new_folder = 2131231138;
        public static int ic_create_new_folder_white = 2131231139;
        public static int ic_crosshair = 2131231140;
        public static int ic_crosshair_blue = 2131231141;
        public static int ic_crosshair_disabled = 2131231142;
        public static int ic_crosshair_mini = 2131231143;
        public static int ic_crosshair_mode_lines_light = 2131231144;
        public static int ic_crosshair_mode_polygons_light = 2131231145;
        public static int ic_crosshair_tap = 2131231146;
        public static int ic_cut = 2131231147;
        public static int ic_cut_white = 2131231148;
        public static int ic_delete = 2131231149;
        public static int ic_directions = 2131231150;
        public static int ic_distance_light = 2131231151;
        public static int ic_distance_tag = 2131231152;
        public static int ic_download = 2131231154;
        public static int ic_dropbox_folder_light = 2131231155;
        public static int ic_dropbox_logo = 2131231156;
        public static int ic_dropbox_logo_white = 2131231157;
        public static int ic_earth_lines_light = 2131231158;
        public static int ic_edit = 2131231159;
        public static int ic_elevation = 2131231160;
        public static int ic_email = 2131231161;
        public static int ic_error_outline_black_24dp = 2131231162;
        public static int ic_exit_to_app_black_24dp = 2131231163;
        public static int ic_exit_to_app_red_24dp = 2131231164;
        public static int ic_expand_right = 2131231165;
        public static int ic_feedback_black_24dp = 2131231166;
        public static int ic_file_csv_light = 2131231167;
        public static int ic_file_gpx_light = 2131231168;
        public static int ic_file_kml_light = 2131231169;
        public static int ic_file_kmz_light = 2131231170;
        public static int ic_file_mbtiles_light = 2131231171;
        public static int ic_file_mmp_light = 2131231172;
        public static int ic_file_pdf_light = 2131231173;
        public static int ic_file_upload = 2131231174;
        public static int ic_focus = 2131231175;
        public static int ic_folder_open = 2131231176;
        public static int ic_folder_white = 2131231177;
        public static int ic_geometries_light = 2131231178;
        public static int ic_google_play_logo = 2131231179;
        public static int ic_grid = 2131231180;
        public static int ic_hd_images = 2131231181;
        public static int ic_help_black_24dp = 2131231182;
        public static int ic_help_outline_black_24dp = 2131231183;
        public static int ic_help_outline_white = 2131231184;
        public static int ic_here_yahoo_maps = 2131231185;
        public static int ic_home = 2131231186;
        public static int ic_image = 2131231187;
        public static int ic_info_outline = 2131231188;
        public static int ic_info_outline_white = 2131231189;
        public static int ic_label_hole_blue = 2131231190;
        public static int ic_label_hole_disabled = 2131231191;
        public static int ic_labels_blue = 2131231192;
        public static int ic_labels_disabled = 2131231193;
        public static int ic_latitude = 2131231194;
        public static int ic_launcher = 2131231195;
        public static int ic_layers = 2131231196;
        public static int ic_line_color_black = 2131231198;
        public static int ic_line_color_blue = 2131231199;
        public static int ic_line_color_custom = 2131231200;
        public static int ic_line_color_green = 2131231201;
        public static int ic_line_color_red = 2131231202;
        public static int ic_line_color_white = 2131231203;
        public static int ic_line_color_yellow = 2131231204;
        public static int ic_link = 2131231205;
        public static int ic_lock_area = 2131231206;
        public static int ic_lock_outline = 2131231207;
        public static int ic_lock_outline_white = 2131231208;
        public static int ic_longitud = 2131231209;
        public static int ic_longitud_small = 2131231210;
        public static int ic_longitude = 2131231211;
        public static int ic_map_black = 2131231212;
        public static int ic_map_marker_snap = 2131231213;
        public static int ic_mapbox = 2131231214;
        public static int ic_marker_light = 2131231215;
        public static int ic_menu_black_24dp = 2131231216;
        public static int ic_mic = 2131231217;
        public static int ic_move = 2131231218;
        public static int ic_my_location_off = 2131231222;
        public static int ic_my_location_on = 2131231223;
        public static int ic_navigation = 2131231226;
        public static int ic_notification = 2131231227;
        public static int ic_opencyclemap_maps = 2131231228;
        public static int ic_openstreetmap_maps = 2131231229;
        public static int ic_pavement_layers_short = 2131231230;
        public static int ic_person_outline = 2131231231;
        public static int ic_phone = 2131231232;
        public static int ic_photo_camera = 2131231233;
        public static int ic_pin_blue = 2131231234;
        public static int ic_pin_blue_selected = 2131231235;
        public static int ic_pin_disabled = 2131231236;
        public static int ic_pin_green = 2131231237;
        public static int ic_pin_grey = 2131231238;
        public static int ic_pin_purple = 2131231239;
        public static int ic_pin_red = 2131231240;
        public static int ic_pin_sound = 2131231241;
        public static int ic_pincision = 2131231242;
        public static int ic_point_latitud_light = 2131231243;
        public static int ic_point_longitud_light = 2131231244;
        public static int ic_polygon_blue = 2131231245;
        public static int ic_polygon_disabled = 2131231246;
        public static int ic_privacy_policy = 2131231247;
        public static int ic_rating = 2131231248;
        public static int ic_rectangle = 2131231249;
        public static int ic_redo = 2131231254;
        public static int ic_refresh_white = 2131231255;
        public static int ic_return = 2131231256;
        public static int ic_save = 2131231258;
        public static int ic_save_white = 2131231259;
        public static int ic_scale_bar_light = 2131231260;
        public static int ic_search = 2131231261;
        public static int ic_select_all = 2131231263;
        public static int ic_settings = 2131231264;
        public static int ic_share = 2131231265;
        public static int ic_snap_to_point_light = 2131231267;
        public static int ic_snooze_theme = 2131231268;
        public static int ic_spot_0 = 2131231269;
        public static int ic_spot_1 = 2131231270;
        public static int ic_spot_10 = 2131231271;
        public static int ic_spot_1000 = 2131231272;
        public static int ic_spot_1001 = 2131231273;
        public static int ic_spot_1002 = 2131231274;
        public static int ic_spot_1003 = 2131231275;
        public static int ic_spot_1004 = 2131231276;
        public static int ic_spot_1005 = 2131231277;
        public static int ic_spot_1006 = 2131231278;
        public static int ic_spot_1007 = 2131231279;
        public static int ic_spot_1008 = 2131231280;
        public static int ic_spot_1009 = 2131231281;
        public static int ic_spot_1010 = 2131231282;
        public static int ic_spot_1011 = 2131231283;
        public static int ic_spot_1012 = 2131231284;
        public static int ic_spot_1013 = 2131231285;
        public static int ic_spot_1014 = 2131231286;
        public static int ic_spot_1015 = 2131231287;
        public static int ic_spot_1016 = 2131231288;
        public static int ic_spot_1017 = 2131231289;
        public static int ic_spot_1018 = 2131231290;
        public static int ic_spot_1019 = 2131231291;
        public static int ic_spot_1020 = 2131231292;
        public static int ic_spot_1021 = 2131231293;
        public static int ic_spot_1022 = 2131231294;
        public static int ic_spot_1023 = 2131231295;
        public static int ic_spot_1024 = 2131231296;
        public static int ic_spot_1025 = 2131231297;
        public static int ic_spot_1026 = 2131231298;
        public static int ic_spot_1027 = 2131231299;
        public static int ic_spot_1028 = 2131231300;
        public static int ic_spot_1029 = 2131231301;
        public static int ic_spot_1030 = 2131231302;
        public static int ic_spot_1031 = 2131231303;
        public static int ic_spot_1032 = 2131231304;
        public static int ic_spot_1033 = 2131231305;
        public static int ic_spot_1034 = 2131231306;
        public static int ic_spot_1035 = 2131231307;
        public static int ic_spot_1036 = 2131231308;
        public static int ic_spot_1037 = 2131231309;
        public static int ic_spot_1038 = 2131231310;
        public static int ic_spot_1039 = 2131231311;
        public static int ic_spot_1040 = 2131231312;
        public static int ic_spot_1041 = 2131231313;
        public static int ic_spot_1042 = 2131231314;
        public static int ic_spot_1043 = 2131231315;
        public static int ic_spot_1044 = 2131231316;
        public static int ic_spot_1045 = 2131231317;
        public static int ic_spot_1046 = 2131231318;
        public static int ic_spot_1047 = 2131231319;
        public static int ic_spot_1048 = 2131231320;
        public static int ic_spot_1049 = 2131231321;
        public static int ic_spot_1050 = 2131231322;
        public static int ic_spot_1051 = 2131231323;
        public static int ic_spot_1052 = 2131231324;
        public static int ic_spot_1053 = 2131231325;
        public static int ic_spot_1054 = 2131231326;
        public static int ic_spot_1055 = 2131231327;
        public static int ic_spot_1056 = 2131231328;
        public static int ic_spot_1057 = 2131231329;
        public static int ic_spot_1058 = 2131231330;
        public static int ic_spot_1059 = 2131231331;
        public static int ic_spot_1060 = 2131231332;
        public static int ic_spot_1061 = 2131231333;
        public static int ic_spot_1062 = 2131231334;
        public static int ic_spot_1063 = 2131231335;
        public static int ic_spot_1064 = 2131231336;
        public static int ic_spot_1065 = 2131231337;
        public static int ic_spot_1066 = 2131231338;
        public static int ic_spot_1067 = 2131231339;
        public static int ic_spot_1068 = 2131231340;
        public static int ic_spot_1069 = 2131231341;
        public static int ic_spot_1070 = 2131231342;
        public static int ic_spot_1071 = 2131231343;
        public static int ic_spot_1072 = 2131231344;
        public static int ic_spot_1073 = 2131231345;
        public static int ic_spot_1074 = 2131231346;
        public static int ic_spot_1075 = 2131231347;
        public static int ic_spot_1076 = 2131231348;
        public static int ic_spot_1077 = 2131231349;
        public static int ic_spot_1078 = 2131231350;
        public static int ic_spot_1079 = 2131231351;
        public static int ic_spot_1080 = 2131231352;
        public static int ic_spot_11 = 2131231353;
        public static int ic_spot_12 = 2131231354;
        public static int ic_spot_13 = 2131231355;
        public static int ic_spot_14 = 2131231356;
        public static int ic_spot_15 = 2131231357;
        public static int ic_spot_2 = 2131231358;
        public static int ic_spot_2000 = 2131231359;
        public static int ic_spot_2001 = 2131231360;
        public static int ic_spot_2002 = 2131231361;
        public static int ic_spot_2003 = 2131231362;
        public static int ic_spot_2004 = 2131231363;
        public static int ic_spot_2005 = 2131231364;
        public static int ic_spot_2006 = 2131231365;
        public static int ic_spot_2007 = 2131231366;
        public static int ic_spot_2008 = 2131231367;
        public static int ic_spot_2009 = 2131231368;
        public static int ic_spot_2010 = 2131231369;
        public static int ic_spot_2011 = 2131231370;
        public static int ic_spot_2012 = 2131231371;
        public static int ic_spot_2013 = 2131231372;
        public static int ic_spot_2014 = 2131231373;
        public static int ic_spot_2015 = 2131231374;
        public static int ic_spot_2016 = 2131231375;
        public static int ic_spot_2017 = 2131231376;
        public static int ic_spot_2018 = 2131231377;
        public static int ic_spot_2019 = 2131231378;
        public static int ic_spot_2020 = 2131231379;
        public static int ic_spot_2021 = 2131231380;
        public static int ic_spot_2022 = 2131231381;
        public static int ic_spot_2023 = 2131231382;
        public static int ic_spot_2024 = 2131231383;
        public static int ic_spot_2025 = 2131231384;
        public static int ic_spot_2026 = 2131231385;
        public static int ic_spot_2027 = 2131231386;
        public static int ic_spot_2028 = 2131231387;
        public static int ic_spot_2029 = 2131231388;
        public static int ic_spot_2030 = 2131231389;
        public static int ic_spot_2031 = 2131231390;
        public static int ic_spot_2032 = 2131231391;
        public static int ic_spot_2033 = 2131231392;
        public static int ic_spot_2034 = 2131231393;
        public static int ic_spot_2035 = 2131231394;
        public static int ic_spot_2036 = 2131231395;
        public static int ic_spot_2037 = 2131231396;
        public static int ic_spot_2038 = 2131231397;
        public static int ic_spot_2039 = 2131231398;
        public static int ic_spot_2040 = 2131231399;
        public static int ic_spot_2041 = 2131231400;
        public static int ic_spot_2042 = 2131231401;
        public static int ic_spot_2043 = 2131231402;
        public static int ic_spot_2044 = 2131231403;
        public static int ic_spot_2045 = 2131231404;
        public static int ic_spot_2046 = 2131231405;
        public static int ic_spot_2047 = 2131231406;
        public static int ic_spot_2048 = 2131231407;
        public static int ic_spot_2049 = 2131231408;
        public static int ic_spot_2050 = 2131231409;
        public static int ic_spot_2051 = 2131231410;
        public static int ic_spot_2052 = 2131231411;
        public static int ic_spot_2053 = 2131231412;
        public static int ic_spot_2054 = 2131231413;
        public static int ic_spot_2055 = 2131231414;
        public static int ic_spot_2056 = 2131231415;
        public static int ic_spot_3 = 2131231416;
        public static int ic_spot_3000 = 2131231417;
        public static int ic_spot_3001 = 2131231418;
        public static int ic_spot_3002 = 2131231419;
        public static int ic_spot_3003 = 2131231420;
        public static int ic_spot_3004 = 2131231421;
        public static int ic_spot_3005 = 2131231422;
        public static int ic_spot_3006 = 2131231423;
        public static int ic_spot_3007 = 2131231424;
        public static int ic_spot_3008 = 2131231425;
        public static int ic_spot_3009 = 2131231426;
        public static int ic_spot_3010 = 2131231427;
        public static int ic_spot_3011 = 2131231428;
        public static int ic_spot_3012 = 2131231429;
        public static int ic_spot_3013 = 2131231430;
        public static int ic_spot_3014 = 2131231431;
        public static int ic_spot_3015 = 2131231432;
        public static int ic_spot_3016 = 2131231433;
        public static int ic_spot_3017 = 2131231434;
        public static int ic_spot_3018 = 2131231435;
        public static int ic_spot_3019 = 2131231436;
        public static int ic_spot_3020 = 2131231437;
        public static int ic_spot_3021 = 2131231438;
        public static int ic_spot_3022 = 2131231439;
        public static int ic_spot_3023 = 2131231440;
        public static int ic_spot_3024 = 2131231441;
        public static int ic_spot_3025 = 2131231442;
        public static int ic_spot_3026 = 2131231443;
        public static int ic_spot_3027 = 2131231444;
        public static int ic_spot_3028 = 2131231445;
        public static int ic_spot_3029 = 2131231446;
        public static int ic_spot_3030 = 2131231447;
        public static int ic_spot_3031 = 2131231448;
        public static int ic_spot_3032 = 2131231449;
        public static int ic_spot_3033 = 2131231450;
        public static int ic_spot_3034 = 2131231451;
        public static int ic_spot_3035 = 2131231452;
        public static int ic_spot_3036 = 2131231453;
        public static int ic_spot_3037 = 2131231454;
        public static int ic_spot_3038 = 2131231455;
        public static int ic_spot_3039 = 2131231456;
        public static int ic_spot_3040 = 2131231457;
        public static int ic_spot_3041 = 2131231458;
        public static int ic_spot_3042 = 2131231459;
        public static int ic_spot_3043 = 2131231460;
        public static int ic_spot_3044 = 2131231461;
        public static int ic_spot_3045 = 2131231462;
        public static int ic_spot_3046 = 2131231463;
        public static int ic_spot_3047 = 2131231464;
        public static int ic_spot_3048 = 2131231465;
        public static int ic_spot_3049 = 2131231466;
        public static int ic_spot_3050 = 2131231467;
        public static int ic_spot_3051 = 2131231468;
        public static int ic_spot_3052 = 2131231469;
        public static int ic_spot_3053 = 2131231470;
        public static int ic_spot_3054 = 2131231471;
        public static int ic_spot_3055 = 2131231472;
        public static int ic_spot_3056 = 2131231473;
        public static int ic_spot_3057 = 2131231474;
        public static int ic_spot_3058 = 2131231475;
        public static int ic_spot_3059 = 2131231476;
        public static int ic_spot_3060 = 2131231477;
        public static int ic_spot_3061 = 2131231478;
        public static int ic_spot_3062 = 2131231479;
        public static int ic_spot_3063 = 2131231480;
        public static int ic_spot_3064 = 2131231481;
        public static int ic_spot_3065 = 2131231482;
        public static int ic_spot_3066 = 2131231483;
        public static int ic_spot_3067 = 2131231484;
        public static int ic_spot_3068 = 2131231485;
        public static int ic_spot_3069 = 2131231486;
        public static int ic_spot_3070 = 2131231487;
        public static int ic_spot_3071 = 2131231488;
        public static int ic_spot_3072 = 2131231489;
        public static int ic_spot_3073 = 2131231490;
        public static int ic_spot_3074 = 2131231491;
        public static int ic_spot_3075 = 2131231492;
        public static int ic_spot_3076 = 2131231493;
        public static int ic_spot_3077 = 2131231494;
        public static int ic_spot_3078 = 2131231495;
        public static int ic_spot_3079 = 2131231496;
        public static int ic_spot_3080 = 2131231497;
        public static int ic_spot_3081 = 2131231498;
        public static int ic_spot_3082 = 2131231499;
        public static int ic_spot_3083 = 2131231500;
        public static int ic_spot_3084 = 2131231501;
        public static int ic_spot_3085 = 2131231502;
        public static int ic_spot_3086 = 2131231503;
        public static int ic_spot_3087 = 2131231504;
        public static int ic_spot_3088 = 2131231505;
        public static int ic_spot_3089 = 2131231506;
        public static int ic_spot_3090 = 2131231507;
        public static int ic_spot_3091 = 2131231508;
        public static int ic_spot_3092 = 2131231509;
        public static int ic_spot_3093 = 2131231510;
        public static int ic_spot_3094 = 2131231511;
        public static int ic_spot_3095 = 2131231512;
        public static int ic_spot_4 = 2131231513;
        public static int ic_spot_4000 = 2131231514;
        public static int ic_spot_4001 = 2131231515;
        public static int ic_spot_4002 = 2131231516;
        public static int ic_spot_4003 = 2131231517;
        public static int ic_spot_4004 = 2131231518;
        public static int ic_spot_4005 = 2131231519;
        public static int ic_spot_4006 = 2131231520;
        public static int ic_spot_4007 = 2131231521;
        public static int ic_spot_4008 = 2131231522;
        public static int ic_spot_4009 = 2131231523;
        public static int ic_spot_4010 = 2131231524;
        public static int ic_spot_4011 = 2131231525;
        public static int ic_spot_4012 = 2131231526;
        public static int ic_spot_4013 = 2131231527;
        public static int ic_spot_4014 = 2131231528;
        public static int ic_spot_4015 = 2131231529;
        public static int ic_spot_4016 = 2131231530;
        public static int ic_spot_4017 = 2131231531;
        public static int ic_spot_4018 = 2131231532;
        public static int ic_spot_4019 = 2131231533;
        public static int ic_spot_4020 = 2131231534;
        public static int ic_spot_4021 = 2131231535;
        public static int ic_spot_4022 = 2131231536;
        public static int ic_spot_4023 = 2131231537;
        public static int ic_spot_4024 = 2131231538;
        public static int ic_spot_4025 = 2131231539;
        public static int ic_spot_4026 = 2131231540;
        public static int ic_spot_4027 = 2131231541;
        public static int ic_spot_4028 = 2131231542;
        public static int ic_spot_4029 = 2131231543;
        public static int ic_spot_4030 = 2131231544;
        public static int ic_spot_4031 = 2131231545;
        public static int ic_spot_4032 = 2131231546;
        public static int ic_spot_4033 = 2131231547;
        public static int ic_spot_4034 = 2131231548;
        public static int ic_spot_4035 = 2131231549;
        public static int ic_spot_4036 = 2131231550;
        public static int ic_spot_4037 = 2131231551;
        public static int ic_spot_4038 = 2131231552;
        public static int ic_spot_4039 = 2131231553;
        public static int ic_spot_4040 = 2131231554;
        public static int ic_spot_4041 = 2131231555;
        public static int ic_spot_4042 = 2131231556;
        public static int ic_spot_4043 = 2131231557;
        public static int ic_spot_4044 = 2131231558;
        public static int ic_spot_4045 = 2131231559;
        public static int ic_spot_4046 = 2131231560;
        public static int ic_spot_4047 = 2131231561;
        public static int ic_spot_4048 = 2131231562;
        public static int ic_spot_4049 = 2131231563;
        public static int ic_spot_4050 = 2131231564;
        public static int ic_spot_4051 = 2131231565;
        public static int ic_spot_4052 = 2131231566;
        public static int ic_spot_4053 = 2131231567;
        public static int ic_spot_4054 = 2131231568;
        public static int ic_spot_4055 = 2131231569;
        public static int ic_spot_4056 = 2131231570;
        public static int ic_spot_4057 = 2131231571;
        public static int ic_spot_4058 = 2131231572;
        public static int ic_spot_4059 = 2131231573;
        public static int ic_spot_4060 = 2131231574;
        public static int ic_spot_4061 = 2131231575;
        public static int ic_spot_4062 = 2131231576;
        public static int ic_spot_4063 = 2131231577;
        public static int ic_spot_4064 = 2131231578;
        public static int ic_spot_4065 = 2131231579;
        public static int ic_spot_4066 = 2131231580;
        public static int ic_spot_4067 = 2131231581;
        public static int ic_spot_4068 = 2131231582;
        public static int ic_spot_4069 = 2131231583;
        public static int ic_spot_4070 = 2131231584;
        public static int ic_spot_4071 = 2131231585;
        public static int ic_spot_4072 = 2131231586;
        public static int ic_spot_4073 = 2131231587;
        public static int ic_spot_4074 = 2131231588;
        public static int ic_spot_4075 = 2131231589;
        public static int ic_spot_4076 = 2131231590;
        public static int ic_spot_4077 = 2131231591;
        public static int ic_spot_4078 = 2131231592;
        public static int ic_spot_4079 = 2131231593;
        public static int ic_spot_4080 = 2131231594;
        public static int ic_spot_4081 = 2131231595;
        public static int ic_spot_4082 = 2131231596;
        public static int ic_spot_4083 = 2131231597;
        public static int ic_spot_4084 = 2131231598;
        public static int ic_spot_4085 = 2131231599;
        public static int ic_spot_4086 = 2131231600;
        public static int ic_spot_4087 = 2131231601;
        public static int ic_spot_4088 = 2131231602;
        public static int ic_spot_4089 = 2131231603;
        public static int ic_spot_4090 = 2131231604;
        public static int ic_spot_4091 = 2131231605;
        public static int ic_spot_4092 = 2131231606;
        public static int ic_spot_4093 = 2131231607;
        public static int ic_spot_4094 = 2131231608;
        public static int ic_spot_4095 = 2131231609;
        public static int ic_spot_4096 = 2131231610;
        public static int ic_spot_4097 = 2131231611;
        public static int ic_spot_4098 = 2131231612;
        public static int ic_spot_4099 = 2131231613;
        public static int ic_spot_4100 = 2131231614;
        public static int ic_spot_4101 = 2131231615;
        public static int ic_spot_4102 = 2131231616;
        public static int ic_spot_4103 = 2131231617;
        public static int ic_spot_4104 = 2131231618;
        public static int ic_spot_4105 = 2131231619;
        public static int ic_spot_4106 = 2131231620;
        public static int ic_spot_4107 = 2131231621;
        public static int ic_spot_4108 = 2131231622;
        public static int ic_spot_4109 = 2131231623;
        public static int ic_spot_4110 = 2131231624;
        public static int ic_spot_4111 = 2131231625;
        public static int ic_spot_4112 = 2131231626;
        public static int ic_spot_4113 = 2131231627;
        public static int ic_spot_4114 = 2131231628;
        public static int ic_spot_4115 = 2131231629;
        public static int ic_spot_4116 = 2131231630;
        public static int ic_spot_4117 = 2131231631;
        public static int ic_spot_4118 = 2131231632;
        public static int ic_spot_4119 = 2131231633;
        public static int ic_spot_4120 = 2131231634;
        public static int ic_spot_4121 = 2131231635;
        public static int ic_spot_4122 = 2131231636;
        public static int ic_spot_4123 = 2131231637;
        public static int ic_spot_4124 = 2131231638;
        public static int ic_spot_4125 = 2131231639;
        public static int ic_spot_4126 = 2131231640;
        public static int ic_spot_4127 = 2131231641;
        public static int ic_spot_4128 = 2131231642;
        public static int ic_spot_4129 = 2131231643;
        public static int ic_spot_4130 = 2131231644;
        public static int ic_spot_4131 = 2131231645;
        public static int ic_spot_4132 = 2131231646;
        public static int ic_spot_4133 = 2131231647;
        public static int ic_spot_4134 = 2131231648;
        public static int ic_spot_4135 = 2131231649;
        public static int ic_spot_4136 = 2131231650;
        public static int ic_spot_4137 = 2131231651;
        public static int ic_spot_4138 = 2131231652;
        public static int ic_spot_4139 = 2131231653;
        public static int ic_spot_4140 = 2131231654;
        public static int ic_spot_4141 = 2131231655;
        public static int ic_spot_4142 = 2131231656;
        public static int ic_spot_4143 = 2131231657;
        public static int ic_spot_4144 = 2131231658;
        public static int ic_spot_4145 = 2131231659;
        public static int ic_spot_4146 = 2131231660;
        public static int ic_spot_4147 = 2131231661;
        public static int ic_spot_4148 = 2131231662;
        public static int ic_spot_4149 = 2131231663;
        public static int ic_spot_4150 = 2131231664;
        public static int ic_spot_4151 = 2131231665;
        public static int ic_spot_4152 = 2131231666;
        public static int ic_spot_4153 = 2131231667;
        public static int ic_spot_4154 = 2131231668;
        public static int ic_spot_4155 = 2131231669;
        public static int ic_spot_4156 = 2131231670;
        public static int ic_spot_4157 = 2131231671;
        public static int ic_spot_4158 = 2131231672;
        public static int ic_spot_4159 = 2131231673;
        public static int ic_spot_4160 = 2131231674;
        public static int ic_spot_4161 = 2131231675;
        public static int ic_spot_4162 = 2131231676;
        public static int ic_spot_4163 = 2131231677;
        public static int ic_spot_4164 = 2131231678;
        public static int ic_spot_4165 = 2131231679;
        public static int ic_spot_4166 = 2131231680;
        public static int ic_spot_4167 = 2131231681;
        public static int ic_spot_4168 = 2131231682;
        public static int ic_spot_4169 = 2131231683;
        public static int ic_spot_4170 = 2131231684;
        public static int ic_spot_4171 = 2131231685;
        public static int ic_spot_4172 = 2131231686;
        public static int ic_spot_4173 = 2131231687;
        public static int ic_spot_4174 = 2131231688;
        public static int ic_spot_4175 = 2131231689;
        public static int ic_spot_4176 = 2131231690;
        public static int ic_spot_4177 = 2131231691;
        public static int ic_spot_4178 = 2131231692;
        public static int ic_spot_4179 = 2131231693;
        public static int ic_spot_4180 = 2131231694;
        public static int ic_spot_4181 = 2131231695;
        public static int ic_spot_4182 = 2131231696;
        public static int ic_spot_4183 = 2131231697;
        public static int ic_spot_4184 = 2131231698;
        public static int ic_spot_4185 = 2131231699;
        public static int ic_spot_4186 = 2131231700;
        public static int ic_spot_4187 = 2131231701;
        public static int ic_spot_4188 = 2131231702;
        public static int ic_spot_4189 = 2131231703;
        public static int ic_spot_4190 = 2131231704;
        public static int ic_spot_4191 = 2131231705;
        public static int ic_spot_4192 = 2131231706;
        public static int ic_spot_4193 = 2131231707;
        public static int ic_spot_4194 = 2131231708;
        public static int ic_spot_4195 = 2131231709;
        public static int ic_spot_4196 = 2131231710;
        public static int ic_spot_4197 = 2131231711;
        public static int ic_spot_4198 = 2131231712;
        public static int ic_spot_4199 = 2131231713;
        public static int ic_spot_4200 = 2131231714;
        public static int ic_spot_4201 = 2131231715;
        public static int ic_spot_4202 = 2131231716;
        public static int ic_spot_4203 = 2131231717;
        public static int ic_spot_4204 = 2131231718;
        public static int ic_spot_4205 = 2131231719;
        public static int ic_spot_4206 = 2131231720;
        public static int ic_spot_4207 = 2131231721;
        public static int ic_spot_4208 = 2131231722;
        public static int ic_spot_4209 = 2131231723;
        public static int ic_spot_4210 = 2131231724;
        public static int ic_spot_4211 = 2131231725;
        public static int ic_spot_4212 = 2131231726;
        public static int ic_spot_4213 = 2131231727;
        public static int ic_spot_4214 = 2131231728;
        public static int ic_spot_4215 = 2131231729;
        public static int ic_spot_4216 = 2131231730;
        public static int ic_spot_4217 = 2131231731;
        public static int ic_spot_4218 = 2131231732;
        public static int ic_spot_4219 = 2131231733;
        public static int ic_spot_4220 = 2131231734;
        public static int ic_spot_4221 = 2131231735;
        public static int ic_spot_4222 = 2131231736;
        public static int ic_spot_4223 = 2131231737;
        public static int ic_spot_4224 = 2131231738;
        public static int ic_spot_4225 = 2131231739;
        public static int ic_spot_4226 = 2131231740;
        public static int ic_spot_4227 = 2131231741;
        public static int ic_spot_4228 = 2131231742;
        public static int ic_spot_4229 = 2131231743;
        public static int ic_spot_5 = 2131231744;
        public static int ic_spot_5000 = 2131231745;
        public static int ic_spot_5001 = 2131231746;
        public static int ic_spot_5002 = 2131231747;
        public static int ic_spot_5003 = 2131231748;
        public static int ic_spot_5004 = 2131231749;
        public static int ic_spot_5005 = 2131231750;
        public static int ic_spot_5006 = 2131231751;
        public static int ic_spot_5007 = 2131231752;
        public static int ic_spot_5008 = 2131231753;
        public static int ic_spot_5009 = 2131231754;
        public static int ic_spot_5010 = 2131231755;
        public static int ic_spot_5011 = 2131231756;
        public static int ic_spot_5012 = 2131231757;
        public static int ic_spot_5013 = 2131231758;
        public static int ic_spot_5014 = 2131231759;
        public static int ic_spot_5015 = 2131231760;
        public static int ic_spot_5016 = 2131231761;
        public static int ic_spot_5017 = 2131231762;
        public static int ic_spot_5018 = 2131231763;
        public static int ic_spot_5019 = 2131231764;
        public static int ic_spot_5020 = 2131231765;
        public static int ic_spot_5021 = 2131231766;
        public static int ic_spot_5022 = 2131231767;
        public static int ic_spot_5023 = 2131231768;
        public static int ic_spot_5024 = 2131231769;
        public static int ic_spot_5025 = 2131231770;
        public static int ic_spot_5026 = 2131231771;
        public static int ic_spot_5027 = 2131231772;
        public static int ic_spot_5028 = 2131231773;
        public static int ic_spot_5029 = 2131231774;
        public static int ic_spot_5030 = 2131231775;
        public static int ic_spot_5031 = 2131231776;
        public static int ic_spot_5032 = 2131231777;
        public static int ic_spot_5033 = 2131231778;
        public static int ic_spot_5034 = 2131231779;
        public static int ic_spot_5035 = 2131231780;
        public static int ic_spot_5036 = 2131231781;
        public static int ic_spot_5037 = 2131231782;
        public static int ic_spot_5038 = 2131231783;
        public static int ic_spot_5039 = 2131231784;
        public static int ic_spot_5040 = 2131231785;
        public static int ic_spot_5041 = 2131231786;
        public static int ic_spot_5042 = 2131231787;
        public static int ic_spot_5043 = 2131231788;
        public static int ic_spot_5044 = 2131231789;
        public static int ic_spot_5045 = 2131231790;
        public static int ic_spot_5046 = 2131231791;
        public static int ic_spot_5047 = 2131231792;
        public static int ic_spot_5048 = 2131231793;
        public static int ic_spot_5049 = 2131231794;
        public static int ic_spot_5050 = 2131231795;
        public static int ic_spot_5051 = 2131231796;
        public static int ic_spot_5052 = 2131231797;
        public static int ic_spot_5053 = 2131231798;
        public static int ic_spot_5054 = 2131231799;
        public static int ic_spot_5055 = 2131231800;
        public static int ic_spot_5056 = 2131231801;
        public static int ic_spot_5057 = 2131231802;
        public static int ic_spot_5058 = 2131231803;
        public static int ic_spot_5059 = 2131231804;
        public static int ic_spot_5060 = 2131231805;
        public static int ic_spot_5061 = 2131231806;
        public static int ic_spot_5062 = 2131231807;
        public static int ic_spot_5063 = 2131231808;
        public static int ic_spot_5064 = 2131231809;
        public static int ic_spot_5065 = 2131231810;
        public static int ic_spot_5066 = 2131231811;
        public static int ic_spot_5067 = 2131231812;
        public static int ic_spot_5068 = 2131231813;
        public static int ic_spot_5069 = 2131231814;
        public static int ic_spot_5070 = 2131231815;
        public static int ic_spot_5071 = 2131231816;
        public static int ic_spot_5072 = 2131231817;
        public static int ic_spot_5073 = 2131231818;
        public static int ic_spot_5074 = 2131231819;
        public static int ic_spot_5075 = 2131231820;
        public static int ic_spot_5076 = 2131231821;
        public static int ic_spot_5077 = 2131231822;
        public static int ic_spot_5078 = 2131231823;
        public static int ic_spot_5079 = 2131231824;
        public static int ic_spot_5080 = 2131231825;
        public static int ic_spot_5081 = 2131231826;
        public static int ic_spot_5082 = 2131231827;
        public static int ic_spot_5083 = 2131231828;
        public static int ic_spot_5084 = 2131231829;
        public static int ic_spot_5085 = 2131231830;
        public static int ic_spot_5086 = 2131231831;
        public static int ic_spot_5087 = 2131231832;
        public static int ic_spot_5088 = 2131231833;
        public static int ic_spot_5089 = 2131231834;
        public static int ic_spot_6 = 2131231835;
        public static int ic_spot_6000 = 2131231836;
        public static int ic_spot_6001 = 2131231837;
        public static int ic_spot_6002 = 2131231838;
        public static int ic_spot_6003 = 2131231839;
        public static int ic_spot_6004 = 2131231840;
        public static int ic_spot_6005 = 2131231841;
        public static int ic_spot_6006 = 2131231842;
        public static int ic_spot_6007 = 2131231843;
        public static int ic_spot_6008 = 2131231844;
        public static int ic_spot_6009 = 2131231845;
        public static int ic_spot_6010 = 2131231846;
        public static int ic_spot_6011 = 2131231847;
        public static int ic_spot_6012 = 2131231848;
        public static int ic_spot_6013 = 2131231849;
        public static int ic_spot_6014 = 2131231850;
        public static int ic_spot_6015 = 2131231851;
        public static int ic_spot_6016 = 2131231852;
        public static int ic_spot_6017 = 2131231853;
        public static int ic_spot_6018 = 2131231854;
        public static int ic_spot_6019 = 2131231855;
        public static int ic_spot_6020 = 2131231856;
        public static int ic_spot_6021 = 2131231857;
        public static int ic_spot_6022 = 2131231858;
        public static int ic_spot_6023 = 2131231859;
        public static int ic_spot_6024 = 2131231860;
        public static int ic_spot_6025 = 2131231861;
        public static int ic_spot_6026 = 2131231862;
        public static int ic_spot_6027 = 2131231863;
        public static int ic_spot_6028 = 2131231864;
        public static int ic_spot_6029 = 2131231865;
        public static int ic_spot_6030 = 2131231866;
        public static int ic_spot_6031 = 2131231867;
        public static int ic_spot_6032 = 2131231868;
        public static int ic_spot_6033 = 2131231869;
        public static int ic_spot_7 = 2131231870;
        public static int ic_spot_8 = 2131231871;
        public static int ic_spot_9 = 2131231872;
        public static int ic_spot_bag = 2131231873;
        public static int ic_spot_briefcase = 2131231874;
        public static int ic_spot_bus = 2131231875;
        public static int ic_spot_cafe = 2131231876;
        public static int ic_spot_camera = 2131231877;
        public static int ic_spot_car = 2131231878;
        public static int ic_spot_check = 2131231879;
        public static int ic_spot_clock = 2131231880;
        public static int ic_spot_finance = 2131231881;
        public static int ic_spot_home = 2131231882;
        public static int ic_spot_light = 2131231883;
        public static int ic_spot_love = 2131231884;
        public static int ic_spot_medic = 2131231885;
        public static int ic_spot_money = 2131231886;
        public static int ic_spot_person = 2131231887;
        public static int ic_spot_selected = 2131231888;
        public static int ic_spot_star = 2131231889;
        public static int ic_spot_stream = 2131231890;
        public static int ic_star_full = 2131231891;
        public static int ic_store_black_24dp = 2131231892;
        public static int ic_streetview = 2131231893;
        public static int ic_surface_filled = 2131231894;
        public static int ic_surface_filled_light = 2131231895;
        public static int ic_tablet_10 = 2131231896;
        public static int ic_tablet_7 = 2131231897;
        public static int ic_terms_conditions = 2131231898;
        public static int ic_tiles_black_24dp = 2131231899;
        public static int ic_timeline = 2131231900;
        public static int ic_tomtom = 2131231901;
        public static int ic_tree = 2131231902;
        public static int ic_undo = 2131231903;
        public static int ic_unlock = 2131231904;
        public static int ic_unlock_white = 2131231905;
        public static int ic_usgs_maps = 2131231906;
        public static int ic_visibility = 2131231907;
        public static int ic_walk = 2131231908;
        public static int ic_web = 2131231909;
        public static int ic_wifi_theme = 2131231910;
        public static int ic_worldstreetmap_maps = 2131231911;
        public static int ic_yandex_maps = 2131231912;
        public static int img_blueblinkone_symbol = 2131231913;
        public static int img_wio_logo = 2131231914;
        public static int intro_account = 2131231917;
        public static int intro_crosshair = 2131231918;
        public static int intro_files = 2131231919;
        public static int intro_my_location = 2131231920;
        public static int scn_magicmenu1 = 2131231956;
        public static int scn_magicmenu2 = 2131231957;
        public static int scn_magicmenu3 = 2131231958;
        public static int scn_magicmenu4 = 2131231959;
        public static int scn_magicmenu5 = 2131231960;
        public static int selector_border_check = 2131231961;
        public static int selector_button_green = 2131231962;
        public static int selector_button_negative = 2131231963;
        public static int selector_button_primary = 2131231964;
        public static int selector_button_secondary = 2131231965;
        public static int shadow_left = 2131231966;
        public static int shadow_top = 2131231967;
        public static int shape_transparent = 2131231968;
        public static int star_white = 2131231974;
        public static int switch_show_crosshair = 2131231975;
        public static int switch_show_holes = 2131231976;
        public static int switch_show_labels = 2131231977;
        public static int switch_show_pins = 2131231978;
        public static int switch_show_polygons = 2131231979;
        public static int tutorial_draw_mode = 2131231988;
        public static int tutorial_galaxy_spen_detach = 2131231989;

        private drawable() { }
    }

    public static final class id {
        public static int abl = 2131296268;
        public static int about_contact = 2131296269;
        public static int about_version_name = 2131296270;
        public static int action_help = 2131296319;
        public static int alphaSlider = 2131296336;
        public static int appbar = 2131296346;
        public static int back = 2131296353;
        public static int bottom = 2131296361;
        public static int bottom_separator = 2131296363;
        public static int btnAttachPicture = 2131296373;
        public static int btnBuy = 2131296374;
        public static int btnBuyNext = 2131296375;
        public static int btnCancel = 2131296376;
        public static int btnClearCache = 2131296377;
        public static int btnColorPicker = 2131296378;
        public static int btnCopyFileLink = 2131296379;
        public static int btnCopyLink = 2131296380;
        public static int btnCreateBuffer = 2131296381;
        public static int btnCreateGrid = 2131296382;
        public static int btnDecimalSearch = 2131296383;
        public static int btnDirections = 2131296384;
        public static int btnDmsSearch = 2131296385;
        public static int btnDownload = 2131296386;
        public static int btnDuplicate = 2131296387;
        public static int btnEdit = 2131296388;
        public static int btnEditCancel = 2131296389;
        public static int btnEditDelete = 2131296390;
        public static int btnEditLineFillColor = 2131296391;
        public static int btnEditSave = 2131296392;
        public static int btnEditSelectAll = 2131296393;
        public static int btnElevation = 2131296394;
        public static int btnFeedback = 2131296395;
        public static int btnFillColor = 2131296396;
        public static int btnFocus = 2131296397;
        public static int btnImportLink = 2131296398;
        public static int btnJoinStyleMitre = 2131296399;
        public static int btnJoinStyleRound = 2131296400;
        public static int btnJoinStyleSquare = 2131296401;
        public static int btnLineColor = 2131296402;
        public static int btnLinkDropbox = 2131296403;
        public static int btnLock = 2131296404;
        public static int btnLogin = 2131296405;
        public static int btnMagic = 2131296406;
        public static int btnMagicTrackMode = 2131296407;
        public static int btnNavSearch = 2131296408;
        public static int btnNegative = 2131296409;
        public static int btnNeutral = 2131296410;
        public static int btnPincision = 2131296411;
        public static int btnPolicy = 2131296412;
        public static int btnPositive = 2131296413;
        public static int btnPrivacy = 2131296414;
        public static int btnPrompt = 2131296415;
        public static int btnPurchaseAgro = 2131296416;
        public static int btnPurchasePro = 2131296417;
        public static int btnPurchaseStandard = 2131296418;
        public static int btnRating = 2131296419;
        public static int btnRemove = 2131296420;
        public static int btnResetCrosshair = 2131296421;
        public static int btnSaveLoadExternal = 2131296422;
        public static int btnSearchClearHistory = 2131296423;
        public static int btnSearchVoice = 2131296424;
        public static int btnShowInMap = 2131296425;
        public static int btnSplit = 2131296426;
        public static int btnStart = 2131296427;
        public static int btnStreetView = 2131296428;
        public static int btnTerms = 2131296429;
        public static int btnTrackMode = 2131296430;
        public static int btnUpdate = 2131296431;
        public static int btnUtmSearch = 2131296432;
        public static int btnWebsite = 2131296433;
        public static int btnWhatsNext = 2131296434;
        public static int buy_agrommp_tv = 2131296439;
        public static int buy_dialog_agrommp_rl = 2131296440;
        public static int buy_dialog_mm_ll = 2131296441;
        public static int buy_dialog_mmp_rl = 2131296442;
        public static int buy_mmp_tv = 2131296443;
        public static int cb = 2131296450;
        public static int cbAgreement = 2131296451;
        public static int center_layout = 2131296454;
        public static int clAboveViews = 2131296463;
        public static int clCheckbox = 2131296464;
        public static int clContent = 2131296465;
        public static int clDecimalHeader = 2131296466;
        public static int clDmsHeader = 2131296467;
        public static int clElevation = 2131296468;
        public static int clNavHeader = 2131296469;
        public static int clRoot = 2131296470;
        public static int clToolbarTop = 2131296471;
        public static int clUtmHeader = 2131296472;
        public static int clp = 2131296478;
        public static int clpSearch = 2131296479;
        public static int clpb = 2131296480;
        public static int cpb = 2131296491;
        public static int cpv = 2131296492;
        public static int crosshairView = 2131296493;
        public static int ctl = 2131296494;
        public static int cvColorPicker = 2131296498;
        public static int cvDecimal = 2131296499;
        public static int cvDms = 2131296500;
        public static int cvElevation = 2131296501;
        public static int cvHeader = 2131296502;
        public static int cvMagicMenu = 2131296503;
        public static int cvMapType = 2131296504;
        public static int cvNav = 2131296505;
        public static int cvSnapToPoint = 2131296506;
        public static int cvToolbarBottom = 2131296507;
        public static int cvToolbarHideShow = 2131296508;
        public static int cvToolbarTop = 2131296509;
        public static int cvUtm = 2131296510;
        public static int cvWrapper = 2131296511;
        public static int divider = 2131296547;
        public static int dlMain = 2131296548;
        public static int done = 2131296549;
        public static int edit_text = 2131296565;
        public static int elDecimal = 2131296566;
        public static int elDms = 2131296567;
        public static int elIconSet = 2131296568;
        public static int elNav = 2131296569;
        public static int elToolbarBottom = 2131296570;
        public static int elUtm = 2131296571;
        public static int epvElevation = 2131296581;
        public static int et = 2131296583;
        public static int etAltitude = 2131296584;
        public static int etAngle = 2131296585;
        public static int etCellHeight = 2131296586;
        public static int etCellWidth = 2131296587;
        public static int etDecimalLat = 2131296588;
        public static int etDecimalLng = 2131296589;
        public static int etDescription = 2131296590;
        public static int etDistance = 2131296591;
        public static int etDmsLatDegrees = 2131296592;
        public static int etDmsLatMinutes = 2131296593;
        public static int etDmsLatSeconds = 2131296594;
        public static int etDmsLngDegrees = 2131296595;
        public static int etDmsLngMinutes = 2131296596;
        public static int etDmsLngSeconds = 2131296597;
        public static int etFilename = 2131296598;
        public static int etHeading = 2131296599;
        public static int etLatitude = 2131296600;
        public static int etLongitude = 2131296601;
        public static int etName = 2131296602;
        public static int etNavAngle = 2131296603;
        public static int etNavDistance = 2131296604;
        public static int etTitle = 2131296605;
        public static int etToolbarSearch = 2131296606;
        public static int etUtmEasting = 2131296607;
        public static int etUtmLatZone = 2131296608;
        public static int etUtmLngZone = 2131296609;
        public static int etUtmNorthing = 2131296610;
        public static int fGeometryList = 2131296617;
        public static int fLayerDetail = 2131296618;
        public static int fMainMap = 2131296619;
        public static int fMap = 2131296620;
        public static int fPointInfo = 2131296621;
        public static int fPolygonDetail = 2131296622;
        public static int fPolygonInfo = 2131296623;
        public static int fSearchDropdown = 2131296624;
        public static int fSettings = 2131296625;
        public static int fStreetViewPanorama = 2131296626;
        public static int fab = 2131296627;
        public static int fabMagic = 2131296628;
        public static int fabSnapToRoad = 2131296629;
        public static int flCustom = 2131296637;
        public static int flTitleWrapper = 2131296638;
        public static int fullscreen = 2131296645;
        public static int gl = 2131296647;
        public static int glHoriz = 2131296648;
        public static int glMiddle = 2131296649;
        public static int glVert = 2131296650;
        public static int history_loading_progress = 2131296660;
        public static int ibAddFolder = 2131296676;
        public static int ibDelete = 2131296677;
        public static int ibIcon = 2131296678;
        public static int ibInfoOpCancel = 2131296679;
        public static int ibMoreInfo = 2131296680;
        public static int ibRemove = 2131296681;
        public static int ibSearchClear = 2131296682;
        public static int ibSpotIcon = 2131296683;
        public static int ibToolbarClearMap = 2131296684;
        public static int ibToolbarCrosshairMode = 2131296685;
        public static int ibToolbarExpand = 2131296686;
        public static int ibToolbarGeometries = 2131296687;
        public static int ibToolbarHelp = 2131296688;
        public static int ibToolbarLockPolygon = 2131296689;
        public static int ibToolbarMapSources = 2131296690;
        public static int ibToolbarMenu = 2131296691;
        public static int ibToolbarMyLocation = 2131296692;
        public static int ibToolbarPms = 2131296693;
        public static int ibToolbarRedo = 2131296694;
        public static int ibToolbarSearch = 2131296695;
        public static int ibToolbarSettings = 2131296696;
        public static int ibToolbarShowHide = 2131296697;
        public static int ibToolbarSnapshot = 2131296698;
        public static int ibToolbarUndo = 2131296699;
        public static int indicator = 2131296712;
        public static int indicator_container = 2131296713;
        public static int invisible_content = 2131296720;
        public static int itemCsv = 2131296723;
        public static int itemDxf = 2131296724;
        public static int itemGeoJson = 2131296725;
        public static int itemGpx = 2131296726;
        public static int itemKml = 2131296727;
        public static int itemMmp = 2131296728;
        public static int itemPdf = 2131296729;
        public static int itemPng = 2131296730;
        public static int itemTxt = 2131296731;
        public static int ivArea = 2131296733;
        public static int ivCell = 2131296734;
        public static int ivCompass = 2131296735;
        public static int ivDecimalClear = 2131296736;
        public static int ivDescSize = 2131296737;
        public static int ivDevice = 2131296738;
        public static int ivDistSize = 2131296739;
        public static int ivDmsClear = 2131296740;
        public static int ivFillColor = 2131296741;
        public static int ivIcon = 2131296742;
        public static int ivIntro = 2131296743;
        public static int ivLegend = 2131296744;
        public static int ivLineColor = 2131296745;
        public static int ivLock = 2131296746;
        public static int ivLocked = 2131296747;
        public static int ivMap = 2131296748;
        public static int ivMapSource = 2131296749;
        public static int ivNavClear = 2131296750;
        public static int ivOfflineBorder = 2131296751;
        public static int ivPerimeter = 2131296752;
        public static int ivSelection = 2131296753;
        public static int ivSpotColor = 2131296754;
        public static int ivStreetView = 2131296755;
        public static int ivThumb = 2131296756;
        public static int ivUtmClear = 2131296757;
        public static int layoutAboveViews = 2131296769;
        public static int layoutArea = 2131296770;
        public static int layoutCrosshair = 2131296771;
        public static int layoutKindMap = 2131296772;
        public static int layoutLine = 2131296773;
        public static int layoutMagicMenu = 2131296774;
        public static int layoutMapItems = 2131296775;
        public static int layoutMapType = 2131296776;
        public static int layoutMeasureInfo = 2131296777;
        public static int layoutMeasureUnits = 2131296778;
        public static int layoutOfflineMaps = 2131296779;
        public static int layoutParameters = 2131296783;
        public static int layoutPdfPreview = 2131296784;
        public static int layoutProgramSetup = 2131296786;
        public static int layoutRv = 2131296787;
        public static int layoutToolbarBottom = 2131296788;
        public static int layoutToolbarBottomInner = 2131296789;
        public static int layoutToolbarHideShow = 2131296790;
        public static int layoutToolbarTop = 2131296791;
        public static int layoutToolbarTopInner = 2131296792;
        public static int left = 2131296793;
        public static int lightnessSlider = 2131296800;
        public static int llButtons = 2131296806;
        public static int llContactDev = 2131296807;
        public static int llContour = 2131296808;
        public static int llEdit = 2131296809;
        public static int llExternal = 2131296810;
        public static int llImage = 2131296811;
        public static int llInfoMeasurements = 2131296812;
        public static int llInfoOp = 2131296813;
        public static int llLayers = 2131296814;
        public static int llLoadFromCloud = 2131296815;
        public static int llSaveToCloud = 2131296816;
        public static int llSpotIcons = 2131296817;
        public static int llToolbar = 2131296818;
        public static int main = 2131296820;
        public static int main_content = 2131296821;
        public static int mapWrapperLayout = 2131296822;
        public static int margin = 2131296823;
        public static int menuContextDelete = 2131296829;
        public static int menu_about = 2131296830;
        public static int menu_address_iv = 2131296831;
        public static int menu_address_tv = 2131296832;
        public static int menu_buy_next = 2131296833;
        public static int menu_clear_pins = 2131296834;
        public static int menu_crosshair_mode_polygons = 2131296835;
        public static int menu_crosshair_mode_routes = 2131296836;
        public static int menu_crosshair_mode_spots = 2131296837;
        public static int menu_export = 2131296838;
        public static int menu_focus_all = 2131296839;
        public static int menu_help = 2131296840;
        public static int menu_load = 2131296841;
        public static int menu_map_offliner = 2131296842;
        public static int menu_map_provider = 2131296843;
        public static int menu_my_cloud = 2131296844;
        public static int menu_polygons = 2131296845;
        public static int menu_save = 2131296846;
        public static int menu_save_load_external = 2131296847;
        public static int menu_save_load_file = 2131296848;
        public static int menu_signout = 2131296849;
        public static int menu_snapshot = 2131296850;
        public static int menu_snapshot_gellery = 2131296851;
        public static int menu_support = 2131296852;
        public static int mv = 2131296869;
        public static int mvMapType = 2131296870;
        public static int mwl = 2131296871;
        public static int next = 2131296876;
        public static int npTrack = 2131296885;
        public static int nsv = 2131296886;
        public static int nvMenu = 2131296892;
        public static int omov = 2131296895;
        public static int pb = 2131296911;
        public static int pbMainLoading = 2131296912;
        public static int rbColorAreaBlack = 2131296941;
        public static int rbColorAreaBlue = 2131296942;
        public static int rbColorAreaCustom = 2131296943;
        public static int rbColorAreaGreen = 2131296944;
        public static int rbColorAreaRed = 2131296945;
        public static int rbColorAreaWhite = 2131296946;
        public static int rbColorAreaYellow = 2131296947;
        public static int rbColorLineBlack = 2131296948;
        public static int rbColorLineBlue = 2131296949;
        public static int rbColorLineCustom = 2131296950;
        public static int rbColorLineGreen = 2131296951;
        public static int rbColorLineRed = 2131296952;
        public static int rbColorLineWhite = 2131296953;
        public static int rbColorLineYellow = 2131296954;
        public static int rbCoorSystemDecimal = 2131296955;
        public static int rbCoorSystemDm = 2131296956;
        public static int rbCoorSystemDms = 2131296957;
        public static int rbCoorSystemOs = 2131296958;
        public static int rbCoorSystemUtm = 2131296959;
        public static int rbCrosshairOpAdd = 2131296960;
        public static int rbCrosshairOpCircle = 2131296961;
        public static int rbCrosshairOpContour = 2131296962;
        public static int rbCrosshairOpDelete = 2131296963;
        public static int rbCrosshairOpInfo = 2131296964;
        public static int rbCrosshairOpInsert = 2131296965;
        public static int rbCrosshairOpMove = 2131296966;
        public static int rbCrosshairOpPen = 2131296967;
        public static int rbCrosshairOpRectangle = 2131296968;
        public static int rbDrawModeCrosshair = 2131296969;
        public static int rbDrawModePen = 2131296970;
        public static int rbMapTypeHybrid = 2131296971;
        public static int rbMapTypeMap = 2131296972;
        public static int rbMapTypeSatellite = 2131296973;
        public static int rbMapTypeTerrain = 2131296974;
        public static int rbMeasureSystemImperial = 2131296975;
        public static int rbMeasureSystemMetric = 2131296976;
        public static int rbRenderDynamic = 2131296977;
        public static int rbRenderImage = 2131296978;
        public static int rbShapePolygon = 2131296979;
        public static int rbShapePolyline = 2131296980;
        public static int rgColorArea = 2131296986;
        public static int rgColorLine = 2131296987;
        public static int rgContourRender = 2131296988;
        public static int rgMagicMenu = 2131296989;
        public static int rgTrackModeDistance = 2131296990;
        public static int rgTrackModeTime = 2131296991;
        public static int right = 2131296992;
        public static int rlLoading = 2131296995;
        public static int rlRoot = 2131296996;
        public static int rlTitleWrapper = 2131296997;
        public static int rp = 2131296998;
        public static int rv = 2131296999;
        public static int rvHistory = 2131297000;
        public static int rvIconSet = 2131297001;
        public static int rvIconSets = 2131297002;
        public static int rvLayers = 2131297003;
        public static int rvPresets = 2131297004;
        public static int rvProviders = 2131297005;
        public static int rvResults = 2131297006;
        public static int sDecimalAddPin = 2131297007;
        public static int sbColorArea = 2131297013;
        public static int sbColorLine = 2131297014;
        public static int sbDescAlpha = 2131297015;
        public static int sbDescSize = 2131297016;
        public static int sbDistAlpha = 2131297017;
        public static int sbDistSize = 2131297018;
        public static int sbLayer = 2131297019;
        public static int sbLineWidth = 2131297020;
        public static int sbPinIconSize = 2131297021;
        public static int sbSpotIconSize = 2131297022;
        public static int scaleBar = 2131297023;
        public static int sgCoordinateSystem = 2131297048;
        public static int sgDrawMode = 2131297049;
        public static int sgJoinStyle = 2131297050;
        public static int sgMapType = 2131297051;
        public static int sgMeasureSystem = 2131297052;
        public static int sgShape = 2131297053;
        public static int sgTrackMode = 2131297054;
        public static int skip = 2131297062;
        public static int spAreaUnits = 2131297070;
        public static int spDistanceUnits = 2131297071;
        public static int spUtmDatum = 2131297072;
        public static int splitter = 2131297078;
        public static int sup = 2131297097;
        public static int sv = 2131297099;
        public static int swAngle = 2131297100;
        public static int swArea = 2131297101;
        public static int swAutoBackup = 2131297102;
        public static int swAutoDownloadOfflineMaps = 2131297103;
        public static int swAutoUpdateOfflineMaps = 2131297104;
        public static int swBuildings = 2131297105;
        public static int swClose = 2131297106;
        public static int swClustering = 2131297107;
        public static int swCompassInPictures = 2131297108;
        public static int swCrosshairTap = 2131297109;
        public static int swCsv = 2131297110;
        public static int swDistance = 2131297111;
        public static int swDmsAddPin = 2131297112;
        public static int swDxf = 2131297113;
        public static int swGeoJson = 2131297114;
        public static int swGeodesic = 2131297115;
        public static int swGpx = 2131297116;
        public static int swHdTiles = 2131297117;
        public static int swHelpbox = 2131297118;
        public static int swIntermediateDistances = 2131297119;
        public static int swKml = 2131297120;
        public static int swLabelBackground = 2131297121;
        public static int swLock = 2131297122;
        public static int swMagicMenuHelpbox = 2131297123;
        public static int swMmp = 2131297124;
        public static int swMyLocation = 2131297125;
        public static int swNavAddPin = 2131297126;
        public static int swPdf = 2131297127;
        public static int swPerimeter = 2131297128;
        public static int swPinSound = 2131297129;
        public static int swPins = 2131297130;
        public static int swPng = 2131297131;
        public static int swPreviewCrosshairOp = 2131297132;
        public static int swScaleBar = 2131297133;
        public static int swShortArea = 2131297134;
        public static int swShortDistance = 2131297135;
        public static int swShowDescOnMap = 2131297136;
        public static int swShowHideCrosshair = 2131297137;
        public static int swShowHideHoles = 2131297138;
        public static int swShowHideLabels = 2131297139;
        public static int swShowHidePins = 2131297140;
        public static int swShowHidePolygons = 2131297141;
        public static int swShowHideSpots = 2131297142;
        public static int swShowInReport = 2131297143;
        public static int swShowNameOnMap = 2131297144;
        public static int swShowSpotName = 2131297145;
        public static int swSleepMode = 2131297146;
        public static int swSnapToPoint = 2131297147;
        public static int swTitle = 2131297148;
        public static int swTitleLabelBackground = 2131297149;
        public static int swTransparentToolbar = 2131297150;
        public static int swTxt = 2131297151;
        public static int swUtmAddPin = 2131297152;
        public static int swWifiOnly = 2131297153;
        public static int tabLayout = 2131297154;
        public static int text = 2131297170;
        public static int textInputLayout = 2131297172;
        public static int tilAngle = 2131297186;
        public static int tilDecimalLat = 2131297187;
        public static int tilDistance = 2131297188;
        public static int tilDmsLatDegrees = 2131297189;
        public static int tilDmsLatMinutes = 2131297190;
        public static int tilDmsLatSeconds = 2131297191;
        public static int tilDmsLngDegrees = 2131297192;
        public static int tilDmsLngMinutes = 2131297193;
        public static int tilDmsLngSeconds = 2131297194;
        public static int tilUtmLatZone = 2131297195;
        public static int tilUtmLngZone = 2131297196;
        public static int toolbar = 2131297212;
        public static int tv = 2131297225;
        public static int tvAddress = 2131297226;
        public static int tvAgroDesc = 2131297227;
        public static int tvAlt = 2131297228;
        public static int tvAngle = 2131297229;
        public static int tvArea = 2131297230;
        public static int tvAscend = 2131297231;
        public static int tvAutosave = 2131297232;
        public static int tvAverage = 2131297233;
        public static int tvBufferCount = 2131297234;
        public static int tvCacheSize = 2131297235;
        public static int tvCaption = 2131297236;
        public static int tvCellHeightUnit = 2131297237;
        public static int tvCellNote = 2131297238;
        public static int tvCellWidthUnit = 2131297239;
        public static int tvClose = 2131297240;
        public static int tvCoordSystem = 2131297241;
        public static int tvCount = 2131297242;
        public static int tvCrosshairAngle = 2131297243;
        public static int tvCrosshairDistance = 2131297244;
        public static int tvDecimalError = 2131297245;
        public static int tvDescend = 2131297246;
        public static int tvDescription = 2131297247;
        public static int tvDeviceCloudFile = 2131297248;
        public static int tvDevicesCount = 2131297249;
        public static int tvDmsError = 2131297250;
        public static int tvDmsLatDir = 2131297251;
        public static int tvDmsLngDir = 2131297252;
        public static int tvElevationTitle = 2131297253;
        public static int tvEmpty = 2131297254;
        public static int tvEmptyHistory = 2131297255;
        public static int tvEmptySearch = 2131297256;
        public static int tvError = 2131297257;
        public static int tvHelpbox = 2131297258;
        public static int tvHolesCount = 2131297259;
        public static int tvInfo = 2131297260;
        public static int tvInfoArea = 2131297261;
        public static int tvInfoOp = 2131297262;
        public static int tvInfoPerimeter = 2131297263;
        public static int tvLastSave = 2131297264;
        public static int tvLastUpload = 2131297265;
        public static int tvLat = 2131297266;
        public static int tvLayerSlider = 2131297267;
        public static int tvLength = 2131297268;
        public static int tvLiteNote = 2131297269;
        public static int tvLng = 2131297270;
        public static int tvLockSum = 2131297271;
        public static int tvMessage = 2131297272;
        public static int tvName = 2131297273;
        public static int tvNavError = 2131297274;
        public static int tvNum = 2131297275;
        public static int tvParentName = 2131297276;
        public static int tvPerimeter = 2131297277;
        public static int tvPointsCount = 2131297278;
        public static int tvPolyDescription = 2131297279;
        public static int tvPolygonCount = 2131297280;
        public static int tvPolygonName = 2131297281;
        public static int tvProDesc = 2131297282;
        public static int tvSamples = 2131297283;
        public static int tvSelectedCount = 2131297284;
        public static int tvSkillLevel = 2131297285;
        public static int tvSpotsCount = 2131297286;
        public static int tvSubtitle = 2131297287;
        public static int tvSystem = 2131297288;
        public static int tvTitle = 2131297289;
        public static int tvTitleLock = 2131297290;
        public static int tvTrackMode = 2131297291;
        public static int tvUnit = 2131297292;
        public static int tvUtmError = 2131297293;
        public static int vSpace = 2131297299;
        public static int vStreetViewPanorama = 2131297300;
        public static int view_pager = 2131297306;
        public static int vp = 2131297316;
        public static int vs = 2131297317;
        public static int vsDrawer = 2131297318;
        public static int vsToolbarTop = 2131297319;

        private id() { }
    }

    public static final class integer {
        public static int agro_controls_visibility = 2131361794;
        public static int device_type = 2131361801;
        public static int draw_mode_visibility = 2131361802;
        public static int extra_controls_visibility = 2131361803;
        public static int gone = 2131361804;
        public static int invisible = 2131361807;
        public static int pms_visibility = 2131361812;
        public static int polygon_info_cols = 2131361813;
        public static int toolbar_help_visibility = 2131361816;
        public static int visible = 2131361817;

        private integer() { }
    }

    public static final class layout {
        public static int about = 2131492892;
        public static int above_views = 2131492893;
        public static int activity_cloud_devices_picker = 2131492894;
        public static int activity_elevation_profile = 2131492895;
        public static int activity_file_browser = 2131492896;
        public static int activity_intro = 2131492897;
        public static int activity_main = 2131492898;
        public static int activity_map_offliner = 2131492899;
        public static int activity_map_offliner_map = 2131492900;
        public static int activity_my_cloud = 2131492901;
        public static int activity_polygon_info = 2131492904;
        public static int activity_streetview = 2131492905;
        public static int cloud_device_list_item = 2131492913;
        public static int color_picker = 2131492915;
        public static int color_picker_area = 2131492916;
        public static int color_picker_layout = 2131492917;
        public static int color_picker_line = 2131492918;
        public static int crosshair = 2131492922;
        public static int dialog_base = 2131492941;
        public static int dialog_buffer_polygon = 2131492942;
        public static int dialog_buy_measuremap = 2131492943;
        public static int dialog_create_grid = 2131492944;
        public static int dialog_export = 2131492945;
        public static int dialog_export_progress = 2131492946;
        public static int dialog_input = 2131492947;
        public static int dialog_lock_polygon = 2131492948;
        public static int dialog_pin_description = 2131492949;
        public static int dialog_pincision = 2131492950;
        public static int dialog_spot_create = 2131492951;
        public static int dialog_stats = 2131492952;
        public static int dialog_track_mode = 2131492953;
        public static int draw_mode_tutorial = 2131492954;
        public static int edit_text = 2131492955;
        public static int fragment_file_browser = 2131492959;
        public static int fragment_layer_detail = 2131492963;
        public static int fragment_point_detail = 2131492964;
        public static int fragment_polygon_detail = 2131492965;
        public static int fragment_polygon_info = 2131492966;
        public static int fragment_settings = 2131492967;
        public static int fragment_streetview = 2131492968;
        public static int geometries_layout = 2131492969;
        public static int info_measurements = 2131492972;
        public static int intro = 2131492973;
        public static int intro_done = 2131492974;
        public static int intro_login = 2131492977;
        public static int item_export = 2131492978;
        public static int item_file_browser = 2131492979;
        public static int item_geometry_list = 2131492980;
        public static int item_map_extension = 2131492981;
        public static int item_map_extensions_purchase = 2131492982;
        public static int item_map_offliner_header = 2131492983;
        public static int item_map_offliner_list = 2131492984;
        public static int item_polygon_info_header = 2131492987;
        public static int item_polygon_info_point = 2131492988;
        public static int item_progress = 2131492989;
        public static int item_search_history = 2131492990;
        public static int item_search_history_header = 2131492991;
        public static int item_search_result = 2131492992;
        public static int item_spot_icon_set = 2131492993;
        public static int item_text = 2131492994;
        public static int layers_item = 2131493001;
        public static int layers_layout = 2131493002;
        public static int layout_nav_header_main = 2131493003;
        public static int lock_tag = 2131493011;
        public static int magic_menu = 2131493012;
        public static int magic_menu_button = 2131493013;
        public static int map_offliner_progress = 2131493014;
        public static int map_view_light = 2131493015;
        public static int my_cloud_help = 2131493018;
        public static int new_tag = 2131493019;
        public static int page_indicator = 2131493037;
        public static int recycler_view = 2131493052;
        public static int search_decimal = 2131493053;
        public static int search_dms = 2131493054;
        public static int search_dropdown = 2131493055;
        public static int search_nav_mode = 2131493056;
        public static int search_utm = 2131493057;
        public static int settings_kind_map = 2131493061;
        public static int settings_map_items = 2131493062;
        public static int settings_measure_units = 2131493063;
        public static int settings_offline_maps = 2131493064;
        public static int settings_parameters = 2131493065;
        public static int settings_program_setup = 2131493066;
        public static int spot_icon_picker = 2131493067;
        public static int text_bubble = 2131493069;
        public static int toolbar_bottom = 2131493080;
        public static int toolbar_bottom_inner = 2131493081;
        public static int toolbar_hideshow = 2131493082;
        public static int toolbar_top = 2131493083;
        public static int toolbar_top_inner = 2131493084;
        public static int whats_new = 2131493085;

        private layout() { }
    }

    public static final class menu {
        public static int activity_main_drawer = 2131558400;
        public static int crosshair_mode = 2131558401;
        public static int file_browser_context_menu = 2131558402;
        public static int filebrowser_menu = 2131558403;
        public static int help = 2131558404;
        public static int map_offliner_menu = 2131558405;

        private menu() { }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;
        public static int ic_shortcut_load = 2131623939;
        public static int ic_shortcut_map_offliner = 2131623940;
        public static int ic_shortcut_my_cloud = 2131623941;

        private mipmap() { }
    }

    public static final class raw {
        public static int camera = 2131755008;
        public static int doorlock = 2131755009;
        public static int lazer = 2131755012;
        public static int s_switch = 2131755014;
        public static int slide = 2131755015;
        public static int third_party_license_metadata = 2131755016;
        public static int third_party_licenses = 2131755017;
        public static int tick = 2131755018;
        public static int zap = 2131755019;

        private raw() { }
    }

    public static final class string {
        public static int about_copywrite = 2131820571;
        public static int about_edition = 2131820572;
        public static int about_maps_legal = 2131820573;
        public static int about_mmp_website = 2131820574;
        public static int about_more_info = 2131820575;
        public static int accept = 2131820576;
        public static int action_add_folder = 2131820578;
        public static int action_set_filename = 2131820579;
        public static int add = 2131820580;
        public static int add_hole = 2131820581;
        public static int add_pin = 2131820582;
        public static int add_pins = 2131820583;
        public static int add_point = 2131820584;
        public static int agro_mmpro_name = 2131820585;
        public static int all_access_files_note = 2131820586;
        public static int all_done = 2131820587;
        public static int already_exists = 2131820588;
        public static int already_exists_msg = 2131820589;
        public static int already_owned = 2131820590;
        public static int altitude = 2131820591;
        public static int and = 2131820593;
        public static int angle = 2131820595;
        public static int angle_hint = 2131820596;
        public static int app_moved = 2131820599;
        public static int app_moved_desc = 2131820600;
        public static int app_name = 2131820601;
        public static int app_name_eng = 2131820602;
        public static int app_public_key = 2131820603;
        public static int app_update_failed = 2131820604;
        public static int area = 2131820606;
        public static int area_sum = 2131820607;
        public static int as_image = 2131820608;
        public static int attach_picture = 2131820609;
        public static int auto_backup = 2131820610;
        public static int auto_backup_on_close = 2131820611;
        public static int auto_download_offline_maps_desc = 2131820612;
        public static int auto_update_offline_maps_desc = 2131820613;
        public static int autosaved = 2131820614;
        public static int azimuth = 2131820615;
        public static int back_online = 2131820616;
        public static int better_performance = 2131820617;
        public static int better_quality = 2131820618;
        public static int black = 2131820619;
        public static int blue = 2131820620;
        public static int bottom_toolbar = 2131820622;
        public static int buffer = 2131820623;
        public static int buffer_join_style_mitre = 2131820624;
        public static int buffer_join_style_round = 2131820625;
        public static int buffer_join_style_square = 2131820626;
        public static int buffers = 2131820627;
        public static int bulk_delete = 2131820628;
        public static int bulk_remove = 2131820629;
        public static int buy_agro_pro_version = 2131820630;
        public static int buy_agrommp_version_sum = 2131820631;
        public static int buy_maps = 2131820632;
        public static int buy_measure_map = 2131820633;
        public static int buy_measure_map_sum = 2131820634;
        public static int buy_next_version = 2131820635;
        public static int buy_next_version_pins_msg = 2131820636;
        public static int buy_normal_version = 2131820637;
        public static int buy_pro_version = 2131820638;
        public static int buy_pro_version_sum = 2131820639;
        public static int c_restart = 2131820640;
        public static int cancel = 2131820641;
        public static int cancel_download = 2131820642;
        public static int cancel_download_msg = 2131820643;
        public static int cannot_insert_point = 2131820644;
        public static int cannot_move_point = 2131820645;
        public static int cannot_split_circle = 2131820646;
        public static int cd_focus_polygons = 2131820647;
        public static int cd_send_pms = 2131820648;
        public static int cd_show_hide_surface = 2131820649;
        public static int cd_show_hide_toolbar = 2131820650;
        public static int cd_show_my_location = 2131820651;
        public static int cell_size = 2131820652;
        public static int cells = 2131820653;
        public static int channel_id_tile_fetcher_service = 2131820654;
        public static int channel_name_tile_fetcher_service = 2131820655;
        public static int clear = 2131820660;
        public static int clear_cache = 2131820661;
        public static int clear_map = 2131820662;
        public static int clear_map_load_data = 2131820663;
        public static int clear_map_msg = 2131820664;
        public static int clear_tile_cache_msg = 2131820665;
        public static int close = 2131820666;
        public static int close_app_msg = 2131820667;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131820668;
        public static int connecting = 2131820687;
        public static int connection_lost = 2131820688;
        public static int connection_lost_sum = 2131820689;
        public static int consecutive_points_required = 2131820690;
        public static int contact_developer = 2131820691;
        public static int content_description = 2131820692;
        public static int contour_layer = 2131820693;
        public static int copy = 2131820694;
        public static int copy_link = 2131820695;
        public static int copy_shareable_link = 2131820696;
        public static int copyright = 2131820698;
        public static int create = 2131820699;
        public static int create_buffer = 2131820700;
        public static int create_buffer_unlock_msg = 2131820701;
        public static int create_grid = 2131820702;
        public static int create_grid_unlock_msg = 2131820703;
        public static int create_holes = 2131820704;
        public static int create_spot = 2131820705;
        public static int creating_files = 2131820706;
        public static int crosshair = 2131820707;
        public static int crosshair_mode_draw = 2131820708;
        public static int crosshair_mode_line = 2131820709;
        public static int crosshair_mode_polygon = 2131820710;
        public static int crosshair_mode_spot = 2131820711;
        public static int current_polygon = 2131820712;
        public static int custom = 2131820713;
        public static int date = 2131820714;
        public static int default_web_client_id = 2131820718;
        public static int description = 2131820721;
        public static int description_hint = 2131820722;
        public static int detach_spen = 2131820723;
        public static int detach_spen_sum = 2131820724;
        public static int developer = 2131820725;
        public static int developer_contact = 2131820726;
        public static int device_id = 2131820727;
        public static int devices_available = 2131820728;
        public static int directions = 2131820729;
        public static int disable = 2131820730;
        public static int dismiss = 2131820731;
        public static int distance = 2131820732;
        public static int distance_in_meters = 2131820733;
        public static int distance_to_next = 2131820734;
        public static int done = 2131820735;
        public static int download = 2131820737;
        public static int download_complete = 2131820738;
        public static int download_in_progress = 2131820739;
        public static int download_this_area = 2131820740;
        public static int downloading = 2131820741;
        public static int downloading_offline_maps = 2131820742;
        public static int draw_mode = 2131820743;
        public static int dropbox_account_not_found = 2131820744;
        public static int dropbox_key = 2131820745;
        public static int dropbox_key_db = 2131820746;
        public static int dropbox_secret = 2131820747;
        public static int duplicate = 2131820748;
        public static int duplicate_polygon_unlock_msg = 2131820749;
        public static int dynamic_polylines = 2131820750;
        public static int edit = 2131820751;
        public static int edit_distance = 2131820752;
        public static int edit_grid = 2131820753;
        public static int elevation_profile = 2131820754;
        public static int elevation_profile_desc = 2131820755;
        public static int email_support = 2131820756;
        public static int empty_text = 2131820757;
        public static int enable = 2131820758;
        public static int error_invalid_selected_area = 2131820760;
        public static int error_load_cloud_devices = 2131820761;
        public static int error_occured_try_again = 2131820762;
        public static int expand_collapse_toolbar = 2131820764;
        public static int export_csv = 2131820766;
        public static int export_dxf = 2131820767;
        public static int export_geojson = 2131820768;
        public static int export_gpx = 2131820769;
        public static int export_kml = 2131820770;
        public static int export_mmp = 2131820771;
        public static int export_pdf = 2131820772;
        public static int export_png = 2131820773;
        public static int export_report_title = 2131820774;
        public static int export_txt = 2131820775;
        public static int exporting = 2131820776;
        public static int exporting_note = 2131820777;
        public static int failed_to_get_elevation = 2131820780;
        public static int failed_to_retrieve_file = 2131820781;
        public static int failed_to_retrieve_shareable_link = 2131820782;
        public static int failed_to_save = 2131820783;
        public static int favorites = 2131820787;
        public static int feedback = 2131820789;
        public static int file_browser = 2131820790;
        public static int file_browser_create_folder = 2131820791;
        public static int file_browser_delete_file = 2131820792;
        public static int file_browser_folder_exists = 2131820793;
        public static int file_browser_folder_name_empty = 2131820794;
        public static int file_browser_load_dropbox = 2131820795;
        public static int file_browser_load_local = 2131820796;
        public static int file_browser_local_storage = 2131820797;
        public static int file_browser_save_dropbox = 2131820798;
        public static int file_browser_save_local = 2131820799;
        public static int file_browser_tab_dropbox = 2131820800;
        public static int file_browser_tab_local = 2131820801;
        public static int file_format_not_supported = 2131820802;
        public static int file_saved_successfully = 2131820803;
        public static int filename = 2131820804;
        public static int fill_color = 2131820805;
        public static int fill_missing_values = 2131820806;
        public static int firebase_database_url = 2131820807;
        public static int fixes = 2131820808;
        public static int fixes_text = 2131820809;
        public static int focus = 2131820810;
        public static int folder_empty = 2131820811;
        public static int font_product_sans_bold = 2131820812;
        public static int font_product_sans_italic = 2131820813;
        public static int font_product_sans_light = 2131820814;
        public static int font_product_sans_regular = 2131820815;
        public static int font_product_sans_thin = 2131820816;
        public static int font_roboto_regular = 2131820817;
        public static int gcm_defaultSenderId = 2131820818;
        public static int gdpr_terms_msg = 2131820820;
        public static int gdpr_terms_title = 2131820821;
        public static int generated_by = 2131820822;
        public static int generating = 2131820823;
        public static int generic = 2131820824;
        public static int geometries_deleted = 2131820825;
        public static int geometries_loaded = 2131820826;
        public static int geometries_saved = 2131820827;
        public static int get_extra_maps = 2131820828;
        public static int get_extra_maps_desc = 2131820829;
        public static int get_extra_maps_maps = 2131820830;
        public static int get_more_maps = 2131820831;
        public static int go_to_app = 2131820832;
        public static int google_api_key = 2131820833;
        public static int google_app_id = 2131820834;
        public static int google_crash_reporting_api_key = 2131820835;
        public static int google_play_services_install_text = 2131820836;
        public static int google_storage_bucket = 2131820837;
        public static int got_it = 2131820838;
        public static int gps_disabled = 2131820839;
        public static int gps_not_available = 2131820840;
        public static int grant_access_to = 2131820841;
        public static int green = 2131820842;
        public static int grid_cell_recommended = 2131820843;
        public static int grid_cell_size = 2131820844;
        public static int grid_size = 2131820845;
        public static int gservices_not_available = 2131820846;
        public static int gservices_not_found = 2131820847;
        public static int help_add = 2131820848;
        public static int help_add_hole_desc = 2131820849;
        public static int help_after_poly_lock = 2131820850;
        public static int help_circle_1 = 2131820851;
        public static int help_circle_2 = 2131820852;
        public static int help_contour_layer_1 = 2131820853;
        public static int help_contour_layer_2 = 2131820854;
        public static int help_crosshair = 2131820855;
        public static int help_crosshair_tap = 2131820856;
        public static int help_delete = 2131820857;
        public static int help_draw_mode_crosshair_1 = 2131820858;
        public static int help_draw_mode_crosshair_2 = 2131820859;
        public static int help_draw_mode_stylus = 2131820860;
        public static int help_guide = 2131820861;
        public static int help_info = 2131820862;
        public static int help_insert_1 = 2131820863;
        public static int help_insert_2 = 2131820864;
        public static int help_insert_3 = 2131820865;
        public static int help_magic_btn_tap = 2131820866;
        public static int help_magic_long_press = 2131820867;
        public static int help_magic_menu = 2131820868;
        public static int help_menu_about = 2131820869;
        public static int help_menu_export = 2131820870;
        public static int help_menu_load = 2131820871;
        public static int help_menu_save = 2131820872;
        public static int help_move_1 = 2131820873;
        public static int help_move_2 = 2131820874;
        public static int help_my_location = 2131820875;
        public static int help_pin_colors_def = 2131820876;
        public static int help_pin_green = 2131820877;
        public static int help_pin_info_alt = 2131820878;
        public static int help_pin_info_angle = 2131820879;
        public static int help_pin_info_cs = 2131820880;
        public static int help_pin_info_directions = 2131820881;
        public static int help_pin_info_edit = 2131820882;
        public static int help_pin_info_streetview = 2131820883;
        public static int help_pin_purple = 2131820884;
        public static int help_pin_red = 2131820885;
        public static int help_poly_info_edit = 2131820886;
        public static int help_poly_info_settings = 2131820887;
        public static int help_poly_info_trash = 2131820888;
        public static int help_poly_info_unlock = 2131820889;
        public static int help_poly_lock_dialog = 2131820890;
        public static int help_rectangle_1 = 2131820891;
        public static int help_rectangle_2 = 2131820892;
        public static int help_rectangle_3 = 2131820893;
        public static int help_showhide_desc = 2131820894;
        public static int help_slideme_menu = 2131820895;
        public static int help_split_poly_1 = 2131820896;
        public static int help_split_poly_2 = 2131820897;
        public static int help_step_by_step = 2131820898;
        public static int help_toolbar_bottom_toggle = 2131820899;
        public static int help_toolbar_clear_map = 2131820900;
        public static int help_toolbar_compass = 2131820901;
        public static int help_toolbar_crosshair_mode = 2131820902;
        public static int help_toolbar_focus_all = 2131820903;
        public static int help_toolbar_lock_area = 2131820904;
        public static int help_toolbar_menu = 2131820905;
        public static int help_toolbar_no_surface = 2131820906;
        public static int help_toolbar_pl = 2131820907;
        public static int help_toolbar_redo = 2131820908;
        public static int help_toolbar_search = 2131820909;
        public static int help_toolbar_settings = 2131820910;
        public static int help_toolbar_show_hide = 2131820911;
        public static int help_toolbar_snapshot = 2131820912;
        public static int help_toolbar_undo = 2131820913;
        public static int help_track_mode = 2131820914;
        public static int help_track_mode2 = 2131820915;
        public static int hide = 2131820916;
        public static int hint_insert_pin_2 = 2131820918;
        public static int history = 2131820920;
        public static int hole = 2131820924;
        public static int hole_labels = 2131820925;
        public static int holes = 2131820926;
        public static int icon = 2131820930;
        public static int im_sure = 2131820931;
        public static int image = 2131820932;
        public static int import_from_url = 2131820933;
        public static int in = 2131820934;
        public static int in_order_to_use = 2131820935;
        public static int include_meassurements = 2131820936;
        public static int info_saved = 2131820937;
        public static int inner_polygon = 2131820938;
        public static int inner_polygon_msg = 2131820939;
        public static int install = 2131820940;
        public static int intro = 2131820941;
        public static int intro_done_text = 2131820942;
        public static int invalid_search_latlng = 2131820943;
        public static int invalid_url = 2131820944;
        public static int invalid_value = 2131820945;
        public static int join_style = 2131820947;
        public static int keep = 2131820948;
        public static int keep_data = 2131820949;
        public static int labels = 2131820950;
        public static int last_save = 2131820951;
        public static int latitude = 2131820952;
        public static int layer_transparency = 2131820953;
        public static int layers = 2131820954;
        public static int like_our_app = 2131820968;
        public static int line = 2131820969;
        public static int line_fill_color = 2131820970;
        public static int lines = 2131820971;
        public static int link_dropbox = 2131820972;
        public static int load_cloud_desc = 2131820973;
        public static int load_externally = 2131820974;
        public static int load_from = 2131820975;
        public static int load_from_cloud = 2131820976;
        public static int loading_files = 2131820977;
        public static int loading_polygons = 2131820978;
        public static int locate = 2131820979;
        public static int lock = 2131820980;
        public static int lock_polygon = 2131820981;
        public static int login_description = 2131820982;
        public static int login_title = 2131820983;
        public static int logout = 2131820984;
        public static int logout_prompt = 2131820985;
        public static int longitude = 2131820986;
        public static int magic_button = 2131820987;
        public static int map_extensions = 2131820988;
        public static int map_not_created = 2131820989;
        public static int map_offliner = 2131820990;
        public static int map_offliner_desc = 2131820991;
        public static int map_offliner_downloads = 2131820992;
        public static int map_offliner_downloads_empty = 2131820993;
        public static int map_offliner_msg = 2131820994;
        public static int map_offliner_no_space_msg = 2131820995;
        public static int map_offliner_zoom_error = 2131820996;
        public static int map_providers = 2131820997;
        public static int measure_map = 2131821000;
        public static int menu_about = 2131821001;
        public static int menu_clear_map = 2131821002;
        public static int menu_context_delete_file = 2131821003;
        public static int menu_export = 2131821004;
        public static int menu_focus_all = 2131821005;
        public static int menu_geometries = 2131821006;
        public static int menu_help = 2131821007;
        public static int menu_load = 2131821008;
        public static int menu_lock_area = 2131821009;
        public static int menu_polygons = 2131821010;
        public static int menu_redo = 2131821011;
        public static int menu_save = 2131821012;
        public static int menu_search = 2131821013;
        public static int menu_snapshot = 2131821014;
        public static int menu_snapshot_gallery = 2131821015;
        public static int menu_support = 2131821016;
        public static int menu_undo = 2131821017;
        public static int minutes = 2131821022;
        public static int mm_name = 2131821025;
        public static int mmp_name = 2131821026;
        public static int more_info = 2131821029;
        public static int msg_bulk_delete_geometries = 2131821030;
        public static int msg_gps_off = 2131821031;
        public static int msg_remove_point = 2131821032;
        public static int msg_remove_polygon = 2131821033;
        public static int msg_remove_spot = 2131821034;
        public static int multi_file = 2131821036;
        public static int multi_file_desc = 2131821037;
        public static int my_cloud = 2131821038;
        public static int my_cloud_current_work = 2131821039;
        public static int my_cloud_help = 2131821040;
        public static int my_cloud_help_copy_link = 2131821041;
        public static int my_cloud_help_import_link = 2131821042;
        public static int my_cloud_help_load = 2131821043;
        public static int my_cloud_save_help = 2131821044;
        public static int my_devices = 2131821045;
        public static int my_location_off = 2131821046;
        public static int name = 2131821047;
        public static int navigation_mode = 2131821048;
        public static int need_help = 2131821049;
        public static int need_help_msg = 2131821050;
        public static int never = 2131821051;
        public static int new_feature = 2131821052;
        public static int no = 2131821053;
        public static int no_address = 2131821054;
        public static int no_cloud_devices_found = 2131821055;
        public static int no_current_polygon = 2131821056;
        public static int no_file_selected = 2131821057;
        public static int no_internet_connection = 2131821058;
        public static int no_name = 2131821060;
        public static int no_points_to_remove = 2131821061;
        public static int no_polygon_found = 2131821062;
        public static int no_search_results = 2131821064;
        public static int no_thanks = 2131821065;
        public static int nope = 2131821066;
        public static int not_set = 2131821067;
        public static int nothing_to_export = 2131821068;
        public static int nothing_to_save = 2131821069;
        public static int nothing_yet = 2131821070;
        public static int number = 2131821071;
        public static int objects = 2131821079;
        public static int offline_maps_need_update = 2131821080;
        public static int offline_maps_update_msg = 2131821081;
        public static int ok = 2131821082;
        public static int on = 2131821083;
        public static int open = 2131821084;
        public static int or = 2131821085;
        public static int pavement = 2131821093;
        public static int perimeter = 2131821095;
        public static int perimeter_sum = 2131821096;
        public static int permission_write_external_storage_rationale = 2131821097;
        public static int permissions_needed = 2131821098;
        public static int pin_description_hint = 2131821101;
        public static int pin_info = 2131821102;
        public static int pincision = 2131821103;
        public static int pincision_details = 2131821104;
        public static int pincision_invalid_op = 2131821105;
        public static int pincision_with_fixed_angle = 2131821106;
        public static int pincision_with_fixed_distance = 2131821107;
        public static int pins = 2131821108;
        public static int place_nearby = 2131821109;
        public static int place_pin_every = 2131821110;
        public static int plants = 2131821119;
        public static int please_try_again = 2131821120;
        public static int point = 2131821121;
        public static int points = 2131821122;
        public static int polygon = 2131821123;
        public static int polygon_dialog_close = 2131821124;
        public static int polygon_dialog_close_sum = 2131821125;
        public static int polygon_dialog_lock = 2131821126;
        public static int polygon_dialog_lock_limit = 2131821127;
        public static int polygon_dialog_lock_sum = 2131821128;
        public static int polygon_dialog_name_hint = 2131821129;
        public static int polygon_has_no_points = 2131821130;
        public static int polygon_loaded = 2131821131;
        public static int polygon_not_found = 2131821132;
        public static int polygon_thumbnail = 2131821133;
        public static int polygons = 2131821134;
        public static int polygons_loaded = 2131821135;
        public static int preview = 2131821137;
        public static int privacy_policy = 2131821138;
        public static int project_id = 2131821139;
        public static int promo_mm_online_msg = 2131821140;
        public static int promo_mm_online_title = 2131821141;
        public static int purchase = 2131821142;
        public static int rate_app = 2131821144;
        public static int rate_request_msg = 2131821145;
        public static int rate_request_title = 2131821146;
        public static int read_less = 2131821147;
        public static int read_more = 2131821148;
        public static int red = 2131821154;
        public static int redo_empty = 2131821155;
        public static int remove = 2131821156;
        public static int remove_confirm = 2131821157;
        public static int remove_layer = 2131821158;
        public static int remove_mbtiles = 2131821159;
        public static int remove_point = 2131821160;
        public static int remove_polygon = 2131821161;
        public static int remove_spot = 2131821162;
        public static int render_method = 2131821163;
        public static int report = 2131821164;
        public static int restart = 2131821165;
        public static int road_signs = 2131821166;
        public static int sample_long = 2131821167;
        public static int save = 2131821169;
        public static int save_as = 2131821170;
        public static int save_cloud_desc = 2131821171;
        public static int save_data = 2131821172;
        public static int save_externally = 2131821173;
        public static int save_to = 2131821175;
        public static int save_to_cloud = 2131821176;
        public static int saving = 2131821177;
        public static int say_address = 2131821178;
        public static int search_c = 2131821179;
        public static int search_degrees_hint = 2131821180;
        public static int search_lat_hint = 2131821181;
        public static int search_lon_hint = 2131821182;
        public static int search_minutes_hint = 2131821184;
        public static int search_seconds_hint = 2131821185;
        public static int search_utm_easting_hint = 2131821186;
        public static int search_utm_latzone_hint = 2131821187;
        public static int search_utm_lngzone_hint = 2131821188;
        public static int search_utm_northing_hint = 2131821189;
        public static int searching_address = 2131821190;
        public static int seconds = 2131821192;
        public static int select_all = 2131821195;
        public static int selected = 2131821200;
        public static int send = 2131821202;
        public static int send_feedback = 2131821203;
        public static int set_angle = 2131821204;
        public static int set_color = 2131821205;
        public static int set_distance = 2131821206;
        public static int setting_area_color = 2131821207;
        public static int setting_auto_download_offline_maps = 2131821208;
        public static int setting_auto_update_offline_maps = 2131821209;
        public static int setting_buildings = 2131821210;
        public static int setting_crosshair_visbility = 2131821211;
        public static int setting_decimal = 2131821212;
        public static int setting_description_alpha = 2131821213;
        public static int setting_description_size = 2131821214;
        public static int setting_disable_sleep_mode = 2131821215;
        public static int setting_display_user_location = 2131821216;
        public static int setting_dm = 2131821217;
        public static int setting_dms = 2131821218;
        public static int setting_enable_clustering = 2131821219;
        public static int setting_foot = 2131821220;
        public static int setting_geodesic = 2131821221;
        public static int setting_global_geometry_settings = 2131821222;
        public static int setting_google_api_key = 2131821223;
        public static int setting_hd_images = 2131821224;
        public static int setting_help_box = 2131821225;
        public static int setting_hybrid = 2131821226;
        public static int setting_imperial = 2131821227;
        public static int setting_intermediate_distances = 2131821228;
        public static int setting_intermediate_distances_alpha = 2131821229;
        public static int setting_intermediate_distances_size = 2131821230;
        public static int setting_kilometer = 2131821231;
        public static int setting_kind_of_map = 2131821232;
        public static int setting_label_font_sizes = 2131821233;
        public static int setting_labels_visbility = 2131821234;
        public static int setting_length = 2131821235;
        public static int setting_line_color = 2131821236;
        public static int setting_line_width = 2131821237;
        public static int setting_map = 2131821238;
        public static int setting_map_settings = 2131821239;
        public static int setting_measurement_units = 2131821240;
        public static int setting_meter = 2131821241;
        public static int setting_metric = 2131821242;
        public static int setting_mile = 2131821243;
        public static int setting_offline_maps = 2131821244;
        public static int setting_only_area_units = 2131821245;
        public static int setting_only_short_units = 2131821246;
        public static int setting_os = 2131821247;
        public static int setting_pin_icon_size = 2131821248;
        public static int setting_pin_sound = 2131821249;
        public static int setting_pins_visbility = 2131821250;
        public static int setting_polygon_transparency = 2131821251;
        public static int setting_polygons_visbility = 2131821252;
        public static int setting_preview_crosshair_op = 2131821253;
        public static int setting_program_setup = 2131821254;
        public static int setting_reset_crosshair = 2131821255;
        public static int setting_satellite = 2131821256;
        public static int setting_setup_dropbox_folder = 2131821257;
        public static int setting_sfoot = 2131821258;
        public static int setting_show_area_measure = 2131821259;
        public static int setting_show_compass_in_pictures = 2131821260;
        public static int setting_show_perimeter_measure = 2131821261;
        public static int setting_show_pins = 2131821262;
        public static int setting_show_scalebar = 2131821263;
        public static int setting_skilometer = 2131821264;
        public static int setting_smeter = 2131821265;
        public static int setting_smile = 2131821266;
        public static int setting_spot_icon_size = 2131821267;
        public static int setting_surface = 2131821268;
        public static int setting_tap_to_place_pin = 2131821269;
        public static int setting_terrain = 2131821270;
        public static int setting_transparent_toolbar = 2131821271;
        public static int setting_ui_settings = 2131821272;
        public static int setting_utm = 2131821273;
        public static int setting_utm_datum = 2131821274;
        public static int setting_wifi_only = 2131821275;
        public static int settings = 2131821276;
        public static int shapes = 2131821277;
        public static int share_link_desc = 2131821278;
        public static int shareable_link_copied = 2131821279;
        public static int show_hide = 2131821280;
        public static int show_hide_menu = 2131821281;
        public static int show_in_map = 2131821282;
        public static int show_in_report = 2131821283;
        public static int show_label_background = 2131821284;
        public static int show_menu = 2131821285;
        public static int show_name_in_map = 2131821286;
        public static int show_title_label = 2131821287;
        public static int show_title_label_background = 2131821288;
        public static int skip = 2131821289;
        public static int sku_extra_maps = 2131821290;
        public static int slide_me = 2131821291;
        public static int slideme_add = 2131821292;
        public static int slideme_circle = 2131821293;
        public static int slideme_delete = 2131821294;
        public static int slideme_help = 2131821295;
        public static int slideme_info = 2131821296;
        public static int slideme_insert = 2131821297;
        public static int slideme_move = 2131821298;
        public static int slideme_rectangle = 2131821299;
        public static int slideme_shape = 2131821300;
        public static int slideme_track = 2131821301;
        public static int snap_to_point = 2131821302;
        public static int snap_to_road = 2131821303;
        public static int snap_to_road_confirm = 2131821304;
        public static int snap_to_road_hint = 2131821305;
        public static int snapshot_error = 2131821306;
        public static int snapshot_gallery_empty = 2131821307;
        public static int snapshot_saved = 2131821308;
        public static int split = 2131821309;
        public static int split_poly_consecutive_points = 2131821310;
        public static int split_poly_min_points = 2131821311;
        public static int split_polygon = 2131821312;
        public static int split_polygon_confirm = 2131821313;
        public static int split_polygon_unlock_msg = 2131821314;
        public static int spot = 2131821315;
        public static int spot_select_msg = 2131821316;
        public static int spots = 2131821317;
        public static int start_drawing = 2131821318;
        public static int start_drawing_sum = 2131821319;
        public static int stats = 2131821320;
        public static int stats_text = 2131821321;
        public static int stay = 2131821323;
        public static int street_view = 2131821324;
        public static int stylus = 2131821325;
        public static int switch_off = 2131821326;
        public static int switch_on = 2131821327;
        public static int sync = 2131821328;
        public static int terminate = 2131821329;
        public static int terms_checkbox = 2131821330;
        public static int terms_conditions = 2131821331;
        public static int this_device_cloud_file = 2131821340;
        public static int tile_fetcher = 2131821341;
        public static int time = 2131821342;
        public static int timer_advice = 2131821349;
        public static int timer_advice_sum = 2131821350;
        public static int title = 2131821352;
        public static int title_label = 2131821353;
        public static int title_label_background = 2131821354;
        public static int top_folder = 2131821355;
        public static int top_toolbar = 2131821356;
        public static int topography_not_available = 2131821357;
        public static int total_area = 2131821358;
        public static int total_perimter = 2131821359;
        public static int track_button = 2131821360;
        public static int track_by = 2131821361;
        public static int track_mode = 2131821362;
        public static int track_mode_msg = 2131821363;
        public static int track_mode_only_add = 2131821364;
        public static int undo_empty = 2131821365;
        public static int units = 2131821366;
        public static int unlink_dropbox = 2131821367;
        public static int unlock = 2131821368;
        public static int unlocked_polygon_required = 2131821369;
        public static int update = 2131821370;
        public static int update_available = 2131821371;
        public static int update_downloaded = 2131821372;
        public static int updated_on = 2131821373;
        public static int updating_offline_maps = 2131821374;
        public static int upgrade = 2131821375;
        public static int upgrade_to_agro_pro = 2131821376;
        public static int upgrade_to_pro = 2131821377;
        public static int uploading = 2131821378;
        public static int url = 2131821379;
        public static int values_not_valid = 2131821380;
        public static int vehicles = 2131821381;
        public static int view_terms = 2131821382;
        public static int visit_website = 2131821383;
        public static int voice_no_match_found = 2131821384;
        public static int voice_search_not_supported = 2131821385;
        public static int waiting_to_download = 2131821386;
        public static int website = 2131821387;
        public static int whats_new = 2131821388;
        public static int whats_new_text = 2131821389;
        public static int white = 2131821390;
        public static int yellow = 2131821394;
        public static int yes = 2131821395;

        private string() { }
    }

    public static final class style {
        public static int Animation = 2131886082;
        public static int Animation_SlideMeMenu = 2131886087;
        public static int Animation_SlideMeMenu_RTL = 2131886088;
        public static int AppTheme = 2131886095;
        public static int AppTheme_AppBarOverlay = 2131886096;
        public static int AppTheme_BrandedLaunch = 2131886097;
        public static int AppTheme_Dialog = 2131886098;
        public static int AppTheme_Dialog_Translucent = 2131886099;
        public static int AppTheme_Intro = 2131886100;
        public static int AppTheme_LoaderAccent = 2131886101;
        public static int AppTheme_NoActionBar = 2131886102;
        public static int AppTheme_PopupOverlay = 2131886103;
        public static int AppTheme_TranslucentStatus = 2131886104;
        public static int AwesomeRadioButton = 2131886105;
        public static int Bubble_TextAppearance_Dark = 2131886301;
        public static int Bubble_TextAppearance_Light = 2131886302;
        public static int Bubble_TextAppearance_White_Shadow = 2131886303;
        public static int Button = 2131886304;
        public static int Button_Borderless = 2131886305;
        public static int Button_Borderless_Colored = 2131886306;
        public static int Button_Borderless_Colored_Caps = 2131886307;
        public static int Button_Dialog = 2131886308;
        public static int Button_Dialog_Negative = 2131886309;
        public static int Button_Dialog_Primary = 2131886310;
        public static int Button_Dialog_Secondary = 2131886311;
        public static int Button_Green = 2131886312;
        public static int Button_Negative = 2131886313;
        public static int Button_Primary = 2131886314;
        public static int Button_Secondary = 2131886315;
        public static int Button_WithImage = 2131886316;
        public static int Center = 2131886320;
        public static int ClusterIcon_TextAppearance = 2131886321;
        public static int EditText = 2131886323;
        public static int EditText_Description = 2131886324;
        public static int EditText_Input = 2131886325;
        public static int EditText_Input_Email = 2131886326;
        public static int EditText_Input_Name = 2131886327;
        public static int EditText_Input_Password = 2131886328;
        public static int EditText_Input_Search = 2131886329;
        public static int EditText_Number = 2131886330;
        public static int EditText_NumberDecimal = 2131886331;
        public static int EditText_Title = 2131886332;
        public static int FontThemeRegular = 2131886333;
        public static int MagicMenu = 2131886334;
        public static int MagicMenu_Button = 2131886335;
        public static int MatchParent = 2131886336;
        public static int MatchParent_Focused = 2131886337;
        public static int MyCustomBetterPickerTheme = 2131886338;
        public static int SegmentedGroupStyle = 2131886378;
        public static int Switch = 2131886379;
        public static int Text = 2131886380;
        public static int Text_Body1 = 2131886381;
        public static int Text_Body1_Italic = 2131886382;
        public static int Text_Body1_ProductSans = 2131886383;
        public static int Text_Body2 = 2131886384;
        public static int Text_Body2_ProductSans = 2131886385;
        public static int Text_Caption = 2131886386;
        public static int Text_Display1 = 2131886387;
        public static int Text_ListItem = 2131886388;
        public static int Text_Title = 2131886389;
        public static int ToolTipLayoutCustomColorStyle = 2131886549;
        public static int ToolTipLayoutCustomStyle = 2131886550;
        public static int ToolTipLayoutCustomTextAppearance = 2131886551;
        public static int ToolTipOverlayCustomStyle = 2131886553;
        public static int WrapContent = 2131886678;
        public static int WrapContent_Center = 2131886679;
        public static int Zero = 2131886680;
        public static int Zero_MatchParent = 2131886681;

        private style() { }
    }

    /** Wrapper for attributes */
    public static final class styleable {

        public static int[] Android = {
            // attrs
            android.R.attr.textSize,
            android.R.attr.typeface,
            android.R.attr.textStyle,
            android.R.attr.textColor,
            android.R.attr.textColorHighlight,
            android.R.attr.textColorHint,
            android.R.attr.textColorLink
        };

        public static int Android_android_textSize = 0;

        public static int Android_android_typeface = 1;

        public static int Android_android_textStyle = 2;

        public static int Android_android_textColor = 3;

        public static int Android_android_textColorHighlight = 4;

        public static int Android_android_textColorHint = 5;

        public static int Android_android_textColorLink = 6;

        public static int[] AutoResizeTextView = {
            R.attr.minFontSize, R.attr.shrinkTextSize
        };

        public static int AutoResizeTextView_minFontSize = 0;

        public static int AutoResizeTextView_shrinkTextSize = 1;

        public static int[] AwesomeEditText = {
            R.attr.required
        };

        public static int AwesomeEditText_required = 0;

        public static int[] AwesomeRadialProgress = {
            // attrs
            R.attr.themeColor
        };

        public static int AwesomeRadialProgress_themeColor = 0;

        public static int[] AwesomeRadioButton = {
            // attrs
            R.attr.checkedTextColor,
            R.attr.uncheckedTextColor
        };

        public static int AwesomeRadioButton_checkedTextColor = 0;

        public static int AwesomeRadioButton_uncheckedTextColor = 1;

        public static int[] AwesomeSeekBar = {
            R.attr.showValue, R.attr.valueOffset
        };

        public static int AwesomeSeekBar_showValue = 0;

        public static int AwesomeSeekBar_valueOffset = 1;

        public static int[] CompoundButton = {
            // attrs
            android.R.attr.button,
            2130968721,
            2130968728,
            2130968729
        };

        public static int CompoundButton_android_button = 0;

        public static int CompoundButton_buttonCompat = 1;

        public static int CompoundButton_buttonTint = 2;

        public static int CompoundButton_buttonTintMode = 3;

        public static int[] FloatingActionButton = {
            2130968644,
            2130968645,
            2130968663,
            2130968913,
            2130968933,
            2130968934,
            2130968935,
            2130968936,
            2130968937,
            2130968938,
            2130968939,
            2130968940,
            2130968941,
            2130968942,
            2130968943,
            2130968944,
            2130968945,
            2130968946,
            2130968947,
            2130968948,
            2130968949,
            2130968950,
            2130968951,
            2130968952,
            2130968953,
            2130968954,
            2130969010,
            2130969018,
            2130969168,
            2130969290,
            2130969325,
            2130969353,
            2130969556
        };

        public static int FloatingActionButton_backgroundTint = 0;

        public static int FloatingActionButton_backgroundTintMode = 1;

        public static int FloatingActionButton_borderWidth = 2;

        public static int FloatingActionButton_elevation = 3;

        public static int FloatingActionButton_fabCustomSize = 4;

        public static int FloatingActionButton_fabSize = 5;

        public static int FloatingActionButton_fab_colorDisabled = 6;

        public static int FloatingActionButton_fab_colorNormal = 7;

        public static int FloatingActionButton_fab_colorPressed = 8;

        public static int FloatingActionButton_fab_colorRipple = 9;

        public static int FloatingActionButton_fab_elevationCompat = 10;

        public static int FloatingActionButton_fab_hideAnimation = 11;

        public static int FloatingActionButton_fab_label = 12;

        public static int FloatingActionButton_fab_progress = 13;

        public static int FloatingActionButton_fab_progress_backgroundColor = 14;

        public static int FloatingActionButton_fab_progress_color = 15;

        public static int FloatingActionButton_fab_progress_indeterminate = 16;

        public static int FloatingActionButton_fab_progress_max = 17;

        public static int FloatingActionButton_fab_progress_showBackground = 18;

        public static int FloatingActionButton_fab_shadowColor = 19;

        public static int FloatingActionButton_fab_shadowRadius = 20;

        public static int FloatingActionButton_fab_shadowXOffset = 21;

        public static int FloatingActionButton_fab_shadowYOffset = 22;

        public static int FloatingActionButton_fab_showAnimation = 23;

        public static int FloatingActionButton_fab_showShadow = 24;

        public static int FloatingActionButton_fab_size = 25;

        public static int FloatingActionButton_hideMotionSpec = 26;

        public static int FloatingActionButton_hoveredFocusedTranslationZ = 27;

        public static int FloatingActionButton_maxImageSize = 28;

        public static int FloatingActionButton_pressedTranslationZ = 29;

        public static int FloatingActionButton_rippleColor = 30;

        public static int FloatingActionButton_showMotionSpec = 31;

        public static int FloatingActionButton_useCompatPadding = 32;

        public static int[] GifImageView = {
            R.attr.gif_src
        };

        public static int GifImageView_gif_src = 0;

        public static int[] MaterialSlider = {
            // attrs
            R.attr.enabled,
            R.attr.themeColor
        };

        public static int MaterialSlider_enabled = 0;

        public static int MaterialSlider_themeColor = 1;

        public static int[] PagerSlidingTabStrip = {
            R.attr.pstsDividerColor,
            R.attr.pstsDividerPadding,
            R.attr.pstsIndicatorColor,
            R.attr.pstsIndicatorHeight,
            R.attr.pstsScrollOffset,
            R.attr.pstsShouldExpand,
            R.attr.pstsTabBackground,
            R.attr.pstsTabPaddingLeftRight,
            R.attr.pstsTextAllCaps,
            R.attr.pstsUnderlineColor,
            R.attr.pstsUnderlineHeight
        };

        public static int PagerSlidingTabStrip_pstsDividerColor = 0;

        public static int PagerSlidingTabStrip_pstsDividerPadding = 1;

        public static int PagerSlidingTabStrip_pstsIndicatorColor = 2;

        public static int PagerSlidingTabStrip_pstsIndicatorHeight = 3;

        public static int PagerSlidingTabStrip_pstsScrollOffset = 4;

        public static int PagerSlidingTabStrip_pstsShouldExpand = 5;

        public static int PagerSlidingTabStrip_pstsTabBackground = 6;

        public static int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 7;

        public static int PagerSlidingTabStrip_pstsTextAllCaps = 8;

        public static int PagerSlidingTabStrip_pstsUnderlineColor = 9;

        public static int PagerSlidingTabStrip_pstsUnderlineHeight = 10;

        public static int[] RobotoButton = {
            // attr
            R.attr.iconSize,
            R.attr.tintDrawables

        };

        public static int RobotoButton_iconSize = 0;

        public static int RobotoButton_tintDrawables = 1;

        public static int[] RobotoRadioButton = {
            R.attr.iconSize,
            R.attr.tintDrawables
        };

        public static int RobotoRadioButton_iconSize = 0;

        public static int RobotoRadioButton_tintDrawables = 1;

        public static int[] RobotoSwitch = {
            // attr
            R.attr.iconSize,
            R.attr.tintDrawables
        };

        public static int RobotoSwitch_iconSize = 0;

        public static int RobotoSwitch_tintDrawables = 1;

        public static int[] RobotoTextView = {
            // attr
            R.attr.iconSize,
            R.attr.tintDrawables
        };

        public static int RobotoTextView_iconSize = 0;

        public static int RobotoTextView_tintDrawables = 1;

        public static int[] SlidingMenu = {
            R.attr.behindOffset,
            R.attr.behindScrollScale,
            R.attr.behindWidth,
            R.attr.fadeDegree,
            R.attr.fadeEnabled,
            R.attr.mode,
            R.attr.selectorDrawable,
            R.attr.selectorEnabled,
            R.attr.shadowDrawable,
            R.attr.shadowWidth,
            R.attr.touchModeAbove,
            R.attr.touchModeBehind,
            R.attr.viewAbove,
            R.attr.viewBehind
        };

        public static int SlidingMenu_behindOffset = 0;

        public static int SlidingMenu_behindScrollScale = 1;

        public static int SlidingMenu_behindWidth = 2;

        public static int SlidingMenu_fadeDegree = 3;

        public static int SlidingMenu_fadeEnabled = 4;

        public static int SlidingMenu_mode = 5;

        public static int SlidingMenu_selectorDrawable = 6;

        public static int SlidingMenu_selectorEnabled = 7;

        public static int SlidingMenu_shadowDrawable = 8;

        public static int SlidingMenu_shadowWidth = 9;

        public static int SlidingMenu_touchModeAbove = 10;

        public static int SlidingMenu_touchModeBehind = 11;

        public static int SlidingMenu_viewAbove = 12;

        public static int SlidingMenu_viewBehind = 13;

        public static int[] SlidingPanel = {
            R.attr.header_collapsed,
            R.attr.header_expanded,
            R.attr.header_height,
            R.attr.panel_backview,
            R.attr.panel_content,
            R.attr.slide_direction

        };

        public static int SlidingPanel_header_collapsed = 0;

        public static int SlidingPanel_header_expanded = 1;

        public static int SlidingPanel_header_height = 2;

        public static int SlidingPanel_panel_backview = 3;

        public static int SlidingPanel_panel_content = 4;

        public static int SlidingPanel_slide_direction = 5;

        public static int[] SwitchPreference = {
            R.attr.disableDependentsState,
            R.attr.summaryOff,
            R.attr.summaryOn,
            R.attr.switchTextOff,
            R.attr.switchTextOn
        };

        public static int SwitchPreference_disableDependentsState = 0;

        public static int SwitchPreference_summaryOff = 1;

        public static int SwitchPreference_summaryOn = 2;

        public static int SwitchPreference_switchTextOff = 3;

        public static int SwitchPreference_switchTextOn = 4;

        private styleable() { }
    }

    public static final class xml {
        public static int file_provider_paths = 2132017152;
        public static int provider_paths = 2132017154;
        public static int shortcuts = 2132017155;

        private xml() { }
    }
}
