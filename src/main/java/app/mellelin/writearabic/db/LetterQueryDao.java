package app.mellelin.writearabic.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import b.s.k;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class LetterQueryDao implements LetterDao
{
	public final b.s.i_2 database;

	public LetterQueryDao(b.s.i_2 database)
	{
		this.database = database;
		new b.s.c_2<Letter>(database) {};
		new b.s.b_2<Letter>(database) {};
	}

	// Fills the list of every letter key in the map with the paths of that letter
	public final void fetchPaths(b.e.e_2<ArrayList<WordItem>> pathsByLetter)
	{
		if (pathsByLetter.c() == 0)
			return;
		// SQLite's default limit is 999 bound parameters per statement. For example, 1500 letter
		// keys run as batches of 999 and 501.
		if (pathsByLetter.c() > 999)
		{
			// query in batches of at most 999 keys
			b.e.e_2<ArrayList<WordItem>> batch = new b.e.e_2<>(999);
			int size = pathsByLetter.c();
			int index = 0;
			int count = 0;
			while (index < size)
			{
				// The batch holds the caller's own lists, so fetched paths land in the caller's
				// map.
				batch.c(pathsByLetter.a(index), pathsByLetter.b(index));
				index++;
				if (++count == 999)
				{
					fetchPaths(batch);
					batch = new b.e.e_2<>(999);
					count = 0;
				}
			}
			if (count > 0)
				fetchPaths(batch);
			return;
		}
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT `id`,`letterId`,`dataString` FROM `letter_paths` WHERE `letterId` IN (");
		int size = pathsByLetter.c();
		b.s.r.c_2.a(builder, size);
		// One bound argument per key, numbered from 1.
		k query = k.a(builder.append(")").toString(), size);
		int argIndex = 1;
		for (int i = 0; i < pathsByLetter.c(); i++)
		{
			query.a(argIndex, pathsByLetter.a(i));
			argIndex++;
		}
		Cursor cursor = b.s.r.b_2.a(database, query, false, null);
		try
		{
			int relationColumn = a.a.a.a.a_2.a(cursor, "letterId");
			if (relationColumn == -1)
				return;
			int idColumn = a.a.a.a.a_2.a(cursor, "id");
			int letterIdColumn = a.a.a.a.a_2.a(cursor, "letterId");
			int dataStringColumn = a.a.a.a.a_2.a(cursor, "dataString");
			while (cursor.moveToNext())
			{
				// Rows with a null letterId, or a letterId that is not a key, are skipped.
				if (!cursor.isNull(relationColumn))
				{
					ArrayList<WordItem> paths = pathsByLetter.a(cursor.getLong(relationColumn));
					if (paths != null)
					{
						WordItem path = new WordItem();
						if (idColumn != -1)
							cursor.getInt(idColumn);
						if (letterIdColumn != -1)
							cursor.getInt(letterIdColumn);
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
		final k query = k.a("SELECT * FROM letters WHERE groupId = ? LIMIT 1", 1);
		query.a(1, groupId);
		// Returns null when the group has no letters. The query stays bound for every run and is
		// released only in finalize.
		return database.g().a(new String[]{"letters"}, true, new Callable<Letter>()
		{
			@Override
			public Letter call()
			{
				database.c();
				Letter letter;
				try
				{
					letter = null;
					Cursor cursor = b.s.r.b_2.a(database, query, false, null);
					try
					{
						int idColumn = a.a.a.a.a_2.b(cursor, "id");
						int groupIdColumn = a.a.a.a.a_2.b(cursor, "groupId");
						int letterColumn = a.a.a.a.a_2.b(cursor, "letter");
						int pronounceColumn = a.a.a.a.a_2.b(cursor, "pronounce");
						int translationColumn = a.a.a.a.a_2.b(cursor, "translation");
						// Columns are read without null checks, unlike in getLetterWithPaths.
						if (cursor.moveToFirst())
						{
							letter = new Letter();
							letter.id = cursor.getInt(idColumn);
							letter.groupId = cursor.getInt(groupIdColumn);
							letter.letter = cursor.getString(letterColumn);
							letter.pronounce = cursor.getString(pronounceColumn);
							cursor.getString(translationColumn);
						}
						database.m();
					}
					finally
					{
						cursor.close();
					}
				}
				finally
				{
					database.e();
				}
				return letter;
			}

			@Override
			public void finalize()
			{
				query.b();
			}
		});
	}

	public LiveData<Letter> getNextLetter(int groupId, int afterId)
	{
		// Arguments bind in order: 1 is groupId, 2 is afterId. Only letters with an id above
		// afterId qualify.
		final k query = k.a("SELECT * FROM letters WHERE groupId = ? AND id > ? LIMIT 1", 2);
		query.a(1, groupId);
		query.a(2, afterId);
		return database.g().a(new String[]{"letters"}, true, new Callable<Letter>()
		{
			@Override
			public Letter call()
			{
				database.c();
				Letter letter;
				try
				{
					letter = null;
					Cursor cursor = b.s.r.b_2.a(database, query, false, null);
					try
					{
						int idColumn = a.a.a.a.a_2.b(cursor, "id");
						int groupIdColumn = a.a.a.a.a_2.b(cursor, "groupId");
						int letterColumn = a.a.a.a.a_2.b(cursor, "letter");
						int pronounceColumn = a.a.a.a.a_2.b(cursor, "pronounce");
						int translationColumn = a.a.a.a.a_2.b(cursor, "translation");
						// Null when no letter in the group follows afterId.
						if (cursor.moveToFirst())
						{
							letter = new Letter();
							letter.id = cursor.getInt(idColumn);
							letter.groupId = cursor.getInt(groupIdColumn);
							letter.letter = cursor.getString(letterColumn);
							letter.pronounce = cursor.getString(pronounceColumn);
							cursor.getString(translationColumn);
						}
						database.m();
					}
					finally
					{
						cursor.close();
					}
				}
				finally
				{
					database.e();
				}
				return letter;
			}

			@Override
			public void finalize()
			{
				query.b();
			}
		});
	}

	public List<Letter> getAllLetters()
	{
		k query = k.a("SELECT * FROM letters", 0);
		// Runs synchronously on the calling thread, unlike the LiveData queries.
		database.b();
		Cursor cursor = b.s.r.b_2.a(database, query, false, null);
		List<Letter> letters;
		try
		{
			int idColumn = a.a.a.a.a_2.b(cursor, "id");
			int groupIdColumn = a.a.a.a.a_2.b(cursor, "groupId");
			int letterColumn = a.a.a.a.a_2.b(cursor, "letter");
			int pronounceColumn = a.a.a.a.a_2.b(cursor, "pronounce");
			int translationColumn = a.a.a.a.a_2.b(cursor, "translation");
			// Sized to the row count so the list never grows while filling.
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
			// The query is used once here, so it is released right after the cursor closes.
			query.b();
		}
		return letters;
	}

	public LiveData<LetterWithDetail> getLetterWithPaths(int letterId)
	{
		final k query = k.a("SELECT * FROM letters WHERE id = ?", 1);
		query.a(1, letterId);
		return database.g().a(new String[]{"letter_paths", "letters"}, true, new Callable<LetterWithDetail>()
		{
			@Override
			public LetterWithDetail call()
			{
				database.c();
				LetterWithDetail detail;
				try
				{
					ArrayList<WordItem> paths = null;
					Cursor cursor = b.s.r.b_2.a(database, query, true, null);
					try
					{
						int idColumn = a.a.a.a.a_2.b(cursor, "id");
						int groupIdColumn = a.a.a.a.a_2.b(cursor, "groupId");
						int letterColumn = a.a.a.a.a_2.b(cursor, "letter");
						int pronounceColumn = a.a.a.a.a_2.b(cursor, "pronounce");
						int translationColumn = a.a.a.a.a_2.b(cursor, "translation");
						b.e.e_2<ArrayList<WordItem>> pathsByLetter = new b.e.e_2<>(10);
						// Collects the distinct letter id first, so its paths are fetched before
						// the result is built.
						while (cursor.moveToNext())
						{
							if (!cursor.isNull(idColumn))
							{
								long key = cursor.getLong(idColumn);
								if (pathsByLetter.a(key) == null)
									pathsByLetter.c(key, new ArrayList<WordItem>());
							}
						}
						// Rewinds so moveToFirst starts from the first row again.
						cursor.moveToPosition(-1);
						fetchPaths(pathsByLetter);
						if (cursor.moveToFirst())
						{
							Letter letter;
							// The letter is null only when all five columns are null. Paths still
							// default to an empty list.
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
								paths = pathsByLetter.a(cursor.getLong(idColumn));
							ArrayList<WordItem> letterPaths = paths == null ? new ArrayList<WordItem>() : paths;
							detail = new LetterWithDetail();
							detail.letter = letter;
							detail.paths = letterPaths;
						}
						else
						{
							// Null when no letter has that id.
							detail = null;
						}
						// Reached only after the result is built. The finally block runs
						// database.e() on both success and exception.
						database.m();
					}
					finally
					{
						cursor.close();
					}
				}
				finally
				{
					database.e();
				}
				return detail;
			}

			@Override
			public void finalize()
			{
				query.b();
			}
		});
	}
}
