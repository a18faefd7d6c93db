/*
 * Reads groups from a Room database, each with the letters that belong to it. Each LiveData query
 * first collects the distinct group ids into a LongSparseArray of empty lists. fetchLetters then
 * fills every list with one IN query. A second pass over the group cursor pairs each row with its
 * filled list. Room recomputes the result whenever the letters or groups table changes. Each
 * recomputation runs in a transaction so both queries read the same data. The acquired query is
 * reused across recomputations and released in the Callable's finalize.
 */
package app.mellelin.writearabic.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class AppDao implements DatabaseAccess
{
	public final RoomDatabase database;

	public AppDao(RoomDatabase database)
	{
		this.database = database;
	}

	// Fills the list of every group key in the map with the letters of that group
	public final void fetchLetters(LongSparseArray<ArrayList<Letter>> lettersByGroup)
	{
		// An empty map would produce an invalid "IN ()" clause, so the method returns with nothing
		// to fill.
		if (lettersByGroup.size() == 0)
			return;
		// 999 is SQLite's long-standing default limit on bound variables in one statement. For
		// example, 2500 keys are split into recursive calls of 999, 999 and 502 keys.
		if (lettersByGroup.size() > 999)
		{
			// query in batches of at most 999 keys
			LongSparseArray<ArrayList<Letter>> batch = new LongSparseArray<>(999);
			int size = lettersByGroup.size();
			int index = 0;
			int count = 0;
			while (index < size)
			{
				// The batch holds the caller's own list objects, so the recursive calls fill the
				// original map's lists directly.
				batch.put(lettersByGroup.keyAt(index), lettersByGroup.valueAt(index));
				index++;
				if (++count == 999)
				{
					fetchLetters(batch);
					batch = new LongSparseArray<>(999);
					count = 0;
				}
			}
			// This handles the last partial batch. With exactly 1998 keys, count ends at 0 and no
			// extra call is made.
			if (count > 0)
				fetchLetters(batch);
			return;
		}
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT `id`,`groupId`,`letter`,`pronounce`,`translation` FROM `letters` WHERE `groupId` IN (");
		int size = lettersByGroup.size();
		// Writes size comma-separated "?" marks, for example "?,?,?" for three keys, so each key
		// gets one bind slot.
		StringUtil.appendPlaceholders(builder, size);
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
		// SQLite bind indices start at 1, so the key at map index i goes to slot i+1.
		int argIndex = 1;
		for (int i = 0; i < lettersByGroup.size(); i++)
		{
			query.bindLong(argIndex, lettersByGroup.keyAt(i));
			argIndex++;
		}
		Cursor cursor = DBUtil.query(database, query, false, null);
		try
		{
			int relationColumn = CursorUtil.getColumnIndex(cursor, "groupId");
			// Without a groupId column no row can be matched, so all lists stay as they were. The
			// finally block still closes the cursor.
			if (relationColumn == -1)
				return;
			int idColumn = CursorUtil.getColumnIndex(cursor, "id");
			int groupIdColumn = CursorUtil.getColumnIndex(cursor, "groupId");
			int letterColumn = CursorUtil.getColumnIndex(cursor, "letter");
			int pronounceColumn = CursorUtil.getColumnIndex(cursor, "pronounce");
			int translationColumn = CursorUtil.getColumnIndex(cursor, "translation");
			while (cursor.moveToNext())
			{
				if (!cursor.isNull(relationColumn))
				{
					// Rows whose group id is not a key in the map are skipped. Matching rows are
					// appended in cursor order.
					ArrayList<Letter> letters = lettersByGroup.get(cursor.getLong(relationColumn));
					if (letters != null)
					{
						Letter letter = new Letter();
						// Any column that is missing from the result (index -1) leaves that Letter
						// field at its default value.
						if (idColumn != -1)
							letter.id = cursor.getInt(idColumn);
						if (groupIdColumn != -1)
							letter.groupId = cursor.getInt(groupIdColumn);
						if (letterColumn != -1)
							letter.letter = cursor.getString(letterColumn);
						if (pronounceColumn != -1)
							letter.pronounce = cursor.getString(pronounceColumn);
						if (translationColumn != -1)
							cursor.getString(translationColumn);
						letters.add(letter);
					}
				}
			}
		}
		finally
		{
			cursor.close();
		}
	}

	public static void fetchLettersOf(AppDao dao, LongSparseArray lettersByGroup)
	{
		dao.fetchLetters(lettersByGroup);
	}

	public LiveData<List<Group>> getGroupsWithLetters()
	{
		final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM groups", 0);
		// The true flag makes Room run the Callable inside a transaction. The table names decide
		// which changes trigger a recompute.
		return database.getInvalidationTracker().createLiveData(new String[]{"letters", "groups"}, true, new Callable<List<Group>>()
		{
			@Override
			public List<Group> call()
			{
				database.beginTransaction();
				List<Group> groups;
				try
				{
					Cursor cursor = DBUtil.query(database, query, true, null);
					try
					{
						int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
						int numStrokesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "numStrokes");
						int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "name");
						LongSparseArray<ArrayList<Letter>> lettersByGroup = new LongSparseArray<>(10);
						while (cursor.moveToNext())
						{
							if (!cursor.isNull(idColumn))
							{
								long key = cursor.getLong(idColumn);
								// Duplicate group ids share a single list, so their letters are
								// fetched only once.
								if (lettersByGroup.get(key) == null)
									lettersByGroup.put(key, new ArrayList<Letter>());
							}
						}
						// Rewinds to before the first row so the second loop starts again at row
						// 0.
						cursor.moveToPosition(-1);
						fetchLetters(lettersByGroup);
						groups = new ArrayList<>(cursor.getCount());
						while (cursor.moveToNext())
						{
							GroupInfo group;
							// A row with all three columns null yields a Group whose group field
							// is null. Its letter list is still set.
							if (cursor.isNull(idColumn) && cursor.isNull(numStrokesColumn) && cursor.isNull(nameColumn))
							{
								group = null;
							}
							else
							{
								group = new GroupInfo();
								group.id = cursor.getInt(idColumn);
								cursor.getInt(numStrokesColumn);
								cursor.getString(nameColumn);
							}
							ArrayList<Letter> letters;
							if (!cursor.isNull(idColumn))
								letters = lettersByGroup.get(cursor.getLong(idColumn));
							else
								letters = null;
							// Every Group gets a non-null list, even when its id is null or has no
							// letters.
							if (letters == null)
								letters = new ArrayList<>();
							Group item = new Group();
							item.group = group;
							item.letters = letters;
							groups.add(item);
						}
						// Reached only after every row is built. The finally block runs
						// database.endTransaction() on both success and exception.
						database.setTransactionSuccessful();
					}
					finally
					{
						cursor.close();
					}
				}
				finally
				{
					database.endTransaction();
				}
				return groups;
			}

			@Override
			public void finalize()
			{
				query.release();
			}
		});
	}

	/**
	 * Same pattern as getGroupsWithLetters, but for one group id. The LiveData emits null when no
	 * group has that id.
	 */
	public LiveData<Group> getGroupWithLetters(int groupId)
	{
		final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM groups WHERE id = ?", 1);
		query.bindLong(1, groupId);
		return database.getInvalidationTracker().createLiveData(new String[]{"letters", "groups"}, true, new Callable<Group>()
		{
			@Override
			public Group call()
			{
				database.beginTransaction();
				Group item;
				try
				{
					ArrayList<Letter> letters = null;
					Cursor cursor = DBUtil.query(database, query, true, null);
					try
					{
						int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
						int numStrokesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "numStrokes");
						int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "name");
						LongSparseArray<ArrayList<Letter>> lettersByGroup = new LongSparseArray<>(10);
						while (cursor.moveToNext())
						{
							if (!cursor.isNull(idColumn))
							{
								long key = cursor.getLong(idColumn);
								if (lettersByGroup.get(key) == null)
									lettersByGroup.put(key, new ArrayList<Letter>());
							}
						}
						cursor.moveToPosition(-1);
						// Goes through the static helper, which calls fetchLetters on this DAO
						// with the same map.
						fetchLettersOf(AppDao.this, lettersByGroup);
						// Only the first row is turned into a Group. Any further rows are ignored.
						if (cursor.moveToFirst())
						{
							GroupInfo group;
							if (cursor.isNull(idColumn) && cursor.isNull(numStrokesColumn) && cursor.isNull(nameColumn))
							{
								group = null;
							}
							else
							{
								group = new GroupInfo();
								group.id = cursor.getInt(idColumn);
								cursor.getInt(numStrokesColumn);
								cursor.getString(nameColumn);
							}
							if (!cursor.isNull(idColumn))
								letters = lettersByGroup.get(cursor.getLong(idColumn));
							// Falls back to an empty list so the Group's letters field is never
							// null.
							ArrayList<Letter> groupLetters = letters == null ? new ArrayList<Letter>() : letters;
							item = new Group();
							item.group = group;
							item.letters = groupLetters;
						}
						else
						{
							item = null;
						}
						database.setTransactionSuccessful();
					}
					finally
					{
						cursor.close();
					}
				}
				finally
				{
					database.endTransaction();
				}
				return item;
			}

			@Override
			public void finalize()
			{
				query.release();
			}
		});
	}
}
