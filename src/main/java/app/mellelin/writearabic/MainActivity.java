/*
 * Hosts the app's toolbar, navigation drawer and navigation host, and runs its ads. onCreate wires
 * the toolbar and drawer to the NavController, starts the Mobile Ads SDK, requests native ads
 * through an AdLoader whose listeners get this activity, and preloads an interstitial that reloads
 * each time it is closed. Leaving a LetterFragment, by the back key or the toolbar icon, raises
 * the shared backPressCount and may show that interstitial before going back. A public items list
 * and itemsObservable are exposed so native ads can be held and published to observers.
 */
package app.mellelin.writearabic;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import app.mellelin.writearabic.ui.group.GroupFragment;
import app.mellelin.writearabic.ui.letter.LetterFragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;

import app.mellelin.writearabic.ads.AdFailedListener;
import app.mellelin.writearabic.ads.AdLoadedListener;

import lib.support.compat.common.NavigationUiHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class MainActivity extends AppCompatActivity {
    /**
     * Built in onCreate and read again by onSupportNavigateUp, so it must be set before any up
     * navigation happens.
     */
    public AppBarConfiguration mAppBarConfiguration;
    /**
     * Counts exits from a LetterFragment and is shared by onBackPressed and the toolbar icon, so
     * presses from both add up. It is reset to 0 only when the interstitial is shown, so an
     * unloaded ad lets it keep rising: at 2 the app goes back normally, 3 is odd, and 4 tries the
     * ad again.
     */
    public int backPressCount=0;
    @Override
    public void onBackPressed() {
        Log.d("main activity", "back pressed");

        // The visible screen is taken as the first child of the primary navigation fragment; this
        // needs that fragment to exist and hold at least one child, or the call chain throws.
        List<Fragment> currentFragment = getSupportFragmentManager()
                .getPrimaryNavigationFragment()
                .getChildFragmentManager()
                .getFragments();
        if(currentFragment.get(0) instanceof LetterFragment
        ) {
            Log.d("main", "back from letter");
            backPressCount++;
            // Every second back press from a letter shows the interstitial first.
            if (backPressCount % 2 == 0 && mInterstitialAdHelper.isLoaded()) {
                Log.d("main activity", "show inters ads");
                mInterstitialAdHelper.show();
                backPressCount=0;
                // The real back step runs one second after the ad is shown. It is written as
                // MainActivity.super because the call sits inside the anonymous Runnable.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.super.onBackPressed();
                    }
                },1000);

            } else {
                super.onBackPressed();
            }
        }
        else {
            super.onBackPressed();
        }

    }
    /**
     * Public list of native ads for other classes to share; this class only creates it.
     */
    public List<UnifiedNativeAd> items = new ArrayList<>();

    /**
     * java.util.Observable notifies observers only after setChanged, so publish marks the change
     * first; each observer receives the given list as the update argument.
     */
    public class ObservableItems extends Observable implements Serializable {
        public final void publish(List<UnifiedNativeAd> item) {
            setChanged();
            notifyObservers(item);
        }
    }
    public AdLoader adLoader;
    public ObservableItems itemsObservable;

    public boolean adsEnabled=true;
    public InterstitialAd mInterstitialAdHelper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        final NavigationView navigationView = findViewById(R.id.nav_view);
        // The graph's start destination is the only top level destination.
        final NavController navController =
                NavigationUiHelper.findNavController(this, R.id.nav_host_fragment);

        mAppBarConfiguration = new AppBarConfiguration.Builder(
                NavigationUiHelper.findStartDestination(navController.getGraph()).getId())
                .setDrawerLayout(drawerLayout)
                .build();
        NavigationUI.setupActionBarWithNavController(this, navController, mAppBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController);
        // Replaces the listener that setupWithNavController just installed, so a drawer item still
        // navigates through the helper and the drawer then closes; returning true marks the item
        // as selected.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener(){
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        NavigationUiHelper.onNavDestinationSelected(menuItem, navController);
                        drawerLayout.closeDrawer(GravityCompat.START);
                        return true;
                    }
                }
        );
        // Toolbar icon handling by screen: a LetterFragment takes the same count-and-interstitial
        // path as onBackPressed, a GroupFragment opens the drawer instead of going back, and any
        // other screen goes back.
        toolbar.setNavigationOnClickListener(view -> {
            Log.d("letter","click toolbar");
            List<Fragment> currentFragment = getSupportFragmentManager()
                    .getPrimaryNavigationFragment()
                    .getChildFragmentManager()
                    .getFragments();
            if(currentFragment.get(0) instanceof LetterFragment
                    ) {
                Log.d("main", "back from letter");
                backPressCount++;
                if (backPressCount % 2 == 0 && mInterstitialAdHelper.isLoaded()) {
                    Log.d("main activity", "show inters ads");
                    mInterstitialAdHelper.show();
                    backPressCount=0;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.super.onBackPressed();
                        }
                    },1000);
                } else {
                    super.onBackPressed();
                }
            }
            else if (currentFragment.get(0) instanceof GroupFragment) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
            else {
                super.onBackPressed();
            }
        });

        OnInitializationCompleteListener initializationListener = new OnInitializationCompleteListener(){

            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d("admob","init completed");
            }
        };
        // Completion is only logged; the ad requests below are issued without waiting for it.
        MobileAds.initialize(this,initializationListener);
        itemsObservable=new ObservableItems();

        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, getString(R.string.ad_unit_id));
        adLoaderBuilder.forUnifiedNativeAd(new AdLoadedListener(this));
        adLoaderBuilder.withAdListener(new AdFailedListener(this));

        adLoader = adLoaderBuilder.build();

        // Requests up to two native ads in one call; loaded and failed results go to the listeners
        // built with this activity.
        adLoader.loadAds(new AdRequest.Builder().build(), 2);
        mInterstitialAdHelper = new InterstitialAd(this);
        mInterstitialAdHelper.setAdUnitId(getString(R.string.ad_inter_unit_id));
        // The back handlers show this ad only once isLoaded reports true, and otherwise go back at
        // once.
        mInterstitialAdHelper.loadAd(new AdRequest.Builder().build());
        // Each closed interstitial issues a new interstitial request.
        mInterstitialAdHelper.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAdHelper.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no items are added to the options menu.
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController =
                NavigationUiHelper.findNavController(this, R.id.nav_host_fragment);
        // NavigationUI.navigateUp opens the drawer at the top-level destination and pops the back
        // stack elsewhere; if it handles nothing, the default up behaviour runs.
        return NavigationUI.navigateUp(navController, mAppBarConfiguration)
                || super.onSupportNavigateUp();
    }
}
