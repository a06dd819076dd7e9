/*
 * Pairs a LinearLayout container with a RecyclerView, both set once by the constructor and exposed
 * as final fields.
 */
package unnamed;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerLayout {
    public final LinearLayout container;
    public final RecyclerView recycler;

    public RecyclerLayout(LinearLayout container, RecyclerView recycler) {
        this.container = container;
        this.recycler = recycler;
    }
}
