package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import locus.addon.mcs.R;

public class CacheListItem extends ModelItem implements ClickableItem<CacheListItem>, SelectableItem {
  public CacheListItem(ProfileGroup profile) {
    super(profile);
  }

  @Override
  public int getType() {
    return R.id.fastadapter_cachelist_cache;
  }

  @Override
  public int getLayoutRes() {
    return R.layout.list_cache;
  }

  /**
   * Selection is mirrored on both the row and the checkbox, and boundItem points at this item.
   */
  @Override
  public void bindViewHolder(RecyclerView.ViewHolder viewHolder, List list) {
    CheckableViewHolder holder = (CheckableViewHolder) viewHolder;
    holder.itemView.setSelected(selected);
    boundItem = this;
    ProfileGroup group = (ProfileGroup) model;
    holder.nameView.setText(group.settings.name);
    holder.descriptionView.setText(group.settings.description);
    holder.checkBox.setChecked(selected);
  }

  @Override
  public boolean onClick(View view, AdapterItem adapterItem, FastAdapterItem item, int position) {
    CacheListItem preset = (CacheListItem) item;
    if (view != null) {
      view.findViewById(R.id.item_content)
          .setSelected(false);
    }
    selected = false;
    return false;
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(View view) {
    // Each id must exist in list_cache, otherwise findViewById returns null for that field.
    TextView gcCode = view.findViewById(R.id.listcache_gccode);
    TextView name = view.findViewById(R.id.listcache_name);
    CheckBox check = view.findViewById(R.id.listcache_checkbox);

    return new CheckableViewHolder(view, gcCode, name, check);
  }
}
