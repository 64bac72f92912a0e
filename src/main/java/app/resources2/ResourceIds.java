/*
 * Holds integer identifiers for drawable resources: one public static final int field per
 * drawable, and each field's Javadoc names the R.drawable entry it mirrors. Other code reads these
 * fields instead of writing the numbers out, so the class has no methods and no mutable state.
 * Most fields get their value in the declaration, which makes them compile-time constants that
 * javac copies into every class that uses them. Six fields are declared without a value and are
 * assigned in the static initializer at the end, which runs once, when the class is initialized.
 */
package app.resources2;

/**
 * Helper class referencing resource IDs.
 */
public final class ResourceIds {

    /**
     * R.drawable.abc_ab_share_pack_mtrl_alpha
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;

    /**
     * R.drawable.abc_action_bar_item_background_material
     */
    public static final int abc_action_bar_item_background_material = 2131165191;

    /**
     * R.drawable.abc_btn_borderless_material
     */
    public static final int abc_btn_borderless_material = 2131165192;

    /**
     * R.drawable.abc_btn_check_material
     */
    public static final int abc_btn_check_material = 2131165193;

    /**
     * R.drawable.abc_btn_check_to_on_mtrl_000
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165194;

    /**
     * R.drawable.abc_btn_check_to_on_mtrl_015
     */
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165195;

    /**
     * R.drawable.abc_btn_colored_material
     */
    public static final int abc_btn_colored_material = 2131165196;

    /**
     * R.drawable.abc_btn_default_mtrl_shape
     */
    public static final int abc_btn_default_mtrl_shape = 2131165197;

    /**
     * R.drawable.abc_btn_radio_material
     */
    public static final int abc_btn_radio_material = 2131165198;

    /**
     * R.drawable.abc_btn_radio_to_on_mtrl_000
     */
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165199;

    /**
     * R.drawable.abc_btn_radio_to_on_mtrl_015
     */
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165200;

    /**
     * R.drawable.abc_btn_switch_to_on_mtrl_00001
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165201;

    /**
     * R.drawable.abc_btn_switch_to_on_mtrl_00012
     */
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165202;

    /**
     * R.drawable.abc_cab_background_internal_bg
     */
    public static final int abc_cab_background_internal_bg = 2131165203;

    /**
     * R.drawable.abc_cab_background_top_material
     */
    public static final int abc_cab_background_top_material = 2131165204;

    /**
     * R.drawable.abc_cab_background_top_mtrl_alpha
     */
    public static final int abc_cab_background_top_mtrl_alpha = 2131165205;

    /**
     * R.drawable.abc_control_background_material
     */
    public static final int abc_control_background_material = 2131165206;

    /**
     * R.drawable.abc_dialog_material_background
     */
    public static final int abc_dialog_material_background = 2131165207;

    /**
     * R.drawable.abc_edit_text_material
     */
    public static final int abc_edit_text_material = 2131165208;

    /**
     * R.drawable.abc_ic_ab_back_material
     */
    public static final int abc_ic_ab_back_material = 2131165209;

    /**
     * R.drawable.abc_ic_arrow_drop_right_black_24dp
     */
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165210;

    /**
     * R.drawable.abc_ic_clear_material
     */
    public static final int abc_ic_clear_material = 2131165211;

    /**
     * R.drawable.abc_ic_commit_search_api_mtrl_alpha
     */
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165212;

    /**
     * R.drawable.abc_ic_go_search_api_material
     */
    public static final int abc_ic_go_search_api_material = 2131165213;

    /**
     * R.drawable.abc_ic_menu_copy_mtrl_am_alpha
     */
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165214;

    /**
     * R.drawable.abc_ic_menu_cut_mtrl_alpha
     */
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165215;

    /**
     * R.drawable.abc_ic_menu_overflow_material
     */
    public static final int abc_ic_menu_overflow_material = 2131165216;

    /**
     * R.drawable.abc_ic_menu_paste_mtrl_am_alpha
     */
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165217;

    /**
     * R.drawable.abc_ic_menu_selectall_mtrl_alpha
     */
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165218;

    /**
     * R.drawable.abc_ic_menu_share_mtrl_alpha
     */
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165219;

    /**
     * R.drawable.abc_ic_search_api_material
     */
    public static final int abc_ic_search_api_material = 2131165220;

    /**
     * R.drawable.abc_ic_star_black_16dp
     */
    public static final int abc_ic_star_black_16dp = 2131165221;

    /**
     * R.drawable.abc_ic_star_black_36dp
     */
    public static final int abc_ic_star_black_36dp = 2131165222;

    /**
     * R.drawable.abc_ic_star_black_48dp
     */
    public static final int abc_ic_star_black_48dp = 2131165223;

    /**
     * R.drawable.abc_ic_star_half_black_16dp
     */
    public static final int abc_ic_star_half_black_16dp = 2131165224;

    /**
     * R.drawable.abc_ic_star_half_black_36dp
     */
    public static final int abc_ic_star_half_black_36dp = 2131165225;

    /**
     * R.drawable.abc_ic_star_half_black_48dp
     */
    public static final int abc_ic_star_half_black_48dp = 2131165226;

    /**
     * R.drawable.abc_ic_voice_search_api_material
     */
    public static final int abc_ic_voice_search_api_material = 2131165227;

    /**
     * R.drawable.abc_item_background_holo_dark
     */
    public static final int abc_item_background_holo_dark = 2131165228;

    /**
     * R.drawable.abc_item_background_holo_light
     */
    public static final int abc_item_background_holo_light = 2131165229;

    /**
     * R.drawable.abc_list_divider_material
     */
    public static final int abc_list_divider_material = 2131165230;

    /**
     * R.drawable.abc_list_divider_mtrl_alpha
     */
    public static final int abc_list_divider_mtrl_alpha = 2131165231;

    /**
     * R.drawable.abc_list_focused_holo
     */
    public static final int abc_list_focused_holo = 2131165232;

    /**
     * R.drawable.abc_list_longpressed_holo
     */
    public static final int abc_list_longpressed_holo = 2131165233;

    /**
     * R.drawable.abc_list_pressed_holo_dark
     */
    public static final int abc_list_pressed_holo_dark = 2131165234;

    /**
     * R.drawable.abc_list_pressed_holo_light
     */
    public static final int abc_list_pressed_holo_light = 2131165235;

    /**
     * R.drawable.abc_list_selector_background_transition_holo_dark
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2131165236;

    /**
     * R.drawable.abc_list_selector_background_transition_holo_light
     */
    public static final int abc_list_selector_background_transition_holo_light = 2131165237;

    /**
     * R.drawable.abc_list_selector_disabled_holo_dark
     */
    public static final int abc_list_selector_disabled_holo_dark = 2131165238;

    /**
     * R.drawable.abc_list_selector_disabled_holo_light
     */
    public static final int abc_list_selector_disabled_holo_light = 2131165239;

    /**
     * R.drawable.abc_list_selector_holo_dark
     */
    public static final int abc_list_selector_holo_dark = 2131165240;

    /**
     * R.drawable.abc_list_selector_holo_light
     */
    public static final int abc_list_selector_holo_light = 2131165241;

    /**
     * R.drawable.abc_menu_hardkey_panel_mtrl_mult
     */
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165242;

    /**
     * R.drawable.abc_popup_background_mtrl_mult
     */
    public static final int abc_popup_background_mtrl_mult = 2131165243;

    /**
     * R.drawable.abc_ratingbar_indicator_material
     */
    public static final int abc_ratingbar_indicator_material = 2131165244;

    /**
     * R.drawable.abc_ratingbar_material
     */
    public static final int abc_ratingbar_material = 2131165245;

    /**
     * R.drawable.abc_ratingbar_small_material
     */
    public static final int abc_ratingbar_small_material = 2131165246;

    /**
     * R.drawable.abc_scrubber_control_off_mtrl_alpha
     */
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165247;

    /**
     * R.drawable.abc_scrubber_control_to_pressed_mtrl_000
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165248;

    /**
     * R.drawable.abc_scrubber_control_to_pressed_mtrl_005
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165249;

    /**
     * R.drawable.abc_scrubber_primary_mtrl_alpha
     */
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165250;

    /**
     * R.drawable.abc_scrubber_track_mtrl_alpha
     */
    public static final int abc_scrubber_track_mtrl_alpha = 2131165251;

    /**
     * R.drawable.abc_seekbar_thumb_material
     */
    public static final int abc_seekbar_thumb_material = 2131165252;

    /**
     * R.drawable.abc_seekbar_tick_mark_material
     */
    public static final int abc_seekbar_tick_mark_material = 2131165253;

    /**
     * R.drawable.abc_seekbar_track_material
     */
    public static final int abc_seekbar_track_material = 2131165254;

    /**
     * R.drawable.abc_spinner_mtrl_am_alpha
     */
    public static final int abc_spinner_mtrl_am_alpha = 2131165255;

    /**
     * R.drawable.abc_spinner_textfield_background_material
     */
    public static final int abc_spinner_textfield_background_material = 2131165256;

    /**
     * R.drawable.abc_switch_thumb_material
     */
    public static final int abc_switch_thumb_material = 2131165257;

    /**
     * R.drawable.abc_switch_track_mtrl_alpha
     */
    public static final int abc_switch_track_mtrl_alpha = 2131165258;

    /**
     * R.drawable.abc_tab_indicator_material
     */
    public static final int abc_tab_indicator_material = 2131165259;

    /**
     * R.drawable.abc_tab_indicator_mtrl_alpha
     */
    public static final int abc_tab_indicator_mtrl_alpha = 2131165260;

    /**
     * R.drawable.abc_text_cursor_material
     */
    public static final int abc_text_cursor_material = 2131165261;

    /**
     * R.drawable.abc_text_select_handle_left_mtrl_dark
     */
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165262;

    /**
     * R.drawable.abc_text_select_handle_left_mtrl_light
     */
    public static final int abc_text_select_handle_left_mtrl_light = 2131165263;

    /**
     * R.drawable.abc_text_select_handle_middle_mtrl_dark
     */
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165264;

    /**
     * R.drawable.abc_text_select_handle_middle_mtrl_light
     */
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165265;

    /**
     * R.drawable.abc_text_select_handle_right_mtrl_dark
     */
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165266;

    /**
     * R.drawable.abc_text_select_handle_right_mtrl_light
     */
    public static final int abc_text_select_handle_right_mtrl_light = 2131165267;

    /**
     * R.drawable.abc_textfield_activated_mtrl_alpha
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131165268;

    /**
     * R.drawable.abc_textfield_default_mtrl_alpha
     */
    public static final int abc_textfield_default_mtrl_alpha = 2131165269;

    /**
     * R.drawable.abc_textfield_search_activated_mtrl_alpha
     */
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165270;

    /**
     * R.drawable.abc_textfield_search_default_mtrl_alpha
     */
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165271;

    /**
     * R.drawable.abc_textfield_search_material
     */
    public static final int abc_textfield_search_material = 2131165272;

    /**
     * R.drawable.abc_vector_test
     */
    public static final int abc_vector_test = 2131165273;

    /**
     * R.drawable.bg_advance_search
     */
    public static final int bg_advance_search = 2131165278;

    /**
     * R.drawable.bg_edit
     */
    public static final int bg_edit = 2131165287;

    /**
     * R.drawable.bg_popup_menu
     */
    public static final int bg_popup_menu = 2131165294;

    /**
     * R.drawable.bg_reader_bookmark_postit1
     */
    public static final int bg_reader_bookmark_postit1 = 2131165295;

    /**
     * R.drawable.bg_txt_note
     */
    public static final int bg_txt_note = 2131165300;

    /**
     * R.drawable.busy
     */
    public static final int busy;

    /**
     * R.drawable.button
     */
    public static final int button = 2131165311;

    /**
     * R.drawable.darkdenim3
     */
    public static final int darkdenim3 = 2131165339;

    /**
     * R.drawable.ic_annot
     */
    public static final int ic_annot = 2131165358;

    /**
     * R.drawable.ic_annotation
     */
    public static final int ic_annotation = 2131165359;

    /**
     * R.drawable.ic_arrow_back
     */
    public static final int ic_arrow_back = 2131165360;

    /**
     * R.drawable.ic_arrow_backdp
     */
    public static final int ic_arrow_backdp = 2131165362;

    /**
     * R.drawable.ic_arrow_left
     */
    public static final int ic_arrow_left = 2131165363;

    /**
     * R.drawable.ic_arrow_left_api
     */
    public static final int ic_arrow_left_api = 2131165364;

    /**
     * R.drawable.ic_arrow_left_black_36dp
     */
    public static final int ic_arrow_left_black_36dp = 2131165365;

    /**
     * R.drawable.ic_arrow_left_search
     */
    public static final int ic_arrow_left_search = 2131165367;

    /**
     * R.drawable.ic_arrow_left_search_inactive
     */
    public static final int ic_arrow_left_search_inactive = 2131165368;

    /**
     * R.drawable.ic_arrow_right
     */
    public static final int ic_arrow_right = 2131165369;

    /**
     * R.drawable.ic_arrow_right_api
     */
    public static final int ic_arrow_right_api = 2131165370;

    /**
     * R.drawable.ic_arrow_right_search
     */
    public static final int ic_arrow_right_search = 2131165371;

    /**
     * R.drawable.ic_arrow_right_search_inactive
     */
    public static final int ic_arrow_right_search_inactive = 2131165372;

    /**
     * R.drawable.ic_arrow_up
     */
    public static final int ic_arrow_up;

    /**
     * R.drawable.ic_back
     */
    public static final int ic_back = 2131165375;

    /**
     * R.drawable.ic_back_api
     */
    public static final int ic_back_api = 2131165377;

    /**
     * R.drawable.ic_back_new
     */
    public static final int ic_back_new = 2131165379;

    /**
     * R.drawable.ic_back_white
     */
    public static final int ic_back_white = 2131165380;

    /**
     * R.drawable.ic_book
     */
    public static final int ic_book;

    /**
     * R.drawable.ic_bookmark
     */
    public static final int ic_bookmark = 2131165384;

    /**
     * R.drawable.ic_bookmark_active
     */
    public static final int ic_bookmark_active = 2131165385;

    /**
     * R.drawable.ic_bookmark_button
     */
    public static final int ic_bookmark_button = 2131165386;

    /**
     * R.drawable.ic_bookmark_inactive
     */
    public static final int ic_bookmark_inactive = 2131165387;

    /**
     * R.drawable.ic_bookmark_press
     */
    public static final int ic_bookmark_press = 2131165388;

    /**
     * R.drawable.ic_bookmark_txt
     */
    public static final int ic_bookmark_txt = 2131165389;

    /**
     * R.drawable.ic_cancel
     */
    public static final int ic_cancel = 2131165391;

    /**
     * R.drawable.ic_check
     */
    public static final int ic_check = 2131165397;

    /**
     * R.drawable.ic_check_pdf
     */
    public static final int ic_check_pdf = 2131165398;

    /**
     * R.drawable.ic_clipboard
     */
    public static final int ic_clipboard = 2131165403;

    /**
     * R.drawable.ic_close
     */
    public static final int ic_close = 2131165404;

    /**
     * R.drawable.ic_close_pdf
     */
    public static final int ic_close_pdf = 2131165406;

    /**
     * R.drawable.ic_close_search
     */
    public static final int ic_close_search = 2131165407;

    /**
     * R.drawable.ic_close_search_inactive
     */
    public static final int ic_close_search_inactive = 2131165408;

    /**
     * R.drawable.ic_close_white
     */
    public static final int ic_close_white = 2131165409;

    /**
     * R.drawable.ic_copy_active
     */
    public static final int ic_copy_active = 2131165412;

    /**
     * R.drawable.ic_copy_inactive
     */
    public static final int ic_copy_inactive = 2131165413;

    /**
     * R.drawable.ic_copy_press
     */
    public static final int ic_copy_press = 2131165414;

    /**
     * R.drawable.ic_copy_txt
     */
    public static final int ic_copy_txt = 2131165415;

    /**
     * R.drawable.ic_delete_pdf
     */
    public static final int ic_delete_pdf = 2131165419;

    /**
     * R.drawable.ic_delete_press
     */
    public static final int ic_delete_press = 2131165420;

    /**
     * R.drawable.ic_delete_txt
     */
    public static final int ic_delete_txt = 2131165421;

    /**
     * R.drawable.ic_dir
     */
    public static final int ic_dir;

    /**
     * R.drawable.ic_doc
     */
    public static final int ic_doc;

    /**
     * R.drawable.ic_email_api
     */
    public static final int ic_email_api = 2131165430;

    /**
     * R.drawable.ic_email_black_36dp
     */
    public static final int ic_email_black_36dp = 2131165431;

    /**
     * R.drawable.ic_facebook_black_36dp
     */
    public static final int ic_facebook_black_36dp = 2131165434;

    /**
     * R.drawable.ic_g_translate_active
     */
    public static final int ic_g_translate_active = 2131165439;

    /**
     * R.drawable.ic_g_translate_inactive
     */
    public static final int ic_g_translate_inactive = 2131165440;

    /**
     * R.drawable.ic_highlight
     */
    public static final int ic_highlight = 2131165442;

    /**
     * R.drawable.ic_highlight_active
     */
    public static final int ic_highlight_active = 2131165443;

    /**
     * R.drawable.ic_highlight_inactive
     */
    public static final int ic_highlight_inactive = 2131165444;

    /**
     * R.drawable.ic_highlight_press
     */
    public static final int ic_highlight_press = 2131165445;

    /**
     * R.drawable.ic_highlight_txt
     */
    public static final int ic_highlight_txt = 2131165446;

    /**
     * R.drawable.ic_link
     */
    public static final int ic_link = 2131165454;

    /**
     * R.drawable.ic_list
     */
    public static final int ic_list = 2131165455;

    /**
     * R.drawable.ic_magnifying_glass
     */
    public static final int ic_magnifying_glass = 2131165466;

    /**
     * R.drawable.ic_mark_no
     */
    public static final int ic_mark_no = 2131165469;

    /**
     * R.drawable.ic_mark_yes
     */
    public static final int ic_mark_yes = 2131165470;

    /**
     * R.drawable.ic_menu_share_icon_normal
     */
    public static final int ic_menu_share_icon_normal = 2131165474;

    /**
     * R.drawable.ic_menu_share_white
     */
    public static final int ic_menu_share_white = 2131165475;

    /**
     * R.drawable.ic_menu_share_yellow
     */
    public static final int ic_menu_share_yellow = 2131165476;

    /**
     * R.drawable.ic_more
     */
    public static final int ic_more = 2131165479;

    /**
     * R.drawable.ic_more_api
     */
    public static final int ic_more_api = 2131165480;

    /**
     * R.drawable.ic_new_menu
     */
    public static final int ic_new_menu = 2131165485;

    /**
     * R.drawable.ic_paint_active
     */
    public static final int ic_paint_active = 2131165489;

    /**
     * R.drawable.ic_paint_inactive
     */
    public static final int ic_paint_inactive = 2131165490;

    /**
     * R.drawable.ic_pen
     */
    public static final int ic_pen = 2131165493;

    /**
     * R.drawable.ic_print
     */
    public static final int ic_print = 2131165500;

    /**
     * R.drawable.ic_print_api
     */
    public static final int ic_print_api = 2131165501;

    /**
     * R.drawable.ic_proof
     */
    public static final int ic_proof = 2131165502;

    /**
     * R.drawable.ic_reflow
     */
    public static final int ic_reflow = 2131165503;

    /**
     * R.drawable.ic_search_active
     */
    public static final int ic_search_active = 2131165507;

    /**
     * R.drawable.ic_search_api
     */
    public static final int ic_search_api = 2131165508;

    /**
     * R.drawable.ic_search_inactive
     */
    public static final int ic_search_inactive = 2131165509;

    /**
     * R.drawable.ic_search_press
     */
    public static final int ic_search_press = 2131165510;

    /**
     * R.drawable.ic_search_txt
     */
    public static final int ic_search_txt = 2131165512;

    /**
     * R.drawable.ic_select
     */
    public static final int ic_select = 2131165513;

    /**
     * R.drawable.ic_sep
     */
    public static final int ic_sep = 2131165514;

    /**
     * R.drawable.ic_setting
     */
    public static final int ic_setting = 2131165515;

    /**
     * R.drawable.ic_setting_press
     */
    public static final int ic_setting_press = 2131165516;

    /**
     * R.drawable.ic_share
     */
    public static final int ic_share = 2131165518;

    /**
     * R.drawable.ic_share_active
     */
    public static final int ic_share_active = 2131165519;

    /**
     * R.drawable.ic_share_inactive
     */
    public static final int ic_share_inactive = 2131165521;

    /**
     * R.drawable.ic_share_press
     */
    public static final int ic_share_press = 2131165522;

    /**
     * R.drawable.ic_share_txt
     */
    public static final int ic_share_txt = 2131165523;

    /**
     * R.drawable.ic_sound
     */
    public static final int ic_sound = 2131165527;

    /**
     * R.drawable.ic_sound_press
     */
    public static final int ic_sound_press = 2131165528;

    /**
     * R.drawable.ic_strike
     */
    public static final int ic_strike = 2131165530;

    /**
     * R.drawable.ic_strikethrough_active
     */
    public static final int ic_strikethrough_active = 2131165531;

    /**
     * R.drawable.ic_strikethrough_inactive
     */
    public static final int ic_strikethrough_inactive = 2131165532;

    /**
     * R.drawable.ic_translate_active
     */
    public static final int ic_translate_active = 2131165536;

    /**
     * R.drawable.ic_translate_inactive
     */
    public static final int ic_translate_inactive = 2131165537;

    /**
     * R.drawable.ic_translate_press
     */
    public static final int ic_translate_press = 2131165538;

    /**
     * R.drawable.ic_translate_txt
     */
    public static final int ic_translate_txt = 2131165539;

    /**
     * R.drawable.ic_trash
     */
    public static final int ic_trash = 2131165540;

    /**
     * R.drawable.ic_triangle
     */
    public static final int ic_triangle = 2131165541;

    /**
     * R.drawable.ic_twitter_black_36dp
     */
    public static final int ic_twitter_black_36dp = 2131165543;

    /**
     * R.drawable.ic_underline
     */
    public static final int ic_underline = 2131165545;

    /**
     * R.drawable.ic_underline_active
     */
    public static final int ic_underline_active = 2131165546;

    /**
     * R.drawable.ic_underline_inactive
     */
    public static final int ic_underline_inactive = 2131165547;

    /**
     * R.drawable.ic_underline_press
     */
    public static final int ic_underline_press = 2131165548;

    /**
     * R.drawable.ic_underline_txt
     */
    public static final int ic_underline_txt = 2131165549;

    /**
     * R.drawable.ic_updir
     */
    public static final int ic_updir = 2131165550;

    /**
     * R.drawable.icon
     */
    public static final int icon = 2131165563;

    /**
     * R.drawable.label_reader_bookmark
     */
    public static final int label_reader_bookmark = 2131165567;

    /**
     * R.drawable.label_reader_bookmarkh_act
     */
    public static final int label_reader_bookmarkh_act = 2131165568;

    /**
     * R.drawable.label_reader_bookmarkh_inact
     */
    public static final int label_reader_bookmarkh_inact = 2131165569;

    /**
     * R.drawable.md_btn_selected
     */
    public static final int md_btn_selected = 2131165582;

    /**
     * R.drawable.md_btn_selected_dark
     */
    public static final int md_btn_selected_dark = 2131165583;

    /**
     * R.drawable.md_btn_selector
     */
    public static final int md_btn_selector = 2131165584;

    /**
     * R.drawable.md_btn_selector_dark
     */
    public static final int md_btn_selector_dark = 2131165585;

    /**
     * R.drawable.md_btn_selector_ripple
     */
    public static final int md_btn_selector_ripple = 2131165586;

    /**
     * R.drawable.md_btn_selector_ripple_dark
     */
    public static final int md_btn_selector_ripple_dark = 2131165587;

    /**
     * R.drawable.md_btn_shape
     */
    public static final int md_btn_shape = 2131165588;

    /**
     * R.drawable.md_item_selected
     */
    public static final int md_item_selected = 2131165589;

    /**
     * R.drawable.md_item_selected_dark
     */
    public static final int md_item_selected_dark = 2131165590;

    /**
     * R.drawable.md_nav_back
     */
    public static final int md_nav_back = 2131165591;

    /**
     * R.drawable.md_selector
     */
    public static final int md_selector = 2131165592;

    /**
     * R.drawable.md_selector_dark
     */
    public static final int md_selector_dark = 2131165593;

    /**
     * R.drawable.md_transparent
     */
    public static final int md_transparent = 2131165594;

    /**
     * R.drawable.notification_action_background
     */
    public static final int notification_action_background = 2131165604;

    /**
     * R.drawable.notification_bg
     */
    public static final int notification_bg = 2131165605;

    /**
     * R.drawable.notification_bg_low
     */
    public static final int notification_bg_low = 2131165606;

    /**
     * R.drawable.notification_bg_low_normal
     */
    public static final int notification_bg_low_normal = 2131165607;

    /**
     * R.drawable.notification_bg_low_pressed
     */
    public static final int notification_bg_low_pressed = 2131165608;

    /**
     * R.drawable.notification_bg_normal
     */
    public static final int notification_bg_normal = 2131165609;

    /**
     * R.drawable.notification_bg_normal_pressed
     */
    public static final int notification_bg_normal_pressed = 2131165610;

    /**
     * R.drawable.notification_icon_background
     */
    public static final int notification_icon_background = 2131165611;

    /**
     * R.drawable.notification_template_icon_bg
     */
    public static final int notification_template_icon_bg = 2131165612;

    /**
     * R.drawable.notification_template_icon_low_bg
     */
    public static final int notification_template_icon_low_bg = 2131165613;

    /**
     * R.drawable.notification_tile_bg
     */
    public static final int notification_tile_bg = 2131165614;

    /**
     * R.drawable.notify_panel_notification_icon_bg
     */
    public static final int notify_panel_notification_icon_bg = 2131165615;

    /**
     * R.drawable.page_num
     */
    public static final int page_num = 2131165617;

    /**
     * R.drawable.press_ic_bookmark
     */
    public static final int press_ic_bookmark = 2131165620;

    /**
     * R.drawable.press_ic_close_search
     */
    public static final int press_ic_close_search = 2131165621;

    /**
     * R.drawable.press_ic_copy
     */
    public static final int press_ic_copy = 2131165622;

    /**
     * R.drawable.press_ic_highlight
     */
    public static final int press_ic_highlight = 2131165623;

    /**
     * R.drawable.press_ic_left_search
     */
    public static final int press_ic_left_search = 2131165624;

    /**
     * R.drawable.press_ic_menu
     */
    public static final int press_ic_menu = 2131165625;

    /**
     * R.drawable.press_ic_paint
     */
    public static final int press_ic_paint = 2131165626;

    /**
     * R.drawable.press_ic_right_search
     */
    public static final int press_ic_right_search = 2131165627;

    /**
     * R.drawable.press_ic_search
     */
    public static final int press_ic_search = 2131165628;

    /**
     * R.drawable.press_ic_setting
     */
    public static final int press_ic_setting = 2131165629;

    /**
     * R.drawable.press_ic_share
     */
    public static final int press_ic_share = 2131165630;

    /**
     * R.drawable.press_ic_sound
     */
    public static final int press_ic_sound = 2131165631;

    /**
     * R.drawable.press_ic_strikethrough
     */
    public static final int press_ic_strikethrough = 2131165632;

    /**
     * R.drawable.press_ic_translate
     */
    public static final int press_ic_translate = 2131165633;

    /**
     * R.drawable.press_ic_trash
     */
    public static final int press_ic_trash = 2131165634;

    /**
     * R.drawable.press_ic_underline
     */
    public static final int press_ic_underline = 2131165635;

    /**
     * R.drawable.search
     */
    public static final int search = 2131165645;

    /**
     * R.drawable.seek_progress
     */
    public static final int seek_progress = 2131165649;

    /**
     * R.drawable.seek_thumb
     */
    public static final int seek_thumb = 2131165650;

    /**
     * R.drawable.tiled_background
     */
    public static final int tiled_background;

    /**
     * R.drawable.tooltip_frame_dark
     */
    public static final int tooltip_frame_dark = 2131165662;

    /**
     * R.drawable.tooltip_frame_light
     */
    public static final int tooltip_frame_light = 2131165663;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // busy is a blank final static field, so Java requires this block to assign it exactly
        // once. Deleting this line, or adding a second assignment anywhere, is a compile error.
        // Its value, 2131165310, falls between bg_txt_note (2131165300) and button (2131165311),
        // which are declared around it above. Because busy is not a constant expression, it cannot
        // be used as a switch case label or as an annotation value, as the initialized fields can,
        // and callers read it at run time instead of having it inlined.
        busy = 2131165310;
        // The value 2131165373 sits between ic_arrow_right_search_inactive (2131165372) and
        // ic_back (2131165375) in the declarations above. Since callers read this field at run
        // time, a new value assigned here reaches them without recompiling them. For the fields
        // initialized in their declarations, javac has already copied the old number into each
        // caller's class file, so those callers must be recompiled.
        ic_arrow_up = 2131165373;
        // The value 2131165382 sits between ic_back_white (2131165380) and ic_bookmark
        // (2131165384). Nothing in the language checks that these identifiers are distinct, so an
        // assignment here that repeated another field's number would still compile.
        ic_book = 2131165382;
        // The value 2131165422 comes directly after ic_delete_txt (2131165421) and directly before
        // ic_doc on the next line (2131165423). Static initializers and static field initializers
        // run in textual order. Any static code placed above this block that read
        // ResourceIds.ic_dir would therefore see the default 0 instead of this value.
        ic_dir = 2131165422;
        // ic_doc is one more than ic_dir (2131165423 against 2131165422). These two are the only
        // pair among the six deferred assignments whose values are consecutive. The next declared
        // field, ic_email_api, is 2131165430.
        ic_doc = 2131165423;
        // The value 2131165661 sits between seek_thumb (2131165650) and tooltip_frame_dark
        // (2131165662). This is the last statement of the only static initializer, so once it
        // completes, class initialization has finished and all six deferred fields hold their
        // values. To turn one of these fields into a compile-time constant, give it an initializer
        // in its declaration and remove its line here; keeping both is rejected because the final
        // field would be assigned twice.
        tiled_background = 2131165661;
    }

}
