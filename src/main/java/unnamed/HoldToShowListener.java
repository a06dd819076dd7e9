package unnamed;

import android.view.View;

/**
 * Only used to pass the onLongClick event along, if set
 */
public class HoldToShowListener implements View.OnLongClickListener {

    public HoldToShowListener(AboutItem item) {
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false, leaving the long click unconsumed, when no global listener is set.
        return AboutSettings.getInstance().longClickListener != null
                && AboutSettings
                .getInstance().longClickListener.onLongClick(v);
    }
}
