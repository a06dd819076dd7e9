/*
 * Lists the formula variants passed in the "formulas" string-array argument. The tapped string
 * goes to the host activity, which must implement AlternativeListener. The dialog closes on any
 * tap.
 */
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

        // Throws ClassCastException if the activity does not implement AlternativeListener.
        this.listener = (AlternativeListener) activity;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        this.listener = null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        this.listener = null;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        String[] variants = getArguments().getStringArray("formulas");
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1,
                variants);
        // getDialog() is non-null only when the fragment is shown as a dialog, so the fragment
        // must be shown that way.
        getDialog().setTitle(R.string.select_formula);

        ListView view = new ListView(getActivity());// TODO inflate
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
            // Adapter positions match the order of the "formulas" array.
            String choice = adapter.getItem(position);
            listener.onAlternativeSelected(choice);
        }
        // Dismisses even when no listener is attached, so the tap is then lost.
        dismiss(); // dismisses this dialog
    }

    public interface AlternativeListener
    {
        void onAlternativeSelected(String choice);
    }
}
