/*
 * Shows the lessons list. createList mounts the GroupAdapter and subscribes to MainActivity's ads.
 * The GroupViewModel's groups then flow through showRows, which mixes in the ads, and into
 * showItems, which replaces the adapter's items.
 */
package app.mellelin.writearabic.ui.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import app.mellelin.writearabic.ui.AdListFragment;
import app.ui.group.GroupAdapter;
import app.ui.group.GroupViewModel;

import java.util.List;

/**
 * The start screen: every lesson with its letters.
 */
public class GroupFragment extends AdListFragment {
    public GroupAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter must exist before createList attaches it and before any showItems call.
        adapter = new GroupAdapter(getContext());
        View list = createList(inflater, container, adapter);
        // Observing with the view's lifecycle stops updates when the view goes, at the same point
        // where onDestroyView drops the ads observer.
        new ViewModelProvider(this).get(GroupViewModel.class).getGroups().observe(getViewLifecycleOwner(), this::showRows);
        return list;
    }

    @Override
    public void showItems(List<Object> items) {
        adapter.items = items;
        // The list is replaced whole, so every row is rebound.
        adapter.notifyDataSetChanged();
    }
}
