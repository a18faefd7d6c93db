/*
 * Opens and queries the app's database off the main thread, then starts the main screen. onCreate
 * registers this activity for the database's create and open callbacks, which only log, and starts
 * LoadDatabaseTask. When the letter query finishes, a MainLauncher built from the task is posted
 * to run 300 ms later.
 */
package app.mellelin.writearabic;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.mellelin.writearabic.data.AppDatabase;

import app.mellelin.writearabic.ads.MainLauncher;
import app.mellelin.writearabic.db.Letter;
import app.mellelin.writearabic.db.LetterQueryDao;

import java.util.List;

public class SplashActivity extends AppCompatActivity implements AppDatabase.Callback {
    @Override
    public void onCreate() {
        Log.d("splash","createdb");
    }

    @Override
    public void onOpen() {
        Log.d("splash","opendb");
    }
    @SuppressWarnings("WeakerAccess")
    public class LoadDatabaseTask extends AsyncTask<String, Integer, Integer> {
        /**
         * Exposes the enclosing SplashActivity to whatever holds the task.
         */
        public final SplashActivity activity = SplashActivity.this;

        @Override
        public Integer doInBackground(String... params) {
            AppDatabase db = AppDatabase.getInstance(SplashActivity.this);
            // The DAO returned by groupDao must also implement LetterQueryDao, or this cast throws
            // ClassCastException.
            List<Letter> letters = ((LetterQueryDao) db.groupDao()).getAllLetters();
            Log.d("splash","load DB completed");
            return letters.size();
        }

        @Override
        public void onProgressUpdate(Integer... values) {
        }

        @Override
        public void onPostExecute(Integer count) {
            // onPostExecute runs on the main thread, so this Handler is bound to it and
            // MainLauncher runs there after a 300 ms pause.
            new Handler().postDelayed(new MainLauncher(this), 300);

        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The callback is set before the task starts, so it is already registered when the
        // background query runs.
        AppDatabase.getInstance(this).setCallback(this);
        new LoadDatabaseTask().execute("db");
    }
}
