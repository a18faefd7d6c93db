/*
 * A Runnable that starts MainActivity from the splash task's activity and then finishes that
 * splash activity.
 */
package app.mellelin.writearabic.ads;

import android.content.Intent;

import app.mellelin.writearabic.MainActivity;
import app.mellelin.writearabic.SplashActivity;

public class MainLauncher implements Runnable
{
	public final SplashActivity.LoadDatabaseTask splash;

	public MainLauncher(SplashActivity.LoadDatabaseTask s)
	{
		splash = s;
	}

	@Override
	public void run()
	{
		splash.activity.startActivity(new Intent(splash.activity, MainActivity.class));
		splash.activity.finish();
	}
}
