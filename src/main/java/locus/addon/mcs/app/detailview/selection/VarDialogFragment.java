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

import java.util.ArrayList;

import locus.addon.mcs.R;

import unnamed.AdapterItem;
import unnamed.CacheManager;
import unnamed.DefaultItemAnimator;
import unnamed.DividerDecoration;
import unnamed.Identifiable;
import unnamed.ItemAdapter2;
import unnamed.ItemClickListener2;
import unnamed.ProfileGroup;
import unnamed.Series;
import unnamed.VarItemAdapter;
import unnamed.VarLiteItem;

public class VarDialogFragment
    extends Fragment
    implements ItemClickListener2 {

  public RecyclerView recyclerView = null;
  public ItemAdapter2 varAdapter = null;
  public VarActionListener listener = null;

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
    VarLiteItem wpItem = (VarLiteItem) identifiable;
    if (listener != null) {
      listener.onVariableClicked((Series) wpItem.model);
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

    View view = inflater.inflate(R.layout.fragment_select_wp_dialog_var, container, false);

    recyclerView = (RecyclerView) view.findViewById(R.id.pointlist);

    ArrayList list = new ArrayList<>(cache.entries);

    VarItemAdapter adapter = new VarItemAdapter();
    varAdapter = ItemAdapter2.with(adapter);
    varAdapter.clickListener = this;
    recyclerView.setAdapter(varAdapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(h()));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.addItemDecoration(new DividerDecoration(h(), 1));
    adapter.setModels(list);

    // create var buttons

    Button button1 = (Button) view.findViewById(R.id.createVarButtonName);
    button1.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (listener != null) {
              listener.onCreateVar();
            }
          }
        });
    Button button2 = (Button) view.findViewById(R.id.createVarButtonText);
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
    this.listener = (VarActionListener) activity;
  }

  public interface VarActionListener {
    void onVariableClicked(Series variable);

    void onCreateTextVar();

    void onCreateVar();
  }
}
