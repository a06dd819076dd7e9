/*
 * On long click, a configured click handler gets the first try; if it declines, the item's URL, or
 * its fallback when the URL is null, is opened with a view intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class UrlLongClickListener implements View.OnLongClickListener {
	public final UrlItem item;
	public final Context context;

	public UrlLongClickListener(UrlItem item, Context context) {
		this.item = item;
		this.context = context;
	}

	@Override
	public boolean onLongClick(View v) {
		boolean handled = false;
		if (AboutSettings.getInstance().clickHandler != null) {
			handled = AboutSettings.getInstance().clickHandler.handleLongClick(v, item.item);
		}
		if (!handled) {
			LinkInfo link = item.item;
			String url = link.url;
			if (url == null) url = link.fallbackUrl;
			try {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				context.startActivity(browserIntent);
			} catch (Exception ex) {
				// No activity could open the link
			}
			// The click counts as handled even when no activity could open the link.
			handled = true;
		}
		
		return handled;
	}
}
