/*
 * Array adapter for an alert dialog's multi-choice list. Each time a row view is requested, it
 * copies that row's checked flag from the dialog parameters onto the list.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertController;

public class CheckableArrayAdapter extends ArrayAdapter<CharSequence> {

    public final AlertController.AlertParams dialogBuilder;
    public final AlertController.RecycleListView listView;

    public CheckableArrayAdapter(AlertController.AlertParams params, Context context, int resource, int textViewResourceId, CharSequence[] items, AlertController.RecycleListView recycleListView) {
        super(context, resource, textViewResourceId, items);
        this.dialogBuilder = params;
        this.listView = recycleListView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = super.getView(position, convertView, parent);
        // The null check covers dialogs without a checked-items array. Only true entries are
        // pushed, so an unchecked row keeps whatever state the list already holds.
        if (this.dialogBuilder.mCheckedItems != null && this.dialogBuilder.mCheckedItems[position]) {
            this.listView.setItemChecked(position, true);
        }
        return item;
    }

}
