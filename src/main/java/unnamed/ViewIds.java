/*
 * Holds integer view identifiers as public static final fields, whose values rise strictly in
 * declaration order with gaps between some neighbours. All but two are initialized where declared
 * and are compile-time constants that javac copies into each class reading them, so changing a
 * value needs those classes recompiled. fastadapter_item and fastadapter_item_adapter are blank
 * finals set in the static block instead; reading them runs the class initializer, and they cannot
 * serve as switch case labels. Every value is distinct.
 */
package unnamed;

public final class ViewIds {
    /**
     * action_bar through action_mode_close_button take the consecutive values 2131230778 to
     * 2131230793; action_text then skips 2131230794.
     */
    public static final int action_bar = 2131230778;
    public static final int action_bar_activity_content = 2131230779;
    public static final int action_bar_container = 2131230780;
    public static final int action_bar_root = 2131230781;
    public static final int action_bar_spinner = 2131230782;
    public static final int action_bar_subtitle = 2131230783;
    public static final int action_bar_title = 2131230784;
    public static final int action_container = 2131230785;
    public static final int action_context_bar = 2131230786;
    public static final int action_divider = 2131230787;
    public static final int action_image = 2131230788;
    public static final int action_menu_divider = 2131230789;
    public static final int action_menu_presenter = 2131230790;
    public static final int action_mode_bar = 2131230791;
    public static final int action_mode_bar_stub = 2131230792;
    public static final int action_mode_close_button = 2131230793;
    public static final int action_text = 2131230795;
    public static final int actions = 2131230796;
    public static final int activity_chooser_view_content = 2131230797;
    public static final int add = 2131230798;
    public static final int alertTitle = 2131230799;
    /**
     * From here gaps widen: alertTitle is 2131230799 but async is 2131230813, so neighbouring
     * declarations do not imply neighbouring values.
     */
    public static final int async = 2131230813;
    public static final int blocking = 2131230822;
    public static final int bottom = 2131230823;
    public static final int buttonPanel = 2131230826;
    public static final int checkbox = 2131230838;
    public static final int chronometer = 2131230845;
    public static final int content = 2131230855;
    public static final int contentPanel = 2131230856;
    public static final int custom = 2131230865;
    public static final int customPanel = 2131230866;
    public static final int decor_content_parent = 2131230872;
    public static final int default_activity_button = 2131230873;
    public static final int edit_query = 2131230896;
    public static final int end = 2131230898;
    public static final int expand_activities_button = 2131230902;
    public static final int expanded_menu = 2131230903;
    /**
     * Left blank here and given 2131230907 and 2131230908 in the static block, these fall between
     * expanded_menu at 2131230903 and forever at 2131230924, keeping the ascending order.
     */
    public static final int fastadapter_item;
    public static final int fastadapter_item_adapter;
    public static final int forever = 2131230924;
    public static final int group_divider = 2131230940;
    public static final int home = 2131230946;
    public static final int icon = 2131230949;
    public static final int icon_group = 2131230951;
    public static final int image = 2131230956;
    public static final int info = 2131230960;
    public static final int italic = 2131230962;
    public static final int item_touch_helper_previous_elevation = 2131230964;
    public static final int left = 2131230972;
    public static final int line1 = 2131230982;
    public static final int line3 = 2131230983;
    public static final int listMode = 2131230986;
    public static final int list_item = 2131230987;
    public static final int message = 2131231007;
    public static final int multiply = 2131231037;
    public static final int none = 2131231045;
    public static final int normal = 2131231046;
    public static final int notification_background = 2131231049;
    public static final int notification_main_column = 2131231050;
    public static final int notification_main_column_container = 2131231051;
    public static final int parentPanel = 2131231062;
    public static final int progress_circular = 2131231083;
    public static final int progress_horizontal = 2131231084;
    public static final int radio = 2131231088;
    public static final int right = 2131231098;
    public static final int right_icon = 2131231099;
    public static final int right_side = 2131231100;
    public static final int screen = 2131231109;
    public static final int scrollIndicatorDown = 2131231111;
    public static final int scrollIndicatorUp = 2131231112;
    public static final int scrollView = 2131231113;
    /**
     * The search_ ids from search_badge to search_voice_btn run 2131231116 to 2131231126, skipping
     * only 2131231118.
     */
    public static final int search_badge = 2131231116;
    public static final int search_bar = 2131231117;
    public static final int search_button = 2131231119;
    public static final int search_close_btn = 2131231120;
    public static final int search_edit_frame = 2131231121;
    public static final int search_go_btn = 2131231122;
    public static final int search_mag_icon = 2131231123;
    public static final int search_plate = 2131231124;
    public static final int search_src_text = 2131231125;
    public static final int search_voice_btn = 2131231126;
    public static final int select_dialog_listview = 2131231131;
    public static final int shortcut = 2131231134;
    public static final int spacer = 2131231148;
    public static final int split_action_bar = 2131231151;
    /**
     * src_atop, src_in and src_over are consecutive, 2131231155 to 2131231157.
     */
    public static final int src_atop = 2131231155;
    public static final int src_in = 2131231156;
    public static final int src_over = 2131231157;
    public static final int start = 2131231159;
    public static final int submenuarrow = 2131231167;
    public static final int submit_area = 2131231168;
    public static final int tabMode = 2131231171;
    /**
     * tag_transition_group and the two tag_unhandled ids are consecutive, 2131231177 to
     * 2131231179.
     */
    public static final int tag_transition_group = 2131231177;
    public static final int tag_unhandled_key_event_manager = 2131231178;
    public static final int tag_unhandled_key_listeners = 2131231179;
    public static final int text = 2131231182;
    public static final int text2 = 2131231183;
    public static final int textSpacerNoButtons = 2131231185;
    public static final int textSpacerNoTitle = 2131231186;
    /**
     * time jumps to 2131231207 from textSpacerNoTitle at 2131231186.
     */
    public static final int time = 2131231207;
    public static final int title = 2131231208;
    public static final int titleDividerNoCustom = 2131231209;
    public static final int title_template = 2131231210;
    public static final int top = 2131231213;
    public static final int topPanel = 2131231214;
    public static final int uniform = 2131231227;
    public static final int up = 2131231229;
    /**
     * The largest value in the class; every other field is smaller.
     */
    public static final int wrap_content = 2131231242;

    static {
        // Runs once when the class is initialized, before code outside the class can read either
        // field.
        fastadapter_item = 2131230907;
        fastadapter_item_adapter = 2131230908;
    }
}
