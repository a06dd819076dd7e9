package locus.addon.mcs.app.importcache;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;

import locus.addon.mcs.R;
import locus.addon.mcs.databinding.ActivityImportBinding;

import unnamed.BaseActivity;
import unnamed.CacheManager;
import unnamed.ImportAdapter;
import unnamed.ImportTask;
import unnamed.ImportViewModel;

public class ImportActivity extends BaseActivity {
    /**
     * These request codes tell the picker result and the permission result apart in their two
     * handlers.
     */
    private static final int REQUEST_CODE_FILE_PICKER = 99;
    private static final int REQUEST_CODE_PERMISSION_IMPORT = 100;

    /**
     * Created afresh each time loading turns true; it stays null until the first import, and
     * progress updates are dropped while it is null.
     */
    public ProgressDialog progressDialog;
    public ImportViewModel viewModel;
    public ImportAdapter importAdapter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_FILE_PICKER) {
            // A cancelled picker gives null data or no URI, in which case nothing is imported and
            // the list stays empty.
            Uri uri = data != null ? data.getData() : null;
            if (uri != null) {
                viewModel.setUri(uri);
                viewModel.importFromUri();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityImportBinding binding = ActivityImportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        setTitle(getTitle() + ": Import Caches");
        Intent intent = getIntent();
        // Without an intent the method returns before the view model and observers are set up, so
        // no import starts.
        if (intent == null) {
            return;
        }

        // view model: the same ImportViewModel survives configuration changes
        viewModel = new ViewModelProvider(this).get(ImportViewModel.class);

        // conditionally start
        // Only files need the read permission; shared content, text and picked documents do not.
        Uri shared = intent.getData();
        boolean fileImport = (shared != null && "file".equals(shared.getScheme())) || URLUtil.isFileUrl(intent.getStringExtra(Intent.EXTRA_TEXT));
        if (fileImport && ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // If the user closes the rationale dialog without pressing OK, started stays false and
            // nothing is imported.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, READ_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ImportActivity.this);
                builder.setTitle(getString(R.string.text_read_permission_header));
                builder.setMessage(getString(R.string.text_read_permission_body));
                builder.setPositiveButton(android.R.string.ok, (dialog, which) -> ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION_IMPORT));
                builder.create().show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION_IMPORT);
            }
        } else {
            // The permission is either not needed or already held, so the import below may run at
            // once.
            viewModel.started = true;
        }

        // view
        binding.importPreviewList.setAdapter(importAdapter = new ImportAdapter(this, R.layout.list_import_cache, R.layout.list_import_details));

        // binding
        viewModel.caches.observe(this, caches -> {
            // The map's values are copied into a new list, so the adapter holds its own snapshot
            // for each change.
            importAdapter.items = new ArrayList<>(caches.values());
            importAdapter.notifyDataSetChanged();
        });
        viewModel.loading.observe(this, loading -> {
            if (loading) {
                progressDialog = new ProgressDialog(ImportActivity.this);
                progressDialog.setTitle("Import caches ...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgress(0);
                progressDialog.setIndeterminate(false);
                progressDialog.setSecondaryProgress(0);
                // The dialog's range is 0 to 100, matching the values the progress observer passes
                // to setProgress.
                progressDialog.setMax(100);
                progressDialog.show();
            } else if (progressDialog != null) {
                // a recreated screen gets the last values again and has no dialog of its own
                progressDialog.dismiss();
            }
        });
        viewModel.progress.observe(this, p -> {
            if (progressDialog != null) {
                progressDialog.setProgress(p);
            }
        });
        // The toast shows the resource text, followed by ": " and the detail only when error.text
        // is non-null.
        viewModel.errors.observe(this, error -> Toast.makeText(ImportActivity.this, getText(error.resId).toString() + (error.text != null ? ": " + error.text : ""), Toast.LENGTH_SHORT).show());
        viewModel.askImportNew.observe(this, message -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(ImportActivity.this);
            builder.setTitle(R.string.text_import_question_new);
            builder.setMessage(message.text);
            // Yes imports the cache the view model holds as pending; No only closes the dialog.
            builder.setPositiveButton(R.string.yes, (dialog, which) -> viewModel.importCache());
            builder.setNegativeButton(R.string.no, (dialog, which) -> {
            });
            builder.create().show();
        });
        viewModel.askOverwrite.observe(this, message -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(ImportActivity.this);
            builder.setTitle(R.string.text_import_question_merge);
            builder.setMessage(message.text);
            // Overwrite first removes the stored cache with the same code, then calls importCache
            // like the "yes" path.
            builder.setPositiveButton(R.string.text_import_btn_overwrite, (dialog, which) -> {
                CacheManager cacheManager = CacheManager.getInstance();
                // The pending cache's gccode is used to load the stored cache that is then
                // removed.
                cacheManager.removeCache(cacheManager.loadCache(viewModel.cache.settings.gccode));
                viewModel.importCache();
            });
            builder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
            });
            builder.create().show();
        });
        binding.importAllButton.setOnClickListener(v -> {
            // Setting loading to true opens the progress dialog through the observer above before
            // the task starts.
            viewModel.loading.setValue(true);

            ImportTask.Params importParams = new ImportTask.Params();
            // The task gets the whole preview map and the view model's code.
            importParams.caches = viewModel.caches.getValue();
            importParams.code = viewModel.code;
            // a task runs only once, so each import gets a new one
            viewModel.loadTask = new ImportTask();
            // Registering the view model as a listener lets the task's results reach it.
            viewModel.loadTask.listeners.add(viewModel);
            viewModel.loadTask.execute(importParams);
        });

        // initial import
        Uri uri = null;
        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            Bundle extras = intent.getExtras();
            boolean validUri = false;
            if (extras != null && extras.containsKey(Intent.EXTRA_STREAM)) {
                uri = extras.getParcelable(Intent.EXTRA_STREAM);
                if (uri != null && URLUtil.isContentUrl(uri.toString())) {
                    validUri = true;
                }
            }
            if (!validUri && "text/plain".equals(type)) {
                String stringExtra = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (URLUtil.isFileUrl(stringExtra)) {
                    uri = Uri.parse(stringExtra);
                } else {
                    uri = new Uri.Builder().scheme("data").opaquePart(intent.getStringExtra(Intent.EXTRA_TEXT)).build();
                }
            }
            if (!validUri && "text/json".equals(type)) {
                uri = new Uri.Builder().scheme("json").build();
            }
        } else if (Intent.ACTION_VIEW.equals(action)) {
            uri = intent.getData();
        }

        // start import if permissions were granted
        if (viewModel.started) {
            // No source was found, so the user picks a text document; the import continues in
            // onActivityResult.
            if (uri == null) {
                final Intent fileIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                fileIntent.setType("text/*");
                startActivityForResult(fileIntent, REQUEST_CODE_FILE_PICKER);
            } else {
                viewModel.setUri(uri);
                // jsonText is null when the intent has no EXTRA_TEXT.
                viewModel.jsonText = getIntent().getStringExtra(Intent.EXTRA_TEXT);
                viewModel.importFromUri();
            }
        } else if (uri != null) {
            // kept for onRequestPermissionsResult
            viewModel.setUri(uri);
            viewModel.jsonText = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        }

        // The caller receives RESULT_OK whatever the import's outcome, provided onCreate gets this
        // far.
        setResult(RESULT_OK);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION_IMPORT) {
            // An empty grantResults array, as from an interrupted request, counts as a denial, and
            // a denial leaves the import unstarted.
            boolean accepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (accepted) {
                viewModel.started = true;
                // The URI parked in onCreate is used if there is one; otherwise the picker opens
                // as in onCreate.
                if (viewModel.uri != null) {
                    viewModel.importFromUri();
                } else {
                    final Intent fileIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    fileIntent.setType("text/*");
                    startActivityForResult(fileIntent, REQUEST_CODE_FILE_PICKER);
                }
            }
        }
    }
}
