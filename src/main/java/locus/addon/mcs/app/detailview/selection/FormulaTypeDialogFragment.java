package locus.addon.mcs.app.detailview.selection;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertController;
import androidx.fragment.app.DialogFragment;

import locus.addon.mcs.R;

import unnamed.FormulaMode;
import unnamed.DialogBuilder;
import unnamed.PointType;

public class FormulaTypeDialogFragment
    extends DialogFragment {

  public TypeSelectListener listener;

  public static FormulaTypeDialogFragment newInstance(PointType type) {
    FormulaTypeDialogFragment dialog = new FormulaTypeDialogFragment();
    Bundle args = new Bundle();
    args.putString("pointType", type.value);
    dialog.f(args);
    return dialog;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    listener = (TypeSelectListener) activity;
  }

  @Override
  public void B() {
    super.B();
    listener = null;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    listener = null;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    String typeName = g.getString("pointType");
    PointType type = PointType.fromName(typeName);
    DialogBuilder.Builder builder = new DialogBuilder.Builder(h());
    // ordinal 2 offers bearing/distance, every other type offers latitude/longitude
    switch (type.ordinal()) {
      case 2:
        {
          String title = getString(R.string.select_formula_type);
          AlertController.b params = builder.params;
          params.h = title;
          params.m = false;
          params.i = "Bearing"; // TODO lang-dep
          params.j =
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  listener.onTypeSelected(FormulaMode.BEARING);
                }
              };
          params.k = "Distance"; // TODO lang-dep
          params.l =
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  listener.onTypeSelected(FormulaMode.DISTANCE);
                }
              };
          break;
        }
      case 3:
      default:
        {
          String title = getString(R.string.select_formula_type);
          AlertController.b params = builder.params;
          params.h = title;
          params.m = false;
          params.i = "N/S"; // TODO lang-dep
          params.j =
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  listener.onTypeSelected(FormulaMode.LATITUDE);
                }
              };
          params.k = "W/E"; // TODO lang-dep
          params.l =
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  listener.onTypeSelected(FormulaMode.LONGITUDE);
                }
              };
          break;
        }
    }
    return builder.create();
  }

  public interface TypeSelectListener {
    void onTypeSelected(FormulaMode axis);
  }
}
