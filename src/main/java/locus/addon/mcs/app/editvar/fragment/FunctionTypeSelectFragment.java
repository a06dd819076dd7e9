/*
 * Shows a dialog listing variable function types under group headers and reports the picked type
 * to the host activity. onAttach takes the host activity as the listener, and onCreateView fills a
 * TypeAdapter with header rows (null type) and function rows (non-null type). The null type is the
 * single marker that the adapter uses to disable and style header rows, and that onItemClick uses
 * to skip them. A chosen type goes back with the "funcHash" int from the fragment arguments, and
 * the dialog then closes.
 */
package locus.addon.mcs.app.editvar.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import locus.addon.mcs.R;

import unnamed.VariableFunction;

/**
 * Dialog for selecting a function type
 */
public class FunctionTypeSelectFragment extends DialogFragment implements AdapterView.OnItemClickListener {

    /**
     * Set from the host activity in onAttach and cleared in onDetach and onDestroy; onItemClick
     * checks it for null, so no callback is made once the fragment is detached.
     */
    public OnTypeSelectedListener typeListener = null;
    /**
     * Built in onCreateView and read by onItemClick to map a clicked position back to its
     * TypeItem.
     */
    public TypeAdapter typeAdapter = null;

    @Override
    public void onDetach() {
        super.onDetach();
        typeListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: each header row, made with the one-argument TypeItem constructor, comes
        // before the functions of its group, and the list is shown in exactly this order.
        List<TypeItem> items = new ArrayList<>();

        //string
        items.add(new TypeItem(getActivity().getString(R.string.select_function_type_string)));
        items.add(new TypeItem(VariableFunction.ALPHA.displayName, VariableFunction.ALPHA));
        items.add(new TypeItem(VariableFunction.SELECT.displayName, VariableFunction.SELECT));
        items.add(new TypeItem(VariableFunction.LENGTH.displayName, VariableFunction.LENGTH));
        items.add(new TypeItem(VariableFunction.ROMAN.displayName, VariableFunction.ROMAN));

        //math
        items.add(new TypeItem(getActivity().getString(R.string.select_function_type_math)));
        items.add(new TypeItem(VariableFunction.FORMULA.displayName, VariableFunction.FORMULA));
        items.add(new TypeItem(VariableFunction.FORMULA2.displayName, VariableFunction.FORMULA2));
        items.add(new TypeItem(VariableFunction.IQSUM.displayName, VariableFunction.IQSUM));
        items.add(new TypeItem(VariableFunction.QSUM.displayName, VariableFunction.QSUM));
        items.add(new TypeItem(VariableFunction.QPROD.displayName, VariableFunction.QPROD));
        items.add(new TypeItem(VariableFunction.ROOT.displayName, VariableFunction.ROOT));

        //other
        items.add(new TypeItem(getActivity().getString(R.string.select_function_type_other)));
        items.add(new TypeItem(VariableFunction.IMPORT.displayName, VariableFunction.IMPORT));
        items.add(new TypeItem(VariableFunction.NOOP.displayName, VariableFunction.NOOP));

        //init adapter
        typeAdapter = new TypeAdapter(getActivity(), items);

        getDialog().setTitle(R.string.select_function_type);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        //init list
        ListView lv = new ListView(getActivity());
        lv.setAdapter(typeAdapter);
        lv.setOnItemClickListener(this);
        lv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //init layout
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ll.addView(lv);

        return ll;
    }

    /**
     * Only rows with a type call back, so a header row never reaches the listener. The "funcHash"
     * value is passed back unchanged, and Bundle.getInt gives 0 when the key is absent. dismiss
     * runs in every case, even when there is no listener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (typeListener != null) {
            VariableFunction target = typeAdapter.getItem(position).type;
            if (target != null) {
                typeListener.onTypeSelected(target, getArguments().getInt("funcHash"));
            }
        }

        dismiss();
    }

    /**
     * Single list item
     */
    public class TypeItem {
        /**
         * Label shown in the row by getView.
         */
        public String text;
        /**
         * Null for header rows; every adapter decision and the click handling rest on this field.
         */
        public VariableFunction type;

        public TypeItem(String text, VariableFunction type) {
            this.text = text;
            this.type = type;
        }

        /**
         * Header row constructor: no type, so the row is disabled and drawn with header colours.
         */
        public TypeItem(String text) {
            this.text = text;
            this.type = null;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Adapter for list
     */
    public class TypeAdapter extends ArrayAdapter<TypeItem> {

        public TypeAdapter(Context context, List<TypeItem> items) {
            super(context, 0, items);
        }

        /**
         * Header rows report disabled, so ListView does not treat them as clickable.
         */
        @Override
        public boolean isEnabled(int position) {
            return getItem(position).type != null;
        }

        @Override
        public int getItemViewType(int position) {
            // 0 marks a header and 1 a function row; getViewTypeCount must return 2 to match, so
            // ListView keeps separate recycle pools and never hands a header view to a function
            // row.
            return getItem(position).type == null ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Must be false, or ListView would not ask isEnabled per row.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, since the list is built once per onCreateView.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            int type = getItemViewType(position);

            // Styling is applied only when a new view is made; a recycled view came from a row of
            // the same view type, so its colours are already right and only the text is reset
            // below.
            if (view == null) {

                // The order of these attributes fixes the indices read below: 0 is header text
                // colour, 1 is item text colour, 2 is the header background. getColor falls back
                // to 0 when the theme lacks an attribute.
                TypedArray attrs = getContext().obtainStyledAttributes(new int[]{
                        R.attr.listitem_header_foreground_color,
                        R.attr.listitem_foreground_color,
                        R.attr.colorPrimary});
                // Converts 10 dp to pixels for the current screen, e.g. at density 2.0 this gives
                // 20 px; the cast truncates any fraction.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

                LinearLayout ll = new LinearLayout(getContext());
                ll.setPadding(padding, padding, padding, padding);

                // Create and pre-populate our View
                TextView v = new TextView(getContext());
                // This id is how the TextView is found again on recycled views.
                v.setId(R.id.my_textview);
                ll.addView(v);

                if (type == 0) {
                    ll.setBackgroundColor(attrs.getColor(2, 0));
                    v.setTextColor(attrs.getColor(0, 0));
                } else {
                    v.setTextColor(attrs.getColor(1, 0));
                }

                // The TypedArray must be recycled after the last read.
                attrs.recycle();

                view = ll;

            }

            ((TextView) view.findViewById(R.id.my_textview)).setText(getItem(position).text);

            return view;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        typeListener = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnTypeSelectedListener, or this cast throws
        // ClassCastException.
        typeListener = (OnTypeSelectedListener) activity;
    }

    //interface

    public interface OnTypeSelectedListener {
        void onTypeSelected(VariableFunction type, int funcHash);
    }

}
