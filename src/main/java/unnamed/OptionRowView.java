/*
 * Base for vertical rows with 20 pixels of padding on every side that keep a reference to the
 * shared CalcModel.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class OptionRowView extends LinearLayout {
        public CalcModel model;
        public OptionRowView(Context context, CalcModel model) {
            super(context);
            this.model = model;
            setOrientation(LinearLayout.VERTICAL);
            setPadding(20, 20, 20, 20);
        }
}
