/*
 * Pager page that lists the cache's variables (its entries) and offers buttons to create a named
 * or a text variable. Clicks go to the host activity, which must implement VarActionListener. The
 * listener is set on attach and cleared on detach and destroy, so every call checks it for null.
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

import java.util.ArrayList;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;

import locus.addon.mcs.R;

import unnamed.CacheManager;
import unnamed.ProfileGroup;
import unnamed.Series;
import unnamed.VarItemAdapter;
import unnamed.VarLiteItem;

public class VarDialogFragment
    extends Fragment
    implements OnClickListener<VarLiteItem> {

  public RecyclerView recyclerView = null;
  public FastAdapter<VarLiteItem> varAdapter = null;
  public VarActionListener listener = null;

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  /**
   * Returns true so FastAdapter treats the click as handled.
   */
  @Override
  public boolean onClick(
      View clickedView,
      IAdapter<VarLiteItem> adapter,
      VarLiteItem item,
      final int position) {
    if (listener != null) {
      listener.onVariableClicked(item.getModel());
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

    View view = inflater.inflate(R.layout.fragment_select_wp_dialog_var, container, false);

    recyclerView = view.findViewById(R.id.pointlist);

    // Copies entries, so the adapter holds its own list rather than the cache's collection.
    ArrayList<Series> list = new ArrayList<>(cache.entries);

    VarItemAdapter adapter = new VarItemAdapter();
    varAdapter = FastAdapter.with(adapter);
    varAdapter.withOnClickListener(this);
    recyclerView.setAdapter(varAdapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    // Models are set after the RecyclerView is wired to the adapter.
    adapter.setModels(list);

    // create var buttons

    Button button1 = view.findViewById(R.id.createVarButtonName);
    // Both create buttons do nothing while no listener is attached.
    button1.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (listener != null) {
              listener.onCreateVar();
            }
          }
        });
    Button button2 = view.findViewById(R.id.createVarButtonText);
    button2.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (listener != null) {
              listener.onCreateTextVar();
            }
          }
        });

    return view;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Throws ClassCastException if the activity does not implement VarActionListener.
    this.listener = (VarActionListener) activity;
  }

  public interface VarActionListener {
    void onVariableClicked(Series variable);

    void onCreateTextVar();

    void onCreateVar();
  }
}
