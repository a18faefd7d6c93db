/*
 * Drives the letter tracing screen end to end. TestApp.start launches the app through its splash,
 * open navigates to a letter, and draw traces a path on the WhitePaper view with touch events.
 * Native graphics mode lets the paper render into a bitmap, so pixel can check what is shown. The
 * tests cover a kept stroke, rejected strokes, the mode, hint and reset buttons, and tracing all
 * 28 letters in turn.
 */
package app.mellelin.writearabic.ui.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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

    /**
     * The letter loads asynchronously, so the wait also needs currentItem to be set, not just the
     * fragment to be present.
     */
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

    /** Draws along the path with the finger; a short one gets a small drag. Then waits out the morph. */
    static void draw(WhitePaper paper, Path path) {
        // Positions are sampled by distance along the path: for a length of 100 the finger goes
        // down at 0, moves at 29, 58 and 87, then moves to 100 and lifts.
        PathMeasure measure = new PathMeasure(path, false);
        float length = measure.getLength();
        float[] at = new float[2];
        measure.getPosTan(0, at, null);
        touch(paper, MotionEvent.ACTION_DOWN, at);
        // A path shorter than 20 gets an extra move 24 units down, so the gesture still counts as
        // a drag.
        if (length < 20) {
            touch(paper, MotionEvent.ACTION_MOVE, new float[]{at[0], at[1] + 24});
        }
        for (float d = 29; d < length; d += 29) {
            measure.getPosTan(d, at, null);
            touch(paper, MotionEvent.ACTION_MOVE, at);
        }
        measure.getPosTan(length, at, null);
        touch(paper, MotionEvent.ACTION_MOVE, at);
        // A former stroke's alignment may be finalized at any time; it must leave this one alone.
        System.gc();
        System.runFinalization();
        touch(paper, MotionEvent.ACTION_UP, at);
        // Advances the main looper by a second so the stroke's follow-up animation finishes before
        // the caller checks state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void openingALetterShowsAndSpeaksIt() throws Exception {
        MainActivity main = TestApp.start();
        LetterFragment fragment = open(main, 2);
        // Letter 2 is ب: the action bar, title, pronunciation and the last spoken text must all
        // show it.
        assertEquals("Letter ب", main.getSupportActionBar().getTitle().toString());
        assertEquals("ب", fragment.titleView.getText().toString());
        assertEquals("/b/", fragment.pronounceView.getText().toString());
        assertEquals("ب", shadowOf(fragment.textToSpeech).getLastSpokenText());

        // After one correct stroke the paper expects stroke 2 and keeps one drawn path; a forced
        // layout pass must not lose that.
        draw(fragment.whitePaper, fragment.whitePaper.medianPaths.get(0).path);
        fragment.whitePaper.requestLayout();
        TestApp.waitFor(() -> !fragment.whitePaper.isLayoutRequested());
        assertEquals(2, fragment.whitePaper.currentIndex);
        assertEquals(1, fragment.whitePaper.drawingPaths.size());
    }

    @Test
    public void strokeAwayFromTheGuideOrFarTooShortIsCleared() throws Exception {
        LetterFragment fragment = open(TestApp.start(), 1);
        WhitePaper paper = fragment.whitePaper;
        // A vertical line far from the guide, then a 40-unit line from the guide's start, are both
        // rejected: nothing is kept, stroke 1 is still expected and the dot keeps running.
        Path away = new Path();
        away.moveTo(20, 20);
        away.lineTo(20, 260);
        draw(paper, away);
        Path tooShort = new Path();
        float[] start = new float[2];
        new PathMeasure(paper.medianPaths.get(0).path, false).getPosTan(0, start, null);
        tooShort.moveTo(start[0], start[1]);
        tooShort.lineTo(start[0], start[1] + 40);
        draw(paper, tooShort);
        assertTrue(paper.drawingPaths.isEmpty());
        assertEquals(1, paper.currentIndex);
        assertEquals(WhitePaper.PaperState.Pending, paper.state);
        assertTrue(paper.dotRunning);
    }

    /**
     * Renders the whole view into a new bitmap; x and y are multiplied by the paper's scale, so
     * they are given in the paper's own units.
     */
    static int pixel(WhitePaper paper, float x, float y) {
        Bitmap bitmap = Bitmap.createBitmap(paper.getWidth(), paper.getHeight(), Bitmap.Config.ARGB_8888);
        paper.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) (x * paper.scale), (int) (y * paper.scale));
    }

    @Test
    public void testModeHidesGuidesHintShowsTheDotResetStartsOver() throws Exception {
        MainActivity main = TestApp.start();
        LetterFragment fragment = open(main, 2);
        WhitePaper paper = fragment.whitePaper;
        // In practice mode the point (600, 620) is drawn over, so it is not white.
        assertNotEquals(Color.WHITE, pixel(paper, 600, 620));

        // Test mode hides the guide and stops the dot, and the hint brings both back.
        fragment.getView().findViewById(R.id.mode_button).performClick();
        assertEquals(WhitePaper.PlayingMode.TEST, paper.playingMode);
        assertFalse(paper.dotRunning);
        assertEquals(Color.WHITE, pixel(paper, 600, 620));

        fragment.getView().findViewById(R.id.hint_button).performClick();
        assertTrue(paper.dotRunning);
        assertNotEquals(Color.WHITE, pixel(paper, 600, 620));

        draw(paper, paper.medianPaths.get(0).path);
        assertEquals(2, paper.currentIndex);
        // Reset returns to stroke 1 with nothing drawn; tracing both strokes again then moves the
        // screen on to letter 3.
        fragment.getView().findViewById(R.id.reset_button).performClick();
        assertEquals(1, paper.currentIndex);
        assertTrue(paper.drawingPaths.isEmpty());

        draw(paper, paper.medianPaths.get(0).path);
        draw(paper, paper.medianPaths.get(1).path);
        TestApp.waitFor(() -> fragment.currentItem.letter.id == 3);
    }

    @Test
    public void everyLetterCanBeTracedOnToTheNext() throws Exception {
        MainActivity main = TestApp.start();
        LetterFragment fragment = open(main, 1);
        // Each accepted stroke adds one drawn path; every letter but the last must then move the
        // screen to the next id.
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
        // After the last letter, one more second and a further looper pass must leave the screen
        // on letter 28 with the paper completed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        TestApp.waitFor(() -> true);
        assertEquals(28, fragment.currentItem.letter.id);
        assertEquals(WhitePaper.PaperState.Completed, fragment.whitePaper.state);
    }
}
