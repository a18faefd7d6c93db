package app.mellelin.writearabic.data;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.mellelin.writearabic.db.AppDao;
import app.mellelin.writearabic.db.LetterDao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The app's Room database: the lessons (groups), their letters and each letter's strokes
 * (letter_paths). It is filled from assets/letters.tsv when the file is created.
 */
public abstract class AppDatabase extends RoomDatabase {
    public static final String NAME = "writearabic.db";
    public static final String DATA_FILE = "letters.tsv";

    /**
     * Hears the database file being created, and each time it is opened.
     */
    public interface Callback {
        void onCreate();

        void onOpen();
    }

    static AppDatabase instance;

    public Callback callback;

    /**
     * Builds the database once; later calls return the same object whatever context they pass. The
     * application context is kept so no activity outlives its screen through the database.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            final Context app = context.getApplicationContext();
            // The Room callback reaches the database it belongs to through this holder.
            final AppDatabase[] database = new AppDatabase[1];
            database[0] = Room.databaseBuilder(app, AppDatabase.class, NAME)
                    .addCallback(new RoomDatabase.Callback() {
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            // The tables are filled before the listener hears onCreate, so a
                            // listener sees the lessons already in place.
                            fill(app, db);
                            // With no listener set the event is dropped; a listener set later does
                            // not hear it.
                            if (database[0].callback != null) {
                                database[0].callback.onCreate();
                            }
                        }

                        @Override
                        public void onOpen(@NonNull SupportSQLiteDatabase db) {
                            if (database[0].callback != null) {
                                database[0].callback.onOpen();
                            }
                        }
                    })
                    .build();
            instance = database[0];
        }
        return instance;
    }

    /**
     * Replaces any earlier listener; only one is held.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Gives the LetterQueryDao. */
    public abstract LetterDao groupDao();

    public abstract AppDao letterDao();

    /**
     * Inserts the lessons, letters and strokes of the data file. A "lesson" row holds the id and
     * name of a lesson; a "letter" row its lesson, the letter, its pronunciation, its name and the
     * names of its strokes' string resources in writing order. A lesson's numStrokes counts the
     * strokes of its letters.
     */
    static void fill(Context context, SupportSQLiteDatabase db) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(DATA_FILE), StandardCharsets.UTF_8))) {
            String line;
            // Letter ids are not read from the file: they count the letter rows from 1 in file
            // order, so the third letter row gets id 3 and reordering the file changes the ids.
            int letterId = 0;
            while ((line = reader.readLine()) != null) {
                // Blank lines and rows of any other kind fall through both branches and are
                // skipped. A letter row needs all six fields, or indexing f[5] throws.
                String[] f = line.split("\t");
                if (f[0].equals("lesson")) {
                    db.execSQL("INSERT INTO `groups` (`id`, `numStrokes`, `name`) VALUES (?, 0, ?)",
                            new Object[]{Integer.parseInt(f[1]), f[2]});
                } else if (f[0].equals("letter")) {
                    letterId++;
                    db.execSQL("INSERT INTO `letters` (`id`, `groupId`, `letter`, `pronounce`, `translation`) VALUES (?, ?, ?, ?, ?)",
                            new Object[]{letterId, Integer.parseInt(f[1]), f[2], f[3], f[4]});
                    // Strokes are separated by single spaces and inserted in that order, so the
                    // autoincrement ids keep writing order.
                    for (String path : f[5].split(" ")) {
                        db.execSQL("INSERT INTO `letter_paths` (`letterId`, `dataString`) VALUES (?, ?)",
                                new Object[]{letterId, path});
                    }
                }
            }
            // Counted after all rows are in, since a lesson row may come before its letters; a
            // lesson with no letters keeps 0.
            db.execSQL("UPDATE `groups` SET `numStrokes` = (SELECT COUNT(*) FROM `letter_paths` JOIN `letters`"
                    + " ON `letters`.`id` = `letter_paths`.`letterId` WHERE `letters`.`groupId` = `groups`.`id`)");
        } catch (IOException e) {
            // A missing or unreadable data file stops the creation with an unchecked exception.
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
    }
}
