package app.mellelin.writearabic.ads;

import android.util.Log;

import app.mellelin.writearabic.MainActivity;

import d.b.b.b.a.s.j_2;

public class AdLoadedListener implements j_2.a_2
{
	public final MainActivity activity;

	public AdLoadedListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void a(j_2 ad)
	{
		// The ad is added before the check, so the published items include it.
		activity.items.add(ad);
		Log.d("admob", "number of ads loaded " + activity.items.size());
		if (!activity.adLoader.a())
		{
			MainActivity main = activity;
			main.adsEnabled = false;
			main.itemsObservable.publish(main.items);
		}
	}
}
