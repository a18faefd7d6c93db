/*
 * Shows one lesson's letters. It reads group_id, gives it to the LetterViewModel, and observes the
 * group for the view's lifetime. The group's letters go through showRows so that MainActivity's
 * ads are mixed in before showItems replaces the adapter's list.
 */
package app.ui.letter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import app.mellelin.writearabic.ui.AdListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One lesson's letters, read through group_id.
 */
public class GroupLetterFragment extends AdListFragment {
    public LetterAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new LetterAdapter(getContext());
        View list = createList(inflater, container, adapter);
        GroupLetterFragmentArgs args = new GroupLetterFragmentArgs();
        // requireArguments throws without arguments. A missing group_id reads as 0.
        args.arguments.put("group_id", requireArguments().getInt("group_id"));
        LetterViewModel viewModel = new ViewModelProvider(this).get(LetterViewModel.class);
        viewModel.setGroupId(args.getGroupId());
        viewModel.getGroup().observe(getViewLifecycleOwner(),
                group -> showRows(group == null ? new ArrayList<>() : group.letters));
        return list;
    }

    @Override
    public void showItems(List<Object> items) {
        adapter.items = items;
        // The whole list is swapped, so every row is rebound.
        adapter.notifyDataSetChanged();
    }
}
