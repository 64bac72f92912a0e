/*
 * Maps view names to integer identifiers as static fields and has no methods, so other code only
 * reads them. Most fields are compile-time constants given in the declaration. The app_video_,
 * player_display and video_view fields, apart from two of them, are blank finals that the static
 * block at the end assigns. Constant fields are copied into calling classes at compile time,
 * whereas blank finals are read at run time, and the first such read initializes this class and
 * runs that block.
 */
package com.telrivan.videoplayer;

public final class Id {
    /**
     * Fields with an initializer are constant expressions, so any class that reads one has the
     * number compiled into it, and a changed value reaches callers only once they are recompiled.
     * Values rise down the list but not by one each: action_bar_title is 2131230762 and
     * action_container is 2131230765.
     */
    public static final int action_bar                    = 2131230756;
    public static final int action_bar_activity_content = 2131230757;
    public static final int action_bar_container = 2131230758;
    public static final int action_bar_root = 2131230759;
    public static final int action_bar_spinner = 2131230760;
    public static final int action_bar_subtitle = 2131230761;
    public static final int action_bar_title = 2131230762;
    public static final int action_container              = 2131230765;
    public static final int action_context_bar = 2131230766;
    public static final int action_divider = 2131230767;
    public static final int action_image          = 2131230768;
    public static final int action_menu_divider = 2131230770;
    public static final int action_menu_presenter = 2131230771;
    public static final int action_mode_bar = 2131230772;
    public static final int action_mode_bar_stub = 2131230773;
    public static final int action_mode_close_button = 2131230774;
    public static final int action_text                   = 2131230776;
    public static final int actions                       = 2131230777;
    public static final int activity_chooser_view_content = 2131230778;
    public static final int add                           = 2131230782;
    public static final int alertTitle                    = 2131230785;
    /**
     * From here to app_video_track_group_child, fields without an initializer are blank finals.
     * Java requires the static block to assign each exactly once, so a new field of this kind
     * needs its assignment there or the class will not compile. None of them can serve as a switch
     * case label, since they are not constant expressions.
     */
    public static final int app_video_cover;
    public static final int app_video_fullscreen;
    public static final int app_video_currentTime;
    public static final int app_video_endTime;
    public static final int app_video_seekBar;
    public static final int app_video_play;
    public static final int app_video_finish;
    public static final int app_video_subtitle;
    public static final int app_video_title;
    /**
     * player_display and video_view are declared among the app_video_ fields, but the static block
     * gives them values well above the app_video_ run: 2131231070 and 2131231266.
     */
    public static final int player_display;
    public static final int video_view;
    public static final int app_video_loading;
    public static final int app_video_status_text;
    public static final int app_video_status;
    public static final int app_video_replay_icon;
    public static final int app_video_replay;
    public static final int app_video_float_close;
    public static final int app_video_float_full;
    public static final int player_display_float_box;
    public static final int app_video_bottom_box;
    public static final int app_video_top_box;
    public static final int app_video_brightness_box;
    public static final int player_display_box;
    public static final int app_video_brightness;
    public static final int app_video_volume_box;
    /**
     * app_video_brightness_icon is an ordinary constant in the middle of the blank finals. Its
     * value, 2131230792, falls inside the run the static block fills, between
     * app_video_brightness_box at 2131230791 and app_video_center_box at 2131230793.
     */
    public static final int app_video_brightness_icon            = 2131230792;
    public static final int app_video_volume_icon;
    public static final int app_video_volume;
    public static final int app_video_fastForward_box;
    /**
     * This is also a compile-time constant, so unlike its neighbours it can appear as a case label
     * and is inlined into the classes that read it.
     */
    public static final int app_video_center_box                 = 2131230793;
    public static final int app_video_fastForward;
    public static final int app_video_fastForward_target;
    public static final int app_video_fastForward_all;
    public static final int app_video_clarity;
    public static final int app_video_track_list;
    public static final int app_video_track_close;
    public static final int app_video_track_group;
    public static final int app_video_track_group_child;
    /**
     * Constants resume with async at 2131230823, one above app_video_volume_icon, which has the
     * highest value the static block assigns in the app_video_ run.
     */
    public static final int async                         = 2131230823;
    public static final int blocking                      = 2131230838;
    public static final int bottom                        = 2131230841;
    public static final int buttonPanel                   = 2131230862;
    public static final int checkbox                      = 2131230877;
    public static final int chronometer                   = 2131230878;
    public static final int content                       = 2131230885;
    public static final int contentPanel                  = 2131230887;
    public static final int custom                        = 2131230893;
    public static final int customPanel                   = 2131230894;
    public static final int decor_content_parent          = 2131230899;
    public static final int default_activity_button       = 2131230900;
    public static final int edit_query                    = 2131230924;
    public static final int end                           = 2131230930;
    public static final int expand_activities_button      = 2131230935;
    public static final int expanded_menu                 = 2131230936;
    public static final int forever                       = 2131230942;
    public static final int group_divider = 2131230946;
    public static final int home                          = 2131230949;
    public static final int icon                          = 2131230952;
    public static final int icon_group                    = 2131230953;
    public static final int image                         = 2131230956;
    public static final int info                          = 2131230974;
    public static final int italic                        = 2131230978;
    public static final int left                          = 2131230993;
    public static final int line1                         = 2131230996;
    public static final int line3                         = 2131230997;
    public static final int listMode = 2131231006;
    public static final int list_item = 2131231007;
    public static final int message                       = 2131231031;
    public static final int multiply                      = 2131231045;
    public static final int none                          = 2131231050;
    public static final int normal                        = 2131231052;
    public static final int notification_background = 2131231053;
    public static final int notification_main_column = 2131231054;
    public static final int notification_main_column_container = 2131231055;
    public static final int operation_bg = 2131231056;
    public static final int parentPanel                   = 2131231066;
    public static final int progress_circular             = 2131231079;
    public static final int progress_horizontal           = 2131231080;
    public static final int radio                         = 2131231084;
    public static final int right                         = 2131231102;
    public static final int right_icon                    = 2131231103;
    public static final int right_side                    = 2131231104;
    public static final int screen                        = 2131231109;
    public static final int scrollIndicatorDown           = 2131231111;
    public static final int scrollIndicatorUp             = 2131231112;
    public static final int scrollView                    = 2131231113;
    public static final int search_badge = 2131231120;
    public static final int search_bar = 2131231121;
    public static final int search_button = 2131231122;
    public static final int search_close_btn              = 2131231123;
    public static final int search_edit_frame             = 2131231124;
    public static final int search_go_btn                 = 2131231125;
    public static final int search_mag_icon               = 2131231126;
    public static final int search_plate                  = 2131231127;
    public static final int search_src_text = 2131231128;
    public static final int search_voice_btn              = 2131231129;
    public static final int select_dialog_listview        = 2131231130;
    public static final int shortcut = 2131231136;
    public static final int spacer                        = 2131231155;
    public static final int split_action_bar = 2131231156;
    public static final int src_atop = 2131231159;
    public static final int src_in = 2131231160;
    public static final int src_over = 2131231161;
    public static final int start = 2131231163;
    public static final int submenuarrow                  = 2131231167;
    public static final int submit_area                   = 2131231168;
    public static final int tabMode                       = 2131231172;
    public static final int tag_transition_group = 2131231178;
    public static final int tag_unhandled_key_event_manager = 2131231179;
    public static final int tag_unhandled_key_listeners = 2131231180;
    public static final int text = 2131231181;
    public static final int text2 = 2131231182;
    public static final int textSpacerNoButtons           = 2131231183;
    public static final int textSpacerNoTitle             = 2131231184;
    /**
     * Neighbouring names need not have neighbouring values: time and title differ by one,
     * 2131231203 and 2131231204, while title_template skips to 2131231207.
     */
    public static final int time                          = 2131231203;
    public static final int title                         = 2131231204;
    public static final int titleDividerNoCustom          = 2131231205;
    public static final int title_template         = 2131231207;
    public static final int top                           = 2131231209;
    public static final int topPanel                      = 2131231217;
    public static final int uniform                       = 2131231260;
    public static final int up                            = 2131231262;
    /**
     * wrap_content holds the largest value in the class, 2131231276.
     */
    public static final int wrap_content                  = 2131231276;

    static {
        // This block runs once, at class initialization, before any outside code can read the
        // blank finals. The app_video_ assignments are in name order and their values rise by one
        // from 2131230789 to 2131230822. The values 2131230792 and 2131230793 in that span go to
        // the two app_video_ fields that have declaration initializers.
        app_video_bottom_box = 2131230789;
        app_video_brightness = 2131230790;
        app_video_brightness_box = 2131230791;
        app_video_clarity = 2131230794;
        app_video_cover = 2131230795;
        app_video_currentTime = 2131230796;
        app_video_endTime = 2131230797;
        app_video_fastForward = 2131230798;
        app_video_fastForward_all = 2131230799;
        app_video_fastForward_box = 2131230800;
        app_video_fastForward_target = 2131230801;
        app_video_finish = 2131230802;
        app_video_float_close = 2131230803;
        app_video_float_full = 2131230804;
        app_video_fullscreen = 2131230805;
        app_video_loading = 2131230806;
        app_video_play = 2131230807;
        app_video_replay = 2131230808;
        app_video_replay_icon = 2131230809;
        app_video_seekBar = 2131230810;
        app_video_status = 2131230811;
        app_video_status_text = 2131230812;
        app_video_subtitle = 2131230813;
        app_video_title = 2131230814;
        app_video_top_box = 2131230815;
        app_video_track_close = 2131230816;
        app_video_track_group = 2131230817;
        app_video_track_group_child = 2131230818;
        app_video_track_list = 2131230819;
        app_video_volume = 2131230820;
        app_video_volume_box = 2131230821;
        app_video_volume_icon = 2131230822;
        // The three player_display values are consecutive, 2131231070 to 2131231072, in name
        // order: display, display_box, display_float_box. The field declarations above list them
        // in a different order.
        player_display = 2131231070;
        player_display_box = 2131231071;
        player_display_float_box = 2131231072;
        // video_view is the last assignment. Dropping any line in this block leaves a blank final
        // unassigned, and compilation fails.
        video_view = 2131231266;
    }
}
