/*
 * Holds fixed int identifiers as public static final fields for other code to reference by name.
 * Most are set inline, so javac copies their values into classes that use them, while five blank
 * finals get their values in the static block when the class initializes.
 */
package app.resources;

/**
 * Final, so it cannot be subclassed, and every member is static.
 */
public final class StringResources {
    /**
     * These 18 inline values run one apart in declaration order, from 2131886285 here to
     * 2131886302 for the last one, so each stays distinct.
     */
    public static final int common_google_play_services_enable_button = 2131886285;

    public static final int common_google_play_services_enable_text = 2131886286;

    public static final int common_google_play_services_enable_title = 2131886287;

    public static final int common_google_play_services_install_button = 2131886288;

    public static final int common_google_play_services_install_text = 2131886289;

    public static final int common_google_play_services_install_title = 2131886290;

    public static final int common_google_play_services_notification_channel_name = 2131886291;

    public static final int common_google_play_services_notification_ticker = 2131886292;

    public static final int common_google_play_services_unknown_issue = 2131886293;

    public static final int common_google_play_services_unsupported_text = 2131886294;

    public static final int common_google_play_services_update_button = 2131886295;

    public static final int common_google_play_services_update_text = 2131886296;

    public static final int common_google_play_services_update_title = 2131886297;

    public static final int common_google_play_services_updating_text = 2131886298;

    public static final int common_google_play_services_wear_update_text = 2131886299;

    public static final int common_open_on_phone = 2131886300;

    public static final int common_signin_button_text = 2131886301;

    public static final int common_signin_button_text_long = 2131886302;

    /**
     * A blank final, which the compiler requires to be assigned exactly once in the static block
     * below.
     */
    public static final int sqip_debug_message_unexpected;

    public static final int sqip_debug_message_unsupported_client_version;

    public static final int sqip_developer_error_message;

    public static final int sqip_error_message_no_network;

    public static final int sqip_error_message_unsupported_client_version;

    /**
     * Inline constant, so callers see a changed value only after they are recompiled.
     */
    public static final int status_bar_notification_info_overflow = 2131887638;

    public static final int wallet_buy_button_place_holder = 2131887800;

    // Assigned in a static initializer, so these are not inlined as compile-time constants
    static {
        // These values are not contiguous: 2131887608, 2131887609, 2131887610, then 2131887613 and
        // 2131887615.
        sqip_debug_message_unexpected = 2131887608;
        sqip_debug_message_unsupported_client_version = 2131887609;
        sqip_developer_error_message = 2131887610;
        sqip_error_message_no_network = 2131887613;
        sqip_error_message_unsupported_client_version = 2131887615;
    }
}
