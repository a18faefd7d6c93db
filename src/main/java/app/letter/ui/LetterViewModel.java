/*
 * Serves letter queries from the app database as LiveData, and remembers which letter id the
 * detail query uses.
 */
package app.letter.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.mellelin.writearabic.data.AppDatabase;

import app.mellelin.writearabic.db.Letter;
import app.mellelin.writearabic.db.LetterQueryDao;
import app.mellelin.writearabic.db.LetterWithDetail;

public class LetterViewModel extends AndroidViewModel {

    /**
     * Starts at 0, which getLetterDetail treats as unset, so set it through setLetterId before
     * asking for details.
     */
    public int letterId;

    public LetterViewModel(Application application) {
        super(application);
    }

    public LiveData<Letter> loadLetter(int groupId) {
        // Each call fetches the database instance, casts its group DAO to LetterQueryDao and
        // returns a new LiveData for the caller to observe.
        return ((LetterQueryDao)AppDatabase.getInstance(getApplication()).groupDao()).getFirstLetterByGroup(groupId);
    }

    /**
     * Returns the group's first letter after the one with afterId, or null after its last.
     */
    public LiveData<Letter> loadNextLetter(int groupId, int afterId) {
        return ((LetterQueryDao)AppDatabase.getInstance(getApplication()).groupDao()).getNextLetter(groupId, afterId);
    }

    public void setLetterId(int letterId) {
        this.letterId = letterId;
    }

    public LiveData<LetterWithDetail> getLetterDetail() {
        // Ids of 0 or below return null rather than LiveData, so callers must check before
        // observing.
        if (letterId > 0) {
            return ((LetterQueryDao) AppDatabase.getInstance(getApplication()).groupDao()).getLetterWithPaths(letterId);
        } else {
            return null;
        }
    }
}
