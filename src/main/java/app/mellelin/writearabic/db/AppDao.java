package app.mellelin.writearabic.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import b.s.k;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class AppDao implements DatabaseAccess
{
	public final b.s.i_2 database;

	public AppDao(b.s.i_2 database)
	{
		this.database = database;
		new b.s.c_2<Group2>(database) {};
		new b.s.b_2<Group2>(database) {};
	}

	// Fills the list of every group key in the map with the letters of that group
	public final void fetchLetters(b.e.e_2<ArrayList<Letter>> lettersByGroup)
	{
		if (lettersByGroup.c() == 0)
			return;
		// SQLite's default limit is 999 bound parameters per statement, so larger key sets are
		// split. For example, 2500 keys run as batches of 999, 999 and 502.
		if (lettersByGroup.c() > 999)
		{
			// query in batches of at most 999 keys
			b.e.e_2<ArrayList<Letter>> batch = new b.e.e_2<>(999);
			int size = lettersByGroup.c();
			int index = 0;
			int count = 0;
			while (index < size)
			{
				// The batch holds the caller's own lists, so rows fetched per batch land in the
				// caller's map.
				batch.c(lettersByGroup.a(index), lettersByGroup.b(index));
				index++;
				if (++count == 999)
				{
					fetchLetters(batch);
					batch = new b.e.e_2<>(999);
					count = 0;
				}
			}
			if (count > 0)
				fetchLetters(batch);
			return;
		}
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT `id`,`groupId`,`letter`,`pronounce`,`translation` FROM `letters` WHERE `groupId` IN (");
		int size = lettersByGroup.c();
		b.s.r.c_2.a(builder, size);
		// One bound argument per key, numbered from 1.
		k query = k.a(builder.append(")").toString(), size);
		int argIndex = 1;
		for (int i = 0; i < lettersByGroup.c(); i++)
		{
			query.a(argIndex, lettersByGroup.a(i));
			argIndex++;
		}
		Cursor cursor = b.s.r.b_2.a(database, query, false, null);
		try
		{
			int relationColumn = a.a.a.a.a_2.a(cursor, "groupId");
			if (relationColumn == -1)
				return;
			int idColumn = a.a.a.a.a_2.a(cursor, "id");
			int groupIdColumn = a.a.a.a.a_2.a(cursor, "groupId");
			int letterColumn = a.a.a.a.a_2.a(cursor, "letter");
			int pronounceColumn = a.a.a.a.a_2.a(cursor, "pronounce");
			int translationColumn = a.a.a.a.a_2.a(cursor, "translation");
			while (cursor.moveToNext())
			{
				// Rows with a null groupId, or a groupId that is not a key, are skipped.
				if (!cursor.isNull(relationColumn))
				{
					ArrayList<Letter> letters = lettersByGroup.a(cursor.getLong(relationColumn));
					if (letters != null)
					{
						Letter letter = new Letter();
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

	public static void fetchLettersOf(AppDao dao, b.e.e_2 lettersByGroup)
	{
		dao.fetchLetters(lettersByGroup);
	}

	public LiveData<List<Group>> getGroupsWithLetters()
	{
		final k query = k.a("SELECT * FROM groups", 0);
		// The query is reused on every run of call(), so it is released only in finalize.
		return database.g().a(new String[]{"letters", "groups"}, true, new Callable<List<Group>>()
		{
			@Override
			public List<Group> call()
			{
				database.c();
				List<Group> groups;
				try
				{
					Cursor cursor = b.s.r.b_2.a(database, query, true, null);
					try
					{
						int idColumn = a.a.a.a.a_2.b(cursor, "id");
						int numStrokesColumn = a.a.a.a.a_2.b(cursor, "numStrokes");
						int nameColumn = a.a.a.a.a_2.b(cursor, "name");
						b.e.e_2<ArrayList<Letter>> lettersByGroup = new b.e.e_2<>(10);
						// The first pass collects each distinct group id once, so the letters are
						// fetched with a single query.
						while (cursor.moveToNext())
						{
							if (!cursor.isNull(idColumn))
							{
								long key = cursor.getLong(idColumn);
								if (lettersByGroup.a(key) == null)
									lettersByGroup.c(key, new ArrayList<Letter>());
							}
						}
						// Rewinds to before the first row so the second pass sees every row again.
						cursor.moveToPosition(-1);
						fetchLetters(lettersByGroup);
						// The letters are fetched before the groups are built, so each Group gets
						// its filled list.
						groups = new ArrayList<>(cursor.getCount());
						while (cursor.moveToNext())
						{
							Group2 group;
							if (cursor.isNull(idColumn) && cursor.isNull(numStrokesColumn) && cursor.isNull(nameColumn))
							{
								group = null;
							}
							else
							{
								group = new Group2();
								group.id = cursor.getInt(idColumn);
								cursor.getInt(numStrokesColumn);
								cursor.getString(nameColumn);
							}
							ArrayList<Letter> letters;
							// Rows sharing an id receive the same list instance. A null id gets a
							// new empty list instead.
							if (!cursor.isNull(idColumn))
								letters = lettersByGroup.a(cursor.getLong(idColumn));
							else
								letters = null;
							if (letters == null)
								letters = new ArrayList<>();
							Group item = new Group();
							item.group = group;
							item.letters = letters;
							groups.add(item);
						}
						// Reached only after every row is built. The finally block runs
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
				return groups;
			}

			@Override
			public void finalize()
			{
				query.b();
			}
		});
	}

	public LiveData<Group> getGroupWithLetters(int groupId)
	{
		final k query = k.a("SELECT * FROM groups WHERE id = ?", 1);
		query.a(1, groupId);
		return database.g().a(new String[]{"letters", "groups"}, true, new Callable<Group>()
		{
			@Override
			public Group call()
			{
				database.c();
				Group item;
				try
				{
					ArrayList<Letter> letters = null;
					Cursor cursor = b.s.r.b_2.a(database, query, true, null);
					try
					{
						int idColumn = a.a.a.a.a_2.b(cursor, "id");
						int numStrokesColumn = a.a.a.a.a_2.b(cursor, "numStrokes");
						int nameColumn = a.a.a.a.a_2.b(cursor, "name");
						b.e.e_2<ArrayList<Letter>> lettersByGroup = new b.e.e_2<>(10);
						while (cursor.moveToNext())
						{
							if (!cursor.isNull(idColumn))
							{
								long key = cursor.getLong(idColumn);
								if (lettersByGroup.a(key) == null)
									lettersByGroup.c(key, new ArrayList<Letter>());
							}
						}
						cursor.moveToPosition(-1);
						fetchLettersOf(AppDao.this, lettersByGroup);
						// Only the first row is used. The result is null when no group has that
						// id.
						if (cursor.moveToFirst())
						{
							Group2 group;
							if (cursor.isNull(idColumn) && cursor.isNull(numStrokesColumn) && cursor.isNull(nameColumn))
							{
								group = null;
							}
							else
							{
								group = new Group2();
								group.id = cursor.getInt(idColumn);
								cursor.getInt(numStrokesColumn);
								cursor.getString(nameColumn);
							}
							if (!cursor.isNull(idColumn))
								letters = lettersByGroup.a(cursor.getLong(idColumn));
							ArrayList<Letter> groupLetters = letters == null ? new ArrayList<Letter>() : letters;
							item = new Group();
							item.group = group;
							item.letters = groupLetters;
						}
						else
						{
							item = null;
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
				return item;
			}

			@Override
			public void finalize()
			{
				query.b();
			}
		});
	}
}
