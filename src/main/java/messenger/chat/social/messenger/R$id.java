/*
 * Maps 755 names to int constants, and every value from 2131296256 through 2131297010 is used
 * exactly once, so no two names share a number. There are no methods, no mutable state and no call
 * order, so other code can only read the values. Each field is a compile-time constant, so javac
 * copies the number into every class that names it instead of reading the field at run time, and
 * those classes keep the old number until they are recompiled. Numeric order follows the ASCII
 * byte order of the names: digits, then uppercase, then underscore, then lowercase. Source order
 * breaks from that at SYM and at the four web names near the end.
 */
package messenger.chat.social.messenger;

/**
 * Only constant fields are declared, and the implicit public no-argument constructor still exists,
 * though an instance would hold no state. Because every field is a constant variable, reading one
 * does not force this class to initialize. The dollar sign is an ordinary identifier character
 * here, so R$id is the whole simple name of the class.
 */
public final class R$id {
    /**
     * ADD holds the smallest value in the block, and from here the numbers rise by one per name. A
     * new field given anything from 2131296256 to 2131297010 would therefore repeat a value
     * already taken. ADD and add (2131296331) are 75 apart, and Java names are case-sensitive, so
     * typing one for the other compiles but yields a different number.
     */
    public static final int ADD = 2131296256;
    public static final int ALT = 2131296257;
    public static final int CTRL = 2131296258;
    public static final int FUNCTION = 2131296259;
    public static final int META = 2131296260;
    /**
     * MULTIPLY (2131296261) and lowercase multiply (2131296710) are separate fields 449 apart.
     * Every uppercase letter sorts below every lowercase one, which is why the twelve all-capital
     * names take the first twelve values.
     */
    public static final int MULTIPLY = 2131296261;
    /**
     * SCREEN is 2131296262 and screen is 2131296855, 593 higher. A switch case or equality test
     * written against one spelling will not match a value taken from the other.
     */
    public static final int SCREEN = 2131296262;
    public static final int SHIFT = 2131296263;
    /**
     * SYM appears above SRC_ATOP in the source yet holds 2131296267, one above SRC_OVER. Comparing
     * byte by byte, R (0x52) precedes Y (0x59), so the three SRC_ names take 2131296264 through
     * 2131296266 first. Source position and value therefore disagree for these four fields.
     */
    public static final int SYM = 2131296267;
    public static final int SRC_ATOP = 2131296264;
    public static final int SRC_IN = 2131296265;
    public static final int SRC_OVER = 2131296266;
    /**
     * At action0 (2131296268) source order and numeric order line up again. From here through
     * visible, each value equals 2131296256 plus the field's zero-based position, so action0, the
     * thirteenth field, gets 2131296256 + 12. The digit 0 (0x30) sorts before the underscore
     * (0x5F), which places it ahead of action_add_zone.
     */
    public static final int action0 = 2131296268;
    public static final int action_add_zone = 2131296269;
    public static final int action_back = 2131296270;
    /**
     * action_bar is a prefix of the six action_bar_ names, and a prefix sorts first, so it takes
     * 2131296271 and they follow at 2131296272 through 2131296277. action_container comes next at
     * 2131296278 because b precedes c.
     */
    public static final int action_bar = 2131296271;
    public static final int action_bar_activity_content = 2131296272;
    public static final int action_bar_container = 2131296273;
    public static final int action_bar_root = 2131296274;
    public static final int action_bar_spinner = 2131296275;
    public static final int action_bar_subtitle = 2131296276;
    public static final int action_bar_title = 2131296277;
    public static final int action_container = 2131296278;
    public static final int action_context_bar = 2131296279;
    public static final int action_divider = 2131296280;
    public static final int action_image = 2131296281;
    public static final int action_info = 2131296282;
    public static final int action_left = 2131296283;
    public static final int action_menu_divider = 2131296284;
    public static final int action_menu_presenter = 2131296285;
    public static final int action_mode_bar = 2131296286;
    public static final int action_mode_bar_stub = 2131296287;
    public static final int action_mode_close_button = 2131296288;
    public static final int action_next = 2131296289;
    public static final int action_remove_all = 2131296290;
    public static final int action_remove_zone = 2131296291;
    public static final int action_right = 2131296292;
    public static final int action_search = 2131296293;
    public static final int action_settings = 2131296294;
    public static final int action_share = 2131296295;
    public static final int action_text = 2131296296;
    public static final int actions = 2131296297;
    public static final int activity_chooser_view_content = 2131296298;
    public static final int activity_dynamic_optin_loading_ll = 2131296299;
    public static final int activity_dynamic_optin_tryagain_ll = 2131296300;
    public static final int activity_dynamic_optin_wv = 2131296301;
    public static final int activity_feed_polls = 2131296302;
    public static final int activity_linear = 2131296303;
    public static final int activity_settings = 2131296304;
    public static final int activity_waterfall_pager_header = 2131296305;
    public static final int activity_waterfall_vp = 2131296306;
    /**
     * ad (2131296307) comes before adHolder, adImg and adView, and all of those come before
     * ad_advertiser at 2131296317. A name that is a prefix sorts first, and uppercase letters
     * (0x41 to 0x5A) sort below the underscore.
     */
    public static final int ad = 2131296307;
    public static final int adHolder = 2131296308;
    public static final int adImg = 2131296309;
    public static final int adUnitHolder = 2131296310;
    public static final int adUnitHolderFrame = 2131296311;
    /**
     * adView (2131296312), adView2 (2131296313) and ad_view (2131296330) are three unrelated
     * values that differ only in case, separator or a trailing digit. The compiler does not catch
     * a choice of the wrong spelling.
     */
    public static final int adView = 2131296312;
    public static final int adView2 = 2131296313;
    public static final int adViewNotification = 2131296314;
    public static final int adViewShopping = 2131296315;
    public static final int adViewSocial = 2131296316;
    public static final int ad_advertiser = 2131296317;
    public static final int ad_app_icon = 2131296318;
    public static final int ad_attribution = 2131296319;
    public static final int ad_body = 2131296320;
    public static final int ad_call_to_action = 2131296321;
    public static final int ad_container = 2131296322;
    public static final int ad_container_ll = 2131296323;
    public static final int ad_headline = 2131296324;
    public static final int ad_icon = 2131296325;
    public static final int ad_media = 2131296326;
    public static final int ad_price = 2131296327;
    public static final int ad_stars = 2131296328;
    public static final int ad_store = 2131296329;
    public static final int ad_view = 2131296330;
    /**
     * add follows ad_view because d (0x64) is greater than the underscore (0x5F), so every ad_
     * name sorts ahead of it. adjust_height follows at 2131296332 because d precedes j in the
     * third character.
     */
    public static final int add = 2131296331;
    public static final int adjust_height = 2131296332;
    public static final int adjust_width = 2131296333;
    public static final int adplaceholder = 2131296334;
    public static final int adsSwitch = 2131296335;
    public static final int aftercall_interstitial_loader_fl = 2131296336;
    public static final int aftercall_root_relative_layout = 2131296337;
    public static final int agreementText = 2131296338;
    public static final int alertTitle = 2131296339;
    public static final int all = 2131296340;
    public static final int allSocialOpener = 2131296341;
    public static final int always = 2131296342;
    public static final int appTitle = 2131296343;
    /**
     * app_bar (2131296344) and appbar (2131296352) differ only by the underscore, yet they sit
     * eight apart. Every app_ name sorts before appbar because the underscore precedes b, so the
     * seven names from app_bar_layout to app_name fall between them.
     */
    public static final int app_bar = 2131296344;
    public static final int app_bar_layout = 2131296345;
    public static final int app_icon = 2131296346;
    public static final int app_icon_layout = 2131296347;
    public static final int app_icon_mini = 2131296348;
    public static final int app_image = 2131296349;
    public static final int app_logo = 2131296350;
    public static final int app_name = 2131296351;
    public static final int appbar = 2131296352;
    public static final int appcompat_edit_text = 2131296353;
    public static final int async = 2131296354;
    public static final int auto = 2131296355;
    public static final int back_button = 2131296356;
    public static final int backarrow_image = 2131296357;
    public static final int backgroundImage = 2131296358;
    public static final int banner = 2131296359;
    public static final int barrier = 2131296360;
    public static final int base_coordinator_layout = 2131296361;
    public static final int beginning = 2131296362;
    public static final int blocking = 2131296363;
    public static final int body = 2131296364;
    public static final int body_relative_layout = 2131296365;
    public static final int bold = 2131296366;
    public static final int bottom = 2131296367;
    public static final int bottomBar = 2131296368;
    public static final int bottom_layout = 2131296369;
    public static final int browser_actions_header_text = 2131296370;
    public static final int browser_actions_menu_item_icon = 2131296371;
    public static final int browser_actions_menu_item_text = 2131296372;
    public static final int browser_actions_menu_items = 2131296373;
    public static final int browser_actions_menu_view = 2131296374;
    public static final int but = 2131296375;
    public static final int buttonPanel = 2131296376;
    public static final int cMaskTv = 2131296377;
    public static final int call_duration = 2131296378;
    public static final int call_log_list = 2131296379;
    public static final int call_status = 2131296380;
    public static final int calldoradoSettings = 2131296381;
    public static final int cancel_action = 2131296382;
    public static final int cancel_search = 2131296383;
    /**
     * The seven card_listitem_ names hold the consecutive values 2131296384 through 2131296390.
     * For these values, a range test picks out exactly this group, but only because no other
     * field's value falls inside that range as written here.
     */
    public static final int card_listitem_imagelarge = 2131296384;
    public static final int card_listitem_imagesmall = 2131296385;
    public static final int card_listitem_layout = 2131296386;
    public static final int card_listitem_ratinglayout = 2131296387;
    public static final int card_listitem_textlayout = 2131296388;
    public static final int card_listitem_tvbody = 2131296389;
    public static final int card_listitem_tvheader = 2131296390;
    public static final int card_view = 2131296391;
    public static final int cardview_content_container = 2131296392;
    public static final int cardview_content_container_bg = 2131296393;
    /**
     * The eight carousel_ names run from 2131296394 to 2131296401. carousel_read_circle
     * (2131296399) and read_circle (2131296819) are different values despite the shared suffix.
     */
    public static final int carousel_container = 2131296394;
    public static final int carousel_item = 2131296395;
    public static final int carousel_item_container = 2131296396;
    public static final int carousel_linear_layout = 2131296397;
    public static final int carousel_message_relative_layout = 2131296398;
    public static final int carousel_read_circle = 2131296399;
    public static final int carousel_scrollview = 2131296400;
    public static final int carousel_timestamp = 2131296401;
    /**
     * center is a prefix of center_horizontal and center_vertical, so the three take 2131296402,
     * 2131296403 and 2131296404 in that order. Horizontal precedes vertical only because h sorts
     * before v.
     */
    public static final int center = 2131296402;
    public static final int center_horizontal = 2131296403;
    public static final int center_vertical = 2131296404;
    public static final int chains = 2131296405;
    public static final int chatCurtain = 2131296406;
    public static final int chatMaskLayout = 2131296407;
    public static final int chat_item_stamp_layout = 2131296408;
    public static final int chathead_img = 2131296409;
    public static final int chathead_relativelayout = 2131296410;
    public static final int checkbox = 2131296411;
    public static final int chronometer = 2131296412;
    public static final int click_relative_layout = 2131296413;
    public static final int clip_horizontal = 2131296414;
    public static final int clip_vertical = 2131296415;
    public static final int closeButton = 2131296416;
    public static final int collapseActionView = 2131296417;
    public static final int collapsed_container = 2131296418;
    public static final int collapsed_text_layout = 2131296419;
    public static final int colorSlider = 2131296420;
    public static final int constraintLayout = 2131296421;
    public static final int contact_name_mini = 2131296422;
    public static final int contact_spam_mini = 2131296423;
    public static final int container = 2131296424;
    public static final int content = 2131296425;
    public static final int contentPanel = 2131296426;
    public static final int content_waterfall_rc_view = 2131296427;
    public static final int coordinator = 2131296428;
    public static final int coordinatorLayout = 2131296429;
    public static final int countries_recycler_view = 2131296430;
    public static final int country_code_picker_search = 2131296431;
    public static final int country_flag = 2131296432;
    public static final int country_title = 2131296433;
    /**
     * cover_button1 opens an eight-field run that ends at cover_title (2131296441).
     * half_interstitial_ (2131296559 to 2131296566) and interstitial_ (2131296623 to 2131296630)
     * use the same eight suffixes in the same order. In each of the three runs a suffix therefore
     * sits at the same offset from the run's first value; for example, title is the first value
     * plus 7.
     */
    public static final int cover_button1 = 2131296434;
    public static final int cover_button2 = 2131296435;
    public static final int cover_image = 2131296436;
    public static final int cover_image_relative_layout = 2131296437;
    public static final int cover_linear_layout = 2131296438;
    public static final int cover_message = 2131296439;
    public static final int cover_relative_layout = 2131296440;
    public static final int cover_title = 2131296441;
    public static final int ctaText = 2131296442;
    /**
     * cta_button_1 through cta_button_3 (2131296443 to 2131296445) put an underscore before the
     * digit, unlike cover_button1. The two spellings are separate names with separate values, not
     * variants of one another.
     */
    public static final int cta_button_1 = 2131296443;
    public static final int cta_button_2 = 2131296444;
    public static final int cta_button_3 = 2131296445;
    public static final int cta_linear_layout = 2131296446;
    public static final int cubeiqSwitch = 2131296447;
    public static final int currentCountry = 2131296448;
    public static final int custom = 2131296449;
    public static final int customPanel = 2131296450;
    public static final int customViewContainer = 2131296451;
    public static final int dark = 2131296452;
    public static final int dateTv = 2131296453;
    public static final int decor_content_parent = 2131296454;
    public static final int default_activity_button = 2131296455;
    /**
     * delete_zone (2131296457) shares the zone word with action_add_zone (2131296269),
     * action_remove_zone (2131296291) and zone_name (2131297009), yet it lands far from them. Only
     * a shared leading part keeps names numerically close.
     */
    public static final int delete = 2131296456;
    public static final int delete_zone = 2131296457;
    public static final int description = 2131296458;
    public static final int design_bottom_sheet = 2131296459;
    public static final int design_menu_item_action_area = 2131296460;
    public static final int design_menu_item_action_area_stub = 2131296461;
    public static final int design_menu_item_text = 2131296462;
    public static final int design_navigation_view = 2131296463;
    public static final int dimensions = 2131296464;
    public static final int direct = 2131296465;
    public static final int disableHome = 2131296466;
    public static final int div_view = 2131296467;
    public static final int download_all_in_one = 2131296468;
    public static final int downloads = 2131296469;
    public static final int drag = 2131296470;
    public static final int dragtoscale = 2131296471;
    public static final int drawer_layout = 2131296472;
    public static final int drawer_switch = 2131296473;
    public static final int edit_bottom_stroke = 2131296474;
    public static final int edit_query = 2131296475;
    public static final int end = 2131296476;
    public static final int end_padder = 2131296477;
    public static final int enterAlways = 2131296478;
    public static final int enterAlwaysCollapsed = 2131296479;
    public static final int euCheckBox = 2131296480;
    public static final int euCheckBoxArea = 2131296481;
    public static final int exitUntilCollapsed = 2131296482;
    /**
     * exo_artwork starts a run of 21 names that ends at exo_track_selection_view (2131296503).
     * exo_next (2131296491) and exo_prev (2131296496) are five apart only because the names
     * between them sort alphabetically.
     */
    public static final int exo_artwork = 2131296483;
    public static final int exo_buffering = 2131296484;
    public static final int exo_content_frame = 2131296485;
    public static final int exo_controller = 2131296486;
    public static final int exo_controller_placeholder = 2131296487;
    public static final int exo_duration = 2131296488;
    public static final int exo_error_message = 2131296489;
    public static final int exo_ffwd = 2131296490;
    public static final int exo_next = 2131296491;
    public static final int exo_overlay = 2131296492;
    public static final int exo_pause = 2131296493;
    public static final int exo_play = 2131296494;
    public static final int exo_position = 2131296495;
    public static final int exo_prev = 2131296496;
    public static final int exo_progress = 2131296497;
    public static final int exo_repeat_toggle = 2131296498;
    public static final int exo_rew = 2131296499;
    public static final int exo_shuffle = 2131296500;
    public static final int exo_shutter = 2131296501;
    public static final int exo_subtitles = 2131296502;
    public static final int exo_track_selection_view = 2131296503;
    public static final int expand_activities_button = 2131296504;
    public static final int expanded_infocard_layout = 2131296505;
    public static final int expanded_menu = 2131296506;
    public static final int expanded_text_layout = 2131296507;
    public static final int fab = 2131296508;
    public static final int fab_clear = 2131296509;
    public static final int fab_email = 2131296510;
    public static final int fabricSwitch = 2131296511;
    public static final int fbImage = 2131296512;
    public static final int feedLayout = 2131296513;
    public static final int feedOpener = 2131296514;
    public static final int feedTv = 2131296515;
    public static final int feedback = 2131296516;
    public static final int fileBtn = 2131296517;
    public static final int fill = 2131296518;
    public static final int fill_horizontal = 2131296519;
    public static final int fill_vertical = 2131296520;
    public static final int filled = 2131296521;
    public static final int finalPrice = 2131296522;
    public static final int firebaseSwitch = 2131296523;
    public static final int fit = 2131296524;
    public static final int fixed = 2131296525;
    public static final int fixed_height = 2131296526;
    public static final int fixed_width = 2131296527;
    /**
     * footer_button_1 begins ten footer_ names (2131296528 to 2131296537), and the ten header_
     * names from header_button_1 (2131296569) match them suffix for suffix. Each header_ value is
     * its footer_ twin plus 41; for example, footer_title is 2131296537 and header_title is
     * 2131296578.
     */
    public static final int footer_button_1 = 2131296528;
    public static final int footer_button_2 = 2131296529;
    public static final int footer_frame_layout = 2131296530;
    public static final int footer_icon = 2131296531;
    public static final int footer_linear_layout_1 = 2131296532;
    public static final int footer_linear_layout_2 = 2131296533;
    public static final int footer_linear_layout_3 = 2131296534;
    public static final int footer_message = 2131296535;
    public static final int footer_relative_layout = 2131296536;
    public static final int footer_title = 2131296537;
    public static final int forever = 2131296538;
    public static final int fragment_debug_network_rv = 2131296539;
    public static final int frameLayout = 2131296540;
    public static final int free_toolbar = 2131296541;
    public static final int friendsLayout = 2131296542;
    public static final int friendsOpener = 2131296543;
    public static final int frndTv = 2131296544;
    public static final int gameRec = 2131296545;
    public static final int gamesOpener = 2131296546;
    public static final int gamezop = 2131296547;
    public static final int gdpr = 2131296548;
    public static final int getStartedButton = 2131296549;
    public static final int ghost_view = 2131296550;
    public static final int gifImage = 2131296551;
    public static final int goBackwardButton = 2131296552;
    public static final int goForwardButton = 2131296553;
    public static final int gone = 2131296554;
    public static final int gradient_container = 2131296555;
    public static final int group = 2131296556;
    public static final int group_divider = 2131296557;
    public static final int groups = 2131296558;
    public static final int half_interstitial_button1 = 2131296559;
    public static final int half_interstitial_button2 = 2131296560;
    public static final int half_interstitial_image = 2131296561;
    public static final int half_interstitial_image_relative_layout = 2131296562;
    public static final int half_interstitial_linear_layout = 2131296563;
    public static final int half_interstitial_message = 2131296564;
    public static final int half_interstitial_relative_layout = 2131296565;
    public static final int half_interstitial_title = 2131296566;
    public static final int handle = 2131296567;
    public static final int header = 2131296568;
    public static final int header_button_1 = 2131296569;
    public static final int header_button_2 = 2131296570;
    public static final int header_frame_layout = 2131296571;
    public static final int header_icon = 2131296572;
    public static final int header_linear_layout_1 = 2131296573;
    public static final int header_linear_layout_2 = 2131296574;
    public static final int header_linear_layout_3 = 2131296575;
    public static final int header_message = 2131296576;
    public static final int header_relative_layout = 2131296577;
    public static final int header_title = 2131296578;
    /**
     * header_view (2131296579) has no footer_ counterpart. It falls just past header_title,
     * outside the plus-41 pairing.
     */
    public static final int header_view = 2131296579;
    public static final int heading = 2131296580;
    public static final int highlighter = 2131296581;
    public static final int holderParent = 2131296582;
    public static final int home = 2131296583;
    public static final int homeAsUp = 2131296584;
    public static final int homeButton = 2131296585;
    public static final int homeImage = 2131296586;
    public static final int hybrid = 2131296587;
    public static final int icon = 2131296588;
    public static final int iconAdOpener = 2131296589;
    public static final int icon_group = 2131296590;
    public static final int icon_layout = 2131296591;
    public static final int icon_message_frame_layout = 2131296592;
    public static final int icon_message_relative_layout = 2131296593;
    public static final int icon_only = 2131296594;
    public static final int icon_progress_frame_layout = 2131296595;
    public static final int ifRoom = 2131296596;
    public static final int image = 2131296597;
    public static final int imageProfile = 2131296598;
    public static final int imageView = 2131296599;
    public static final int image_and_info_layout = 2131296600;
    public static final int image_carousel_viewpager = 2131296601;
    public static final int image_container = 2131296602;
    public static final int image_icon = 2131296603;
    public static final int image_layout = 2131296604;
    /**
     * inAppPurchase (2131296605) precedes the ten inapp_ names (2131296606 to 2131296615) because
     * uppercase A (0x41) is below lowercase a (0x61). The two spellings differ in more than case
     * and hold separate values.
     */
    public static final int inAppPurchase = 2131296605;
    public static final int inapp_activity_content_container = 2131296606;
    public static final int inapp_activity_relative_layout = 2131296607;
    public static final int inapp_cover_frame_layout = 2131296608;
    public static final int inapp_cover_image_frame_layout = 2131296609;
    public static final int inapp_half_interstitial_frame_layout = 2131296610;
    public static final int inapp_half_interstitial_image_frame_layout = 2131296611;
    public static final int inapp_html_footer_frame_layout = 2131296612;
    public static final int inapp_html_full_relative_layout = 2131296613;
    public static final int inapp_html_header_frame_layout = 2131296614;
    public static final int inapp_interstitial_frame_layout = 2131296615;
    public static final int inapp_interstitial_image_frame_layout = 2131296616;
    public static final int inbox_linear_layout = 2131296617;
    public static final int include_webview_tryagain_btn = 2131296618;
    public static final int include_webview_tryagain_ll = 2131296619;
    public static final int include_webview_tryagain_tv = 2131296620;
    public static final int info = 2131296621;
    public static final int info_layout = 2131296622;
    /**
     * This is the third eight-field run with the cover_ suffix offsets. interstitial_message is
     * 2131296623 plus 5, matching cover_message at 2131296434 plus 5.
     */
    public static final int interstitial_button1 = 2131296623;
    public static final int interstitial_button2 = 2131296624;
    public static final int interstitial_image = 2131296625;
    public static final int interstitial_image_relative_layout = 2131296626;
    public static final int interstitial_linear_layout = 2131296627;
    public static final int interstitial_message = 2131296628;
    public static final int interstitial_relative_layout = 2131296629;
    public static final int interstitial_title = 2131296630;
    public static final int invisible = 2131296631;
    public static final int italic = 2131296632;
    public static final int item = 2131296633;
    /**
     * The five item_debug_network_ names take 2131296634 to 2131296638, while
     * fragment_debug_network_rv sits at 2131296539. Sharing debug_network does not bring them
     * together, because ordering starts at the first character.
     */
    public static final int item_debug_network_additional_tv = 2131296634;
    public static final int item_debug_network_callback_tv = 2131296635;
    public static final int item_debug_network_info_tv = 2131296636;
    public static final int item_debug_network_seperator = 2131296637;
    public static final int item_debug_network_timestamp_tv = 2131296638;
    public static final int item_touch_helper_previous_elevation = 2131296639;
    /**
     * The four item_waterfall_ names take 2131296640 to 2131296643.
     * activity_waterfall_pager_header (2131296305), activity_waterfall_vp (2131296306) and
     * content_waterfall_rc_view (2131296427) sit elsewhere, because the leading word, not the
     * shared middle, decides placement.
     */
    public static final int item_waterfall_network_cb = 2131296640;
    public static final int item_waterfall_nf_cb = 2131296641;
    public static final int item_waterfall_status = 2131296642;
    public static final int item_waterfall_test_ad_cb = 2131296643;
    public static final int iv_campaign_big = 2131296644;
    public static final int iv_campaign_icon = 2131296645;
    public static final int iv_close = 2131296646;
    public static final int iv_image = 2131296647;
    public static final int label = 2131296648;
    public static final int labeled = 2131296649;
    public static final int largeLabel = 2131296650;
    public static final int layout = 2131296651;
    /**
     * layout_add_review_button1 through button3 take 2131296652 to 2131296654, and
     * layout_add_review_rating_bar1 follows at 2131296655 because b precedes r. button1 precedes
     * button2 only because each suffix is a single digit.
     */
    public static final int layout_add_review_button1 = 2131296652;
    public static final int layout_add_review_button2 = 2131296653;
    public static final int layout_add_review_button3 = 2131296654;
    public static final int layout_add_review_rating_bar1 = 2131296655;
    public static final int left = 2131296656;
    public static final int light = 2131296657;
    public static final int line = 2131296658;
    /**
     * line1 (2131296659) and line3 (2131296660) are adjacent values. No line2 field exists, so the
     * gap in the names leaves no gap in the numbers.
     */
    public static final int line1 = 2131296659;
    public static final int line3 = 2131296660;
    public static final int listMode = 2131296661;
    public static final int listView1 = 2131296662;
    public static final int list_item = 2131296663;
    public static final int list_view_fragment = 2131296664;
    public static final int list_view_linear_layout = 2131296665;
    /**
     * The four list_view_ names occupy 2131296664 to 2131296667. list_view_no_message_view
     * (2131296666) and no_message_view (2131296750) are distinct values, and so are
     * list_view_recycler_view and recycler_view.
     */
    public static final int list_view_no_message_view = 2131296666;
    public static final int list_view_recycler_view = 2131296667;
    public static final int ll_call = 2131296668;
    public static final int ll_content = 2131296669;
    public static final int ll_level = 2131296670;
    public static final int ll_save = 2131296671;
    public static final int ll_underline_bg = 2131296672;
    public static final int m = 2131296673;
    public static final int main_layout = 2131296674;
    public static final int masked = 2131296675;
    public static final int matching = 2131296676;
    public static final int material_target_prompt_view = 2131296677;
    public static final int media_actions = 2131296678;
    public static final int media_image = 2131296679;
    public static final int media_layout = 2131296680;
    public static final int menu = 2131296681;
    public static final int message = 2131296682;
    public static final int messageList = 2131296683;
    public static final int messageText = 2131296684;
    public static final int messageTitle = 2131296685;
    public static final int messagesOpener = 2131296686;
    public static final int middle = 2131296687;
    public static final int mini = 2131296688;
    public static final int mobista_wall_ratingbar = 2131296689;
    public static final int mobvista_appwall_mediaview = 2131296690;
    public static final int mobvista_appwall_tab_shape = 2131296691;
    public static final int mobvista_btn_wall_retry = 2131296692;
    public static final int mobvista_handle_imageview = 2131296693;
    public static final int mobvista_handle_layout = 2131296694;
    public static final int mobvista_handle_newtip_area = 2131296695;
    public static final int mobvista_handle_newtip_iv = 2131296696;
    public static final int mobvista_indicator = 2131296697;
    public static final int mobvista_retry_desc = 2131296698;
    public static final int mobvista_rl_indicater = 2131296699;
    public static final int mobvista_rlayout_title = 2131296700;
    public static final int mobvista_tv_loading = 2131296701;
    public static final int mobvista_underline_indicator = 2131296702;
    public static final int mobvista_wall_pager = 2131296703;
    public static final int monospace = 2131296704;
    public static final int msgContentText = 2131296705;
    public static final int msgLayout = 2131296706;
    public static final int msgTv = 2131296707;
    public static final int mtrl_child_content_container = 2131296708;
    public static final int mtrl_internal_children_alpha_tag = 2131296709;
    public static final int multiply = 2131296710;
    public static final int name = 2131296711;
    public static final int nameTv = 2131296712;
    public static final int name_text_view = 2131296713;
    public static final int nativeAdArea = 2131296714;
    public static final int native_ad_sponsored_view_id = 2131296715;
    public static final int native_cta = 2131296716;
    public static final int native_main_image = 2131296717;
    public static final int native_outer_view = 2131296718;
    public static final int native_privacy_information_icon_image = 2131296719;
    public static final int native_text = 2131296720;
    public static final int native_title = 2131296721;
    /**
     * navRecView (2131296722) sits just before the thirteen nav_ names (2131296723 to 2131296735)
     * because R (0x52) sorts below the underscore. These are constant expressions, so they can
     * serve directly as case labels when a switch dispatches on one of them.
     */
    public static final int navRecView = 2131296722;
    public static final int nav_events = 2131296723;
    public static final int nav_fb_logout = 2131296724;
    public static final int nav_fb_settings = 2131296725;
    public static final int nav_friends = 2131296726;
    public static final int nav_group = 2131296727;
    public static final int nav_messages = 2131296728;
    public static final int nav_newsfeed = 2131296729;
    public static final int nav_notification = 2131296730;
    public static final int nav_online = 2131296731;
    public static final int nav_photos = 2131296732;
    public static final int nav_share = 2131296733;
    public static final int nav_videosdownload = 2131296734;
    public static final int nav_view = 2131296735;
    public static final int navigation_header_container = 2131296736;
    public static final int nested_recycler_view = 2131296737;
    public static final int network = 2131296738;
    public static final int never = 2131296739;
    public static final int newsActivity = 2131296740;
    public static final int newsImage = 2131296741;
    public static final int newsView = 2131296742;
    /**
     * The seven noAnswerCard names occupy 2131296743 through 2131296749, ordered by the text after
     * the shared prefix: Bg, CallBtn, Data, Date, Head, Image, Title. Data precedes Date because a
     * sorts before e.
     */
    public static final int noAnswerCardBg = 2131296743;
    public static final int noAnswerCardCallBtn = 2131296744;
    public static final int noAnswerCardData = 2131296745;
    public static final int noAnswerCardDate = 2131296746;
    public static final int noAnswerCardHead = 2131296747;
    public static final int noAnswerCardImage = 2131296748;
    public static final int noAnswerCardTitle = 2131296749;
    public static final int no_message_view = 2131296750;
    public static final int nonVideoLayout = 2131296751;
    public static final int none = 2131296752;
    public static final int normal = 2131296753;
    public static final int notification = 2131296754;
    public static final int notificationSwitch = 2131296755;
    public static final int notification_background = 2131296756;
    public static final int notification_main_column = 2131296757;
    public static final int notification_main_column_container = 2131296758;
    public static final int number_edit_text = 2131296759;
    public static final int number_text_view = 2131296760;
    public static final int one = 2131296761;
    public static final int openButton = 2131296762;
    public static final int openNavigation = 2131296763;
    public static final int originalPrice = 2131296764;
    public static final int outline = 2131296765;
    public static final int packed = 2131296766;
    public static final int pager_container = 2131296767;
    public static final int parallax = 2131296768;
    public static final int parent = 2131296769;
    public static final int parentLayout = 2131296770;
    public static final int parentLinear = 2131296771;
    public static final int parentPanel = 2131296772;
    public static final int parent_matrix = 2131296773;
    public static final int percent = 2131296774;
    public static final int percentageOff = 2131296775;
    public static final int percentageUse = 2131296776;
    public static final int phoneNumberTv = 2131296777;
    public static final int phone_icon_container = 2131296778;
    public static final int phone_icon_mini = 2131296779;
    public static final int phone_image = 2131296780;
    public static final int phonenumber = 2131296781;
    public static final int pin = 2131296782;
    /**
     * The eight place_autocomplete_ names take 2131296783 through 2131296790, from clear_button to
     * separator. search_input (2131296789) lands after search_button (2131296788) purely by
     * spelling, since b precedes i.
     */
    public static final int place_autocomplete_clear_button = 2131296783;
    public static final int place_autocomplete_powered_by_google = 2131296784;
    public static final int place_autocomplete_prediction_primary_text = 2131296785;
    public static final int place_autocomplete_prediction_secondary_text = 2131296786;
    public static final int place_autocomplete_progress = 2131296787;
    public static final int place_autocomplete_search_button = 2131296788;
    public static final int place_autocomplete_search_input = 2131296789;
    public static final int place_autocomplete_separator = 2131296790;
    public static final int play = 2131296791;
    public static final int playAttribution = 2131296792;
    public static final int prb_tick_tag_id = 2131296793;
    public static final int prev = 2131296794;
    public static final int privacyPolicy = 2131296795;
    public static final int profile_image = 2131296796;
    public static final int profile_name = 2131296797;
    /**
     * Five progress-bar spellings exist: progressBar 2131296798, progressBar2 2131296799,
     * progressBarHolder 2131296800, progress_bar 2131296801 and progress_bar_id 2131296802, all
     * distinct. A wrong pick compiles and quietly refers to another value.
     */
    public static final int progressBar = 2131296798;
    public static final int progressBar2 = 2131296799;
    public static final int progressBarHolder = 2131296800;
    public static final int progress_bar = 2131296801;
    public static final int progress_bar_id = 2131296802;
    public static final int progress_bar_ll = 2131296803;
    public static final int progress_circular = 2131296804;
    public static final int progress_horizontal = 2131296805;
    public static final int progress_indicator = 2131296806;
    /**
     * radio (2131296807) precedes the six radio_ names at 2131296808 to 2131296813. Those follow
     * their suffixes alphabetically: imagery, inappropriate, misleading, playAudio, shaky,
     * unwantedBehavior.
     */
    public static final int radio = 2131296807;
    public static final int radio_imagery = 2131296808;
    public static final int radio_inappropriate = 2131296809;
    public static final int radio_misleading = 2131296810;
    public static final int radio_playAudio = 2131296811;
    public static final int radio_shaky = 2131296812;
    public static final int radio_unwantedBehavior = 2131296813;
    public static final int randomChat = 2131296814;
    public static final int randomChatOpener = 2131296815;
    public static final int rate = 2131296816;
    public static final int ratingVal = 2131296817;
    public static final int readStory = 2131296818;
    public static final int read_circle = 2131296819;
    /**
     * recycler, recyclerView and recycler_view are 2131296820, 2131296821 and 2131296822. The bare
     * name is a prefix, so it sorts first, and uppercase V sorts below the underscore.
     */
    public static final int recycler = 2131296820;
    public static final int recyclerView = 2131296821;
    public static final int recycler_view = 2131296822;
    public static final int refresh = 2131296823;
    public static final int rel_message = 2131296824;
    public static final int reloadButton = 2131296825;
    public static final int rematch = 2131296826;
    /**
     * removeImg (2131296827) and remove_img (2131296828) are adjacent but distinct. Code written
     * against one name never equals the other's value.
     */
    public static final int removeImg = 2131296827;
    public static final int remove_img = 2131296828;
    public static final int remove_relativelayout = 2131296829;
    /**
     * The six reoptin_dialog_ names fill 2131296830 to 2131296835, with btn first and header last.
     * desc1_icon, desc1_text, desc2_icon and desc2_text fall between, so each desc pair stays
     * adjacent.
     */
    public static final int reoptin_dialog_btn = 2131296830;
    public static final int reoptin_dialog_desc1_icon = 2131296831;
    public static final int reoptin_dialog_desc1_text = 2131296832;
    public static final int reoptin_dialog_desc2_icon = 2131296833;
    public static final int reoptin_dialog_desc2_text = 2131296834;
    public static final int reoptin_dialog_header = 2131296835;
    public static final int right = 2131296836;
    public static final int right_icon = 2131296837;
    public static final int right_side = 2131296838;
    /**
     * rl_MainRlayout (2131296839) precedes rl_contactview_container (2131296840) because uppercase
     * M (0x4D) sorts below lowercase c (0x63). The six rl_ names run to 2131296844.
     */
    public static final int rl_MainRlayout = 2131296839;
    public static final int rl_contactview_container = 2131296840;
    public static final int rl_mark = 2131296841;
    public static final int rl_refurbish = 2131296842;
    public static final int rl_select = 2131296843;
    public static final int rl_top_big = 2131296844;
    public static final int rootDialogView = 2131296845;
    public static final int rootView = 2131296846;
    public static final int sans = 2131296847;
    public static final int satellite = 2131296848;
    public static final int save = 2131296849;
    public static final int saveButton = 2131296850;
    public static final int save_image_matrix = 2131296851;
    public static final int save_non_transition_alpha = 2131296852;
    public static final int save_scale_type = 2131296853;
    public static final int say_hi = 2131296854;
    public static final int screen = 2131296855;
    public static final int scroll = 2131296856;
    public static final int scrollIndicatorDown = 2131296857;
    public static final int scrollIndicatorUp = 2131296858;
    public static final int scrollToTop = 2131296859;
    public static final int scrollView = 2131296860;
    public static final int scrollable = 2131296861;
    /**
     * search (2131296862), searchLayout, searchOpener and searchTv (up to 2131296865) come before
     * the ten search_ names that start with search_badge at 2131296866, because uppercase letters
     * sort below the underscore. cancel_search (2131296383) sits far away because ordering starts
     * at the first letter.
     */
    public static final int search = 2131296862;
    public static final int searchLayout = 2131296863;
    public static final int searchOpener = 2131296864;
    public static final int searchTv = 2131296865;
    public static final int search_badge = 2131296866;
    public static final int search_bar = 2131296867;
    public static final int search_button = 2131296868;
    public static final int search_close_btn = 2131296869;
    public static final int search_edit_frame = 2131296870;
    public static final int search_go_btn = 2131296871;
    public static final int search_mag_icon = 2131296872;
    public static final int search_plate = 2131296873;
    public static final int search_src_text = 2131296874;
    public static final int search_voice_btn = 2131296875;
    public static final int section_label = 2131296876;
    /**
     * seeAll (2131296877) and seeall (2131296878) differ only in the case of one letter. Uppercase
     * A sorts below lowercase a, so seeAll takes the lower value.
     */
    public static final int seeAll = 2131296877;
    public static final int seeall = 2131296878;
    public static final int select_dialog_listview = 2131296879;
    public static final int selected = 2131296880;
    public static final int sendBtn = 2131296881;
    public static final int sendEdit = 2131296882;
    public static final int sendSmsButton = 2131296883;
    public static final int sendWABtn = 2131296884;
    public static final int serif = 2131296885;
    public static final int settings = 2131296886;
    public static final int shadow_abovead = 2131296887;
    public static final int shadow_below = 2131296888;
    public static final int share = 2131296889;
    public static final int shoppingActivity = 2131296890;
    public static final int shoppingApps = 2131296891;
    public static final int shoppingParent = 2131296892;
    public static final int shortcut = 2131296893;
    public static final int showCustom = 2131296894;
    public static final int showHome = 2131296895;
    public static final int showTitle = 2131296896;
    public static final int simple_message_frame_layout = 2131296897;
    public static final int simple_message_relative_layout = 2131296898;
    public static final int simple_progress_frame_layout = 2131296899;
    public static final int sliderDots = 2131296900;
    public static final int sliding_tabs = 2131296901;
    public static final int smallLabel = 2131296902;
    public static final int smsTextContent = 2131296903;
    public static final int snackbar_action = 2131296904;
    public static final int snackbar_text = 2131296905;
    public static final int snap = 2131296906;
    public static final int snapMargins = 2131296907;
    public static final int source = 2131296908;
    public static final int spacer = 2131296909;
    public static final int spinner_progress_tv = 2131296910;
    public static final int split_action_bar = 2131296911;
    public static final int spread = 2131296912;
    public static final int spread_inside = 2131296913;
    public static final int squareImageView = 2131296914;
    public static final int square_media_image = 2131296915;
    /**
     * Lowercase src_atop, src_in and src_over (2131296916 to 2131296918) repeat the uppercase trio
     * at 2131296264 to 2131296266. Each is 652 higher, and no pair is interchangeable.
     */
    public static final int src_atop = 2131296916;
    public static final int src_in = 2131296917;
    public static final int src_over = 2131296918;
    /**
     * stamp_gstatus (2131296919), stamp_status (2131296920) and stamp_time (2131296921) are
     * consecutive, while chat_item_stamp_layout sits at 2131296408. g precedes s, so stamp_gstatus
     * comes first.
     */
    public static final int stamp_gstatus = 2131296919;
    public static final int stamp_status = 2131296920;
    public static final int stamp_time = 2131296921;
    public static final int standard = 2131296922;
    public static final int start = 2131296923;
    public static final int static_recycler = 2131296924;
    public static final int status_bar_latest_event_content = 2131296925;
    public static final int stretch = 2131296926;
    public static final int submenuarrow = 2131296927;
    public static final int submit_area = 2131296928;
    public static final int surface_view = 2131296929;
    public static final int swipeDown = 2131296930;
    public static final int tabMode = 2131296931;
    public static final int tab_layout = 2131296932;
    public static final int tag_transition_group = 2131296933;
    public static final int tag_unhandled_key_event_manager = 2131296934;
    public static final int tag_unhandled_key_listeners = 2131296935;
    public static final int terms_linked = 2131296936;
    /**
     * terms_linked (2131296936) precedes terms_textview0 and terms_textview1 (2131296937,
     * 2131296938) because l sorts before t. The numbered pair then follows digit order.
     */
    public static final int terms_textview0 = 2131296937;
    public static final int terms_textview1 = 2131296938;
    public static final int terrain = 2131296939;
    public static final int text = 2131296940;
    public static final int text2 = 2131296941;
    public static final int textNoItems = 2131296942;
    public static final int textSpacerNoButtons = 2131296943;
    public static final int textSpacerNoTitle = 2131296944;
    public static final int textStart = 2131296945;
    /**
     * textView is a prefix of textView1 through textView4, so it sorts first at 2131296946 and the
     * numbered names follow at 2131296947 to 2131296950. Byte order matches numeric order here
     * only because each suffix is one digit; textView10 would sort between textView1 and
     * textView2.
     */
    public static final int textView = 2131296946;
    public static final int textView1 = 2131296947;
    public static final int textView2 = 2131296948;
    public static final int textView3 = 2131296949;
    public static final int textView4 = 2131296950;
    public static final int text_input_password_toggle = 2131296951;
    public static final int textinput_counter = 2131296952;
    public static final int textinput_error = 2131296953;
    public static final int textinput_helper_text = 2131296954;
    public static final int texture_view = 2131296955;
    public static final int time = 2131296956;
    public static final int timeAgo = 2131296957;
    public static final int timeOfDay = 2131296958;
    public static final int time_text_view = 2131296959;
    public static final int timestamp = 2131296960;
    public static final int timestamp_linear_layout = 2131296961;
    public static final int title = 2131296962;
    public static final int titleDividerNoCustom = 2131296963;
    public static final int titleView = 2131296964;
    public static final int title_template = 2131296965;
    public static final int toolbar = 2131296966;
    public static final int toolbar_holder = 2131296967;
    public static final int toolbar_title = 2131296968;
    public static final int toolbar_white_layout = 2131296969;
    public static final int top = 2131296970;
    public static final int topArea = 2131296971;
    public static final int topBar = 2131296972;
    public static final int topPanel = 2131296973;
    public static final int topStories = 2131296974;
    public static final int top_icon_layout = 2131296975;
    public static final int top_layout = 2131296976;
    public static final int topcont = 2131296977;
    public static final int totalUsedText = 2131296978;
    public static final int total_used = 2131296979;
    public static final int touch_outside = 2131296980;
    /**
     * The five transition_ names fill 2131296981 to 2131296985 in suffix order: current_scene,
     * layout_save, position, scene_layoutid_cache, transform. save_image_matrix and its neighbours
     * (2131296851 to 2131296853) sit apart because their leading word differs.
     */
    public static final int transition_current_scene = 2131296981;
    public static final int transition_layout_save = 2131296982;
    public static final int transition_position = 2131296983;
    public static final int transition_scene_layoutid_cache = 2131296984;
    public static final int transition_transform = 2131296985;
    /**
     * tutorial_focus_layout (2131296986) precedes tutorial_layout (2131296987) because f sorts
     * before l, even though the shorter name is not a prefix of the longer.
     */
    public static final int tutorial_focus_layout = 2131296986;
    public static final int tutorial_layout = 2131296987;
    /**
     * The three tv_ names run from 2131296988 to 2131296990. Names that end in Tv instead, such as
     * dateTv (2131296453) or feedTv (2131296515), are scattered, because a suffix plays no part in
     * ordering.
     */
    public static final int tv_app_name = 2131296988;
    public static final int tv_dest = 2131296989;
    public static final int tv_install = 2131296990;
    public static final int uniform = 2131296991;
    public static final int unlabeled = 2131296992;
    public static final int up = 2131296993;
    public static final int useLogo = 2131296994;
    public static final int vPager = 2131296995;
    public static final int video_frame = 2131296996;
    public static final int video_view = 2131296997;
    public static final int view_offset_helper = 2131296998;
    public static final int view_pager = 2131296999;
    /**
     * visible (2131297000) is the last field before the web names whose value equals 2131296256
     * plus its zero-based position, here 744. The four web fields that follow appear in a
     * different order from their values.
     */
    public static final int visible = 2131297000;
    /**
     * web_container sits above webView in the source but holds 2131297003. V (0x56) is below the
     * underscore (0x5F), so webView takes 2131297001 and webViewContainer takes 2131297002, then
     * web_container gets 2131297003 and web_view gets 2131297004.
     */
    public static final int web_container = 2131297003;
    public static final int web_view = 2131297004;
    /**
     * webView and web_view differ only by case and separator and hold 2131297001 and 2131297004.
     * Likewise, webViewContainer and web_container hold 2131297002 and 2131297003, so neither pair
     * is interchangeable.
     */
    public static final int webView = 2131297001;
    public static final int webViewContainer = 2131297002;
    /**
     * Source order and numeric order agree again from here. wide at 2131297005 equals 2131296256
     * plus 749, its zero-based position.
     */
    public static final int wide = 2131297005;
    public static final int withText = 2131297006;
    public static final int wrap = 2131297007;
    public static final int wrap_content = 2131297008;
    public static final int zone_name = 2131297009;
    /**
     * zoom holds the largest value, 2131297010, which closes the contiguous block of 755 values.
     * Every value is below Integer.MAX_VALUE (2147483647) by more than sixteen million, so none
     * wraps to a negative int.
     */
    public static final int zoom = 2131297010;
}
