/*
 * Turns a cache reference into that cache's detail screen, stopping first on an offer screen when
 * solver JSON is found for it. onCreate resolves the ProfileGroup either from a Locus point-tools
 * intent, loading or creating it, or from a "cache-id" extra. It then records a Locus package,
 * asking through LocusVersionChooserDialogFragment when several are installed. checkNetworkAndLoad
 * either opens DetailActivity at once or fetches the listing with NetworkCheckTask, whose result
 * returns through onTaskResult; offline it uses the stored description. processSolverJson then
 * picks between the offer screen and the detail screen.
 */
package locus.addon.mcs.app.detailview;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import org.antlr.v4.runtime.BailErrorStrategy;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;

import java.util.List;

import locus.addon.mcs.R;

import unnamed.BaseActivity;
import unnamed.grammar.CacheJsonLexer;
import unnamed.grammar.CacheJsonParser;
import unnamed.CacheManager;
import unnamed.CheckBoxClickListener;
import unnamed.DbHelpers;
import unnamed.MapFileEntry;
import unnamed.NetworkCheckTask;
import unnamed.NoClickListener;
import unnamed.PointItem;
import unnamed.ProfileGroup;
import unnamed.ShareClickListener;

public class DetailStartActivity extends BaseActivity implements NetworkCheckTask.NetworkTaskListener {
    public CacheManager cacheManager = null;
    /**
     * Set in onCreate and read by every later step, including the chooser callback and the network
     * result; those run only after onCreate has passed its null check.
     */
    public ProfileGroup cache = null;

    /**
     * Takes the JSON either after the "solver_json:" marker or from text that starts with '['. For
     * example, "notes solver_json:[1,2]" gives "[1,2]", while "x [1]" gives nothing because the
     * bracket is not at index 0. Null input, unmatched input or text the grammar rejects leads
     * straight to openDetail; only accepted JSON builds the offer screen.
     */
    public final void processSolverJson(String txt)
    {
        String json = null;
        if (txt != null)
        {
            if (txt.contains("solver_json:"))
            {
                int index = txt.indexOf("solver_json:");
                json = txt.substring(index + "solver_json:".length());
            }
            else if (txt.indexOf('[') == 0)
                json = txt;

            if (json != null) try
            {
                CacheJsonLexer lexer = new CacheJsonLexer(CharStreams.fromString(json));
                CacheJsonParser parser = new CacheJsonParser(new CommonTokenStream(lexer));
                // The parser throws at the first syntax error instead of recovering, so malformed
                // JSON lands in the catch and is dropped.
                parser.setErrorHandler(new BailErrorStrategy());
                json = parser.json().getText();
            }
            catch(Exception e)
            {
                // parsing failed, nothing to offer
                json = null;
            }
        }

        if (json != null)
        {
            setTitle(cache.settings.gccode);
            setContentView(R.layout.activity_start_detail);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // The yes button receives the text of the parse tree, not the raw input.
            findViewById(R.id.yes_button).setOnClickListener(new ShareClickListener(this, json));
            findViewById(R.id.no_button).setOnClickListener(new NoClickListener(this));
            findViewById(R.id.not_again_checkBox).setOnClickListener(new CheckBoxClickListener(this));
        }
        else
        {
            openDetail(cache);
            finish();
        }
    }

    //--------------- NetworkCheckTask.NetworkTaskListener

    @Override
    public void onTaskResult(String result)
    {
        processSolverJson(result);
    }

    @Override
    public void onTaskProgress(Integer... values) {}
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 leads to the detail view whatever the result code or data.
        if (requestCode == 1)
        {
            openDetail(cache);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null)
            return;

        cacheManager = CacheManager.getInstance();
        boolean fromLocus = intent.getAction() != null && intent.getAction().equals("locus.api.android.INTENT_ITEM_POINT_TOOLS");
        if (fromLocus)
        {
            try
            {
                MapFileEntry locus = DbHelpers.getLocusVersion(this, intent);

                PointItem point;
                // A missing extra gives -1, which counts as no point. That means a toast here,
                // then the error exit after the try, since cache stays null.
                long pointId = intent.getLongExtra("INTENT_EXTRA_ITEM_ID", -1);
                if (pointId < 0)
                    point = null;
                else
                {
                    point = DbHelpers.loadPoint(this, locus, pointId);
                }

                if (point == null)
                {
                    Toast.makeText(this, "Wrong INTENT - no point!", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // An existing cache for the point is reused, with its item names and Locus
                    // package refreshed. Only when none is stored is one built from the point and
                    // registered with the manager.
                    cache = cacheManager.loadCache(point.cacheData.cacheId);
                    if (cache == null)
                    {
                        cache = DbHelpers.createCache(locus, point);
                        cacheManager.putCache(cache);
                    }
                    else
                    {
                        // update point names
                        cache.setItemsFromNames(point.waypoints);
                        // update locus version
                        cache.settings.locusPackage = locus.packageName;
                    }
                }
            }
            catch(Exception e)
            {
                // ignored, handled by the missing cache check below
            }
        }
        else
        {
            // An id that is present but that the manager cannot load falls through to the null
            // check below.
            if (intent.getStringExtra("cache-id") == null)
            {
                Toast.makeText(this, "Error: Cache-ID invalid!", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            cache = cacheManager.loadCache(intent.getStringExtra("cache-id"));
        }

        if (cache == null)
        {
            Toast.makeText(this, "StartActivity: Error: No cache data found!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // if not set anywhere, try to get single Locus version
        if (cache.settings.locusPackage == null)
        {
            // With no version installed the package stays null and loading continues; exactly one
            // is taken without asking.
            List<MapFileEntry> list = DbHelpers.getAvailableLocusVersions(this);
            if (list.size() == 1)
                cache.settings.locusPackage = list.get(0).packageName;

            // With several, onCreate returns here. The non-cancellable chooser's callback then
            // stores the pick and resumes with checkNetworkAndLoad.
            if (list.size() > 1)
            {
                // user has to pick version himself
                LocusVersionChooserDialogFragment.VersionChooserListener listener = entry -> {

                    // save version
                    cache.settings.locusPackage = entry.packageName;

                    // continue checking network & loading
                    checkNetworkAndLoad();
                };

                LocusVersionChooserDialogFragment dialog = new LocusVersionChooserDialogFragment(this, list, listener);
                dialog.show(getSupportFragmentManager(), "ffoo");
                return;
            }
        }

        // continue with network & loading
        checkNetworkAndLoad();
    }

    public void checkNetworkAndLoad()
    {
        if (!cache.settings.checkEmbed)
        {
            openDetail(cache);
            finish();
            return;
        }

        // check internet available
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A connected or connecting network starts the asynchronous fetch for the gccode. The URL
        // comes from the "listingUrl" preference, defaulting to the listing_url string.
        if ((info != null) && info.isConnectedOrConnecting())
        {
            NetworkCheckTask task = new NetworkCheckTask(PreferenceManager.getDefaultSharedPreferences(this)
                    .getString("listingUrl", getString(R.string.listing_url)));
            task.listeners.add(this);
            task.execute(cache.settings.gccode);
        }
        else
        {
            processSolverJson(cache.settings.description);
        }
    }

    /**
     * Sends the gccode as "cache-id" and finishes this activity itself.
     */
    public void openDetail(ProfileGroup cache)
    {
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("cache-id", cache.settings.gccode);
        startActivity(intent);
        finish();
    }
}
