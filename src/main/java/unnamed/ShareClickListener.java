/*
 * Shares the stored text as text/json when its view is clicked.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import locus.addon.mcs.app.MCSApplication;
import locus.addon.mcs.app.detailview.DetailStartActivity;

public class ShareClickListener implements View.OnClickListener {
	public final DetailStartActivity activity;
	public final String shareText;

	public ShareClickListener(DetailStartActivity activity, String text) {
		this.activity = activity;
		this.shareText = text;
	}

	@Override
	public void onClick(View view) {
		Intent intent = MCSApplication.createImportIntent(activity);
		// setAction overwrites whatever action createImportIntent set, and the intent's other
		// fields stay as they are. The result comes back to the activity with request code 1.
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("text/json");
		intent.putExtra(Intent.EXTRA_TEXT, shareText);
		activity.startActivityForResult(intent, 1);
	}
}
