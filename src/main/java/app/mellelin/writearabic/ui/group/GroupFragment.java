package app.mellelin.writearabic.ui.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mellelin.writearabic.MainActivity;
import app.mellelin.writearabic.R;
import app.mellelin.writearabic.db.Group;
import app.ui.group.GroupAdapter;
import app.ui.group.GroupViewModel;
import app.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The start screen: every lesson with its letters, and the native ads that MainActivity holds
 * among the rows.
 */
public class GroupFragment extends Fragment implements Observer {
    public GroupAdapter adapter;
    public List<Group> groups = new ArrayList<>();
    public List<?> ads;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GroupAdapter(getContext());
        list.setAdapter(adapter);
        MainActivity activity = (MainActivity) requireActivity();
        ads = activity.items;
        activity.itemsObservable.addObserver(this);
        new ViewModelProvider(this).get(GroupViewModel.class).getGroups().observe(getViewLifecycleOwner(), groups -> {
            this.groups = groups;
            showRows();
        });
        return list;
    }

    /** Hears the ads that MainActivity publishes. */
    @Override
    public void update(Observable observable, Object published) {
        ads = (List<?>) published;
        showRows();
    }

    public void showRows() {
        adapter.items = Utils.withAds(groups, ads);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MainActivity) requireActivity()).itemsObservable.deleteObserver(this);
    }
}
