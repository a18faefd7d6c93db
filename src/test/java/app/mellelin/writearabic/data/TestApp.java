package app.mellelin.writearabic.data;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.mellelin.writearabic.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app under Robolectric as a device would, for the tests. */
public class TestApp {
    /** Runs the main looper until the condition holds, while Room works in the background. */
    public static void waitFor(BooleanSupplier condition) {
        // Each of up to 500 rounds advances the paused main looper 10 ms and sleeps 10 real ms for
        // background Room work. That makes about five seconds before giving up.
        for (int i = 0; i < 500; i++) {
            // Posted main-thread work, such as live data delivery, only runs when the looper is
            // idled.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more, so a timeout fails with a message instead of
        // returning quietly.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Runs the work off the main thread, where Room allows queries. */
    public static <T> T inBackground(Callable<T> work) throws Exception {
        // get() blocks until the work ends and rethrows its failure wrapped in an
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /** The first value that the live data gives. */
    public static <T> T value(LiveData<T> data) {
        Object[] value = new Object[1];
        boolean[] given = new boolean[1];
        // The arrays let the lambda store its result. given tells a delivered null apart from no
        // delivery yet.
        Observer<T> observer = v -> {
            value[0] = v;
            given[0] = true;
        };
        data.observeForever(observer);
        waitFor(() -> given[0]);
        // Removing the observer at once means later emissions no longer write into the arrays.
        data.removeObserver(observer);
        @SuppressWarnings("unchecked") T result = (T) value[0];
        return result;
    }

    /** Forgets the database that a former test opened. */
    public static void reset() {
        // Closing before dropping the reference keeps the old database from staying open while the
        // next test opens its own.
        if (AppDatabase.instance != null) {
            AppDatabase.instance.close();
        }
        AppDatabase.instance = null;
    }

    /** Starts the app from its launcher intent and gives the activity that the splash opens. */
    public static MainActivity start() throws Exception {
        reset();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The first activity is taken from the launch intent, so the test starts wherever the app
        // itself starts.
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        android.app.Activity splash = Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class), launch).setup().get();
        Intent[] next = new Intent[1];
        // The splash hands over by starting another activity. The assignment inside the condition
        // keeps that intent.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // Once it has handed over, the splash must finish itself.
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // Waits until more than one text is shown, so the first screen has been filled in before
        // tests use it.
        waitFor(() -> texts(main.findViewById(android.R.id.content)).size() > 1);
        return main;
    }

    /**
     * Assumes the navigation host is the primary navigation fragment and that the current screen
     * is its first child.
     */
    public static Fragment currentFragment(MainActivity main) {
        return main.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getFragments().get(0);
    }

    /** The texts of the shown text views under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown also requires every ancestor to be visible, so text views inside a hidden group
        // are skipped too.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
