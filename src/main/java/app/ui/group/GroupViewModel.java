/*
 * Gives the group screen a LiveData list of groups with their letters from the letter DAO; each
 * call to getGroups goes through AppDatabase.getInstance and the DAO again instead of keeping a
 * result.
 */
package app.ui.group;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.mellelin.writearabic.db.Group;
import app.mellelin.writearabic.data.AppDatabase;

import java.util.List;

public class GroupViewModel extends AndroidViewModel {

    public GroupViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<List<Group>> getGroups() {
        return AppDatabase.getInstance(getApplication()).letterDao().getGroupsWithLetters();
    }
}
