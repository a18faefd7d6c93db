/*
 * Shows the letters of one group as a list that can also hold native ads, choosing each row's
 * layout from the item's runtime type. Letter rows show the letter and its pronunciation and, when
 * tapped, navigate to the letter screen with that letter's id. Ad rows fill headline, body and
 * advertiser from a UnifiedNativeAd before handing the ad to its view. The caller owns items and
 * must notify the adapter after changing it.
 */
package app.ui.letter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.navigation.Navigation;
import app.mellelin.writearabic.db.Letter;
import app.mellelin.writearabic.R;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

public class LetterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type codes from getItemViewType; onCreateViewHolder gives an ad row only for AD_TYPE and a
     * letter row for anything else.
     */
    private static final int LETTER_TYPE = 0;
    private static final int AD_TYPE = 1;

    /**
     * Holds Letter and UnifiedNativeAd entries; any other non-null object reaches the letter
     * branch and fails the Letter cast when bound.
     */
    public List<Object> items;

    public LetterAdapter(Context _ctx) {
        items = new ArrayList<>();
    }

    /**
     * Maps the ad layout's views to their asset roles on the UnifiedNativeAdView so
     * onBindViewHolder can reach them by role.
     */
    public class LetterAdViewHolder extends RecyclerView.ViewHolder {
        public UnifiedNativeAdView adView;

        public LetterAdViewHolder(View v) {
            super(v);
            adView = v.findViewById(R.id.ad_view);
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        }
    }

    public class LetterViewHolder extends RecyclerView.ViewHolder {
        public TextView letterView;
        public TextView pronounceView;

        public LetterViewHolder(View v) {
            super(v);
            letterView = v.findViewById(R.id.letter_tv);
            pronounceView = v.findViewById(R.id.pronounce_tv);
        }

        /**
         * The pronunciation is wrapped in slashes, e.g. "ba" shows as "/ba/". A null letter leaves
         * the row as it was last bound.
         */
        public void bind(Letter letter) {
            if (letter != null) {
                letterView.setText(letter.letter);
                pronounceView.setText("/" + letter.pronounce + "/");
                // Captures this letter, so a tap navigates with the id of the letter bound to the
                // row most recently. A failed NavController lookup or navigate is only logged.
                itemView.setOnClickListener(v -> {
                    try {
                        GroupLetterToLetterDirections.ActionNavGroupletterToNavLetter action =
                                new GroupLetterToLetterDirections.ActionNavGroupletterToNavLetter();
                        action.arguments.put("letter_id", letter.id);
                        Navigation.findNavController(itemView).navigate(action);
                    } catch (Exception e) {
                        Log.d("go to letter", "exception " + e.getMessage());
                    }
                });
            }
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // null is not an instance of UnifiedNativeAd, so a null entry becomes a letter row and
        // binds to nothing.
        if (items.get(position) instanceof UnifiedNativeAd) {
            return AD_TYPE;
        }
        return LETTER_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == AD_TYPE) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ad_unified_groupletter, parent, false);
            return new LetterAdViewHolder(view);
        }
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.group_letter_viewholder, parent, false);
        return new LetterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) != AD_TYPE) {
            // populate the letter data.
            ((LetterViewHolder)holder).bind((Letter)items.get(position));
        } else {
            // populate the unified ads.
            UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd)items.get(position);
            UnifiedNativeAdView adView = ((LetterAdViewHolder)holder).adView;

            // Headline and body are cut to 80 characters plus "..", so a 90-character headline
            // shows as 82; a null value leaves the earlier text of the recycled holder.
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

            // A missing advertiser hides the view but keeps its space; a longer name is cut to 30
            // characters plus "..".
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

            // Passed to the view only after the text assets are set.
            adView.setNativeAd(unifiedNativeAd);
        }

    }
}
