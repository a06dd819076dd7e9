/*
 * Exercises EditWpActivity, opened for one waypoint of the sample cache GC12AB through the
 * cache-id and wp-id extras, and its details fragment, found by the tag details. That fragment is
 * an EditCoordFragment for the cache's own point and an EditProjectionFragment for waypoint
 * 0112AB. Field edits are checked on the waypoint's record after the activity is paused and
 * stopped. Coordinate text is checked through the computed values and the status and error views.
 */
package locus.addon.mcs.app.editwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import locus.addon.mcs.R;
import locus.addon.mcs.app.editwp.fragment.EditCoordFragment;
import locus.addon.mcs.app.editwp.fragment.EditProjectionFragment;
import unnamed.DbHelpers;
import unnamed.Fixtures;
import unnamed.FormulaMode;
import unnamed.PointType;
import unnamed.ProfileGroup;
import unnamed.Waypoint;

@RunWith(RobolectricTestRunner.class)
public class EditWpActivityTest {
    ProfileGroup cache;

    @Before
    public void setUp() {
        Fixtures.reset();
        cache = Fixtures.sampleCache();
    }

    ActivityController<EditWpActivity> open(String code) {
        Intent intent = new Intent().putExtra("cache-id", "GC12AB").putExtra("wp-id", code);
        ActivityController<EditWpActivity> controller = Robolectric.buildActivity(EditWpActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void storesNameDescriptionParentAndType() {
        // A second waypoint is added and opened, so the parent spinner has another point to offer.
        // Selection 1 ends up as the cache code GC12AB.
        Waypoint other = DbHelpers.createWaypoint(PointType.COORDINATES, "GC12AB", "0212AB", "Other");
        unnamed.PointCache.getInstance().addPoint(other);
        cache.addItem(other, true);
        ActivityController<EditWpActivity> controller = open("0212AB");
        EditWpActivity activity = controller.get();
        assertEquals("Other", ((TextView) activity.findViewById(R.id.wp_name_edit)).getText().toString());
        ((EditText) activity.findViewById(R.id.wp_name_edit)).setText("Parking");
        ((EditText) activity.findViewById(R.id.text_description)).setText("Park here");
        ((Spinner) activity.findViewById(R.id.parent_point)).setSelection(1);
        // The offset radio button changes the point type, and the looper is idled so that change
        // is applied before stopping.
        activity.findViewById(R.id.radio_offset).performClick();
        ShadowLooper.idleMainLooper();
        // pause and stop write the edited fields into other.record.
        controller.pause().stop();

        assertEquals("Parking", other.record.name);
        assertEquals("Park here", other.record.text);
        assertEquals("GC12AB", other.record.parentPoint);
        assertEquals(PointType.OFFSET, other.getPointType());
    }

    @Test
    public void coordinateFieldsShowVariablesOrTheMarkedError() {
        Waypoint header = cache.defaultItem;
        // The longitude is set before opening so the fragment starts from known text.
        header.getModel(FormulaMode.LONGITUDE).setTextModified("E 008\u00B0 12.000");
        EditWpActivity activity = open("GC12AB").get();
        EditCoordFragment fragment = (EditCoordFragment) activity.getSupportFragmentManager().findFragmentByTag("details");
        EditText ns = fragment.getView().findViewById(R.id.formulans2);
        // The status line lists the variables the latitude formula uses, with their values, here
        // A=12.
        assertEquals("A=12, ", ((TextView) fragment.getView().findViewById(R.id.text_status_ns)).getText().toString());
        // 3*5 is rejected in the minutes, and the error names the token *. One background span
        // marks it: N, space, 5, 0, °, space, 1, A, . and 3 are 10 characters, so the span starts
        // at index 10, the *.
        ns.setText("N 50\u00B0 1A.3*5");
        assertEquals("unexpected token: *", ((TextView) fragment.getView().findViewById(R.id.text_errors_ns)).getText().toString());
        assertEquals(1, ns.getText().getSpans(0, ns.length(), BackgroundColorSpan.class).length);
        assertEquals(10, ns.getText().getSpanStart(ns.getText().getSpans(0, ns.length(), BackgroundColorSpan.class)[0]));
    }

    @Test
    public void projectionGoesDistanceAlongBearingFromTheParent() throws Exception {
        Waypoint header = cache.defaultItem;
        // The parent sits at an exact N 50° 00.000, E 010° 00.000, so any shift of the projected
        // point is easy to read.
        header.getModel(FormulaMode.LATITUDE).setTextModified("N 50\u00B0 00.000");
        header.getModel(FormulaMode.LONGITUDE).setTextModified("E 010\u00B0 00.000");
        Waypoint last = cache.findItemByCode("0112AB");
        EditWpActivity activity = open("0112AB").get();
        EditProjectionFragment fragment = (EditProjectionFragment) activity.getSupportFragmentManager().findFragmentByTag("details");
        ((EditText) fragment.getView().findViewById(R.id.formulans2)).setText("90");
        assertEquals("N 50\u00B0 00.000", DbHelpers.formatCoordinate(last.computeLatitude(cache.entries), FormulaMode.LATITUDE));
        assertEquals("E 010\u00B0 00.839", DbHelpers.formatCoordinate(last.computeLongitude(cache.entries), FormulaMode.LONGITUDE));

        // Making 0112AB the parent of its own parent forms a loop, and computing the latitude must
        // then throw InvalidDataException.
        header.setParent("0112AB");
        try {
            last.computeLatitude(cache.entries);
            throw new AssertionError("a parent loop has no coordinates");
        } catch (unnamed.InvalidDataException expected) {
        }
    }
}
