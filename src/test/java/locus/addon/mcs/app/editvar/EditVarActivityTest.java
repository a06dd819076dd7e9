package locus.addon.mcs.app.editvar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import locus.addon.mcs.R;
import unnamed.Fixtures;
import unnamed.ProfileGroup;
import unnamed.Series;
import unnamed.VariableFunction;

@RunWith(RobolectricTestRunner.class)
public class EditVarActivityTest {
    ProfileGroup cache;

    @Before
    public void setUp() {
        Fixtures.reset();
        cache = Fixtures.sampleCache();
    }

    ActivityController<EditVarActivity> open() {
        Intent intent = new Intent().putExtra("cache-id", "GC12AB").putExtra("var-name", "A");
        ActivityController<EditVarActivity> controller = Robolectric.buildActivity(EditVarActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsValueAndOneRowPerStep() {
        EditVarActivity activity = open().get();
        assertEquals("12", ((EditText) activity.findViewById(R.id.value)).getText().toString());
        LinearLayout rows = activity.findViewById(R.id.scrollview);
        assertEquals(1, rows.getChildCount());
        assertEquals("12", text(rows.getChildAt(0), R.id.function_input_txt));
        assertEquals("3.0", text(rows.getChildAt(0), R.id.function_output_txt));
    }

    @Test
    public void addsChangesMovesAndDeletesSteps() {
        EditVarActivity activity = open().get();
        Series a = cache.findEntryByName("A");
        activity.findViewById(R.id.fabBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("functiontypeselection"));
        activity.onTypeSelected(VariableFunction.ROMAN, a.steps.get(1).hashCode());
        assertEquals(VariableFunction.ROMAN, a.steps.get(1).getFunctionType());

        LinearLayout rows = activity.findViewById(R.id.scrollview);
        rows.getChildAt(1).findViewById(R.id.open_btn).performLongClick();
        activity.onActionItemClicked(activity.actionMode, new RoboMenuItem(R.id.up));
        assertEquals(VariableFunction.ROMAN, a.steps.get(0).getFunctionType());
        rows.getChildAt(0).findViewById(R.id.open_btn).performClick();
        activity.onActionItemClicked(activity.actionMode, new RoboMenuItem(R.id.delete));
        assertEquals(1, a.steps.size());
        assertEquals(VariableFunction.QSUM, a.steps.get(0).getFunctionType());
    }

    @Test
    public void changedParametersUpdateTheOutput() {
        EditVarActivity activity = open().get();
        Series a = cache.findEntryByName("A");
        activity.onTypeSelected(VariableFunction.SELECT, a.steps.get(0).hashCode());
        LinearLayout rows = activity.findViewById(R.id.scrollview);
        LinearLayout boxes = rows.getChildAt(0).findViewById(R.id.container);
        ((android.widget.CheckBox) boxes.getChildAt(1)).setChecked(true);
        assertEquals("2", text(activity.<LinearLayout>findViewById(R.id.scrollview).getChildAt(0), R.id.function_output_txt));
    }

    @Test
    public void leavingStoresValueNoteAndReferencedVariables() {
        ActivityController<EditVarActivity> controller = open();
        EditVarActivity activity = controller.get();
        Series a = cache.findEntryByName("A");
        activity.onTypeSelected(VariableFunction.FORMULA, a.steps.get(0).hashCode());
        ((EditText) activity.findViewById(R.id.value)).setText("B*2");
        ((EditText) activity.findViewById(R.id.note)).setText("from the sign");
        controller.pause().stop();
        assertEquals("B*2", a.spec.value);
        assertEquals("from the sign", a.spec.note);
        assertNotNull(cache.findEntryByName("B"));
    }
}
