package app.ui.group;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import app.data.Group;
import app.mellelin.writearabic.data.AppDatabase;

import java.util.List;

/**
 * Supplies the lesson list to the group screen, read straight from the database.
 */
public class GroupViewModel extends b.n.a_2 {

    public GroupViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<List<Group>> getGroups() {
        // Each call asks the DAO again and returns a new LiveData.
        return AppDatabase.getInstance(b()).letterDao().getGroups();
    }
}
