/*
 * Holds integer constants named after text entries and has no methods, so callers only read its
 * static fields. Most fields carry their value in the declaration. small_problem and the
 * giraffe_player_ track-type and lazy-loading fields are blank finals set by the static block at
 * the end. Blank finals are fetched at run time, and the first fetch initializes this class, while
 * the other fields are compiled into each reading class.
 */
package com.telrivan.videoplayer;

public final class Strings {
    public static final int abc_action_bar_home_description = 2131689472;
    public static final int abc_action_bar_up_description = 2131689473;
    public static final int abc_action_menu_overflow_description = 2131689474;
    public static final int abc_action_mode_done = 2131689475;
    public static final int abc_activity_chooser_view_see_all = 2131689476;
    public static final int abc_activitychooserview_choose_application = 2131689477;
    public static final int abc_capital_off               = 2131689478;
    public static final int abc_capital_on                = 2131689479;
    public static final int abc_font_family_body_1_material = 2131689480;
    public static final int abc_font_family_body_2_material = 2131689481;
    public static final int abc_font_family_button_material = 2131689482;
    public static final int abc_font_family_caption_material = 2131689483;
    public static final int abc_font_family_display_1_material = 2131689484;
    public static final int abc_font_family_display_2_material = 2131689485;
    public static final int abc_font_family_display_3_material = 2131689486;
    public static final int abc_font_family_display_4_material = 2131689487;
    public static final int abc_font_family_headline_material = 2131689488;
    public static final int abc_font_family_menu_material = 2131689489;
    public static final int abc_font_family_subhead_material = 2131689490;
    public static final int abc_font_family_title_material = 2131689491;
    public static final int abc_menu_alt_shortcut_label = 2131689492;
    public static final int abc_menu_ctrl_shortcut_label = 2131689493;
    public static final int abc_menu_delete_shortcut_label = 2131689494;
    public static final int abc_menu_enter_shortcut_label = 2131689495;
    public static final int abc_menu_function_shortcut_label = 2131689496;
    public static final int abc_menu_meta_shortcut_label = 2131689497;
    public static final int abc_menu_shift_shortcut_label = 2131689498;
    public static final int abc_menu_space_shortcut_label = 2131689499;
    public static final int abc_menu_sym_shortcut_label   = 2131689500;
    public static final int abc_prepend_shortcut_label    = 2131689501;
    public static final int abc_search_hint               = 2131689502;
    public static final int abc_searchview_description_clear = 2131689503;
    public static final int abc_searchview_description_query = 2131689504;
    public static final int abc_searchview_description_search = 2131689505;
    public static final int abc_searchview_description_submit = 2131689506;
    public static final int abc_searchview_description_voice = 2131689507;
    public static final int abc_shareactionprovider_share_with = 2131689508;
    public static final int abc_shareactionprovider_share_with_application = 2131689509;
    public static final int abc_toolbar_collapse_description = 2131689510;
    public static final int app_name = 2131689525;
    public static final int search_menu_title = 2131689686;
    public static final int status_bar_notification_info_overflow = 2131689706;
    public static final int ijkplayer_dummy               = 2131689639;
    public static final int not_support = 2131689662;
    /**
     * small_problem is a blank final, so it is not a compile-time constant and cannot be a switch
     * case label, and the static block must assign it exactly once.
     */
    public static final int small_problem;
    public static final int can_not_play = 2131689553;
    /**
     * These seven giraffe_player_ fields follow the same rule. Together with the two constant
     * giraffe_player_ fields below, they form one run of values from 2131689620 to 2131689628,
     * rising in name order.
     */
    public static final int giraffe_player_track_type_unknown;
    public static final int giraffe_player_track_type_video;
    public static final int giraffe_player_track_type_audio;
    public static final int giraffe_player_track_type_timed_text;
    public static final int giraffe_player_track_type_subtitle;
    public static final int giraffe_player_lazy_loading;
    public static final int giraffe_player_lazy_loading_error;
    public static final int giraffe_player_url_empty = 2131689628;
    /**
     * giraffe_player_live holds 2131689622, which falls between the static block's values for
     * lazy_loading_error and track_type_audio, so its value is interleaved with those of the blank
     * finals.
     */
    public static final int giraffe_player_live = 2131689622;

    static {
        // Runs once when the class is initialized. Each of the eight blank finals must be assigned
        // here exactly once, or the class does not compile.
        giraffe_player_lazy_loading = 2131689620;
        giraffe_player_lazy_loading_error = 2131689621;
        giraffe_player_track_type_audio = 2131689623;
        giraffe_player_track_type_subtitle = 2131689624;
        giraffe_player_track_type_timed_text = 2131689625;
        giraffe_player_track_type_unknown = 2131689626;
        giraffe_player_track_type_video = 2131689627;
        // small_problem gets 2131689700, which lies outside the giraffe_player_ run assigned
        // above.
        small_problem = 2131689700;
    }
}
