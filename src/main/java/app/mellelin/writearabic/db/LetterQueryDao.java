/*
 * Room queries over the letters table and its letter_paths rows. Three methods return LiveData
 * that recompute when their tables change. Each of these binds its query once and releases it in
 * the Callable's finalize. getAllLetters runs once on the calling thread and releases its query
 * immediately. getLetterWithPaths follows a two-step pattern: it collects letter ids into a
 * LongSparseArray, fetchPaths fills each id's path list with one IN query, and the first letter
 * row is then paired with its list.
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

public final class LetterQueryDao implements LetterDao
{
	public final RoomDatabase database;

	public LetterQueryDao(RoomDatabase database)
	{
		this.database = database;
	}

	// Fills the list of every letter key in the map with the paths of that letter
	public final void fetchPaths(LongSparseArray<ArrayList<WordItem>> pathsByLetter)
	{
		// Returning early avoids building an invalid "IN ()" clause when there are no keys.
		if (pathsByLetter.size() == 0)
			return;
		// Splits the keys to stay within SQLite's default limit of 999 bound variables. For
		// example, 1000 keys become calls of 999 and 1 key.
		if (pathsByLetter.size() > 999)
		{
			// query in batches of at most 999 keys
			LongSparseArray<ArrayList<WordItem>> batch = new LongSparseArray<>(999);
			int size = pathsByLetter.size();
			int index = 0;
			int count = 0;
			while (index < size)
			{
				// The batch reuses the caller's list objects, so recursive calls fill the original
				// map's lists.
				batch.put(pathsByLetter.keyAt(index), pathsByLetter.valueAt(index));
				index++;
				if (++count == 999)
				{
					fetchPaths(batch);
					batch = new LongSparseArray<>(999);
					count = 0;
				}
			}
			if (count > 0)
				fetchPaths(batch);
			return;
		}
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT `id`,`letterId`,`dataString` FROM `letter_paths` WHERE `letterId` IN (");
		int size = pathsByLetter.size();
		// Appends one "?" per key, comma-separated, for example "?,?" for two keys. The keys are
		// bound from index 1 upward.
		StringUtil.appendPlaceholders(builder, size);
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
		int argIndex = 1;
		for (int i = 0; i < pathsByLetter.size(); i++)
		{
			query.bindLong(argIndex, pathsByLetter.keyAt(i));
			argIndex++;
		}
		Cursor cursor = DBUtil.query(database, query, false, null);
		try
		{
			int relationColumn = CursorUtil.getColumnIndex(cursor, "letterId");
			// If the letterId column is missing, rows can't be matched, so no paths are added. The
			// finally block still closes the cursor.
			if (relationColumn == -1)
				return;
			int idColumn = CursorUtil.getColumnIndex(cursor, "id");
			int letterIdColumn = CursorUtil.getColumnIndex(cursor, "letterId");
			int dataStringColumn = CursorUtil.getColumnIndex(cursor, "dataString");
			while (cursor.moveToNext())
			{
				if (!cursor.isNull(relationColumn))
				{
					// Rows whose letterId is not a key in the map are skipped. Each match is
					// appended in cursor order.
					ArrayList<WordItem> paths = pathsByLetter.get(cursor.getLong(relationColumn));
					if (paths != null)
					{
						WordItem path = new WordItem();
						if (idColumn != -1)
							cursor.getInt(idColumn);
						if (letterIdColumn != -1)
							cursor.getInt(letterIdColumn);
						// dataString is the only column stored in the WordItem.
						if (dataStringColumn != -1)
							path.dataString = cursor.getString(dataStringColumn);
						paths.add(path);
					}
				}
			}
		}
		finally
		{
			cursor.close();
		}
	}

	public LiveData<Letter> getFirstLetterByGroup(int groupId)
	{
		final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM letters WHERE groupId = ? LIMIT 1", 1);
		query.bindLong(1, groupId);
		// Only changes to the letters table trigger a recompute. The true flag runs the Callable
		// in a transaction.
		return database.getInvalidationTracker().createLiveData(new String[]{"letters"}, true, new Callable<Letter>()
		{
			@Override
			public Letter call()
			{
				database.beginTransaction();
				Letter letter;
				try
				{
					// Stays null when the group has no letters, so the LiveData then emits null.
					letter = null;
					Cursor cursor = DBUtil.query(database, query, false, null);
					try
					{
						int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
						int groupIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
						int letterColumn = CursorUtil.getColumnIndexOrThrow(cursor, "letter");
						int pronounceColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pronounce");
						int translationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "translation");
						// LIMIT 1 gives at most one row. The result is whichever row SQLite
						// returns first.
						if (cursor.moveToFirst())
						{
							letter = new Letter();
							letter.id = cursor.getInt(idColumn);
							letter.groupId = cursor.getInt(groupIdColumn);
							letter.letter = cursor.getString(letterColumn);
							letter.pronounce = cursor.getString(pronounceColumn);
							cursor.getString(translationColumn);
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
				return letter;
			}

			@Override
			public void finalize()
			{
				query.release();
			}
		});
	}

	public LiveData<Letter> getNextLetter(int groupId, int afterId)
	{
		// Slot 1 takes groupId and slot 2 takes afterId. The result is a letter in the group whose
		// id is greater than afterId, or null when there is none.
		final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM letters WHERE groupId = ? AND id > ? LIMIT 1", 2);
		query.bindLong(1, groupId);
		query.bindLong(2, afterId);
		return database.getInvalidationTracker().createLiveData(new String[]{"letters"}, true, new Callable<Letter>()
		{
			@Override
			public Letter call()
			{
				database.beginTransaction();
				Letter letter;
				try
				{
					letter = null;
					Cursor cursor = DBUtil.query(database, query, false, null);
					try
					{
						int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
						int groupIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
						int letterColumn = CursorUtil.getColumnIndexOrThrow(cursor, "letter");
						int pronounceColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pronounce");
						int translationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "translation");
						if (cursor.moveToFirst())
						{
							letter = new Letter();
							letter.id = cursor.getInt(idColumn);
							letter.groupId = cursor.getInt(groupIdColumn);
							letter.letter = cursor.getString(letterColumn);
							letter.pronounce = cursor.getString(pronounceColumn);
							cursor.getString(translationColumn);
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
				return letter;
			}

			@Override
			public void finalize()
			{
				query.release();
			}
		});
	}

	public List<Letter> getAllLetters()
	{
		// Runs synchronously on the caller's thread, so it blocks until every row is read.
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM letters", 0);
		database.assertNotSuspendingTransaction();
		Cursor cursor = DBUtil.query(database, query, false, null);
		List<Letter> letters;
		try
		{
			int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
			int groupIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
			int letterColumn = CursorUtil.getColumnIndexOrThrow(cursor, "letter");
			int pronounceColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pronounce");
			int translationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "translation");
			// Presizes the list from the row count; an empty table yields an empty list.
			letters = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext())
			{
				Letter letter = new Letter();
				letter.id = cursor.getInt(idColumn);
				letter.groupId = cursor.getInt(groupIdColumn);
				letter.letter = cursor.getString(letterColumn);
				letter.pronounce = cursor.getString(pronounceColumn);
				cursor.getString(translationColumn);
				letters.add(letter);
			}
		}
		finally
		{
			cursor.close();
			// The query is not reused here, so it is released right after the cursor is closed.
			query.release();
		}
		return letters;
	}

	public LiveData<LetterWithDetail> getLetterWithPaths(int letterId)
	{
		final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM letters WHERE id = ?", 1);
		query.bindLong(1, letterId);
		// Watches both letter_paths and letters, so adding a path or editing the letter both
		// trigger a recompute.
		return database.getInvalidationTracker().createLiveData(new String[]{"letter_paths", "letters"}, true, new Callable<LetterWithDetail>()
		{
			@Override
			public LetterWithDetail call()
			{
				database.beginTransaction();
				LetterWithDetail detail;
				try
				{
					ArrayList<WordItem> paths = null;
					Cursor cursor = DBUtil.query(database, query, true, null);
					try
					{
						int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
						int groupIdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
						int letterColumn = CursorUtil.getColumnIndexOrThrow(cursor, "letter");
						int pronounceColumn = CursorUtil.getColumnIndexOrThrow(cursor, "pronounce");
						int translationColumn = CursorUtil.getColumnIndexOrThrow(cursor, "translation");
						// Gathers the distinct letter ids from the cursor. Duplicates share one
						// list.
						LongSparseArray<ArrayList<WordItem>> pathsByLetter = new LongSparseArray<>(10);
						while (cursor.moveToNext())
						{
							if (!cursor.isNull(idColumn))
							{
								long key = cursor.getLong(idColumn);
								if (pathsByLetter.get(key) == null)
									pathsByLetter.put(key, new ArrayList<WordItem>());
							}
						}
						// Rewinds to before the first row after the key pass. moveToFirst below
						// then reads row 0.
						cursor.moveToPosition(-1);
						fetchPaths(pathsByLetter);
						if (cursor.moveToFirst())
						{
							Letter letter;
							// A row with all five columns null gives a detail whose letter is
							// null. It still has a path list.
							if (cursor.isNull(idColumn) && cursor.isNull(groupIdColumn) && cursor.isNull(letterColumn) && cursor.isNull(pronounceColumn)
									&& cursor.isNull(translationColumn))
							{
								letter = null;
							}
							else
							{
								letter = new Letter();
								letter.id = cursor.getInt(idColumn);
								letter.groupId = cursor.getInt(groupIdColumn);
								letter.letter = cursor.getString(letterColumn);
								letter.pronounce = cursor.getString(pronounceColumn);
								cursor.getString(translationColumn);
							}
							if (!cursor.isNull(idColumn))
								paths = pathsByLetter.get(cursor.getLong(idColumn));
							// An empty list stands in when the id is null or has no paths, so
							// paths is never null.
							ArrayList<WordItem> letterPaths = paths == null ? new ArrayList<WordItem>() : paths;
							detail = new LetterWithDetail();
							detail.letter = letter;
							detail.paths = letterPaths;
						}
						else
						{
							// No row for letterId means the LiveData emits null.
							detail = null;
						}
						// Reached only after the result is built. The finally block runs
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
				return detail;
			}

			@Override
			public void finalize()
			{
				query.release();
			}
		});
	}
}
