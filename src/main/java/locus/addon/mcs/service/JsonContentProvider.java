/*
 * Exposes cache groups as a downloadable JSON document through the platform content provider
 * interface. The last URI path segment holds comma-separated cache codes, and buildJson loads each
 * one through CacheManager. It then writes the title, listing, waypoints and variables of each
 * group, with the calculation steps of each variable. openFile writes that JSON into a temporary
 * file and hands out a read-only descriptor, while query reports a display name and the byte size
 * of the same JSON. Insert, update and delete change nothing and return null or 0.
 */
package locus.addon.mcs.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Set;

import unnamed.CacheManager;
import unnamed.CalcModel;
import unnamed.DbHelpers;
import unnamed.ProfileGroup;
import unnamed.Series;
import unnamed.Waypoint;

public class JsonContentProvider extends ContentProvider {

	// predefined projections
	public static final String[] DEFAULT_PROJECTION = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};

	private static final int CONTENT_JSON = 1;

	public JsonContentProvider() {
		// content provider setup
		UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("locus.addon.mcs", "json", CONTENT_JSON);
		uriMatcher.addURI("locus.addon.mcs", "/json", CONTENT_JSON);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public void shutdown() {
		super.shutdown();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// file type
		return "text/json";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String[] getStreamTypes(Uri uri, String mimeTypeFilter) {
		// stream types
		return new String[]{"text/json"};
	}

	/**
	 * Creates the stream file.
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file;
		try {
			// Each call creates a new temp file with the "solver" prefix in the default temporary
			// directory.
			file = File.createTempFile("solver", "json");
		} catch (IOException e) {
			// Without a temp file no descriptor can be made, so the caller gets null.
			return null;
		}

		try {
			// write content to file; a failed write still hands out the file
			try (FileOutputStream output = new FileOutputStream(file)) {
				output.write(buildJson(uri));
			} catch (IOException e) {
				// ignored
			}

			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
		} finally {
			// the open descriptor keeps the content readable after the file is removed
			file.delete();
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// A null projection falls back to the two default columns, display name and size.
		if (projection == null) {projection = DEFAULT_PROJECTION;}

		byte[] result = buildJson(uri);

		// The cursor always has exactly one row, with one value per requested column.
		MatrixCursor cursor = new MatrixCursor(projection, 1);
		MatrixCursor.RowBuilder row = cursor.newRow();
		String exportMetaName;
		for (String item : projection) {
			if (OpenableColumns.DISPLAY_NAME.equals(item)) {
				if ((exportMetaName = uri.getLastPathSegment()) != null) {
					// A segment containing a comma counts as a multi-cache export: "ab1,cd2" is
					// named solver_export.txt, while "ab1" becomes AB1.txt.
					if (exportMetaName.split(",").length > 1) {
						// multiple export
						row.add("solver_export.txt");
					} else {
						row.add(exportMetaName.toUpperCase() + ".txt");
					}
				} else {
					row.add(null);
				}
			} else if (OpenableColumns.SIZE.equals(item)) {
				// Size is the UTF-8 byte length of the JSON built now, which equals the openFile
				// content only while the cache data stays unchanged.
				row.add(result.length);
			} else {
				// Unknown columns get null so the row still holds one value per projected column.
				row.add(null);
			}
		}

		return cursor;
	}

	/**
	 * Builds json for the comma separated caches in the last path segment.
	 */
	public byte[] buildJson(Uri uri) {
		// Cache Manager
		ArrayList<ProfileGroup> groups = new ArrayList<>();
		String codes = uri.getLastPathSegment();
		// Empty pieces, such as the middle of "a,,b", are skipped. Codes that CacheManager returns
		// null for are dropped. With no loadable codes the output is "[]\n".
		if (codes != null) {
			for (String code : codes.split(",")) {
				if (!code.isEmpty()) {
					ProfileGroup cacheGroup = CacheManager.getInstance().loadCache(code);
					if (cacheGroup != null) {
						groups.add(cacheGroup);
					}
				}
			}
		}

		StringBuilder sb = new StringBuilder();

		sb.append("[");

		// Separators start empty and become ",\n" after the first group, so no leading or trailing
		// comma appears. Waypoints, variables and steps follow the same pattern.
		String sepGroup = "";
		for (ProfileGroup group : groups) {
			sb.append(sepGroup);
			sb.append("{\n");
			// Each group becomes an object with one key, its escaped cache code, which maps to
			// cname, listing, waypoints and variables.
			sb.append("\"").append(DbHelpers.escapeJson(group.settings.gccode)).append("\": { ");
			sb.append("\"cname\": \"").append(DbHelpers.escapeJson(group.settings.title)).append("\",\n");
			sb.append("\"listing\": \"").append(DbHelpers.escapeJson(group.settings.description)).append("\",\n");
			sb.append("\"waypoints\": [\n");

			// waypoints
			String sepWpt = "";
			// The default item, when present, is written first with the flag true, and the
			// remaining waypoints follow with false.
			if (group.defaultItem != null) {
				DbHelpers.appendWaypoint(sb, group, group.defaultItem, true, sepWpt);
				sepWpt = ", ";
			}
			for (Waypoint wpt : group.items) {
				DbHelpers.appendWaypoint(sb, group, wpt, false, sepWpt);
				sepWpt = ", ";
			}
			sb.append("],\n");

			sb.append("\"variables\": [\n");
			Set<Series> entries = group.entries;
			String sepOuter = "";
			for (Series entry : entries) {
				sb.append(sepOuter);
				sb.append("{\n");
				sb.append("\"name\": \"").append(DbHelpers.escapeJson(entry.spec.name)).append("\",\n");
				// The text field is formatted with the whole entry set passed in, so one
				// variable's rendering can depend on the others.
				sb.append("\"text\": \"").append(DbHelpers.escapeJson(DbHelpers.formatValue(entry, entries, true))).append("\",\n");
				sb.append("\"note\": \"").append(DbHelpers.escapeJson(entry.spec.note)).append("\",\n");
				sb.append("\"value\": \"").append(DbHelpers.escapeJson(entry.spec.value)).append("\",\n");
				sb.append("\"functions\": [ ");
				String sep = "";
				for (CalcModel step : entry.steps) {
					sb.append(sep);
					sb.append("{ ");
					// The function type id is written without quotes, so it appears as a JSON
					// number, while params stay a quoted string.
					sb.append("\"type\": ").append(DbHelpers.escapeJson(String.valueOf(step.getFunctionType().id))).append(", ");
					sb.append("\"params\": \"").append(DbHelpers.escapeJson(DbHelpers.copyOf(step.getParams()))).append("\" ");
					sb.append("}");
					sep = ", ";
				}
				sb.append("]\n");
				sb.append("}");
				sepOuter = ", ";
			}
			// These three appends close the variables array, the per-code object and the group
			// object.
			sb.append("\n]");
			sb.append("}");
			sb.append("}");
			sepGroup = ",\n";
		}

		sb.append("]\n");

		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}
}
