/*
 * Pager page that lists the cache's waypoints (its items) and offers three buttons to create a
 * coordinates, projection or offset point. A selected waypoint or chosen point type goes to the
 * host activity, which must implement WpActionListener. The listener is set on attach and cleared
 * on detach and destroy, so every call checks it for null.
 */
package locus.addon.mcs.app.detailview.selection;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;

import locus.addon.mcs.R;

import unnamed.CacheManager;
import unnamed.PointType;
import unnamed.ProfileGroup;
import unnamed.Waypoint;
import unnamed.WaypointLiteAdapterItem;
import unnamed.WpItemAdapter;

public class WpDialogFragment
    extends Fragment
    implements OnClickListener<WaypointLiteAdapterItem> {

  public RecyclerView recyclerView = null;
  public WpActionListener listener = null;

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Override
  public boolean onClick(
      View clickedView,
      IAdapter<WaypointLiteAdapterItem> adapter,
      WaypointLiteAdapterItem item,
      final int position) {
    // Sends the waypoint model behind the clicked row; returns true so FastAdapter treats the
    // click as handled.
    if (listener != null) {
      listener.onWaypointSelected(item.getModel());
    }
    return true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    this.listener = null;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    String cacheId = getArguments().getString("cache-id");
    // The cache comes from the "cache-id" argument via CacheManager.
    ProfileGroup cache = CacheManager.getInstance().loadCache(cacheId);
    // todo move recyclerview into fragment layout?

    View view = inflater.inflate(R.layout.fragment_select_wp_dialog_wp, container, false);

    recyclerView = view.findViewById(R.id.pointlist);

    WpItemAdapter adapter = new WpItemAdapter();
    FastAdapter<WaypointLiteAdapterItem> wpAdapter = FastAdapter.with(adapter);
    wpAdapter.withOnClickListener(this);
    recyclerView.setAdapter(wpAdapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    // Unlike the variable page, the adapter is given cache.items directly, without a copy.
    adapter.setModels(cache.items);

    // create point buttons

    Button button1 = view.findViewById(R.id.createWpButton);
    button1.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (listener != null) {
              // Each create button reports only a PointType; what gets created is up to the
              // activity.
              listener.onWpTypeSelected(PointType.COORDINATES);
            }
          }
        });
    Button button2 = view.findViewById(R.id.createWpButton2);
    button2.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (listener != null) {
              listener.onWpTypeSelected(PointType.PROJECTION);
            }
          }
        });
    Button button3 = view.findViewById(R.id.createWpButton3);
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
    // Throws ClassCastException if the activity does not implement WpActionListener.
    this.listener = (WpActionListener) activity;
  }

  public interface WpActionListener {
    void onWpTypeSelected(PointType type);

    void onWaypointSelected(Waypoint waypoint);
  }
}
