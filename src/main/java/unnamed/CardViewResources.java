/*
 * Fixed integer resource ids, one for each named card view colour, used as compile-time constants.
 */
package unnamed;

public final class CardViewResources {

	public static final int cardview_dark_background = 2131034171;

	public static final int cardview_light_background = 2131034172;

	public static final int cardview_shadow_end_color = 2131034173;

	public static final int cardview_shadow_start_color = 2131034174;
}
