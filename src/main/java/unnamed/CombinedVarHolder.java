/*
 * Holds the views of one row of the combined list, already found by the code that creates the
 * holder. The constructor only stores them and looks nothing up itself.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of a variable row of the combined list; header rows use only the title (the name view).
 */
public class CombinedVarHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView title;
    public final TextView valueView;
    public final EditText valueEdit;
    public final ImageView menuButton;
    public final ImageView submitButton;
    public final ImageView cancelButton;
    public final ViewGroup content;

    /**
     * The root goes to RecyclerView.ViewHolder as the item view; the other views are expected to
     * lie inside it.
     */
    public CombinedVarHolder(View root, TextView nameView, TextView valueView, EditText valueEdit, ImageView menuButton,
            ImageView submitButton, ImageView cancelButton, ViewGroup content) {
        super(root);
        this.nameView = nameView;
        // title is the same TextView as nameView, so header rows and variable rows write to one
        // view.
        this.title = nameView;
        this.valueView = valueView;
        this.valueEdit = valueEdit;
        this.menuButton = menuButton;
        this.submitButton = submitButton;
        this.cancelButton = cancelButton;
        this.content = content;
    }
}
