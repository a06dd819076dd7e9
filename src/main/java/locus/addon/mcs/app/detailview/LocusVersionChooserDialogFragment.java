/*
 * Shows a non-cancellable list of installed Locus versions, one row per MapFileEntry, and hands
 * the tapped entry to the VersionChooserListener given to the constructor. Only the three-argument
 * constructor supplies the adapter and the listener. An instance recreated through the no-argument
 * constructor has neither and dismisses itself in onCreate.
 */
package locus.addon.mcs.app.detailview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.List;

import locus.addon.mcs.R;

import unnamed.MapFileEntry;

public class LocusVersionChooserDialogFragment extends DialogFragment
{
    public VersionAdapter versionAdapter = null;
    public VersionChooserListener chooserListener = null;

    /** The instance that the fragment manager restores; the recreated activity shows a new chooser. */
    public LocusVersionChooserDialogFragment() {
        super();
    }

    public LocusVersionChooserDialogFragment(Context context, List<MapFileEntry> list, VersionChooserListener listener) {
        super();
        versionAdapter = new VersionAdapter(context, list);
        chooserListener = listener;

        // dismiss on back button not allowed
        setCancelable(false);
        if (getDialog() != null) {
            getDialog().setCancelable(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // a restored chooser has no list and no listener: it gives way to the new one
        if (versionAdapter == null) {
            // With showsDialog off, the fragment builds no dialog from a null adapter before the
            // dismissal takes effect.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(R.string.msg_no_locus_version);
        builder.setCancelable(false);

        // which is the tapped row's position, used as the index into versionAdapter; the chooser
        // stays up until the listener's owner moves on.
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            MapFileEntry entry = versionAdapter.getItem(which);
            chooserListener.onVersionChosen(entry);
        };
        builder.setAdapter(versionAdapter, listener);
        return builder.create();
    }

    public interface VersionChooserListener
    {
        void onVersionChosen(MapFileEntry entry);
    }

    /**
     * Each row shows the entry's package name.
     */
    public class VersionAdapter extends ArrayAdapter<MapFileEntry>
    {
        public VersionAdapter(Context context, List<MapFileEntry> list) {
            super(context, R.layout.locus_chooser_row, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view;
            // A recycled row view is reused, and only its label text is rewritten.
            if (convertView == null)
            {
                // This resolves to the enclosing fragment's getLayoutInflater, not the adapter's
                // context.
                LayoutInflater inflater = getLayoutInflater();
                view = inflater.inflate(R.layout.locus_chooser_row, parent, false);
            }
            else
                view = convertView;

            TextView textView = view.findViewById(R.id.label);
            textView.setText(getItem(position).packageName);
            return view;
        }
    }
}
