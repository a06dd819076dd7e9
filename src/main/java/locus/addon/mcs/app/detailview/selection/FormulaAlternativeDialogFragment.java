package locus.addon.mcs.app.detailview.selection;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import locus.addon.mcs.R;

public class FormulaAlternativeDialogFragment
        extends DialogFragment
        implements AdapterView.OnItemClickListener
{
    public AlternativeListener listener = null;
    public ArrayAdapter<String> adapter = null;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        this.listener = (AlternativeListener) activity;
    }

    @Override
    public void B()
    {
        super.B();

        this.listener = null;
    }

    @Override
    public void z()
    {
        super.z();

        this.listener = null;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        String[] variants = g.getStringArray("formulas");
        adapter = new ArrayAdapter<String>(h(), android.R.layout.simple_list_item_1, android.R.id.text1,
                variants);
        i0.setTitle(R.string.select_formula);

        ListView view = new ListView(h());// TODO inflate
        view.setAdapter(adapter);
        view.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(
            AdapterView<?> parent, View view, int position, long id)
    {
        if (listener != null)
        {
            String choice = adapter.getItem(position);
            listener.onAlternativeSelected(choice);
        }
        a(false, false); // dismisses this dialog
    }

    public interface AlternativeListener
    {
        void onAlternativeSelected(String choice);
    }
}
