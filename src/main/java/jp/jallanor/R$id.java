/*
 * Defines a fixed table of named int identifiers and nothing else: one public static final int per
 * name, with no methods, no mutable state and no required call order. Names are laid out in
 * character-code order, with the uppercase-only names first. The values form one unbroken
 * ascending run, so each constant is exactly one more than the one declared before it. The run
 * starts at 2131296256 with ALT and ends at 2131297277 with zero_corner_chip, covering 1022
 * constants. Callers only read these values, and the class itself cannot be created.
 */
package jp.jallanor;

/**
 * The class is final and has only a private constructor, so it cannot be subclassed or
 * instantiated, and its members are reached statically as R$id.name. Each field has a constant
 * initializer, which makes it a compile-time constant in Java. Its value is copied into any class
 * that reads it, and it may be used as a switch case label. Because every value is different, two
 * of these names never collide as case labels in one switch.
 */
public final class R$id {
  /**
   * ALT holds the lowest value of the run, 2131296256. Any constant's value can be read from its
   * place in the file: 2131296256 plus the number of constants declared above it. For example,
   * SHIFT has seven constants above it and so equals 2131296263. Every value is positive and far
   * below Integer.MAX_VALUE (2147483647), so a test for zero or for a negative number never
   * matches any of them.
   */
  public static final int ALT = 2131296256;

  /**
   * BOTTOM_END comes before BOTTOM_START because names are compared character by character, and
   * 'E' is lower than 'S'. The same rule puts TOP_END (2131296268) directly before TOP_START
   * (2131296269). The values 2131296257 and 2131296258 are adjacent only because no other name
   * falls between these two in that order.
   */
  public static final int BOTTOM_END = 2131296257;

  public static final int BOTTOM_START = 2131296258;

  public static final int CTRL = 2131296259;

  public static final int FUNCTION = 2131296260;

  public static final int META = 2131296261;

  public static final int NO_DEBUG = 2131296262;

  /**
   * SHIFT lands before the SHOW_ names because its third character 'I' is lower than 'O'.
   * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS then follow at 2131296264, 2131296265 and 2131296266.
   * PATH comes before PROGRESS because 'A' is lower than 'R'.
   */
  public static final int SHIFT = 2131296263;

  public static final int SHOW_ALL = 2131296264;

  public static final int SHOW_PATH = 2131296265;

  public static final int SHOW_PROGRESS = 2131296266;

  public static final int SYM = 2131296267;

  public static final int TOP_END = 2131296268;

  /**
   * TOP_START is the last uppercase-only name, at 2131296269, thirteen values above ALT. Uppercase
   * letters have lower character codes than lowercase ones, so every uppercase-only name is placed
   * ahead of every lowercase name. The lowercase block therefore starts right after this constant,
   * at 2131296270.
   */
  public static final int TOP_START = 2131296269;

  /**
   * about_header_layout opens the lowercase names at 2131296270. The about_ group runs to
   * about_terms_text at 2131296280, eleven consecutive values, because all of these names share
   * the prefix and no other name sorts between them. Within the group they are ordered by the word
   * after about_: header, license, part, policy, terms.
   */
  public static final int about_header_layout = 2131296270;

  public static final int about_license_icon = 2131296271;

  public static final int about_license_layout = 2131296272;

  public static final int about_license_text = 2131296273;

  public static final int about_part = 2131296274;

  public static final int about_policy_icon = 2131296275;

  public static final int about_policy_layout = 2131296276;

  public static final int about_policy_text = 2131296277;

  public static final int about_terms_icon = 2131296278;

  public static final int about_terms_layout = 2131296279;

  public static final int about_terms_text = 2131296280;

  public static final int above_layout = 2131296281;

  public static final int accelerate = 2131296282;

  /**
   * accessibility_action_clickable_span (2131296283) comes ahead of the custom action names
   * because, after the shared accessibility_ prefix, 'a' is lower than 'c'.
   */
  public static final int accessibility_action_clickable_span = 2131296283;

  /**
   * The thirty-two accessibility_custom_action_ names, with suffixes 0 through 31, fill the values
   * 2131296284 to 2131296315. Their suffixes are compared as text, not as numbers. The value for
   * suffix N therefore cannot be worked out as 2131296284 plus N: the sum happens to hold for _0
   * and _1, but it fails from _10 onward.
   */
  public static final int accessibility_custom_action_0 = 2131296284;

  public static final int accessibility_custom_action_1 = 2131296285;

  /**
   * accessibility_custom_action_10 follows _1 directly, at 2131296286 against 2131296285. "1" is a
   * prefix of "10", and a shorter prefix sorts first, so _10 through _19 all come before _2.
   */
  public static final int accessibility_custom_action_10 = 2131296286;

  public static final int accessibility_custom_action_11 = 2131296287;

  public static final int accessibility_custom_action_12 = 2131296288;

  public static final int accessibility_custom_action_13 = 2131296289;

  public static final int accessibility_custom_action_14 = 2131296290;

  public static final int accessibility_custom_action_15 = 2131296291;

  public static final int accessibility_custom_action_16 = 2131296292;

  public static final int accessibility_custom_action_17 = 2131296293;

  public static final int accessibility_custom_action_18 = 2131296294;

  public static final int accessibility_custom_action_19 = 2131296295;

  /**
   * accessibility_custom_action_2 takes 2131296296, right after _19 at 2131296295. That is twelve
   * above the 2131296284 held by _0, not the two that numeric order would give. Code that maps an
   * index to one of these ids has to go through the names rather than add the index to a base
   * value.
   */
  public static final int accessibility_custom_action_2 = 2131296296;

  public static final int accessibility_custom_action_20 = 2131296297;

  public static final int accessibility_custom_action_21 = 2131296298;

  public static final int accessibility_custom_action_22 = 2131296299;

  public static final int accessibility_custom_action_23 = 2131296300;

  public static final int accessibility_custom_action_24 = 2131296301;

  public static final int accessibility_custom_action_25 = 2131296302;

  public static final int accessibility_custom_action_26 = 2131296303;

  public static final int accessibility_custom_action_27 = 2131296304;

  public static final int accessibility_custom_action_28 = 2131296305;

  public static final int accessibility_custom_action_29 = 2131296306;

  /**
   * accessibility_custom_action_3 (2131296307) follows _29. Because "3" is a prefix of both "30"
   * and "31", _30 and _31 come right after it at 2131296308 and 2131296309. Only then does _4
   * appear, at 2131296310.
   */
  public static final int accessibility_custom_action_3 = 2131296307;

  public static final int accessibility_custom_action_30 = 2131296308;

  public static final int accessibility_custom_action_31 = 2131296309;

  public static final int accessibility_custom_action_4 = 2131296310;

  public static final int accessibility_custom_action_5 = 2131296311;

  public static final int accessibility_custom_action_6 = 2131296312;

  public static final int accessibility_custom_action_7 = 2131296313;

  public static final int accessibility_custom_action_8 = 2131296314;

  /**
   * accessibility_custom_action_9 closes the group at 2131296315. It holds the highest value of
   * the thirty-two because '9' is the largest leading digit, even though 31 is the largest suffix.
   */
  public static final int accessibility_custom_action_9 = 2131296315;

  /**
   * account_button takes 2131296316, one above the last accessibility id, because "acco" sorts
   * after "acce".
   */
  public static final int account_button = 2131296316;

  public static final int account_header_layout = 2131296317;

  public static final int account_id_key = 2131296318;

  public static final int account_id_layout = 2131296319;

  public static final int account_id_value = 2131296320;

  public static final int account_login_layout = 2131296321;

  public static final int account_login_text = 2131296322;

  public static final int account_logout_layout = 2131296323;

  public static final int account_logout_text = 2131296324;

  public static final int account_navigation = 2131296325;

  public static final int account_part = 2131296326;

  public static final int account_type_key = 2131296327;

  public static final int account_type_layout = 2131296328;

  public static final int account_type_value = 2131296329;

  /**
   * actionDown (2131296330), actionDownUp (2131296331) and actionUp (2131296332) all come before
   * action_bar (2131296333). The uppercase 'D' and 'U' have lower codes than the underscore.
   * actionDown precedes actionDownUp because it is a prefix of it.
   */
  public static final int actionDown = 2131296330;

  public static final int actionDownUp = 2131296331;

  public static final int actionUp = 2131296332;

  public static final int action_bar = 2131296333;

  public static final int action_bar_activity_content = 2131296334;

  public static final int action_bar_container = 2131296335;

  public static final int action_bar_root = 2131296336;

  public static final int action_bar_spinner = 2131296337;

  public static final int action_bar_subtitle = 2131296338;

  public static final int action_bar_title = 2131296339;

  public static final int action_container = 2131296340;

  public static final int action_context_bar = 2131296341;

  public static final int action_divider = 2131296342;

  public static final int action_image = 2131296343;

  /**
   * Long compound names are placed by the same rule.
   * action_interest_setting_1_to_interest_setting_2 (2131296344) and
   * action_interest_setting_2_to_top (2131296345) first differ at the digit after "setting_",
   * where 1 comes before 2. Both sort ahead of action_menu_divider because 'i' is lower than 'm'.
   */
  public static final int action_interest_setting_1_to_interest_setting_2 = 2131296344;

  public static final int action_interest_setting_2_to_top = 2131296345;

  public static final int action_menu_divider = 2131296346;

  public static final int action_menu_presenter = 2131296347;

  public static final int action_mode_bar = 2131296348;

  public static final int action_mode_bar_stub = 2131296349;

  public static final int action_mode_close_button = 2131296350;

  public static final int action_nav_guidance_to_nav_setting_1 = 2131296351;

  public static final int action_nav_notification_setting_to_nav_notification_type = 2131296352;

  /**
   * action_nav_performanceStarList_to_performanceStarDetail (2131296353) sits between
   * action_nav_notification_setting_to_nav_notification_type (2131296352) and
   * action_nav_setting_1_to_nav_setting_2 (2131296354). The three are ordered by the letter after
   * action_nav_: n, p, s. Mixed case inside a name affects order only where two names first differ
   * at that character.
   */
  public static final int action_nav_performanceStarList_to_performanceStarDetail = 2131296353;

  public static final int action_nav_setting_1_to_nav_setting_2 = 2131296354;

  public static final int action_nav_star_to_performanceStarDetail = 2131296355;

  public static final int action_nav_star_to_performanceStarList = 2131296356;

  public static final int action_searchTop_to_performanceStarDetail = 2131296357;

  public static final int action_text = 2131296358;

  public static final int action_to_interest_setting_1 = 2131296359;

  public static final int action_to_notice_setting = 2131296360;

  public static final int action_to_web_view = 2131296361;

  public static final int actions = 2131296362;

  public static final int activity_chooser_view_content = 2131296363;

  public static final int add = 2131296364;

  /**
   * adjust_height (2131296365) precedes adjust_width (2131296366) because 'h' is lower than 'w'.
   * The two differ only in their last word, so using one for the other still compiles and simply
   * yields the neighbouring value.
   */
  public static final int adjust_height = 2131296365;

  public static final int adjust_width = 2131296366;

  public static final int alertTitle = 2131296367;

  public static final int aligned = 2131296368;

  /**
   * all (2131296369) is followed by allStates (2131296370) and then always (2131296371). The bare
   * name is a prefix of allStates and sorts first, and uppercase 'S' is lower than lowercase 'w'.
   */
  public static final int all = 2131296369;

  public static final int allStates = 2131296370;

  public static final int always = 2131296371;

  public static final int amendment_cast_list = 2131296372;

  public static final int amendment_performer_list = 2131296373;

  public static final int amendment_text = 2131296374;

  public static final int androidx_window_activity_scope = 2131296375;

  public static final int animateToEnd = 2131296376;

  public static final int animateToStart = 2131296377;

  public static final int antiClockwise = 2131296378;

  public static final int anticipate = 2131296379;

  /**
   * appBarLayout (2131296380) and app_bar_layout (2131296381) are two separate constants with
   * different values. Names are case- and underscore-sensitive, so a reference to one never yields
   * the other. appBarLayout comes first because 'B' is lower than '_'.
   */
  public static final int appBarLayout = 2131296380;

  public static final int app_bar_layout = 2131296381;

  public static final int app_name = 2131296382;

  public static final int arc = 2131296383;

  public static final int arrow = 2131296384;

  public static final int asConfigured = 2131296385;

  public static final int async = 2131296386;

  public static final int auto = 2131296387;

  public static final int autoComplete = 2131296388;

  public static final int autoCompleteToEnd = 2131296389;

  public static final int autoCompleteToStart = 2131296390;

  public static final int back_button = 2131296391;

  public static final int back_icon = 2131296392;

  public static final int background = 2131296393;

  public static final int badge = 2131296394;

  public static final int bar_processing = 2131296395;

  public static final int barrier = 2131296396;

  public static final int baseline = 2131296397;

  public static final int beginOnFirstDraw = 2131296398;

  public static final int beginning = 2131296399;

  public static final int bestChoice = 2131296400;

  public static final int birthday_key = 2131296401;

  public static final int birthday_layout = 2131296402;

  public static final int birthday_value = 2131296403;

  /**
   * birthplace (2131296404) is a bare name placed after the three birthday_ names and before its
   * own birthplace_key, birthplace_layout and birthplace_value. "birthday" and "birthplace" first
   * differ at 'd' against 'p', and a bare stem always sorts ahead of any name that extends it.
   */
  public static final int birthplace = 2131296404;

  public static final int birthplace_key = 2131296405;

  public static final int birthplace_layout = 2131296406;

  public static final int birthplace_value = 2131296407;

  public static final int blocking = 2131296408;

  public static final int bottom = 2131296409;

  public static final int bottom_divider = 2131296410;

  public static final int bottom_navigation = 2131296411;

  public static final int bottom_part = 2131296412;

  public static final int bounce = 2131296413;

  public static final int bounceBoth = 2131296414;

  public static final int bounceEnd = 2131296415;

  public static final int bounceStart = 2131296416;

  /**
   * button (2131296417) is followed by buttonPanel (2131296418) and only then by button_back
   * (2131296419). The bare name is a prefix of both and sorts first, and uppercase 'P' sorts
   * before the underscore.
   */
  public static final int button = 2131296417;

  public static final int buttonPanel = 2131296418;

  public static final int button_back = 2131296419;

  public static final int button_collection = 2131296420;

  public static final int button_exit = 2131296421;

  public static final int button_filter = 2131296422;

  public static final int button_forward = 2131296423;

  public static final int button_left = 2131296424;

  public static final int button_notification = 2131296425;

  public static final int button_privacy = 2131296426;

  public static final int button_right_1 = 2131296427;

  public static final int button_right_2 = 2131296428;

  public static final int button_share = 2131296429;

  public static final int button_terms = 2131296430;

  public static final int button_text = 2131296431;

  public static final int cache_measures = 2131296432;

  public static final int callMeasure = 2131296433;

  public static final int cancel_button = 2131296434;

  public static final int card = 2131296435;

  public static final int card_flower = 2131296436;

  public static final int card_inner = 2131296437;

  public static final int card_left = 2131296438;

  public static final int card_right = 2131296439;

  public static final int carryVelocity = 2131296440;

  public static final int cast_list = 2131296441;

  public static final int cast_name = 2131296442;

  public static final int cast_role = 2131296443;

  public static final int cast_title_layout = 2131296444;

  public static final int category_list = 2131296445;

  public static final int category_list_layout = 2131296446;

  public static final int center = 2131296447;

  public static final int centerCrop = 2131296448;

  public static final int centerInside = 2131296449;

  public static final int center_horizontal = 2131296450;

  public static final int center_vertical = 2131296451;

  /**
   * chain (2131296452), chain2 (2131296453) and chains (2131296454) show digits sorting before
   * lowercase letters. A name ending in a digit sits between the bare stem and the same stem
   * followed by a letter.
   */
  public static final int chain = 2131296452;

  public static final int chain2 = 2131296453;

  public static final int chains = 2131296454;

  public static final int checkbox = 2131296455;

  public static final int checked = 2131296456;

  public static final int chip = 2131296457;

  /**
   * chip1 to chip3 (2131296458 to 2131296460) come after chip (2131296457) and before chip_group
   * (2131296461), because digits have lower codes than the underscore.
   */
  public static final int chip1 = 2131296458;

  public static final int chip2 = 2131296459;

  public static final int chip3 = 2131296460;

  public static final int chip_group = 2131296461;

  public static final int chronometer = 2131296462;

  public static final int circle_center = 2131296463;

  public static final int clear_text = 2131296464;

  public static final int clip_horizontal = 2131296465;

  public static final int clip_vertical = 2131296466;

  public static final int clockwise = 2131296467;

  public static final int closest = 2131296468;

  public static final int collapseActionView = 2131296469;

  public static final int collapsing_toolbar_layout = 2131296470;

  public static final int collection_empty_layout = 2131296471;

  public static final int collection_fragment = 2131296472;

  public static final int collection_layout = 2131296473;

  public static final int collection_transition_login_confirm_button = 2131296474;

  public static final int collection_transition_login_layout = 2131296475;

  public static final int collection_transition_login_message = 2131296476;

  public static final int collection_transition_login_title = 2131296477;

  public static final int collection_transition_no_login_delete_collection = 2131296478;

  public static final int collection_transition_no_login_delete_collection_layout = 2131296479;

  public static final int collection_transition_no_login_layout = 2131296480;

  public static final int collection_transition_no_login_message = 2131296481;

  public static final int collection_transition_no_login_title = 2131296482;

  public static final int collection_transition_no_login_to_login = 2131296483;

  /**
   * column (2131296484) and column_reverse (2131296485) are adjacent. Any other name that extends
   * "column" and sorts between them would push column_reverse, and every later constant, up by
   * one.
   */
  public static final int column = 2131296484;

  public static final int column_reverse = 2131296485;

  public static final int common_toolbar = 2131296486;

  public static final int compress = 2131296487;

  public static final int confirm_button = 2131296488;

  public static final int connected_keyword = 2131296489;

  public static final int constraint = 2131296490;

  public static final int container = 2131296491;

  public static final int content = 2131296492;

  public static final int contentPanel = 2131296493;

  public static final int content_container = 2131296494;

  public static final int content_list = 2131296495;

  public static final int contiguous = 2131296496;

  public static final int continuousVelocity = 2131296497;

  /**
   * coordinator (2131296498) and coordinator_layout (2131296499) are distinct constants. The
   * suffixed name follows the bare one because it extends it.
   */
  public static final int coordinator = 2131296498;

  public static final int coordinator_layout = 2131296499;

  public static final int cos = 2131296500;

  public static final int counterclockwise = 2131296501;

  public static final int cover_view = 2131296502;

  public static final int credit = 2131296503;

  public static final int currentState = 2131296504;

  public static final int custom = 2131296505;

  public static final int customPanel = 2131296506;

  public static final int cut = 2131296507;

  public static final int dark = 2131296508;

  public static final int date_picker_actions = 2131296509;

  public static final int decelerate = 2131296510;

  public static final int decelerateAndComplete = 2131296511;

  /**
   * decor_content_parent has 256 constants declared above it, so it holds 2131296256 + 256 =
   * 2131296512. This is a quick checkpoint when verifying that a section of the run is still
   * unbroken.
   */
  public static final int decor_content_parent = 2131296512;

  public static final int default_activity_button = 2131296513;

  public static final int delete_account_icon = 2131296514;

  public static final int delete_account_layout = 2131296515;

  public static final int delete_account_text = 2131296516;

  public static final int delete_part = 2131296517;

  public static final int deltaRelative = 2131296518;

  public static final int dependency_ordering = 2131296519;

  public static final int design_bottom_sheet = 2131296520;

  public static final int design_menu_item_action_area = 2131296521;

  public static final int design_menu_item_action_area_stub = 2131296522;

  public static final int design_menu_item_text = 2131296523;

  public static final int design_navigation_view = 2131296524;

  /**
   * detail_star_info_birthday (2131296525) comes before detail_star_info_birthday_layout
   * (2131296526), and detail_star_info_birthplace (2131296527) follows both. "birthday" and
   * "birthplace" first differ at 'd' against 'p', so the whole birthday family comes first.
   */
  public static final int detail_star_info_birthday = 2131296525;

  public static final int detail_star_info_birthday_layout = 2131296526;

  public static final int detail_star_info_birthplace = 2131296527;

  public static final int detail_star_info_birthplace_divider = 2131296528;

  public static final int detail_star_info_birthplace_layout = 2131296529;

  public static final int detail_star_info_first_stage = 2131296530;

  public static final int detail_star_info_first_stage_divider = 2131296531;

  public static final int detail_star_info_first_stage_layout = 2131296532;

  public static final int detail_star_info_height = 2131296533;

  public static final int detail_star_info_height_divider = 2131296534;

  public static final int detail_star_info_height_layout = 2131296535;

  /**
   * detail_star_info_likeRole (2131296536) and its _divider and _layout variants take three
   * consecutive values. They sort before the detail_star_info_nickname names because 'l' is lower
   * than 'n'. This likeRole id is separate from the standalone likeRole at 2131296716.
   */
  public static final int detail_star_info_likeRole = 2131296536;

  public static final int detail_star_info_likeRole_divider = 2131296537;

  public static final int detail_star_info_likeRole_layout = 2131296538;

  public static final int detail_star_info_nickname = 2131296539;

  public static final int detail_star_info_nickname_divider = 2131296540;

  public static final int detail_star_info_nickname_layout = 2131296541;

  public static final int dialog_button = 2131296542;

  public static final int dimensions = 2131296543;

  public static final int direct = 2131296544;

  public static final int disableHome = 2131296545;

  public static final int disableIntraAutoTransition = 2131296546;

  public static final int disablePostScroll = 2131296547;

  public static final int disableScroll = 2131296548;

  public static final int disjoint = 2131296549;

  public static final int divider = 2131296550;

  public static final int dragAnticlockwise = 2131296551;

  public static final int dragClockwise = 2131296552;

  public static final int dragDown = 2131296553;

  public static final int dragEnd = 2131296554;

  public static final int dragLeft = 2131296555;

  public static final int dragRight = 2131296556;

  public static final int dragStart = 2131296557;

  public static final int dragUp = 2131296558;

  public static final int drawer_layout = 2131296559;

  public static final int dropdown_editable = 2131296560;

  public static final int dropdown_menu = 2131296561;

  public static final int dropdown_noneditable = 2131296562;

  public static final int easeIn = 2131296563;

  public static final int easeInOut = 2131296564;

  public static final int easeOut = 2131296565;

  public static final int east = 2131296566;

  public static final int edit_query = 2131296567;

  public static final int edittext_dropdown_editable = 2131296568;

  public static final int edittext_dropdown_noneditable = 2131296569;

  public static final int elastic = 2131296570;

  public static final int end = 2131296571;

  public static final int endToStart = 2131296572;

  /**
   * enterAlways (2131296573) directly precedes enterAlwaysCollapsed (2131296574), since the
   * shorter name is a prefix of the longer one.
   */
  public static final int enterAlways = 2131296573;

  public static final int enterAlwaysCollapsed = 2131296574;

  public static final int error_code = 2131296575;

  public static final int error_message = 2131296576;

  public static final int error_page = 2131296577;

  public static final int error_retry_button = 2131296578;

  public static final int error_title = 2131296579;

  public static final int exitUntilCollapsed = 2131296580;

  public static final int expand = 2131296581;

  public static final int expand_activities_button = 2131296582;

  public static final int expanded_menu = 2131296583;

  public static final int explanation = 2131296584;

  public static final int fade = 2131296585;

  public static final int favorite_character_key = 2131296586;

  public static final int favorite_character_layout = 2131296587;

  public static final int favorite_character_value = 2131296588;

  public static final int fill = 2131296589;

  public static final int fill_horizontal = 2131296590;

  public static final int fill_vertical = 2131296591;

  public static final int filled = 2131296592;

  public static final int filter_none = 2131296593;

  public static final int finish = 2131296594;

  public static final int finish_title = 2131296595;

  public static final int first_stage = 2131296596;

  public static final int first_stage_key = 2131296597;

  public static final int first_stage_layout = 2131296598;

  public static final int first_stage_value = 2131296599;

  public static final int fitCenter = 2131296600;

  public static final int fitEnd = 2131296601;

  public static final int fitStart = 2131296602;

  public static final int fitToContents = 2131296603;

  public static final int fitXY = 2131296604;

  public static final int fixed = 2131296605;

  public static final int flex_end = 2131296606;

  public static final int flex_start = 2131296607;

  public static final int flip = 2131296608;

  public static final int floating = 2131296609;

  public static final int fold_button = 2131296610;

  public static final int forever = 2131296611;

  public static final int fragment_account_top = 2131296612;

  public static final int fragment_container_view_tag = 2131296613;

  public static final int fragment_interest_setting_1 = 2131296614;

  public static final int fragment_interest_setting_2 = 2131296615;

  public static final int fragment_notice_setting = 2131296616;

  public static final int fragment_web_view = 2131296617;

  /**
   * frameLayout1 (2131296618) precedes frame_left (2131296619) and frame_right (2131296620),
   * because uppercase 'L' sorts before the underscore.
   */
  public static final int frameLayout1 = 2131296618;

  public static final int frame_left = 2131296619;

  public static final int frame_right = 2131296620;

  public static final int friend_limit = 2131296621;

  public static final int frost = 2131296622;

  public static final int fullscreen_header = 2131296623;

  public static final int ghost_view = 2131296624;

  public static final int ghost_view_holder = 2131296625;

  public static final int glide_custom_view_target_tag = 2131296626;

  public static final int gone = 2131296627;

  public static final int graph = 2131296628;

  public static final int graph_wrap = 2131296629;

  public static final int group_checkbox = 2131296630;

  public static final int group_divider = 2131296631;

  public static final int group_icon = 2131296632;

  public static final int group_name = 2131296633;

  public static final int grouping = 2131296634;

  public static final int groups = 2131296635;

  public static final int guideline = 2131296636;

  public static final int header_title = 2131296637;

  /**
   * height (2131296638) and its height_key, height_layout and height_value variants form their own
   * consecutive group. They are unrelated by value to detail_star_info_height at 2131296533; only
   * the exact name decides which value is read.
   */
  public static final int height = 2131296638;

  public static final int height_key = 2131296639;

  public static final int height_layout = 2131296640;

  public static final int height_value = 2131296641;

  public static final int hideable = 2131296642;

  public static final int home = 2131296643;

  public static final int homeAsUp = 2131296644;

  public static final int home_button = 2131296645;

  public static final int home_initial = 2131296646;

  public static final int home_list = 2131296647;

  public static final int home_navigation = 2131296648;

  public static final int home_place_holder = 2131296649;

  public static final int home_toolbar = 2131296650;

  public static final int home_toolbar_icons = 2131296651;

  public static final int home_top_image = 2131296652;

  public static final int honorRequest = 2131296653;

  public static final int horizontal_only = 2131296654;

  public static final int icon = 2131296655;

  public static final int icon_group = 2131296656;

  public static final int icon_only = 2131296657;

  public static final int icon_privacy = 2131296658;

  public static final int icon_terms = 2131296659;

  public static final int ifRoom = 2131296660;

  public static final int ignore = 2131296661;

  public static final int ignoreRequest = 2131296662;

  public static final int image = 2131296663;

  public static final int image_view_pager = 2131296664;

  public static final int image_worker = 2131296665;

  public static final int immediateStop = 2131296666;

  public static final int important_news = 2131296667;

  public static final int included = 2131296668;

  public static final int info = 2131296669;

  public static final int info_checkbox = 2131296670;

  public static final int info_navigation = 2131296671;

  public static final int info_news_layout = 2131296672;

  public static final int info_news_post_date = 2131296673;

  public static final int info_news_title = 2131296674;

  public static final int inner_live_list = 2131296675;

  public static final int interests_button = 2131296676;

  public static final int interests_group_key = 2131296677;

  public static final int interests_group_layout = 2131296678;

  public static final int interests_group_value = 2131296679;

  public static final int interests_header_layout = 2131296680;

  public static final int interests_info_key = 2131296681;

  public static final int interests_info_layout = 2131296682;

  public static final int interests_info_value = 2131296683;

  public static final int interests_part = 2131296684;

  public static final int invisible = 2131296685;

  public static final int inward = 2131296686;

  public static final int italic = 2131296687;

  public static final int item_divider = 2131296688;

  public static final int item_performance_star_layout = 2131296689;

  public static final int item_performance_top_layout = 2131296690;

  public static final int item_reading_revue_layout = 2131296691;

  public static final int item_search_records_title_layout = 2131296692;

  public static final int item_star_group_layout = 2131296693;

  public static final int item_touch_helper_previous_elevation = 2131296694;

  public static final int jumpToEnd = 2131296695;

  public static final int jumpToStart = 2131296696;

  public static final int keyword = 2131296697;

  public static final int kind = 2131296698;

  /**
   * label (2131296699) heads a group of label_1, label_2 and label_recycler_view. labeled only
   * follows at 2131296703: after "label", the underscore (code 95) is lower than 'e' (code 101),
   * so every label_ name comes before labeled.
   */
  public static final int label = 2131296699;

  public static final int label_1 = 2131296700;

  public static final int label_2 = 2131296701;

  public static final int label_recycler_view = 2131296702;

  public static final int labeled = 2131296703;

  public static final int large_title = 2131296704;

  public static final int later_button = 2131296705;

  public static final int layout = 2131296706;

  public static final int left = 2131296707;

  public static final int leftToRight = 2131296708;

  public static final int legacy = 2131296709;

  public static final int levitation_button = 2131296710;

  public static final int license = 2131296711;

  public static final int license_activity_scrollview = 2131296712;

  public static final int license_activity_textview = 2131296713;

  public static final int license_list = 2131296714;

  public static final int light = 2131296715;

  public static final int likeRole = 2131296716;

  public static final int line = 2131296717;

  /**
   * line1 (2131296718) is followed directly by line3 (2131296719). Numbers inside names may skip,
   * but the values never do, because each constant is one above the previous declaration. Keeping
   * the run unbroken means a name placed between them would take 2131296719 and move line3 and all
   * later names up by one.
   */
  public static final int line1 = 2131296718;

  public static final int line3 = 2131296719;

  public static final int linear = 2131296720;

  public static final int linearLayout1 = 2131296721;

  public static final int linearLayout2 = 2131296722;

  public static final int link_button = 2131296723;

  public static final int link_icon = 2131296724;

  public static final int link_text = 2131296725;

  public static final int list = 2131296726;

  public static final int listMode = 2131296727;

  public static final int list_item = 2131296728;

  public static final int live_list = 2131296729;

  public static final int live_text = 2131296730;

  public static final int live_venue = 2131296731;

  public static final int loading = 2131296732;

  public static final int loading_progress = 2131296733;

  public static final int loading_view = 2131296734;

  public static final int locale = 2131296735;

  public static final int login_button = 2131296736;

  public static final int login_page = 2131296737;

  public static final int ltr = 2131296738;

  public static final int main_add_list = 2131296739;

  public static final int main_revue_list = 2131296740;

  public static final int masked = 2131296741;

  public static final int match_constraint = 2131296742;

  public static final int match_parent = 2131296743;

  public static final int material_clock_display = 2131296744;

  public static final int material_clock_face = 2131296745;

  public static final int material_clock_hand = 2131296746;

  public static final int material_clock_period_am_button = 2131296747;

  public static final int material_clock_period_pm_button = 2131296748;

  public static final int material_clock_period_toggle = 2131296749;

  public static final int material_hour_text_input = 2131296750;

  public static final int material_hour_tv = 2131296751;

  public static final int material_label = 2131296752;

  public static final int material_minute_text_input = 2131296753;

  public static final int material_minute_tv = 2131296754;

  public static final int material_textinput_timepicker = 2131296755;

  public static final int material_timepicker_cancel_button = 2131296756;

  public static final int material_timepicker_container = 2131296757;

  public static final int material_timepicker_edit_text = 2131296758;

  public static final int material_timepicker_mode_button = 2131296759;

  public static final int material_timepicker_ok_button = 2131296760;

  public static final int material_timepicker_view = 2131296761;

  public static final int material_value_index = 2131296762;

  public static final int matrix = 2131296763;

  public static final int message = 2131296764;

  public static final int middle = 2131296765;

  public static final int mini = 2131296766;

  public static final int mobile_navigation = 2131296767;

  public static final int month_grid = 2131296768;

  public static final int month_navigation_bar = 2131296769;

  public static final int month_navigation_fragment_toggle = 2131296770;

  public static final int month_navigation_next = 2131296771;

  public static final int month_navigation_previous = 2131296772;

  public static final int month_title = 2131296773;

  public static final int motion_base = 2131296774;

  public static final int mtrl_anchor_parent = 2131296775;

  public static final int mtrl_calendar_day_selector_frame = 2131296776;

  public static final int mtrl_calendar_days_of_week = 2131296777;

  public static final int mtrl_calendar_frame = 2131296778;

  public static final int mtrl_calendar_main_pane = 2131296779;

  public static final int mtrl_calendar_months = 2131296780;

  public static final int mtrl_calendar_selection_frame = 2131296781;

  public static final int mtrl_calendar_text_input_frame = 2131296782;

  public static final int mtrl_calendar_year_selector_frame = 2131296783;

  public static final int mtrl_card_checked_layer_id = 2131296784;

  public static final int mtrl_child_content_container = 2131296785;

  public static final int mtrl_internal_children_alpha_tag = 2131296786;

  public static final int mtrl_motion_snapshot_view = 2131296787;

  public static final int mtrl_picker_fullscreen = 2131296788;

  public static final int mtrl_picker_header = 2131296789;

  public static final int mtrl_picker_header_selection_text = 2131296790;

  public static final int mtrl_picker_header_title_and_selection = 2131296791;

  public static final int mtrl_picker_header_toggle = 2131296792;

  public static final int mtrl_picker_text_input_date = 2131296793;

  public static final int mtrl_picker_text_input_range_end = 2131296794;

  public static final int mtrl_picker_text_input_range_start = 2131296795;

  public static final int mtrl_picker_title_text = 2131296796;

  public static final int mtrl_view_tag_bottom_padding = 2131296797;

  public static final int multiply = 2131296798;

  /**
   * name (2131296799) and name2 (2131296800) are followed by nav_controller_view_tag (2131296801),
   * since "name" and "nav" first differ at 'm' against 'v'.
   */
  public static final int name = 2131296799;

  public static final int name2 = 2131296800;

  public static final int nav_controller_view_tag = 2131296801;

  public static final int nav_guidance = 2131296802;

  public static final int nav_home = 2131296803;

  public static final int nav_host_fragment = 2131296804;

  public static final int nav_host_fragment_container = 2131296805;

  public static final int nav_info = 2131296806;

  public static final int nav_notification_setting = 2131296807;

  public static final int nav_notification_type = 2131296808;

  /**
   * nav_performanceStarDetail (2131296809) precedes nav_performanceStarList (2131296810) because
   * 'D' is lower than 'L'. The two constants differ only in that word and hold neighbouring
   * values, so a mix-up between them still compiles.
   */
  public static final int nav_performanceStarDetail = 2131296809;

  public static final int nav_performanceStarList = 2131296810;

  public static final int nav_setting_1 = 2131296811;

  public static final int nav_setting_2 = 2131296812;

  public static final int nav_shop = 2131296813;

  public static final int nav_star = 2131296814;

  public static final int nav_ticket = 2131296815;

  public static final int navigation_bar_item_active_indicator_view = 2131296816;

  public static final int navigation_bar_item_icon_container = 2131296817;

  public static final int navigation_bar_item_icon_view = 2131296818;

  public static final int navigation_bar_item_labels_group = 2131296819;

  public static final int navigation_bar_item_large_label_view = 2131296820;

  public static final int navigation_bar_item_small_label_view = 2131296821;

  public static final int navigation_header_container = 2131296822;

  /**
   * never (2131296823) comes before neverCompleteToEnd (2131296824) and neverCompleteToStart
   * (2131296825). The last two differ first at 'E' against 'S'.
   */
  public static final int never = 2131296823;

  public static final int neverCompleteToEnd = 2131296824;

  public static final int neverCompleteToStart = 2131296825;

  public static final int news_icon = 2131296826;

  public static final int news_layout = 2131296827;

  public static final int news_list_empty = 2131296828;

  public static final int news_switch = 2131296829;

  public static final int news_text = 2131296830;

  public static final int news_time = 2131296831;

  public static final int news_title = 2131296832;

  public static final int next_button = 2131296833;

  public static final int nickname = 2131296834;

  public static final int noScroll = 2131296835;

  /**
   * noScroll (2131296835) and noState (2131296836) come before no_data_layout (2131296837),
   * because uppercase 'S' is lower than the underscore. Between the two, 'c' is lower than 't'.
   */
  public static final int noState = 2131296836;

  public static final int no_data_layout = 2131296837;

  public static final int no_data_view = 2131296838;

  public static final int no_licenses_text = 2131296839;

  public static final int no_login_button = 2131296840;

  public static final int no_login_page = 2131296841;

  public static final int none = 2131296842;

  public static final int none_checkbox = 2131296843;

  public static final int normal = 2131296844;

  public static final int north = 2131296845;

  public static final int notice_disable_layout = 2131296846;

  public static final int notice_empty = 2131296847;

  public static final int notice_enable_layout = 2131296848;

  public static final int notice_header_layout = 2131296849;

  public static final int notice_list = 2131296850;

  public static final int notice_part = 2131296851;

  public static final int notice_request_button = 2131296852;

  public static final int notice_type_icon = 2131296853;

  public static final int notice_type_layout = 2131296854;

  public static final int notice_type_text = 2131296855;

  public static final int notification_background = 2131296856;

  public static final int notification_main_column = 2131296857;

  public static final int notification_main_column_container = 2131296858;

  public static final int notification_type_setting_navigation = 2131296859;

  public static final int nowrap = 2131296860;

  /**
   * off (2131296861), ok_button (2131296862) and on (2131296863) are ordered by their second
   * letter: f, k, n. Names are not grouped by meaning or length, only by character code.
   */
  public static final int off = 2131296861;

  public static final int ok_button = 2131296862;

  public static final int on = 2131296863;

  public static final int onInterceptTouchReturnSwipe = 2131296864;

  public static final int outline = 2131296865;

  public static final int outward = 2131296866;

  public static final int overshoot = 2131296867;

  public static final int packed = 2131296868;

  public static final int pager_container = 2131296869;

  public static final int parallax = 2131296870;

  public static final int parent = 2131296871;

  public static final int parentPanel = 2131296872;

  public static final int parentRelative = 2131296873;

  public static final int parent_matrix = 2131296874;

  public static final int password_toggle = 2131296875;

  public static final int path = 2131296876;

  public static final int pathRelative = 2131296877;

  public static final int peekHeight = 2131296878;

  public static final int percent = 2131296879;

  public static final int performance_finish_box = 2131296880;

  public static final int performance_finished_list = 2131296881;

  public static final int performance_finished_list_empty = 2131296882;

  public static final int performance_image = 2131296883;

  public static final int performance_information_header_image = 2131296884;

  public static final int performance_information_list = 2131296885;

  public static final int performance_name = 2131296886;

  public static final int performance_publication_divider = 2131296887;

  public static final int performance_publication_icon = 2131296888;

  public static final int performance_publication_layout = 2131296889;

  public static final int performance_reading = 2131296890;

  public static final int performance_schedule_1 = 2131296891;

  public static final int performance_schedule_1_left = 2131296892;

  public static final int performance_schedule_1_right = 2131296893;

  public static final int performance_schedule_2 = 2131296894;

  public static final int performance_schedule_2_left = 2131296895;

  public static final int performance_schedule_2_right = 2131296896;

  public static final int performance_star_detail_layout = 2131296897;

  public static final int performance_star_detail_list = 2131296898;

  public static final int performance_star_detail_recycler_divider = 2131296899;

  public static final int performance_star_detail_see_all = 2131296900;

  public static final int performance_star_detail_title = 2131296901;

  public static final int performance_tab = 2131296902;

  public static final int performance_ticket = 2131296903;

  public static final int performance_title = 2131296904;

  public static final int performance_top_list = 2131296905;

  public static final int performance_view_pager = 2131296906;

  public static final int performer_group_list = 2131296907;

  public static final int performer_group_title = 2131296908;

  public static final int performer_list = 2131296909;

  public static final int performer_name = 2131296910;

  public static final int pet_name_key = 2131296911;

  public static final int pet_name_layout = 2131296912;

  public static final int pet_name_value = 2131296913;

  public static final int pin = 2131296914;

  /**
   * popinfo_about_title_text opens a block of fifty-four names sharing the popinfo_ prefix, with
   * values 2131296915 through 2131296968. Because of the ordering, any name with that prefix falls
   * inside this range.
   */
  public static final int popinfo_about_title_text = 2131296915;

  public static final int popinfo_about_token_layout = 2131296916;

  public static final int popinfo_background_location_negative = 2131296917;

  public static final int popinfo_background_location_positive = 2131296918;

  public static final int popinfo_content = 2131296919;

  public static final int popinfo_device_notificaiton_layout = 2131296920;

  public static final int popinfo_device_notificaiton_text = 2131296921;

  public static final int popinfo_device_notificaiton_text_layout = 2131296922;

  public static final int popinfo_edit_imgbtn_back = 2131296923;

  public static final int popinfo_edit_imgbtn_set = 2131296924;

  public static final int popinfo_enabled_check = 2131296925;

  public static final int popinfo_enabled_check_layout = 2131296926;

  public static final int popinfo_enabled_layout = 2131296927;

  public static final int popinfo_html_message = 2131296928;

  public static final int popinfo_imgbtn_back = 2131296929;

  public static final int popinfo_imgbtn_edit = 2131296930;

  public static final int popinfo_imgbtn_settings = 2131296931;

  public static final int popinfo_list_divider_bottom = 2131296932;

  public static final int popinfo_list_divider_header = 2131296933;

  public static final int popinfo_list_edit_divider_header = 2131296934;

  public static final int popinfo_list_edit_header_layout = 2131296935;

  public static final int popinfo_list_edit_header_title = 2131296936;

  public static final int popinfo_list_edit_layout = 2131296937;

  public static final int popinfo_list_header_layout = 2131296938;

  public static final int popinfo_list_header_title = 2131296939;

  public static final int popinfo_list_layout = 2131296940;

  public static final int popinfo_list_time = 2131296941;

  public static final int popinfo_list_title = 2131296942;

  public static final int popinfo_list_visible = 2131296943;

  public static final int popinfo_location_check_layout = 2131296944;

  public static final int popinfo_location_enabled_check = 2131296945;

  public static final int popinfo_location_layout = 2131296946;

  public static final int popinfo_location_mode_layout = 2131296947;

  public static final int popinfo_location_mode_text = 2131296948;

  public static final int popinfo_location_settings_title = 2131296949;

  public static final int popinfo_message = 2131296950;

  public static final int popinfo_message_content_layout = 2131296951;

  public static final int popinfo_message_divider = 2131296952;

  public static final int popinfo_message_header_layout = 2131296953;

  public static final int popinfo_message_header_title = 2131296954;

  public static final int popinfo_message_main_layout = 2131296955;

  public static final int popinfo_message_title = 2131296956;

  public static final int popinfo_message_title_layout = 2131296957;

  public static final int popinfo_open_url = 2131296958;

  public static final int popinfo_receive_layout = 2131296959;

  public static final int popinfo_receive_settings_title_text = 2131296960;

  public static final int popinfo_segment_settings_layout = 2131296961;

  public static final int popinfo_segment_settings_text_layout = 2131296962;

  public static final int popinfo_settings_header_layout = 2131296963;

  public static final int popinfo_settings_header_title = 2131296964;

  public static final int popinfo_settings_title_text = 2131296965;

  public static final int popinfo_show_on_lockscreen_enabled_check = 2131296966;

  public static final int popinfo_show_on_lockscreen_enabled_layout = 2131296967;

  /**
   * popinfo_show_on_lockscreen_enabled_text (2131296968) ends the popinfo_ block. position follows
   * at 2131296969 because "popi" sorts before "posi".
   */
  public static final int popinfo_show_on_lockscreen_enabled_text = 2131296968;

  public static final int position = 2131296969;

  public static final int postLayout = 2131296970;

  public static final int product_icon = 2131296971;

  public static final int product_kind = 2131296972;

  public static final int product_list = 2131296973;

  public static final int product_list_title = 2131296974;

  public static final int progress_circular = 2131296975;

  public static final int progress_horizontal = 2131296976;

  public static final int progressbar = 2131296977;

  public static final int radio = 2131296978;

  public static final int ratio = 2131296979;

  public static final int reading_content_list = 2131296980;

  public static final int reading_fragment = 2131296981;

  public static final int reading_list_empty = 2131296982;

  public static final int reading_material_image = 2131296983;

  public static final int reading_material_title = 2131296984;

  public static final int reading_related_view = 2131296985;

  public static final int reading_switch = 2131296986;

  public static final int reading_title = 2131296987;

  public static final int recommend_group_list = 2131296988;

  public static final int recommend_info_list = 2131296989;

  public static final int recommend_info_text = 2131296990;

  public static final int recommend_navigation = 2131296991;

  public static final int recommend_none = 2131296992;

  public static final int rectangles = 2131296993;

  public static final int recycler_view = 2131296994;

  public static final int refresh_button = 2131296995;

  public static final int reverseSawtooth = 2131296996;

  public static final int revue_add_name = 2131296997;

  public static final int revue_main_name = 2131296998;

  public static final int revue_title = 2131296999;

  public static final int revue_venue = 2131297000;

  public static final int right = 2131297001;

  /**
   * rightToLeft (2131297002) comes after right (2131297001) and ahead of right_arrow (2131297003)
   * and right_arrow_1 (2131297004). An uppercase letter sorts before the underscore, and
   * right_arrow_1 follows right_arrow because it extends it.
   */
  public static final int rightToLeft = 2131297002;

  public static final int right_arrow = 2131297003;

  public static final int right_arrow_1 = 2131297004;

  public static final int right_icon = 2131297005;

  public static final int right_part = 2131297006;

  public static final int right_side = 2131297007;

  public static final int role_name = 2131297008;

  public static final int root_view = 2131297009;

  public static final int rounded = 2131297010;

  public static final int row = 2131297011;

  public static final int row_index_key = 2131297012;

  public static final int row_reverse = 2131297013;

  public static final int rtl = 2131297014;

  public static final int save_non_transition_alpha = 2131297015;

  public static final int save_overlay_view = 2131297016;

  public static final int sawtooth = 2131297017;

  public static final int scale = 2131297018;

  public static final int schedule_layout = 2131297019;

  public static final int screen = 2131297020;

  public static final int scroll = 2131297021;

  public static final int scrollIndicatorDown = 2131297022;

  public static final int scrollIndicatorUp = 2131297023;

  /**
   * scrollView (2131297024), scroll_view (2131297025), scrollable (2131297026) and scrollview
   * (2131297027) are four distinct constants. They are ordered by the character after "scroll":
   * 'V' (86), '_' (95), 'a' (97), 'v' (118). Choosing the wrong spelling still compiles but yields
   * a different value.
   */
  public static final int scrollView = 2131297024;

  public static final int scroll_view = 2131297025;

  public static final int scrollable = 2131297026;

  public static final int scrollview = 2131297027;

  /**
   * searchTopFragment (2131297028) stands before every search_ name, starting with search_badge at
   * 2131297029, because 'T' sorts before the underscore.
   */
  public static final int searchTopFragment = 2131297028;

  public static final int search_badge = 2131297029;

  public static final int search_bar = 2131297030;

  public static final int search_bottom_dialog_cancel = 2131297031;

  public static final int search_bottom_dialog_delete = 2131297032;

  public static final int search_bottom_dialog_title = 2131297033;

  /**
   * search_button (2131297034) is followed by search_button_news, _performance, _reading and _star
   * at 2131297035 through 2131297038, in alphabetical order of their last word.
   */
  public static final int search_button = 2131297034;

  public static final int search_button_news = 2131297035;

  public static final int search_button_performance = 2131297036;

  public static final int search_button_reading = 2131297037;

  public static final int search_button_star = 2131297038;

  public static final int search_close_btn = 2131297039;

  public static final int search_content_input = 2131297040;

  public static final int search_edit_frame = 2131297041;

  public static final int search_empty_layout = 2131297042;

  public static final int search_go_btn = 2131297043;

  public static final int search_layout = 2131297044;

  public static final int search_mag_icon = 2131297045;

  public static final int search_navigation = 2131297046;

  public static final int search_plate = 2131297047;

  public static final int search_records_arrow = 2131297048;

  public static final int search_records_body_recycler = 2131297049;

  public static final int search_records_delete = 2131297050;

  public static final int search_records_divider = 2131297051;

  public static final int search_records_empty_description = 2131297052;

  public static final int search_records_empty_title = 2131297053;

  public static final int search_records_layout = 2131297054;

  public static final int search_records_title = 2131297055;

  public static final int search_recycler = 2131297056;

  public static final int search_result_empty_description = 2131297057;

  public static final int search_result_empty_title = 2131297058;

  public static final int search_result_layout = 2131297059;

  public static final int search_result_title = 2131297060;

  public static final int search_result_title_empty = 2131297061;

  /**
   * search_src_text (2131297062) precedes search_top_appBarLayout (2131297063) because, after
   * "search_", 's' is lower than 't'.
   */
  public static final int search_src_text = 2131297062;

  public static final int search_top_appBarLayout = 2131297063;

  public static final int search_top_toolbar = 2131297064;

  public static final int search_voice_btn = 2131297065;

  public static final int segment_container = 2131297066;

  public static final int segment_left = 2131297067;

  public static final int segment_right = 2131297068;

  public static final int select_all = 2131297069;

  public static final int select_dialog_listview = 2131297070;

  public static final int selected = 2131297071;

  public static final int selection_type = 2131297072;

  public static final int share_image = 2131297073;

  public static final int sharedValueSet = 2131297074;

  public static final int sharedValueUnset = 2131297075;

  public static final int shop_navigation = 2131297076;

  public static final int shortcut = 2131297077;

  public static final int show = 2131297078;

  public static final int showCustom = 2131297079;

  public static final int showHome = 2131297080;

  public static final int showTitle = 2131297081;

  /**
   * show_all (2131297082) and SHOW_ALL (2131296264) differ only in case but are 818 values apart.
   * SHOW_ALL sits in the uppercase block near the start, while show_all follows show, showCustom,
   * showHome and showTitle.
   */
  public static final int show_all = 2131297082;

  public static final int show_detail = 2131297083;

  public static final int show_more = 2131297084;

  public static final int sin = 2131297085;

  public static final int site_guide_icon = 2131297086;

  public static final int site_guide_layout = 2131297087;

  public static final int site_guide_text = 2131297088;

  public static final int site_header_layout = 2131297089;

  public static final int site_home_icon = 2131297090;

  public static final int site_home_layout = 2131297091;

  public static final int site_home_text = 2131297092;

  public static final int site_live_icon = 2131297093;

  public static final int site_live_layout = 2131297094;

  public static final int site_live_text = 2131297095;

  public static final int site_online_icon = 2131297096;

  public static final int site_online_layout = 2131297097;

  public static final int site_online_text = 2131297098;

  public static final int site_part = 2131297099;

  public static final int site_school_icon = 2131297100;

  public static final int site_school_layout = 2131297101;

  public static final int site_school_text = 2131297102;

  public static final int site_stage_icon = 2131297103;

  public static final int site_stage_layout = 2131297104;

  public static final int site_stage_text = 2131297105;

  public static final int site_theater_icon = 2131297106;

  public static final int site_theater_layout = 2131297107;

  public static final int site_theater_text = 2131297108;

  public static final int skipCollapsed = 2131297109;

  public static final int skip_button = 2131297110;

  public static final int skip_setting_button = 2131297111;

  public static final int skipped = 2131297112;

  public static final int slide = 2131297113;

  public static final int sliding_pane_detail_container = 2131297114;

  public static final int sliding_pane_layout = 2131297115;

  public static final int snackbar_action = 2131297116;

  public static final int snackbar_text = 2131297117;

  public static final int snap = 2131297118;

  public static final int snapMargins = 2131297119;

  public static final int south = 2131297120;

  public static final int space_around = 2131297121;

  public static final int space_between = 2131297122;

  public static final int space_evenly = 2131297123;

  public static final int spacer = 2131297124;

  public static final int special_effects_controller_view_tag = 2131297125;

  public static final int splash_image = 2131297126;

  public static final int spline = 2131297127;

  public static final int split_action_bar = 2131297128;

  public static final int split_schedule_1 = 2131297129;

  public static final int split_schedule_2 = 2131297130;

  public static final int sponsorship = 2131297131;

  public static final int spread = 2131297132;

  public static final int spread_inside = 2131297133;

  public static final int spring = 2131297134;

  public static final int square = 2131297135;

  public static final int src_atop = 2131297136;

  public static final int src_in = 2131297137;

  public static final int src_over = 2131297138;

  public static final int stage_list = 2131297139;

  public static final int standard = 2131297140;

  public static final int star_alphabet_name = 2131297141;

  public static final int star_detail_img = 2131297142;

  public static final int star_detail_layout = 2131297143;

  public static final int star_group_description = 2131297144;

  public static final int star_group_icon = 2131297145;

  public static final int star_group_name = 2131297146;

  public static final int star_group_see_all = 2131297147;

  public static final int star_image = 2131297148;

  public static final int star_name = 2131297149;

  public static final int star_navigation = 2131297150;

  public static final int star_part = 2131297151;

  public static final int star_small_img = 2131297152;

  public static final int star_title = 2131297153;

  /**
   * start (2131297154) is followed by startHorizontal, startToEnd and startVertical, ordered by
   * the uppercase letter after the stem: H, T, V.
   */
  public static final int start = 2131297154;

  public static final int startHorizontal = 2131297155;

  public static final int startToEnd = 2131297156;

  public static final int startVertical = 2131297157;

  public static final int staticLayout = 2131297158;

  public static final int staticPostLayout = 2131297159;

  public static final int status_terminated_page = 2131297160;

  public static final int stop = 2131297161;

  public static final int stretch = 2131297162;

  public static final int submenuarrow = 2131297163;

  public static final int submit_area = 2131297164;

  public static final int supportScrollUp = 2131297165;

  /**
   * support_FAQ_icon (2131297166) comes after supportScrollUp (2131297165) and before
   * support_header_layout (2131297169). 'S' is lower than '_', and uppercase 'F' is lower than
   * lowercase 'h'.
   */
  public static final int support_FAQ_icon = 2131297166;

  public static final int support_FAQ_layout = 2131297167;

  public static final int support_FAQ_text = 2131297168;

  public static final int support_header_layout = 2131297169;

  public static final int support_part = 2131297170;

  public static final int synopsis = 2131297171;

  public static final int tabMode = 2131297172;

  public static final int tab_layout = 2131297173;

  public static final int tab_news_list = 2131297174;

  public static final int tab_performance_list = 2131297175;

  public static final int tag_accessibility_actions = 2131297176;

  public static final int tag_accessibility_clickable_spans = 2131297177;

  public static final int tag_accessibility_heading = 2131297178;

  public static final int tag_accessibility_pane_title = 2131297179;

  public static final int tag_list = 2131297180;

  public static final int tag_on_apply_window_listener = 2131297181;

  public static final int tag_on_receive_content_listener = 2131297182;

  public static final int tag_on_receive_content_mime_types = 2131297183;

  public static final int tag_screen_reader_focusable = 2131297184;

  public static final int tag_state_description = 2131297185;

  public static final int tag_text = 2131297186;

  public static final int tag_transition_group = 2131297187;

  public static final int tag_unhandled_key_event_manager = 2131297188;

  public static final int tag_unhandled_key_listeners = 2131297189;

  public static final int tag_window_insets_animation_callback = 2131297190;

  public static final int tags_list = 2131297191;

  /**
   * The four test_ names occupy 2131297192 to 2131297195. checkbox comes before radiobutton, and
   * within each, android comes before app because "and" sorts before "app".
   */
  public static final int test_checkbox_android_button_tint = 2131297192;

  public static final int test_checkbox_app_button_tint = 2131297193;

  public static final int test_radiobutton_android_button_tint = 2131297194;

  public static final int test_radiobutton_app_button_tint = 2131297195;

  /**
   * text (2131297196) starts a run shaped by character codes: text2, textEnd, textSpacerNoButtons,
   * textSpacerNoTitle, textStart, textTop, the text_input_ names, and then textinput_counter at
   * 2131297206. Digits sort before uppercase letters, uppercase before the underscore, and the
   * underscore before lowercase 'i'.
   */
  public static final int text = 2131297196;

  public static final int text2 = 2131297197;

  public static final int textEnd = 2131297198;

  public static final int textSpacerNoButtons = 2131297199;

  public static final int textSpacerNoTitle = 2131297200;

  public static final int textStart = 2131297201;

  public static final int textTop = 2131297202;

  public static final int text_input_end_icon = 2131297203;

  public static final int text_input_error_icon = 2131297204;

  public static final int text_input_start_icon = 2131297205;

  public static final int textinput_counter = 2131297206;

  public static final int textinput_error = 2131297207;

  public static final int textinput_helper_text = 2131297208;

  public static final int textinput_placeholder = 2131297209;

  public static final int textinput_prefix_text = 2131297210;

  public static final int textinput_suffix_text = 2131297211;

  public static final int textview_loading = 2131297212;

  public static final int thumbnail = 2131297213;

  public static final int thumbnail_layout = 2131297214;

  public static final int thumbnail_revue = 2131297215;

  /**
   * ticket (2131297216) is followed by ticket_1_divider, ticket_1_switch and ticket_2_switch, and
   * then ticket_divider at 2131297220. After "ticket_", the digits 1 and 2 are lower than the
   * letter 'd'.
   */
  public static final int ticket = 2131297216;

  public static final int ticket_1_divider = 2131297217;

  public static final int ticket_1_switch = 2131297218;

  public static final int ticket_2_switch = 2131297219;

  public static final int ticket_divider = 2131297220;

  public static final int ticket_icon = 2131297221;

  public static final int ticket_navigation = 2131297222;

  public static final int time = 2131297223;

  public static final int title = 2131297224;

  public static final int titleDividerNoCustom = 2131297225;

  public static final int title_layout = 2131297226;

  public static final int title_template = 2131297227;

  public static final int to_push_approval_button = 2131297228;

  public static final int to_push_setting_button = 2131297229;

  public static final int toggle = 2131297230;

  public static final int toolbar = 2131297231;

  public static final int toolbarGroup = 2131297232;

  public static final int toolbar_title = 2131297233;

  public static final int top = 2131297234;

  public static final int topPanel = 2131297235;

  public static final int top_part = 2131297236;

  public static final int touch_outside = 2131297237;

  public static final int transitionToEnd = 2131297238;

  public static final int transitionToStart = 2131297239;

  public static final int transition_current_scene = 2131297240;

  public static final int transition_layout_save = 2131297241;

  public static final int transition_position = 2131297242;

  public static final int transition_scene_layoutid_cache = 2131297243;

  public static final int transition_transform = 2131297244;

  public static final int triangle = 2131297245;

  public static final int unchecked = 2131297246;

  public static final int uniform = 2131297247;

  public static final int unlabeled = 2131297248;

  public static final int up = 2131297249;

  public static final int useLogo = 2131297250;

  public static final int vertical_only = 2131297251;

  public static final int view_offset_helper = 2131297252;

  /**
   * view_pager (2131297253) and view_pager_container (2131297254) are adjacent, with the bare name
   * first because the other extends it.
   */
  public static final int view_pager = 2131297253;

  public static final int view_pager_container = 2131297254;

  public static final int view_transition = 2131297255;

  public static final int view_tree_lifecycle_owner = 2131297256;

  public static final int view_tree_on_back_pressed_dispatcher_owner = 2131297257;

  public static final int view_tree_saved_state_registry_owner = 2131297258;

  public static final int view_tree_view_model_store_owner = 2131297259;

  /**
   * visible (2131297260) is unrelated by value to invisible (2131296685). The two are 575 values
   * apart because they begin with different letters.
   */
  public static final int visible = 2131297260;

  public static final int visible_removing_fragment_view_tag = 2131297261;

  public static final int web_view = 2131297262;

  public static final int web_view_progress = 2131297263;

  public static final int webview_segment = 2131297264;

  public static final int welcome_button = 2131297265;

  public static final int west = 2131297266;

  public static final int wide = 2131297267;

  public static final int withText = 2131297268;

  public static final int withinBounds = 2131297269;

  /**
   * wrap (2131297270) comes first, then wrap_content (2131297271), wrap_content_constrained
   * (2131297272) and wrap_reverse (2131297273). "content" sorts before "reverse" because 'c' is
   * lower than 'r'.
   */
  public static final int wrap = 2131297270;

  public static final int wrap_content = 2131297271;

  public static final int wrap_content_constrained = 2131297272;

  public static final int wrap_reverse = 2131297273;

  public static final int x_left = 2131297274;

  public static final int x_right = 2131297275;

  public static final int year = 2131297276;

  /**
   * zero_corner_chip closes the run at 2131297277, the 1022nd value counting from ALT. 2131297277
   * minus 2131296256 is 1021, the number of constants above it. A name sorting after it would
   * continue the run at 2131297278.
   */
  public static final int zero_corner_chip = 2131297277;

  /**
   * This is the only constructor, and it is private, so code outside the class cannot create R$id
   * objects. There is no per-instance data in any case, since every field is static.
   */
  private R$id() {}
}
