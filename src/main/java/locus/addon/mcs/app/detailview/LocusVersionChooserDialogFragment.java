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

import androidx.appcompat.app.AlertController;
import androidx.fragment.app.DialogFragment;

import java.util.List;

import locus.addon.mcs.R;

import unnamed.DialogBuilder;
import unnamed.MapFileEntry;

/**
 * Chooser listing the available Locus installations. The picked entry is reported through the
 * listener.
 */
public class LocusVersionChooserDialogFragment extends DialogFragment
{
    public VersionAdapter versionAdapter = null;
    public VersionChooserListener chooserListener = null;

    public LocusVersionChooserDialogFragment(Context context, List<MapFileEntry> list, VersionChooserListener listener) {
        super();
        versionAdapter = new VersionAdapter(context, list);
        chooserListener = listener;

        // dismiss on back button not allowed
        e0 = false;
        if (i0 != null) {
            i0.setCancelable(false);
        }
    }

    @Override
    public Dialog g(Bundle savedInstanceState)
    {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(h());
        builder.setMessage(R.string.msg_no_locus_version);
        // Cancelling is also disabled on the builder. The start activity waits for the callback,
        // so leaving without a choice would stall it.
        builder.params.mCancelable = false;

        DialogInterface.OnClickListener listener = (dialog, which) -> {
            // which is the clicked row position, which is also the adapter index.
            MapFileEntry entry = versionAdapter.getItem(which);
            chooserListener.onVersionChosen(entry);
        };
        AlertController.AlertParams params = builder.params;
        params.mAdapter = versionAdapter;
        params.mOnClickListener = listener;
        return builder.create();
    }

    public interface VersionChooserListener
    {
        void onVersionChosen(MapFileEntry entry);
    }

    /**
     * Each row shows the entry's path.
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
            // Reuses the recycled row when there is one and inflates only otherwise.
            if (convertView == null)
            {
                LayoutInflater inflater = O;
                if (inflater == null)
                    inflater = e(null);
                view = inflater.inflate(R.layout.locus_chooser_row, parent, false);
            }
            else
                view = convertView;

            TextView textView = view.findViewById(R.id.label);
            textView.setText(getItem(position).path);
            return view;
        }
    }
};
