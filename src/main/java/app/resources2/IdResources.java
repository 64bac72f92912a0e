/*
 * Gives each name in this table a fixed int so other code can refer to the number by name; nothing
 * is computed, and there is no mutable state or required call order. Every field is public, static
 * and final with a literal initializer, which makes it a compile-time constant that javac copies
 * into any class that reads it. The values run from 2131230736 to 2131231276, and file order does
 * not follow numeric order. Moving lines around therefore changes nothing, while editing a number
 * changes what every reader receives once that reader is recompiled.
 */
package app.resources2;

/**
 * Declared final so it cannot be subclassed. Because no constructor is written, Java supplies a
 * public no-argument one, but an instance would hold no state since every member is static;
 * callers read values as IdResources.name.
 */
public final class IdResources {

	/**
	 * A class compiled against this field keeps the number 2131230754 itself rather than a link to
	 * the field. If the value changes here but the reading classes are not recompiled, they go on
	 * using the old number, so a change must be followed by a full rebuild.
	 */
	public static final int acceptButton = 2131230754;
	public static final int action0 = 2131230755;
	/**
	 * The action_bar entries climb one step at a time from 2131230756 to 2131230762, and
	 * action_container then jumps to 2131230765. Values may skip numbers, and nothing in this
	 * class requires a run to be consecutive.
	 */
	public static final int action_bar = 2131230756;
	public static final int action_bar_activity_content = 2131230757;
	public static final int action_bar_container = 2131230758;
	public static final int action_bar_root = 2131230759;
	public static final int action_bar_spinner = 2131230760;
	public static final int action_bar_subtitle = 2131230761;
	public static final int action_bar_title = 2131230762;
	public static final int action_container = 2131230765;
	public static final int action_context_bar = 2131230766;
	public static final int action_divider = 2131230767;
	public static final int action_image = 2131230768;
	public static final int action_menu_divider = 2131230770;
	public static final int action_menu_presenter = 2131230771;
	public static final int action_mode_bar = 2131230772;
	public static final int action_mode_bar_stub = 2131230773;
	public static final int action_mode_close_button = 2131230774;
	public static final int action_text = 2131230776;
	public static final int actions = 2131230777;
	public static final int activity_chooser_view_content = 2131230778;
	public static final int activity_shelf_panel_all = 2131230781;
	/**
	 * Nothing in this class stops two fields from holding the same number, and javac accepts such
	 * duplicates without complaint. Before adding an entry, compare its value against every
	 * existing field, because neighbouring lines are not a reliable guide to which numbers are
	 * taken.
	 */
	public static final int add = 2131230782;
	public static final int alertTitle = 2131230785;
	public static final int always = 2131230787;
	public static final int async = 2131230823;
	public static final int backCancleButton = 2131230826;
	public static final int backCancleDeleteButton = 2131230827;
	public static final int beginning = 2131230836;
	public static final int blocking = 2131230838;
	public static final int bookmarkButton = 2131230839;
	public static final int bottom = 2131230841;
	public static final int browser_actions_header_text = 2131230843;
	public static final int browser_actions_menu_item_icon = 2131230844;
	public static final int browser_actions_menu_item_text = 2131230845;
	public static final int browser_actions_menu_items = 2131230846;
	public static final int browser_actions_menu_view = 2131230847;
	public static final int btn_close = 2131230858;
	public static final int buttonPanel = 2131230862;
	public static final int cancelAcceptButton = 2131230864;
	public static final int cancelAnnotButton = 2131230865;
	public static final int cancelDeleteButton = 2131230866;
	public static final int cancelMoreButton = 2131230867;
	public static final int cancelSearch = 2131230868;
	public static final int cancel_action = 2131230869;
	public static final int center = 2131230873;
	public static final int checkbox = 2131230877;
	public static final int chronometer = 2131230878;
	public static final int circular = 2131230879;
	public static final int collapseActionView = 2131230883;
	public static final int content = 2131230885;
	public static final int contentPanel = 2131230887;
	public static final int copyTextButton = 2131230889;
	public static final int custom = 2131230893;
	public static final int customPanel = 2131230894;
	public static final int decor_content_parent = 2131230899;
	public static final int default_activity_button = 2131230900;
	public static final int deleteButton = 2131230907;
	public static final int deleteLabel = 2131230908;
	public static final int disableHome = 2131230919;
	public static final int docNameText = 2131230920;
	public static final int edit_query = 2131230924;
	/**
	 * editAnnotButton is 2131230923, one below edit_query on the line above, so lines here are not
	 * sorted by value. Compared character by character the names agree with the numbers: 'A' sorts
	 * before '_', and the lower number goes with editAnnotButton.
	 */
	public static final int editAnnotButton = 2131230923;
	public static final int edit_queryButton = 2131230925;
	public static final int end = 2131230930;
	public static final int end_padder = 2131230931;
	public static final int expand_activities_button = 2131230935;
	public static final int expanded_menu = 2131230936;
	public static final int forever = 2131230942;
	public static final int group_divider = 2131230946;
	public static final int highlightButton = 2131230948;
	public static final int home = 2131230949;
	public static final int homeAsUp = 2131230950;
	public static final int horizontal = 2131230951;
	public static final int icon = 2131230952;
	public static final int icon_group = 2131230953;
	public static final int ifRoom = 2131230955;
	public static final int image = 2131230956;
	/**
	 * textView through time are grouped by where they sit in the file, not by value. textView is
	 * 2131231186, while line3 two lines down is 2131230997, so scanning nearby lines will not
	 * reveal which numbers are unused.
	 */
	public static final int textView = 2131231186;
	 public static final int title_template = 2131231207;
	public static final int line3 = 2131230997;
	public static final int title = 2131231204;
	public static final int text = 2131231181;
	public static final int text2 = 2131231182;
	public static final int line1 = 2131230996;
	public static final int linear_bg = 2131231003;
	public static final int time = 2131231203;
	
	/**
	 * These three hold 2131230966, 2131230971 and 2131230968, out of order even among themselves.
	 * imgbackbookmark, declared further down, takes 2131230967, which falls between the first and
	 * third of them.
	 */
	public static final int imgback = 2131230966;
	public static final int imgmark = 2131230971;
	public static final int imgf = 2131230968;

	public static final int titleDividerNoCustom = 2131231205;
	public static final int topPanel = 2131231217;
	public static final int txt_note = 2131231253;
	/**
	 * reader_edt_postit at 2131230088 and reader_line_fake_focus at 2131231092 belong with the
	 * reader_ block declared lower down.
	 */
	public static final int reader_edt_postit = 2131231088;
	public static final int txtPostit = 2131231245;
	public static final int reader_line_fake_focus = 2131231092;
	 public static final int imgm = 2131230970;
	public static final int inkButton = 2131230975;
	public static final int italic = 2131230978;
	public static final int linkButton = 2131231005;
	public static final int listMode = 2131231006;
	public static final int list_item = 2131231007;
	public static final int lowerButtons = 2131231010;
	public static final int media_actions = 2131231029;
	public static final int message = 2131231031;
	public static final int middle = 2131231032;
	public static final int moreButton = 2131231034;
	public static final int multiply = 2131231045;
	public static final int never = 2131231049;
	public static final int none = 2131231050;
	public static final int normal = 2131231052;
	public static final int notification_background = 2131231053;
	public static final int notification_main_column = 2131231054;
	public static final int notification_main_column_container = 2131231055;
	public static final int outlineButton = 2131231058;
	public static final int page = 2131231061;
	public static final int pageNumber = 2131231062;
	public static final int parentPanel = 2131231066;
	public static final int printButton = 2131231076;
	public static final int progress_circular = 2131231079;
	public static final int progress_horizontal = 2131231080;
	public static final int proofButton = 2131231081;
	public static final int radio = 2131231084;
	public static final int reflowButton = 2131231099;
	public static final int right = 2131231102;
	public static final int right_icon = 2131231103;
	public static final int right_side = 2131231104;
	public static final int screen = 2131231109;
	public static final int scrollIndicatorDown = 2131231111;
	public static final int scrollIndicatorUp = 2131231112;
	public static final int scrollView = 2131231113;
	public static final int searchBack = 2131231115;
	public static final int searchButton = 2131231117;
	public static final int searchForward = 2131231118;
	public static final int searchText = 2131231119;
	public static final int search_badge = 2131231120;
	public static final int search_bar = 2131231121;
	public static final int search_button = 2131231122;
	public static final int search_close_btn = 2131231123;
	public static final int search_edit_frame = 2131231124;
	public static final int search_go_btn = 2131231125;
	public static final int search_mag_icon = 2131231126;
	public static final int search_plate = 2131231127;
	public static final int search_src_text = 2131231128;
	public static final int search_voice_btn = 2131231129;
	public static final int select_dialog_listview = 2131231130;
	public static final int shortcut = 2131231136;
	/**
	 * shortcut above is 2131231136 and sepsButton is 2131231132, another spot where a later line
	 * carries a smaller number.
	 */
	public static final int sepsButton = 2131231132;
	public static final int shareButton = 2131231134;
	public static final int showCustom = 2131231137;
	public static final int showHome = 2131231138;
	public static final int showTitle = 2131231139;
	public static final int spacer = 2131231155;
	public static final int split_action_bar = 2131231156;
	public static final int src_atop = 2131231159;
	public static final int src_in = 2131231160;
	public static final int src_over = 2131231161;
	public static final int start = 2131231163;
	public static final int status_bar_latest_event_content = 2131231164;
	public static final int strikeOutButton = 2131231166;
	public static final int submenuarrow = 2131231167;
	public static final int submit_area = 2131231168;
	public static final int switcher = 2131231170;
	public static final int switcher1 = 2131231171;
	public static final int tabMode = 2131231172;
	public static final int tag_transition_group = 2131231178;
	public static final int tag_unhandled_key_event_manager = 2131231179;
	public static final int tag_unhandled_key_listeners = 2131231180;
	public static final int textSpacerNoButtons = 2131231183;
	public static final int textSpacerNoTitle = 2131231184;
	public static final int top = 2131231209;
	public static final int topBar0Main = 2131231210;
	public static final int topBar2Annot = 2131231211;
	public static final int topBar4More = 2131231212;
	public static final int topBarAccept = 2131231213;
	public static final int topBarDelete = 2131231214;
	public static final int topBarMain = 2131231215;
	public static final int topBarSearch = 2131231216;
	public static final int translateTextButton = 2131231224;
	public static final int trashButton = 2131231225;
	public static final int tvSpinnerData = 2131231226;
	public static final int tvText = 2131231227;
	public static final int underlineButton = 2131231259;
	public static final int uniform = 2131231260;
	public static final int up = 2131231262;
	public static final int useLogo = 2131231264;
	public static final int withText = 2131231274;
	/**
	 * wrap_content holds 2131231276, the largest value in this class. The fields declared after it
	 * drop back to lower numbers, starting with 2131230982.
	 */
	public static final int wrap_content = 2131231276;
	public static final int item_touch_helper_previous_elevation = 2131230982;
	public static final int name = 2131231046;
	public static final int left = 2131230993;
	public static final int info = 2131230974;

	/**
	 * Counting the two reader_ fields declared earlier, the reader_ values fill 2131231088 through
	 * 2131231094 with no gap. reader_line_fake_focus supplies 2131231092, the one number this
	 * group skips.
	 */
	public static final int reader_item_bookmark_ic = 2131231089;
	public static final int reader_item_bookmark_txt = 2131231090;
	public static final int reader_label_bookmark = 2131231091;
	public static final int reader_panel_bookmark = 2131231093;
	public static final int reader_panel_menu_right = 2131231094;

	public static final int spItems_language = 2131231154;

	public static final int txtBeforeTranslate = 2131231230;

	public static final int imgbackbookmark = 2131230967;
	public static final int btnLinkMore = 2131230852;

	public static final int txtTranslate = 2131231250;

	/**
	 * These 16 md_ fields cover 2131231013 through 2131231028 with no gap. Sorted by the part
	 * after md_, the values rise with the names, from buttonDefaultNegative at 2131231013 to
	 * titleFrame at 2131231028, even though the lines are listed in another order.
	 */
	public static final int md_content = 2131231016;
	public static final int md_contentScrollView = 2131231019;
	public static final int md_buttonDefaultPositive = 2131231015;
	public static final int md_buttonDefaultNeutral = 2131231014;
	public static final int md_buttonDefaultNegative = 2131231013;
	public static final int md_titleFrame = 2131231028;
	public static final int md_title = 2131231027;
	public static final int md_icon = 2131231022;
	public static final int md_promptCheckbox = 2131231025;
	public static final int md_contentListViewFrame = 2131231017;
	public static final int md_contentRecyclerView = 2131231018;
	public static final int md_customViewFrame = 2131231021;
	public static final int md_control = 2131231020;
	public static final int md_root = 2131231026;
	public static final int md_minMax = 2131231024;
	public static final int md_label = 2131231023;
	/**
	 * annotType is 2131230788, one above always at 2131230787, even though the two are declared
	 * far apart.
	 */
	public static final int annotType = 2131230788;

	public static final int imgt = 2131230972;

	public static final int bt_sound = 2131230848;

	public static final int imgShare = 2131230963;
	public static final int imgMenu = 2131230962;

	public static final int layoutall = 2131230992;

	public static final int webview = 2131231272;

	/**
	 * The five Preview fields hold 2131230736 to 2131230740, one apart and rising with their
	 * names. They are the five smallest values in the class, all below acceptButton at 2131230754.
	 */
	public static final int PreviewGridItemRelativeLayout = 2131230737;
	public static final int PreviewBarHolder = 2131230736;
	public static final int PreviewPageImageView = 2131230738;
	public static final int PreviewPageLinearLayout = 2131230739;
	public static final int PreviewPageNumber = 2131230740;
	/**
	 * preview_grid, preview_grid_image and preview_grid_image_progressbar take the consecutive
	 * values 2131231073, 2131231074 and 2131231075.
	 */
	public static final int preview_grid = 2131231073;
	public static final int preview_grid_image = 2131231074;
	public static final int preview_grid_image_progressbar = 2131231075;
}
