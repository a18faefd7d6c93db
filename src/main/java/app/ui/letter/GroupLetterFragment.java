package app.ui.letter;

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
import app.mellelin.writearabic.db.Letter;
import app.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * One lesson's letters, read through group_id, with the native ads that MainActivity holds among
 * the rows.
 */
public class GroupLetterFragment extends Fragment implements Observer {
    public LetterAdapter adapter;
    public List<Letter> letters = new ArrayList<>();
    public List<?> ads;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LetterAdapter(getContext());
        list.setAdapter(adapter);
        MainActivity activity = (MainActivity) requireActivity();
        ads = activity.items;
        activity.itemsObservable.addObserver(this);

        GroupLetterFragmentArgs args = new GroupLetterFragmentArgs();
        args.arguments.put("group_id", requireArguments().getInt("group_id"));
        LetterViewModel viewModel = new ViewModelProvider(this).get(LetterViewModel.class);
        viewModel.setLetterId(args.getGroupId());
        viewModel.getLetter().observe(getViewLifecycleOwner(), group -> {
            letters = group == null ? new ArrayList<Letter>() : group.letters;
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
        adapter.items = Utils.withAds(letters, ads);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MainActivity) requireActivity()).itemsObservable.deleteObserver(this);
    }
}
