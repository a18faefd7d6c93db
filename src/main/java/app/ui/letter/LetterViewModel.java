package app.ui.letter;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.mellelin.writearabic.db.AppDao;
import app.mellelin.writearabic.db.Group;
import app.mellelin.writearabic.data.AppDatabase;

/**
 * setGroupId must be called before getGroup, because with the id still at 0 getGroup returns
 * nothing.
 */
public class LetterViewModel extends AndroidViewModel {
    public int groupId;

    public LetterViewModel(@NonNull Application application) {
        super(application);
    }

    public void setGroupId(int id){
        groupId = id;
    }

    /**
     * Returns null for an id of 0 or less, so callers must check before observing; the id is
     * passed to the DAO's getGroupWithLetters query.
     */
    public LiveData<Group> getGroup() {
        if (groupId > 0) {
            AppDao ldao = AppDatabase.getInstance(getApplication()).letterDao();
            return ldao.getGroupWithLetters(groupId);
        }
        return null;
    }
}
