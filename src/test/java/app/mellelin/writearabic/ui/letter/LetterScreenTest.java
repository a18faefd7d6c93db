package app.mellelin.writearabic.ui.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.mellelin.writearabic.MainActivity;
import app.mellelin.writearabic.R;
import app.mellelin.writearabic.data.TestApp;
import app.mellelin.writearabic.ui.components.WhitePaper;

import java.time.Duration;

import lib.support.compat.common.NavigationUiHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LetterScreenTest {
    @After
    public void close() {
        TestApp.reset();
    }

    static LetterFragment open(MainActivity main, int letterId) {
        Bundle args = new Bundle();
        args.putInt("letter_id", letterId);
        NavigationUiHelper.findNavController(main, R.id.nav_host_fragment).navigate(R.id.nav_letter, args);
        TestApp.waitFor(() -> TestApp.currentFragment(main) instanceof LetterFragment
                && ((LetterFragment) TestApp.currentFragment(main)).currentItem != null);
        return (LetterFragment) TestApp.currentFragment(main);
    }

    static void touch(WhitePaper paper, int action, float[] at) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, at[0], at[1], 0);
        paper.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Draws along the path with the finger; a short one gets a small drag. */
    static void draw(WhitePaper paper, Path path) {
        PathMeasure measure = new PathMeasure(path, false);
        float length = measure.getLength();
        float[] at = new float[2];
        measure.getPosTan(0, at, null);
        touch(paper, MotionEvent.ACTION_DOWN, at);
        if (length < 20) {
            touch(paper, MotionEvent.ACTION_MOVE, new float[]{at[0], at[1] + 24});
        }
        for (float d = 29; d < length; d += 29) {
            measure.getPosTan(d, at, null);
            touch(paper, MotionEvent.ACTION_MOVE, at);
        }
        measure.getPosTan(length, at, null);
        touch(paper, MotionEvent.ACTION_MOVE, at);
        touch(paper, MotionEvent.ACTION_UP, at);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void everyLetterCanBeTracedOnToTheNext() throws Exception {
        MainActivity main = TestApp.start();
        LetterFragment fragment = open(main, 1);
        for (int id = 1; id <= 28; id++) {
            assertEquals(id, fragment.currentItem.letter.id);
            WhitePaper paper = fragment.whitePaper;
            for (int stroke = 0; stroke < paper.totalStrokes; stroke++) {
                draw(paper, paper.medianPaths.get(stroke).path);
                assertEquals("letter " + id + " stroke " + stroke, stroke + 1, paper.drawingPaths.size());
            }
            if (id < 28) {
                int next = id + 1;
                TestApp.waitFor(() -> fragment.currentItem.letter.id == next);
            }
        }
        assertEquals(WhitePaper.PaperState.Completed, fragment.whitePaper.state);
    }
}
