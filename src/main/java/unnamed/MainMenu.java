/*
 * Fills the app's overflow menu with the settings, about and help items through the builder.
 */
package unnamed;

import android.content.Context;
import android.view.Menu;

/**
 * The app's overflow menu: settings, about and help. Each item carries the intent of its screen.
 */
public class MainMenu extends MainMenuBuilder {

	public MainMenu(Context context) {
		super(context);
	}

	/**
	 * Returns whatever addMenuItems reports, so the caller can pass it on as onCreateOptionsMenu's
	 * result.
	 */
	public boolean setup(Menu menu) {
		return addMenuItems(menu);
	}
}
