/*
 * Appends each native ad the loader delivers to the activity's item list. Once the loader reports
 * it is no longer loading, it clears adsEnabled and publishes the list through itemsObservable.
 */
package app.mellelin.writearabic.ads;

import android.util.Log;

import app.mellelin.writearabic.MainActivity;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener
{
	public final MainActivity activity;

	public AdLoadedListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad)
	{
		activity.items.add(ad);
		Log.d("admob", "number of ads loaded " + activity.items.size());
		if (!activity.adLoader.isLoading())
		{
			activity.adsEnabled = false;
			activity.itemsObservable.publish(activity.items);
		}
	}
}
