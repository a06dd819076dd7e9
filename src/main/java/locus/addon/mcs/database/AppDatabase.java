package locus.addon.mcs.database;

import android.content.Context;

import unnamed.AppRoomDatabase;
import unnamed.BaseDao;
import unnamed.BaseTextItem;
import unnamed.DbHelpers;
import unnamed.EntityDao;
import unnamed.ItemListAdapterBase;
import unnamed.ListItemBase;

//=============================================================================================================

public abstract class AppDatabase  extends AppRoomDatabase
{
//=============================================================================================================

//============================================================================================================= INSTANCE

public abstract EntityDao getDao1();
public abstract BaseTextItem getDao2();
public abstract BaseDao getDao3();
public abstract ListItemBase getDao4();
public abstract ItemListAdapterBase getDao5();

//=============================================================================================================

private static final String DB_NAME = "locusmcs.db";
public static AppDatabase instance;

/**
 * This shares the instance field with getInstance, and whichever runs first decides how the
 * database is built: here the builder gets a null name, while getInstance uses DB_NAME.
 */
public static AppDatabase getUnnamedInstance(Context context)
{
	if (instance == null)
	{
		synchronized (AppDatabase.class)
		{
			// The second check inside the lock stops two threads that both saw null from each
			// building a database.
			if (instance == null)
			{
				// The application context keeps the long-lived singleton from holding an activity.
				Context mContext = context.getApplicationContext();
				AppRoomDatabase.Builder<AppDatabase> builder = new AppRoomDatabase.Builder<AppDatabase>(mContext, AppDatabase.class, null);
				builder.allowMainThreadQueries = true;
				builder.setQueryExecutor(DbHelpers.CursorUtil.getExecutor());
				instance = builder.build();
			}
		}
	}
	return instance;
}

public static AppDatabase getInstance(Context context)
{
	if (instance == null)
	{
		synchronized (AppDatabase.class)
		{
			if (instance == null)
			{
				instance = buildDatabase(context.getApplicationContext());
			}
		}
	}
	return instance;
}

public static AppDatabase buildDatabase(Context context)
{
	// Names made only of whitespace are rejected as well as empty ones.
	if (AppDatabase.DB_NAME.trim().length() == 0)
		throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");

	AppRoomDatabase.Builder<AppDatabase> builder = new AppRoomDatabase.Builder<AppDatabase>(context, AppDatabase.class, AppDatabase.DB_NAME);
	// Queries are permitted on the main thread.
	builder.allowMainThreadQueries = true;

	builder.setQueryExecutor(DbHelpers.CursorUtil.getExecutor());

	return builder.build();
}

//=============================================================================================================
}
