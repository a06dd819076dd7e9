/*
 * Asks which coordinate component a formula is for and reports the chosen FormulaMode to the host
 * activity through TypeSelectListener. Create it with newInstance: the point type travels as a
 * string argument, and onCreateDialog reads it back to choose between two button pairs. The
 * listener is cleared on detach and on dismiss.
 */
package locus.addon.mcs.app.detailview.selection;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import locus.addon.mcs.R;

import unnamed.FormulaMode;
import unnamed.PointType;

public class FormulaTypeDialogFragment
    extends DialogFragment {

  public TypeSelectListener listener;

  /**
   * Stores the type's value string; onCreateDialog converts it back with PointType.fromName, so
   * the two must round-trip.
   */
  public static FormulaTypeDialogFragment newInstance(PointType type) {
    FormulaTypeDialogFragment dialog = new FormulaTypeDialogFragment();
    Bundle args = new Bundle();
    args.putString("pointType", type.value);
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Throws ClassCastException if the activity does not implement TypeSelectListener.
    listener = (TypeSelectListener) activity;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // The button handlers call listener without a null check, so they rely on the dialog being
    // attached and not yet dismissed.
    listener = null;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    String typeName = getArguments().getString("pointType");
    PointType type = PointType.fromName(typeName);
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    // a projection offers bearing/distance, every other type offers latitude/longitude
    switch (type) {
      case PROJECTION:
        {
          String title = getString(R.string.select_formula_type);
          builder.setTitle(title);
          // Marked non-cancelable on the builder so the choice is made through one of the two
          // buttons.
          builder.setCancelable(false);
          builder.setPositiveButton("Bearing", // TODO lang-dep
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // Positive button means bearing and negative means distance.
                  listener.onTypeSelected(FormulaMode.BEARING);
                }
              });
          builder.setNegativeButton("Distance", // TODO lang-dep
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  listener.onTypeSelected(FormulaMode.DISTANCE);
                }
              });
          break;
        }
      // OFFSET, COORDINATES and any other type all get the latitude/longitude choice.
      case OFFSET:
      default:
        {
          String title = getString(R.string.select_formula_type);
          builder.setTitle(title);
          builder.setCancelable(false);
          builder.setPositiveButton("N/S", // TODO lang-dep
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // Positive button is latitude (N/S) and negative is longitude (W/E).
                  listener.onTypeSelected(FormulaMode.LATITUDE);
                }
              });
          builder.setNegativeButton("W/E", // TODO lang-dep
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  listener.onTypeSelected(FormulaMode.LONGITUDE);
                }
              });
          break;
        }
    }
    return builder.create();
  }

  public interface TypeSelectListener {
    void onTypeSelected(FormulaMode mode);
  }
}
