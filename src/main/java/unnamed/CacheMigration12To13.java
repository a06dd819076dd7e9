package unnamed;

public class CacheMigration12To13 extends SchemaMigration {
  public CacheMigration12To13() {
    super(12, 13);
  }

  @Override
  public void migrate(DatabaseHandle handle) {
    DatabaseWrapper database = (DatabaseWrapper) handle;
    // Foreign key checks are off only around the ALTER and switched back on right after.
    database.delegate.execSQL("PRAGMA foreign_keys = OFF");
    // SQLite needs the DEFAULT for a NOT NULL column added to a filled table; existing rows get 1.
    database.delegate.execSQL("ALTER TABLE caches ADD COLUMN check_embed BOOLEAN DEFAULT 1 NOT NULL;");
    database.delegate.execSQL("PRAGMA foreign_keys = ON");
  }
}
