package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.Menu;
import android.view.MenuItem;

import locus.addon.mcs.R;
import locus.addon.mcs.app.activity.AboutActivity;
import locus.addon.mcs.app.activity.HelpActivity;
import locus.addon.mcs.app.settings.SettingsActivity;

/**
 * Main menu builder.
 *
 * Takes care of adding default items.
 */
public abstract class MainMenuBuilder {

	/** Caller context. */
	public Context context;

	/**
	 * Constructor.
	 * @param context caller context
	 */
	public MainMenuBuilder(Context context) {
		this.context = context;
	}

	/**
	 * Adds the settings, about and help items to the menu.
	 */
	public boolean addMenuItems(Menu menu) {
		// The order of this attribute array fixes the indices used below: 0 settings, 1 about, 2
		// help. Reordering one requires reordering the other. The default 0 is used when the theme
		// does not define the attribute.
		TypedArray attrs = this.context.obtainStyledAttributes(new int[] { R.attr.icon_settings, R.attr.icon_about, R.attr.icon_help });
		menu.add(R.string.actionbar_settings).setIcon(attrs.getResourceId(0, 0)).setIntent(new Intent(this.context, SettingsActivity.class)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(R.string.actionbar_about).setIcon(attrs.getResourceId(1, 0)).setIntent(new Intent(this.context, AboutActivity.class)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(R.string.actionbar_help).setIcon(attrs.getResourceId(2, 0)).setIntent(new Intent(this.context, HelpActivity.class)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		// The TypedArray must be recycled after the last getResourceId call and must not be used
		// afterwards.
		attrs.recycle();
		return true;
	}

	/**
	 * Returns false, so the item's intent starts its screen.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
}
