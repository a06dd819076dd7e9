/*
 * Wires the menu's share item to send the JSON file named by jsonPath as a content URI stream,
 * then lets the base builder add its own items.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.app.ShareCompat;
import androidx.core.view.MenuItemCompat;

import locus.addon.mcs.R;

public class ShareJsonProvider extends MainMenuBuilder {
    public String jsonPath;

    public ShareJsonProvider(Context context, String jsonPath) {
        super(context);
        this.jsonPath = jsonPath;
    }

    @Override
    public boolean addMenuItems(Menu menu) {
        MenuItem shareActionItem = menu.findItem(R.id.action_share);

        // jsonPath is appended unencoded, so a path such as a/b.json adds two URI segments.
        String uri = "content://locus.addon.mcs/json/" + this.jsonPath;
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) this.context;
        ShareCompat.IntentBuilder intentBuilder = ShareCompat.IntentBuilder.from(activity);
        intentBuilder.setType("text/json");
        intentBuilder.setStream(Uri.parse(uri));
        // The read grant lets the app receiving the intent open the content URI.
        Intent shareIntent = intentBuilder.getIntent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The menu must hold an action_share item whose action provider is a ShareActionProvider.
        ShareActionProvider shareAction = (ShareActionProvider) MenuItemCompat.getActionProvider(shareActionItem);
        shareAction.setShareIntent(shareIntent);
        // the share action sits in the bar when there is space
        shareActionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        super.addMenuItems(menu);

        return true;
    }
}
