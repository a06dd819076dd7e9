/*
 * Shows the about screen: reads the raw about_text resource into a string, replaces the
 * ###VERSION### placeholder with a fixed version string, and passes the result as the description
 * to an aboutlibraries LibsSupportFragment placed in the about_text container, with version and
 * icon display turned off.
 */
package locus.addon.mcs.app.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mikepenz.aboutlibraries.LibsBuilder;

import com.mikepenz.aboutlibraries.ui.LibsSupportFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import locus.addon.mcs.R;

import unnamed.BaseActivity;

public class AboutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a launching intent the activity returns before setting a layout, leaving an
        // empty screen.
        if (getIntent() == null) {
            return;
        }

        super.setContentView(R.layout.activity_about);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        String text = "";
        try (InputStream inputStream = getResources().openRawResource(R.raw.about_text)) {
            try (ByteArrayOutputStream result = new ByteArrayOutputStream()) {
                // Reads one byte at a time into the buffer, and toString decodes it with the
                // platform default charset; if reading fails, text stays empty because it is only
                // assigned after the whole stream is read.
                for (int ch = inputStream.read(); ch != -1; ch = inputStream.read()) {
                    result.write(ch);
                }
                text = result.toString();
            }
        } catch (IOException ex) {
            // Ignore
        }
        text = text.replace("###VERSION###", "0.74");

        // fill data into the library's settings; the description makes the about header show
        LibsBuilder libsBuilder = new LibsBuilder();
        libsBuilder.aboutShowVersion = false;
        libsBuilder.aboutShowIcon = false;
        libsBuilder.aboutShowVersionName = false;
        libsBuilder.aboutShowVersionCode = false;
        libsBuilder.aboutDescription = text;

        Bundle bundle = new Bundle();
        // The builder reaches the fragment as a serialized argument under the key "data".
        bundle.putSerializable("data", libsBuilder);

        // get fragment to be shown
        Fragment fragment = new LibsSupportFragment();
        fragment.setArguments(bundle);

        // replace fragment
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.about_text, fragment, null);
        transaction.commit();
    }
}
