/*
 * Holds a row's view together with its name text, description text and check box, so a binder can
 * fill them without looking the views up again.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class CheckableViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public TextView descriptionView;
    public CheckBox checkBox;

    public CheckableViewHolder(View view, TextView nameView, TextView descriptionView, CheckBox checkBox) {
        super(view);
        this.nameView = nameView;
        this.descriptionView = descriptionView;
        this.checkBox = checkBox;
    }
}
