/*
 * Maps names to int identifiers through public static final fields, so callers read them as
 * DrawableRes.name. Declarations follow the alphabetical order of the names, and the values rise
 * strictly in that same order, so no two fields share a value. Most fields get their value in the
 * declaration, which makes them compile-time constants. The three fields declared without an
 * initializer get their values in the static block at the end instead.
 */
package ui.drawable;

/**
 * The class is final, so it cannot be subclassed. It holds only static fields, so it has no
 * per-instance state.
 */
public final class DrawableRes {
    /**
     * The constants from here through abc_vector_test form one unbroken run, 2131230757 to
     * 2131230835: 79 names, each one more than the last. Because each value is a constant
     * expression, javac copies the number into every class that reads it. Changing a value here
     * only reaches those classes after they are recompiled as well.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230757;
    public static final int abc_action_bar_item_background_material = 2131230758;
    public static final int abc_btn_borderless_material = 2131230759;
    public static final int abc_btn_check_material = 2131230760;
    public static final int abc_btn_check_material_anim = 2131230761;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230762;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230763;
    public static final int abc_btn_colored_material = 2131230764;
    public static final int abc_btn_default_mtrl_shape = 2131230765;
    public static final int abc_btn_radio_material = 2131230766;
    public static final int abc_btn_radio_material_anim = 2131230767;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230768;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230769;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230770;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230771;
    public static final int abc_cab_background_internal_bg = 2131230772;
    public static final int abc_cab_background_top_material = 2131230773;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230774;
    public static final int abc_control_background_material = 2131230775;
    public static final int abc_dialog_material_background = 2131230776;
    public static final int abc_edit_text_material = 2131230777;
    public static final int abc_ic_ab_back_material = 2131230778;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230779;
    public static final int abc_ic_clear_material = 2131230780;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230781;
    public static final int abc_ic_go_search_api_material = 2131230782;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230783;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230784;
    public static final int abc_ic_menu_overflow_material = 2131230785;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230786;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230787;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230788;
    public static final int abc_ic_search_api_material = 2131230789;
    public static final int abc_ic_voice_search_api_material = 2131230790;
    public static final int abc_item_background_holo_dark = 2131230791;
    public static final int abc_item_background_holo_light = 2131230792;
    public static final int abc_list_divider_material = 2131230793;
    public static final int abc_list_divider_mtrl_alpha = 2131230794;
    public static final int abc_list_focused_holo = 2131230795;
    public static final int abc_list_longpressed_holo = 2131230796;
    public static final int abc_list_pressed_holo_dark = 2131230797;
    public static final int abc_list_pressed_holo_light = 2131230798;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230799;
    public static final int abc_list_selector_background_transition_holo_light = 2131230800;
    public static final int abc_list_selector_disabled_holo_dark = 2131230801;
    public static final int abc_list_selector_disabled_holo_light = 2131230802;
    public static final int abc_list_selector_holo_dark = 2131230803;
    public static final int abc_list_selector_holo_light = 2131230804;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230805;
    public static final int abc_popup_background_mtrl_mult = 2131230806;
    public static final int abc_ratingbar_indicator_material = 2131230807;
    public static final int abc_ratingbar_material = 2131230808;
    public static final int abc_ratingbar_small_material = 2131230809;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230810;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230811;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230812;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230813;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230814;
    public static final int abc_seekbar_thumb_material = 2131230815;
    public static final int abc_seekbar_tick_mark_material = 2131230816;
    public static final int abc_seekbar_track_material = 2131230817;
    public static final int abc_spinner_mtrl_am_alpha = 2131230818;
    public static final int abc_spinner_textfield_background_material = 2131230819;
    public static final int abc_star_black_48dp = 2131230820;
    public static final int abc_star_half_black_48dp = 2131230821;
    public static final int abc_switch_thumb_material = 2131230822;
    public static final int abc_switch_track_mtrl_alpha = 2131230823;
    public static final int abc_tab_indicator_material = 2131230824;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230825;
    public static final int abc_text_cursor_material = 2131230826;
    public static final int abc_text_select_handle_left_mtrl = 2131230827;
    public static final int abc_text_select_handle_middle_mtrl = 2131230828;
    public static final int abc_text_select_handle_right_mtrl = 2131230829;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230830;
    public static final int abc_textfield_default_mtrl_alpha = 2131230831;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230832;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230833;
    public static final int abc_textfield_search_material = 2131230834;
    public static final int abc_vector_test = 2131230835;
    /**
     * The run breaks here. abc_vector_test is 2131230835 and avd_hide_password is 2131230852, a
     * jump of 17. Code should never compute an identifier by adding an offset to a neighbour; it
     * should always name the field.
     */
    public static final int avd_hide_password = 2131230852;
    public static final int avd_show_password = 2131230853;
    /**
     * These four values are contiguous, 2131230887 to 2131230890. The radio group below starts at
     * 2131230893, so 2131230891 and 2131230892 belong to no field in this class.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230887;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230888;
    public static final int btn_checkbox_unchecked_mtrl = 2131230889;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230890;
    public static final int btn_radio_off_mtrl = 2131230893;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230894;
    public static final int btn_radio_on_mtrl = 2131230895;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230896;
    /**
     * The value jumps from 2131230896 to 2131230989, and the next six fields are consecutive up to
     * 2131230994. A lookup keyed by value, such as a switch or map, must list these values
     * exactly.
     */
    public static final int design_bottom_navigation_item_background = 2131230989;
    public static final int design_fab_background = 2131230990;
    public static final int design_ic_visibility = 2131230991;
    public static final int design_ic_visibility_off = 2131230992;
    public static final int design_password_eye = 2131230993;
    public static final int design_snackbar_background = 2131230994;
    /**
     * These two values are 49 apart, 2131231613 and 2131231662. The mtrl icons on the next lines
     * resume at 2131231696 and run contiguously to 2131231699.
     */
    public static final int ic_clock_black_24dp = 2131231613;
    public static final int ic_keyboard_black_24dp = 2131231662;
    public static final int ic_mtrl_checked_circle = 2131231696;
    public static final int ic_mtrl_chip_checked_black = 2131231697;
    public static final int ic_mtrl_chip_checked_circle = 2131231698;
    public static final int ic_mtrl_chip_close_circle = 2131231699;
    /**
     * Ten consecutive values run from 2131231849 to 2131231858. Because they are constant
     * expressions, each can serve as a case label in a switch.
     */
    public static final int material_cursor_drawable = 2131231849;
    public static final int material_ic_calendar_black_24dp = 2131231850;
    public static final int material_ic_clear_black_24dp = 2131231851;
    public static final int material_ic_edit_black_24dp = 2131231852;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231853;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231854;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231855;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231856;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231857;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231858;
    /**
     * Nine consecutive values run from 2131231876 to 2131231884. navigation_empty_icon follows
     * alone at 2131231889, leaving a gap of five.
     */
    public static final int mtrl_dialog_background = 2131231876;
    public static final int mtrl_dropdown_arrow = 2131231877;
    public static final int mtrl_ic_arrow_drop_down = 2131231878;
    public static final int mtrl_ic_arrow_drop_up = 2131231879;
    public static final int mtrl_ic_cancel = 2131231880;
    public static final int mtrl_ic_error = 2131231881;
    public static final int mtrl_popupmenu_background = 2131231882;
    public static final int mtrl_popupmenu_background_dark = 2131231883;
    public static final int mtrl_tabs_default_indicator = 2131231884;
    public static final int navigation_empty_icon = 2131231889;
    /**
     * Twelve consecutive values run from 2131231894 to 2131231905, ending at
     * notify_panel_notification_icon_bg.
     */
    public static final int notification_action_background = 2131231894;
    public static final int notification_bg = 2131231895;
    public static final int notification_bg_low = 2131231896;
    public static final int notification_bg_low_normal = 2131231897;
    public static final int notification_bg_low_pressed = 2131231898;
    public static final int notification_bg_normal = 2131231899;
    public static final int notification_bg_normal_pressed = 2131231900;
    public static final int notification_icon_background = 2131231901;
    public static final int notification_template_icon_bg = 2131231902;
    public static final int notification_template_icon_low_bg = 2131231903;
    public static final int notification_tile_bg = 2131231904;
    public static final int notify_panel_notification_icon_bg = 2131231905;
    /**
     * This value stands alone at 2131232082. The next two, tooltip_frame_dark and
     * tooltip_frame_light, are 2131232095 and 2131232096.
     */
    public static final int test_custom_background = 2131232082;
    public static final int tooltip_frame_dark = 2131232095;
    public static final int tooltip_frame_light = 2131232096;
    /**
     * This field and the next two are blank finals. Java requires each of them to be assigned
     * exactly once, in the static initializer. They are not constant expressions, so they cannot
     * be case labels in a switch, and other classes are not compiled with the number inlined. Each
     * read is a field access at run time, and the first read triggers initialization of this
     * class.
     */
    public static final int wocr_card_frame_rect_corner_top_left;
    public static final int wocr_card_frame_rect_line_top;
    public static final int wocr_frame_rect_gradient;
    /**
     * Declaration order is unchanged, so the assigned values 2131232114 to 2131232116 lead
     * straight into 2131232117 here. The whole run through wocr_manual_input_button at 2131232120
     * is contiguous.
     */
    public static final int wocr_ic_flash = 2131232117;
    public static final int wocr_ic_launcher_background = 2131232118;
    public static final int wocr_ic_launcher_foreground = 2131232119;
    public static final int wocr_manual_input_button = 2131232120;

    static {
        // These three assignments run once, when the class is initialized. The declarations at the
        // top have no initializer, so each assignment here must stay exactly one per field. A
        // missing one fails compilation because the field would not be definitely assigned. A
        // second one also fails compilation because the field would be reassigned.
        wocr_card_frame_rect_corner_top_left = 2131232114;
        wocr_card_frame_rect_line_top = 2131232115;
        wocr_frame_rect_gradient = 2131232116;
    }
}
