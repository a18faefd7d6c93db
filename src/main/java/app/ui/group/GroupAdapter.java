/*
 * Shows a vertical list that mixes lesson groups and native ads, picking each row's layout from
 * the item's runtime type. getItemViewType decides the type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills either a group row or an ad row. Each group row
 * nests a horizontal LetterRowAdapter whose letter taps call back into that row's navigateToGroup,
 * so tapping the row or any of its letters navigates with the same group id. The caller fills
 * items and notifies the adapter, which only reads the list.
 */
package app.ui.group;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.navigation.Navigation;
import app.mellelin.writearabic.db.Group;
import app.mellelin.writearabic.R;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes shared by getItemViewType and onCreateViewHolder; any value other than
     * AD_TYPE gets a group row.
     */
    private static final int GROUP_TYPE = 0;
    private static final int AD_TYPE = 1;

    /**
     * Holds Group and UnifiedNativeAd entries only; any other type goes to the lesson branch and
     * fails the Group cast when bound.
     */
    public List<Object> items;

    /**
     * The context argument is not kept, and items starts empty, so the list shows no rows until
     * the caller adds entries.
     */
    public GroupAdapter(Context _ctx) {
        items = new ArrayList<>();
    }

    public class GroupAdViewHolder extends RecyclerView.ViewHolder {
        public UnifiedNativeAdView adView;

        public GroupAdViewHolder(View v) {
            super(v);
            adView = v.findViewById(R.id.ad_view);
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
        }
    }

    /**
     * Row for one group: a title plus a horizontal strip of its letters. Setting itself as the
     * strip's click listener lets LetterRowAdapter send letter taps back to navigateToGroup.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder implements LetterRowAdapter.LetterClickListener{
        public LetterRowAdapter rowAdapter;
        public RecyclerView rowsView;
        public TextView titleView;
        public View v;
        public Group group;
        public LinearLayoutManager layoutManager;

        public GroupViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.group_title);
            rowsView = v.findViewById(R.id.group_row_letters_rv);
            rowsView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(v.getContext(), LinearLayoutManager.HORIZONTAL, false);
            rowsView.setLayoutManager(layoutManager);
            rowAdapter = new LetterRowAdapter(v.getContext());
            rowsView.setAdapter(rowAdapter);
            rowAdapter.clickListener = this;
            this.v = v;
        }

        /**
         * Replaces the strip's letters with the group's list and refreshes it, then keeps the
         * group for navigateToGroup. A null group leaves every view as the previous bind set it.
         */
        public void bind(Group group) {
            if (group != null) {
                Resources res = v.getContext().getResources();
                // The "lesson" string is looked up by name at run time; for group id 3 the title
                // is that string followed by " 3".
                String name = res.getString(res.getIdentifier("lesson", "string", v.getContext().getPackageName()));

                titleView.setText(name + " " + String.valueOf(group.group.id));
                rowAdapter.letters = group.letters;
                rowAdapter.notifyDataSetChanged();
                this.group = group;

                // Set again on every bind, so a recycled row navigates with the group it was bound
                // to last.
                v.setOnClickListener( v -> {
                    navigateToGroup();
                });
            }
        }

        /**
         * Does nothing until bind has stored a group. An exception from finding the NavController
         * or from navigating is logged at debug level and dropped.
         */
        public final void navigateToGroup() {
            if (group != null) {
                try {
                    GroupToGroupLetterDirections.ActionNavGroupToNavGroupletter action = new GroupToGroupLetterDirections.ActionNavGroupToNavGroupletter();
                    action.arguments.put("group_id", group.group.id);
                    Navigation.findNavController(v).navigate(action);
                } catch (Exception e) {
                    Log.d("go to group letter", "exception " + e.getMessage());
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only UnifiedNativeAd instances count as ads; every other entry, null included, is treated as
     * a group.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof UnifiedNativeAd) {
            return AD_TYPE;
        }
        return GROUP_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == AD_TYPE) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ad_unified_group, parent, false);
            return new GroupAdViewHolder(view);
        }
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.group_viewholder, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) != AD_TYPE) {
            // populate the group data.
            ((GroupViewHolder)holder).bind((Group)items.get(position));
        } else {
            // populate the unified ads.
            UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd)items.get(position);
            UnifiedNativeAdView adView = ((GroupAdViewHolder)holder).adView;

            // A missing advertiser hides the view with INVISIBLE so its space is kept; a longer
            // name is cut, e.g. 35 characters become the first 30 plus "..", 32 in all.
            if (unifiedNativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                String summary = unifiedNativeAd.getAdvertiser();
                if (summary.length() > 30) {
                    summary = summary.substring(0, 30) + "..";
                }
                ((TextView) adView.getAdvertiserView()).setText(summary);
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            // Headline and body are capped the same way at 80 characters, so a 100-character body
            // shows as 82; a null value leaves the text from the ad bound earlier to this holder.
            String headline = unifiedNativeAd.getHeadline();
            if (headline != null) {
                if (headline.length() > 80) {
                    headline = headline.substring(0, 80) + "..";
                }
                ((TextView) adView.getHeadlineView()).setText(headline);
            }

            String body = unifiedNativeAd.getBody();
            if (body != null) {
                if (body.length() > 80) {
                    body = body.substring(0, 80) + "..";
                }
                ((TextView) adView.getBodyView()).setText(body);
            }

            // Without an icon the view is dimmed to half opacity and keeps its previous drawable;
            // with one it shows the drawable at 0.8 opacity.
            NativeAd.Image icon = unifiedNativeAd.getIcon();
            if (icon == null) {
                adView.getIconView().setAlpha(0.5f);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setAlpha(0.8f);
            }
            // Hands the ad to its view only after every asset view has been filled.
            adView.setNativeAd(unifiedNativeAd);
        }
    }
}
