package unnamed;

public class Migration17To18 extends Migration {

    public Migration17To18() {
        super(17, 18);
    }

    /**
     * Scales every point's sorting value by ten, e.g. 1, 2, 3 become 10, 20, 30.
     */
    @Override
    public void migrate(DatabaseHandle db) {
        ((DatabaseWrapper) db).database.execSQL("PRAGMA foreign_keys = OFF");
        ((DatabaseWrapper) db).database.execSQL("UPDATE points SET sorting = sorting * 10");
        ((DatabaseWrapper) db).database.execSQL("PRAGMA foreign_keys = ON");

    }
}
