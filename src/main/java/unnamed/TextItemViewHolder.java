/*
 * Wraps a root view and TextView as a CombinedVarHolder, passing null for the six other slots.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public class TextItemViewHolder  extends CombinedVarHolder {
	public TextItemViewHolder(View root, TextView textView) {
		super(root, textView, null, null, null, null, null, null);
	}
}
