package app.mellelin.writearabic.ads;

import android.util.Log;

import app.mellelin.writearabic.MainActivity;

public class AdFailedListener extends com.google.android.gms.ads.AdListener
{
	public final MainActivity activity;

	public AdFailedListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onAdFailedToLoad(int errorCode)
	{
		// Handle the failure by logging, altering the UI, and so on.
		Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
		// if admob fails to loaded, don't show native ad
		if (!activity.adLoader.isLoading())
		{
			activity.adsEnabled = false;
			activity.itemsObservable.publish(activity.items);
		}
	}
}
