package app.mellelin.writearabic.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mellelin.writearabic.MainActivity;
import app.mellelin.writearabic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * A list screen with the native ads that MainActivity holds, and those it publishes later, among
 * its rows.
 */
public abstract class AdListFragment extends Fragment implements Observer {
    /**
     * Starts empty, so an ad update before the first rows shows only ads-free nothing instead of
     * failing.
     */
    public List<?> rows = new ArrayList<>();
    /**
     * Null until createList takes the activity's current ads.
     */
    public List<?> ads;

    /** Gives the adapter the rows with the ads among them. */
    public abstract void showItems(List<Object> items);

    /**
     * Meant for onCreateView: it subscribes to the activity, which must be a MainActivity, and
     * onDestroyView removes the subscription.
     */
    public RecyclerView createList(LayoutInflater inflater, ViewGroup container, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        MainActivity activity = (MainActivity) requireActivity();
        // Takes ads already loaded, so a screen opened after they were published still shows them.
        ads = activity.items;
        activity.itemsObservable.addObserver(this);
        return list;
    }

    public void showRows(List<?> rows) {
        // Kept so a later ad update can rebuild the items without new rows.
        this.rows = rows;
        showItems(withAds(rows, ads));
    }

    /** Hears the ads that MainActivity publishes. */
    @Override
    public void update(Observable observable, Object published) {
        // Each publication replaces the whole ad list.
        ads = (List<?>) published;
        showItems(withAds(rows, ads));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MainActivity) requireActivity()).itemsObservable.deleteObserver(this);
    }

    /** The rows with the native ads among them: one ad after every third row, while ads are left. */
    public static List<Object> withAds(List<?> rows, List<?> ads) {
        List<Object> items = new ArrayList<>();
        int ad = 0;
        // Ads are placed from the first one again on every rebuild. E.g. 7 rows and 2 ads give 9
        // items, ads after rows 3 and 6; fewer than 3 rows get no ad.
        for (int i = 0; i < rows.size(); i++) {
            items.add(rows.get(i));
            if ((i + 1) % 3 == 0 && ad < ads.size()) {
                items.add(ads.get(ad++));
            }
        }
        return items;
    }
}
