package locus.addon.mcs.app.detailview.selection;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import locus.addon.mcs.R;

import unnamed.AdapterItem;
import unnamed.CacheManager;
import unnamed.DefaultItemAnimator;
import unnamed.DividerDecoration;
import unnamed.Identifiable;
import unnamed.ItemAdapter2;
import unnamed.ItemClickListener2;
import unnamed.PointType;
import unnamed.ProfileGroup;
import unnamed.Waypoint;
import unnamed.WaypointLiteAdapterItem;
import unnamed.WpItemAdapter;

public class WpDialogFragment
    extends Fragment
    implements ItemClickListener2 {

  public RecyclerView recyclerView = null;
  public WpActionListener listener = null;

  @Override
  public void B() {
    super.B();
    listener = null;
  }

  @Override
  public boolean onItemClick(
      View clickedView,
      AdapterItem item,
      Identifiable identifiable,
      final int position) {
    WaypointLiteAdapterItem wpItem = (WaypointLiteAdapterItem) identifiable;
    if (listener != null) {
      listener.onWaypointSelected((Waypoint) wpItem.model);
    }
    return true;
  }

  @Override
  public void z() {
    super.z();
    this.listener = null;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    String cacheId = g.getString("cache-id");
    ProfileGroup cache = CacheManager.getInstance().loadCache(cacheId);
    // todo move recyclerview into fragment layout?

    View view = inflater.inflate(R.layout.fragment_select_wp_dialog_wp, container, false);

    recyclerView = (RecyclerView) view.findViewById(R.id.pointlist);

    WpItemAdapter adapter = new WpItemAdapter();
    ItemAdapter2 wpAdapter = ItemAdapter2.with(adapter);
    wpAdapter.clickListener = this;
    recyclerView.setAdapter(wpAdapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(h()));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.addItemDecoration(new DividerDecoration(h(), 1));
    adapter.setModels(cache.items);

    // create point buttons

    Button button1 = (Button) view.findViewById(R.id.createWpButton);
    button1.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (listener != null) {
              listener.onWpTypeSelected(PointType.COORDINATES);
            }
          }
        });
    Button button2 = (Button) view.findViewById(R.id.createWpButton2);
    button2.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (listener != null) {
              listener.onWpTypeSelected(PointType.PROJECTION);
            }
          }
        });
    Button button3 = (Button) view.findViewById(R.id.createWpButton3);
    button3.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (listener != null) {
              listener.onWpTypeSelected(PointType.OFFSET);
            }
          }
        });

    return view;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.listener = (WpActionListener) activity;
  }

  public interface WpActionListener {
    void onWpTypeSelected(PointType type);

    void onWaypointSelected(Waypoint wpid);
  }
}
