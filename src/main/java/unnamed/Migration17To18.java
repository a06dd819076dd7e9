/*
 * Moves a database from version 17 to 18 by multiplying every point's sorting by ten, so 1, 2, 3
 * become 10, 20, 30, with nine free values between neighbours.
 */
package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration17To18 extends Migration {

    public Migration17To18() {
        super(17, 18);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("PRAGMA foreign_keys = OFF");
        db.execSQL("UPDATE points SET sorting = sorting * 10");
        db.execSQL("PRAGMA foreign_keys = ON");

    }
}
