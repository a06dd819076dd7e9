/*
 * Click listener that writes the inverse of a tapped checkbox's checked state into the activity's
 * cache settings as the embed flag.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import locus.addon.mcs.app.detailview.DetailStartActivity;

public class CheckBoxClickListener implements View.OnClickListener {
    public final DetailStartActivity activity;

    public CheckBoxClickListener(DetailStartActivity detailStartActivity) {
        this.activity = detailStartActivity;
    }

    @Override
    public void onClick(View view) {
        // The negation means a checked box stores false and an unchecked box stores true. The cast
        // requires the listener to be attached to a CheckBox.
        this.activity.cache.settings.checkEmbed = !((CheckBox) view).isChecked();
    }
}
