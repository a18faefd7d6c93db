/*
 * Sets up Room's SQLite helper for AppDatabase. On first open it creates the groups, letters and
 * letter_paths tables plus Room's master table at schema version 1. On every open it hands control
 * to the callbacks added through the builder. AppDatabase's own callback is among them and fills
 * the new file from the data file. TABLES drives dropping, clearing and change tracking. The two
 * DAOs are built lazily, at most once per database.
 */
package app.mellelin.writearabic.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.mellelin.writearabic.db.AppDao;
import app.mellelin.writearabic.db.LetterDao;
import app.mellelin.writearabic.db.LetterQueryDao;

/**
 * The implementation that Room's builder loads by name, as its annotation processor would
 * generate it: the schema of the three tables and the two DAOs.
 */
public final class AppDatabase_Impl extends AppDatabase
{
	/**
	 * A new table has to be listed here as well as created in createAllTables, or it is not
	 * dropped, cleared or tracked.
	 */
	private static final String[] TABLES = {"groups", "letters", "letter_paths"};

	/**
	 * Volatile, so the double-checked lock in groupDao never hands out a half-built instance.
	 */
	private volatile LetterQueryDao letterQueryDao;

	private volatile AppDao appDao;

	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration)
	{
		// Room compares the identity hash stored in room_master_table with the two strings passed
		// below when it opens the file, so all three must agree.
		RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1)
		{
			@Override
			public void createAllTables(SupportSQLiteDatabase db)
			{
				db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`id` INTEGER PRIMARY KEY NOT NULL, `numStrokes` INTEGER NOT NULL, `name` TEXT)");
				db.execSQL("CREATE TABLE IF NOT EXISTS `letters` (`id` INTEGER PRIMARY KEY NOT NULL, `groupId` INTEGER NOT NULL, `letter` TEXT, `pronounce` TEXT, `translation` TEXT)");
				// AUTOINCREMENT gives each stroke a larger id than the one inserted before it.
				// AppDatabase.fill inserts strokes without an id, so ids follow the order they
				// were written.
				db.execSQL("CREATE TABLE IF NOT EXISTS `letter_paths` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `letterId` INTEGER NOT NULL, `dataString` TEXT)");
				db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'writearabic-1')");
			}

			@Override
			public void dropAllTables(SupportSQLiteDatabase db)
			{
				for (String table : TABLES)
					db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
			}

			@Override
			protected void onCreate(SupportSQLiteDatabase db)
			{
				// mCallbacks holds the builder's callbacks, so AppDatabase.fill runs only here,
				// when the file is first created.
				if (mCallbacks != null)
					for (RoomDatabase.Callback callback : mCallbacks)
						callback.onCreate(db);
			}

			@Override
			protected void onOpen(SupportSQLiteDatabase db)
			{
				// mDatabase and the invalidation tracker are set before the callbacks run, so a
				// callback that queries finds them ready.
				mDatabase = db;
				internalInitInvalidationTracker(db);
				if (mCallbacks != null)
					for (RoomDatabase.Callback callback : mCallbacks)
						callback.onOpen(db);
			}
		}, "writearabic-1", "writearabic-1");
		return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
				.name(configuration.name).callback(openCallback).build());
	}

	@Override
	protected InvalidationTracker createInvalidationTracker()
	{
		return new InvalidationTracker(this, TABLES);
	}

	@Override
	public void clearAllTables()
	{
		// All three deletes share one transaction. If one fails, endTransaction runs without
		// success being set, and no table is emptied.
		assertNotMainThread();
		SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
		try
		{
			beginTransaction();
			for (String table : TABLES)
				db.execSQL("DELETE FROM `" + table + "`");
			setTransactionSuccessful();
		}
		finally
		{
			endTransaction();
		}
	}

	@Override
	public LetterDao groupDao()
	{
		// The unlocked check skips locking once the DAO exists. The check inside the lock stops
		// two threads from each building one.
		if (letterQueryDao == null)
			synchronized (this)
			{
				if (letterQueryDao == null)
					letterQueryDao = new LetterQueryDao(this);
			}
		return letterQueryDao;
	}

	@Override
	public AppDao letterDao()
	{
		// Same double-checked pattern as groupDao, here for AppDao.
		if (appDao == null)
			synchronized (this)
			{
				if (appDao == null)
					appDao = new AppDao(this);
			}
		return appDao;
	}
}
