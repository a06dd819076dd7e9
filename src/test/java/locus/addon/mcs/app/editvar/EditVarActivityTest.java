/*
 * Exercises EditVarActivity for variable A of the sample cache GC12AB, whose value 12 passes
 * through a list of steps, each shown as a row in the scrollview layout. Helpers open the
 * activity, pick a step type in the type dialog, and fire items of the selection mode's menu.
 * Tests then read both the rows on screen and the steps of the Series, which change right after
 * each action without any save. Pausing and stopping the activity is what writes the value and
 * note back into the spec.
 */
package locus.addon.mcs.app.editvar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import locus.addon.mcs.R;
import locus.addon.mcs.app.editvar.fragment.FunctionTypeSelectFragment;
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
        // The cache and the variable are chosen by the cache-id and var-name extras.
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
        // Row 0 shows the step's input, the value 12, and its output 3.0.
        assertEquals("12", text(rows.getChildAt(0), R.id.function_input_txt));
        assertEquals("3.0", text(rows.getChildAt(0), R.id.function_output_txt));
    }

    /** Taps the row of a type in the open type dialog. */
    static void chooseType(EditVarActivity activity, VariableFunction type) {
        // The looper is idled first so the dialog fragment added by the preceding click is
        // attached and can be found by its tag.
        ShadowLooper.idleMainLooper();
        FunctionTypeSelectFragment dialog = (FunctionTypeSelectFragment) activity.getSupportFragmentManager().findFragmentByTag("functiontypeselection");
        // The dialog's list is the first child of its root view.
        ListView list = (ListView) ((ViewGroup) dialog.getView()).getChildAt(0);
        // Searching the adapter by type keeps the test independent of the order of the types. The
        // matching row is clicked, and the looper is idled afterwards so the choice reaches the
        // activity.
        for (int i = 0; i < dialog.typeAdapter.getCount(); i++) {
            if (dialog.typeAdapter.getItem(i).type == type) {
                shadowOf(list).performItemClick(i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Taps an entry of the selection mode's menu. */
    static void tapModeItem(EditVarActivity activity, int id) {
        MenuBuilder menu = (MenuBuilder) activity.actionMode.getMenu();
        // performItemAction with flags 0 runs the item as if it were tapped, reaching the action
        // mode's callback.
        menu.performItemAction(menu.findItem(id), 0);
    }

    static View openButton(EditVarActivity activity, int row) {
        return activity.<LinearLayout>findViewById(R.id.scrollview).getChildAt(row).findViewById(R.id.open_btn);
    }

    @Test
    public void addsChangesMovesAndDeletesSteps() {
        EditVarActivity activity = open().get();
        Series a = cache.findEntryByName("A");
        // The floating button adds a step after the existing one, so the chosen ROOT lands at
        // index 1.
        activity.findViewById(R.id.fabBtn).performClick();
        chooseType(activity, VariableFunction.ROOT);
        assertEquals(VariableFunction.ROOT, a.steps.get(1).getFunctionType());

        // a changed type keeps the step's place
        activity.<LinearLayout>findViewById(R.id.scrollview).getChildAt(0).findViewById(R.id.function).performClick();
        chooseType(activity, VariableFunction.LENGTH);
        assertEquals(VariableFunction.LENGTH, a.steps.get(0).getFunctionType());
        assertEquals(VariableFunction.ROOT, a.steps.get(1).getFunctionType());

        // A long click on a row's open button starts selection mode with that row selected. up
        // then moves ROOT from index 1 to 0.
        openButton(activity, 1).performLongClick();
        tapModeItem(activity, R.id.up);
        assertEquals(VariableFunction.ROOT, a.steps.get(0).getFunctionType());

        // both selected steps go
        openButton(activity, 0).performClick();
        openButton(activity, 1).performClick();
        tapModeItem(activity, R.id.delete);
        assertEquals(0, a.steps.size());
        assertEquals(0, activity.<LinearLayout>findViewById(R.id.scrollview).getChildCount());
    }

    @Test
    public void changedParametersUpdateTheOutput() {
        EditVarActivity activity = open().get();
        Series a = cache.findEntryByName("A");
        // onTypeSelected identifies the step by its hashCode, so this changes the existing step's
        // type to SELECT without going through the dialog.
        activity.onTypeSelected(VariableFunction.SELECT, a.steps.get(0).hashCode());
        LinearLayout rows = activity.findViewById(R.id.scrollview);
        LinearLayout boxes = rows.getChildAt(0).findViewById(R.id.container);
        ((android.widget.CheckBox) boxes.getChildAt(1)).setChecked(true);
        // No further call follows the tick, yet row 0's output already reads 2.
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
        // pause and stop store the value and the note in the spec. Because the formula B*2 names
        // B, a variable B is added to the cache as well.
        controller.pause().stop();
        assertEquals("B*2", a.spec.value);
        assertEquals("from the sign", a.spec.note);
        assertNotNull(cache.findEntryByName("B"));

        // back on the screen, the value drives the rows again and a row opens to test its formula
        controller.restart().resume();
        ((EditText) activity.findViewById(R.id.value)).setText("B*3");
        View row = activity.<LinearLayout>findViewById(R.id.scrollview).getChildAt(0);
        // The new value shows up as row 0's input while the activity stays open.
        assertEquals("B*3", text(row, R.id.function_input_txt));
        openButton(activity, 0).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.config_container).getVisibility());
        row.findViewById(R.id.btn_test).performClick();
        // The status shows [B], the one variable named in B*3.
        assertEquals("[B]", text(row, R.id.text_status));
    }
}
