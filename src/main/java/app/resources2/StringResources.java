/*
 * Maps each text-entry name to a fixed int; nothing is computed, and there is no state or required
 * call order. As in IdResources, every field is a compile-time constant, so readers embed the
 * number itself. Each value is larger than the one on the line before it, running from 2131689472
 * to 2131689732, so every value is distinct and all of them lie above the largest IdResources
 * value, 2131231276.
 */
package app.resources2;

/**
 * Only static fields are declared, so callers read values as StringResources.name without creating
 * an object.
 */
public final class StringResources {
	
	/**
	 * The 39 abc_ fields fill 2131689472 through 2131689510 with no gap. accept at 2131689511
	 * continues the run, so a new field cannot be given any number in this stretch without
	 * colliding.
	 */
	public static final int abc_action_bar_home_description = 2131689472;
	public static final int abc_action_bar_up_description = 2131689473;
	public static final int abc_action_menu_overflow_description = 2131689474;
	public static final int abc_action_mode_done = 2131689475;
	public static final int abc_activity_chooser_view_see_all = 2131689476;
	public static final int abc_activitychooserview_choose_application = 2131689477;
	public static final int abc_capital_off = 2131689478;
	public static final int abc_capital_on = 2131689479;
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
	public static final int abc_menu_sym_shortcut_label = 2131689500;
	public static final int abc_prepend_shortcut_label = 2131689501;
	public static final int abc_search_hint = 2131689502;
	public static final int abc_searchview_description_clear = 2131689503;
	public static final int abc_searchview_description_query = 2131689504;
	public static final int abc_searchview_description_search = 2131689505;
	public static final int abc_searchview_description_submit = 2131689506;
	public static final int abc_searchview_description_voice = 2131689507;
	public static final int abc_shareactionprovider_share_with = 2131689508;
	public static final int abc_shareactionprovider_share_with_application = 2131689509;
	public static final int abc_toolbar_collapse_description = 2131689510;
	public static final int accept = 2131689511;
	/**
	 * app_name jumps to 2131689525, 14 above accept. The numbers skipped in between belong to no
	 * field in this class, so the sequence has holes, and a value does not tell how many fields
	 * come before it.
	 */
	public static final int app_name = 2131689525;
	public static final int btn_more = 2131689545;
	public static final int cancel = 2131689554;
	public static final int cannot_open_buffer = 2131689555;
	public static final int cannot_open_document = 2131689556;
	public static final int cannot_open_document_Reason = 2131689557;
	public static final int cannot_open_file_Path = 2131689558;
	public static final int choose_value = 2131689564;
	public static final int copied_to_clipboard = 2131689585;
	public static final int copy = 2131689586;
	public static final int copy_text = 2131689587;
	public static final int copy_text_to_the_clipboard = 2131689588;
	/**
	 * Names and values rise together. Keeping that order means a new field must take a value from
	 * the gap at its alphabetical spot; between copy_text_to_the_clipboard at 2131689588 and
	 * delete at 2131689591, only 2131689589 and 2131689590 are open.
	 */
	public static final int delete = 2131689591;
	public static final int dismiss = 2131689599;
	public static final int document_has_changes_save_them_ = 2131689600;
	public static final int draw_annotation = 2131689602;
	public static final int edit_annotations = 2131689603;
	public static final int enter_password = 2131689604;
	public static final int entering_reflow_mode = 2131689605;
	public static final int fill_out_text_field = 2131689615;
	public static final int filter = 2131689616;
	public static final int format_currently_not_supported = 2131689618;
	public static final int highlight = 2131689635;
	public static final int hint_note = 2131689636;
	public static final int ink = 2131689641;
	public static final int label_pageno = 2131689644;
	public static final int leaving_reflow_mode = 2131689648;
	public static final int more = 2131689651;
	
	public static final int no = 2131689654;
	public static final int no_connection = 2131689655;
	public static final int no_further_occurrences_found = 2131689657;
	public static final int no_media_hint = 2131689658;
	public static final int no_media_warning = 2131689659;
	public static final int no_text_selected = 2131689660;
	public static final int not_supported = 2131689663;
	public static final int nothing_to_save = 2131689664;
	public static final int okay = 2131689665;
	public static final int outline_title = 2131689667;
	public static final int parent_directory = 2131689669;
	public static final int picker_title_App_Ver_Dir = 2131689675;
	public static final int print = 2131689676;
	public static final int print_failed = 2131689677;
	public static final int proof = 2131689679;
	public static final int save = 2131689681;


	/**
	 * search through search_menu_title take the consecutive values 2131689682 to 2131689686, and
	 * searching_ then skips to 2131689690.
	 */
	public static final int search = 2131689682;
	public static final int search_backwards = 2131689683;
	public static final int search_document = 2131689684;
	public static final int search_forwards = 2131689685;
	public static final int search_menu_title = 2131689686;
	public static final int searching_ = 2131689690;
	public static final int select = 2131689693;
	public static final int select_text = 2131689694;
	public static final int separation = 2131689695;
	public static final int status_bar_notification_info_overflow = 2131689706;
	public static final int strike_out = 2131689707;
	public static final int text_not_found = 2131689708;
	public static final int toggle_links = 2131689714;
	public static final int toggle_reflow_mode = 2131689715;
	public static final int translate_text = 2131689716;
	public static final int underline = 2131689730;
	public static final int version = 2131689731;
	/**
	 * yes holds 2131689732, the largest value here, so a field added after it needs a larger
	 * number. Such a number is still a valid int only up to 2147483647, which is
	 * Integer.MAX_VALUE; a larger literal will not compile as an int.
	 */
	public static final int yes = 2131689732;
}
