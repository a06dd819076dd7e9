/*
 * Room migration from schema 15 to 16. It adds a type column to formulas filled from mode, merges
 * lon and lat into coo, then marks the formulas belonging to points of type o as off. Foreign key
 * checks are turned off around these statements.
 */
package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;

import android.database.Cursor;

/**
 * Migrates the database from version 15 to 16.
 */
public class Migration15To16 extends Migration {
    public Migration15To16() {
        super(15, 16);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {

        database.execSQL("PRAGMA foreign_keys = OFF");

        // convert longitude/latitude to general coordinate
        database.execSQL("ALTER TABLE formulas ADD type TEXT NOT NULL DEFAULT \"\"");
        // Every row first receives its mode, and then only the lon and lat rows are rewritten.
        database.execSQL("UPDATE formulas SET type=mode");
        database.execSQL("UPDATE formulas SET type=\"coo\" WHERE type IN (\"lon\", \"lat\")");

        // correct offset formulas; they are of mode 'off'
        Cursor c = database.query(new SimpleSQLiteQuery("SELECT * FROM points WHERE type=?", new String[]{"o"}));
        if (c != null) {
            if (c.getCount() > 0) {
                int len = c.getCount();

                // One UPDATE runs per matching point, matching that point's gccode against
                // formulas.pointcode.
                for (int i = 0; i < len; i++) {
                    c.moveToPosition(i);

                    database.execSQL("UPDATE formulas SET type=? WHERE pointcode=?",
                            new String[]{"off", c.getString(c.getColumnIndex("gccode"))});
                }
            }

            c.close();
        }
        database.execSQL("PRAGMA foreign_keys = ON");
    }
}
