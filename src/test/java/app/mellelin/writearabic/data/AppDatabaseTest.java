/*
 * Checks the Room database that ships the lessons. Each test drops the shared database instance,
 * opens a fresh one, and reads through the group and letter DAOs. LiveData queries are read with
 * TestApp.value. Blocking queries and raw SQL writes run on a background thread. Extra rows are
 * added with plain SQL to reach cases the bundled data lacks.
 */
package app.mellelin.writearabic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.collection.LongSparseArray;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.mellelin.writearabic.db.Group;
import app.mellelin.writearabic.db.Letter;
import app.mellelin.writearabic.db.LetterQueryDao;
import app.mellelin.writearabic.db.LetterWithDetail;
import app.mellelin.writearabic.db.WordItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    Context context;
    AppDatabase db;
    LetterQueryDao letters;

    /**
     * Resetting first closes any database a former test left in the static instance, so
     * getInstance builds a new one; the group DAO is cast because the same object also answers the
     * letter queries.
     */
    @Before
    public void open() {
        TestApp.reset();
        context = RuntimeEnvironment.getApplication();
        db = AppDatabase.getInstance(context);
        letters = (LetterQueryDao) db.groupDao();
    }

    @After
    public void close() {
        TestApp.reset();
    }

    @Test
    public void lessonsComeWithTheirOwnLetters() {
        List<Group> groups = TestApp.value(db.letterDao().getGroupsWithLetters());
        // The bundled data holds seven lessons of four letters, 28 in all, and each letter's
        // groupId must match its lesson.
        assertEquals(7, groups.size());
        for (Group group : groups) {
            assertEquals(4, group.letters.size());
            for (Letter letter : group.letters) {
                assertEquals(group.group.id, letter.groupId);
            }
        }
        assertEquals("ا", groups.get(0).letters.get(0).letter);
        assertEquals("ي", groups.get(6).letters.get(3).letter);

        Group second = TestApp.value(db.letterDao().getGroupWithLetters(2));
        assertEquals(2, second.group.id);
        assertEquals("ج", second.letters.get(0).letter);
        // A lesson id with no row gives null rather than an empty group.
        assertNull(TestApp.value(db.letterDao().getGroupWithLetters(99)));
    }

    @Test
    public void letterComesWithItsStrokes() throws Exception {
        LetterWithDetail tha = TestApp.value(letters.getLetterWithPaths(4));
        assertEquals("ث", tha.letter.letter);
        assertEquals("th", tha.letter.pronounce);
        // Each stroke's dataString is the name of a string resource; an identifier of zero means
        // that name resolves to nothing.
        assertEquals(4, tha.paths.size());
        for (WordItem path : tha.paths) {
            int id = context.getResources().getIdentifier(path.dataString, "string", context.getPackageName());
            assertNotEquals(path.dataString, 0, id);
            assertTrue(context.getString(id).startsWith("M"));
        }

        // Letter 100 joins lesson 7 without stroke rows, so its path list must come back empty,
        // while id 999 has no letter and gives null.
        write("INSERT INTO letters (id, groupId, letter, pronounce, translation) VALUES (?, ?, ?, ?, ?)",
                100, 7, "ى", "ā", "alif maqṣūra");
        assertTrue(TestApp.value(letters.getLetterWithPaths(100)).paths.isEmpty());
        assertNull(TestApp.value(letters.getLetterWithPaths(999)));
    }

    @Test
    public void nextAndFirstLetterOfALesson() {
        // Lesson 1 holds letters 1 to 4, so after letter 2 comes 3 and after letter 4 there is
        // none; lesson 2 starts at letter 5, and lesson 8 does not exist.
        assertEquals(3, TestApp.value(letters.getNextLetter(1, 2)).id);
        assertNull(TestApp.value(letters.getNextLetter(1, 4)));
        Letter first = TestApp.value(letters.getFirstLetterByGroup(2));
        assertEquals(5, first.id);
        assertEquals("ج", first.letter);
        assertNull(TestApp.value(letters.getFirstLetterByGroup(8)));
    }

    @Test
    public void allLetters() throws Exception {
        List<Letter> all = TestApp.inBackground(letters::getAllLetters);
        assertEquals(28, all.size());
        assertEquals("y", all.get(27).pronounce);
    }

    @Test
    public void batchesAbove999KeysKeepEachRowWithItsKey() throws Exception {
        // Ids 100 to 1299 add 1200 lessons, each with one letter and one stroke of the same id,
        // pushing the key count above 999.
        for (int id = 100; id < 1300; id++) {
            write("INSERT INTO groups (id, numStrokes, name) VALUES (?, 1, ?)", id, "g" + id);
            write("INSERT INTO letters (id, groupId, letter, pronounce, translation) VALUES (?, ?, ?, ?, ?)",
                    id, id, "l" + id, "p", "t");
            write("INSERT INTO letter_paths (letterId, dataString) VALUES (?, ?)", id, "path" + id);
        }
        List<Group> groups = TestApp.value(db.letterDao().getGroupsWithLetters());
        assertEquals(1207, groups.size());
        // The first seven lessons are the bundled ones; every added lesson must hold exactly its
        // own letter.
        for (Group group : groups.subList(7, groups.size())) {
            assertEquals(1, group.letters.size());
            assertEquals("l" + group.group.id, group.letters.get(0).letter);
        }

        // fetchPaths fills the list stored under each letter id, so all 1200 ids are seeded with
        // empty lists first.
        LongSparseArray<ArrayList<WordItem>> paths = new LongSparseArray<>();
        for (int id = 100; id < 1300; id++) {
            paths.put(id, new ArrayList<WordItem>());
        }
        TestApp.inBackground(() -> {
            letters.fetchPaths(paths);
            return null;
        });
        for (int i = 0; i < paths.size(); i++) {
            assertEquals(1, paths.valueAt(i).size());
            assertEquals("path" + paths.keyAt(i), paths.valueAt(i).get(0).dataString);
        }
    }

    @Test
    public void callbackHearsCreateOnceAndEachOpen() throws Exception {
        int[] heard = new int[2];
        AppDatabase.Callback callback = new AppDatabase.Callback() {
            @Override
            public void onCreate() {
                heard[0]++;
            }

            @Override
            public void onOpen() {
                heard[1]++;
            }
        };
        // The callback is set before the first query, because the database opens only when first
        // used; that first use both creates and opens it.
        db.setCallback(callback);
        TestApp.inBackground(letters::getAllLetters);
        assertEquals(1, heard[0]);
        assertEquals(1, heard[1]);

        // A new instance reopens the existing database, so only the open count rises, from 1 to 2.
        TestApp.reset();
        AppDatabase again = AppDatabase.getInstance(context);
        again.setCallback(callback);
        TestApp.inBackground(((LetterQueryDao) again.groupDao())::getAllLetters);
        assertEquals(1, heard[0]);
        assertEquals(2, heard[1]);
    }

    /**
     * Runs one SQL statement with bound arguments on a background thread and waits for it to
     * finish.
     */
    void write(String sql, Object... args) throws Exception {
        SupportSQLiteDatabase writable = db.getOpenHelper().getWritableDatabase();
        TestApp.inBackground(() -> {
            writable.execSQL(sql, args);
            return null;
        });
    }
}
