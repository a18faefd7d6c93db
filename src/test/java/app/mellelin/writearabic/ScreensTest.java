/*
 * Robolectric tests that drive MainActivity through TestApp. They cover the lessons list at launch
 * and opening a lesson from its row or from a letter in its strip. They also cover opening a
 * letter, and the back key, toolbar icon, drawer and menu navigation. The last test checks native
 * ad rows on both list screens. The helpers scroll to rows and wait for lists and screens to load
 * before the assertions read them.
 */
package app.mellelin.writearabic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import app.mellelin.writearabic.data.TestApp;
import app.mellelin.writearabic.db.Group;
import app.mellelin.writearabic.db.Letter;
import app.mellelin.writearabic.ui.group.GroupFragment;
import app.mellelin.writearabic.ui.letter.LetterFragment;
import app.ui.letter.GroupLetterFragment;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.navigation.NavigationView;

import java.util.Arrays;
import java.util.List;

import lib.support.compat.common.NavigationUiHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @After
    public void close() {
        // Runs after every test, whether or not it passed.
        TestApp.reset();
    }

    /** The README's start: the app launched from its launcher intent, and what it shows. */
    @Test
    public void launcherStartListsTheLessons() throws Exception {
        MainActivity main = TestApp.start();
        // The screen's texts in view order, printed to help read a failure.
        List<String> shown = TestApp.texts(main.findViewById(android.R.id.content));
        System.out.println("The app shows: " + shown);
        assertEquals("Lessons", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        GroupFragment lessons = (GroupFragment) TestApp.currentFragment(main);
        // Items hold lessons and any ads. The ad test shows no ad is present right after start, so
        // this is the lesson count.
        assertEquals(7, lessons.adapter.items.size());
        Group first = (Group) lessons.adapter.items.get(0);
        assertEquals(4, first.letters.size());
        // Each letter's text begins with a left-to-right mark and is followed by its
        // pronunciation.
        assertEquals(Arrays.asList("Lesson 1", "\u200Eا", "a", "\u200Eب", "b", "\u200Eت", "t", "\u200Eث", "th", "Lesson 2"),
                shown.subList(1, 11));
    }

    /**
     * Only on-screen positions get a view holder, so the list scrolls there first and waits for
     * the binding. Positions count ad rows too.
     */
    static View row(MainActivity main, int position) {
        RecyclerView list = (RecyclerView) TestApp.currentFragment(main).getView();
        list.scrollToPosition(position);
        TestApp.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Waits for both the lesson screen and its letters, which arrive after the fragment is shown.
     */
    static GroupLetterFragment lessonShown(MainActivity main) {
        TestApp.waitFor(() -> TestApp.currentFragment(main) instanceof GroupLetterFragment
                && !((GroupLetterFragment) TestApp.currentFragment(main)).adapter.items.isEmpty());
        return (GroupLetterFragment) TestApp.currentFragment(main);
    }

    /**
     * The toolbar's icon is found by type among its children, and every ImageButton found is
     * clicked.
     */
    static void clickToolbarIcon(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        TestApp.waitFor(() -> true);
    }

    @Test
    public void tapOnALessonOrOneOfItsLettersShowsThatLesson() throws Exception {
        MainActivity main = TestApp.start();
        // Row 1 is the second lesson, because no ads come before it.
        row(main, 1).performClick();
        GroupLetterFragment lesson = lessonShown(main);
        assertEquals("Lesson 2", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("ج", ((Letter) lesson.adapter.items.get(0)).letter);
        // Each letter row shows the letter, then its pronunciation between slashes.
        assertEquals(Arrays.asList("ج", "/j/", "ح", "/ḥ/"), TestApp.texts(lesson.getView()).subList(0, 4));

        main.onBackPressed();
        TestApp.waitFor(() -> TestApp.currentFragment(main) instanceof GroupFragment);
        // Row 2 is the third lesson. Tapping the fourth letter in its strip opens that lesson,
        // which starts with ذ.
        RecyclerView strip = row(main, 2).findViewById(R.id.group_row_letters_rv);
        strip.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("ذ", ((Letter) lessonShown(main).adapter.items.get(0)).letter);
    }

    @Test
    public void tapOnALetterOpensIt() throws Exception {
        MainActivity main = TestApp.start();
        row(main, 0).performClick();
        lessonShown(main);
        // Row 2 is the lesson's third letter. Its id of 3 fits ids counted from 1 in file order,
        // as AppDatabase.fill assigns them.
        row(main, 2).performClick();
        NavController nav = NavigationUiHelper.findNavController(main, R.id.nav_host_fragment);
        assertEquals(R.id.nav_letter, nav.getCurrentDestination().getId());
        assertEquals(3, nav.getCurrentBackStackEntry().getArguments().getInt("letter_id"));
    }

    @Test
    public void backToolbarIconAndDrawer() throws Exception {
        MainActivity main = TestApp.start();
        row(main, 0).performClick();
        lessonShown(main);
        row(main, 1).performClick();
        TestApp.waitFor(() -> TestApp.currentFragment(main) instanceof LetterFragment);
        main.onBackPressed();
        lessonShown(main);
        // One back press from the letter screen counts once.
        assertEquals(1, main.backPressCount);

        row(main, 1).performClick();
        TestApp.waitFor(() -> TestApp.currentFragment(main) instanceof LetterFragment);
        clickToolbarIcon(main);
        lessonShown(main);
        // The toolbar icon on the letter screen raises the same count, so it goes through the same
        // back handling.
        assertEquals(2, main.backPressCount);

        main.onBackPressed();
        TestApp.waitFor(() -> TestApp.currentFragment(main) instanceof GroupFragment);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // On the lessons screen the same icon opens the drawer. computeScroll advances the
        // drawer's animation on each check until it is open.
        clickToolbarIcon(main);
        TestApp.waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        drawer.closeDrawer(GravityCompat.START, false);

        row(main, 0).performClick();
        lessonShown(main);
        NavigationView navigation = main.findViewById(R.id.nav_view);
        // The nav_group menu entry leads back to the lessons list.
        navigation.getMenu().performIdentifierAction(R.id.nav_group, 0);
        TestApp.waitFor(() -> TestApp.currentFragment(main) instanceof GroupFragment);
    }

    @Test
    public void adsFailQuietlyAndAdRowsCutTheirTexts() throws Exception {
        MainActivity main = TestApp.start();
        assertFalse(main.adsEnabled);
        GroupFragment lessons = (GroupFragment) TestApp.currentFragment(main);
        for (Object item : lessons.adapter.items) {
            assertTrue(item instanceof Group);
        }

        // 90 characters long. Advertisers are cut to 30 characters plus "..", and headlines and
        // bodies to 80 plus "..".
        String longText = "0123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890";
        UnifiedNativeAd withIcon = ad(longText, longText, "short body", new ColorDrawable(0xff00796b));
        UnifiedNativeAd withoutIcon = ad(null, "headline", longText, null);
        // withAds puts one ad after every third row. With 7 lessons the ads land at positions 3
        // and 7: rows 0 to 2, ad, rows 3 to 5, ad, row 6.
        main.itemsObservable.publish(Arrays.<UnifiedNativeAd>asList(withIcon, withoutIcon));
        TestApp.waitFor(() -> true);
        assertTrue(lessons.adapter.items.get(3) instanceof UnifiedNativeAd);
        View ad = row(main, 3);
        assertEquals(longText.substring(0, 30) + "..", ((TextView) ad.findViewById(R.id.ad_advertiser)).getText().toString());
        assertEquals(longText.substring(0, 80) + "..", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("short body", ((TextView) ad.findViewById(R.id.ad_body)).getText().toString());
        // An ad with an icon shows it at alpha 0.8, one without at 0.5.
        assertEquals(0.8f, ad.findViewById(R.id.ad_icon).getAlpha(), 0);
        View second = row(main, 7);
        // A null advertiser leaves its view invisible.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.ad_advertiser).getVisibility());
        assertEquals(longText.substring(0, 80) + "..", ((TextView) second.findViewById(R.id.ad_body)).getText().toString());
        assertEquals(0.5f, second.findViewById(R.id.ad_icon).getAlpha(), 0);

        row(main, 0).performClick();
        lessonShown(main);
        // The lesson screen hears this publication too. Its first lesson has four letters, so the
        // single ad lands at position 3.
        main.itemsObservable.publish(Arrays.<UnifiedNativeAd>asList(withIcon));
        TestApp.waitFor(() -> true);
        View letterAd = row(main, 3);
        assertEquals(longText.substring(0, 30) + "..", ((TextView) letterAd.findViewById(R.id.ad_advertiser)).getText().toString());
        assertEquals(longText.substring(0, 80) + "..", ((TextView) letterAd.findViewById(R.id.ad_headline)).getText().toString());
    }

    /** A loaded native ad with the given assets; no icon when the drawable is null. */
    static UnifiedNativeAd ad(String advertiser, String headline, String body, Drawable icon) {
        // Overrides only the asset getters that the ad rows read in these assertions.
        return new UnifiedNativeAd() {
            @Override
            public String getAdvertiser() {
                return advertiser;
            }

            @Override
            public String getBody() {
                return body;
            }

            @Override
            public String getHeadline() {
                return headline;
            }

            @Override
            public NativeAd.Image getIcon() {
                // A null drawable gives no icon at all, which is the case the ad row shows at
                // alpha 0.5.
                return icon == null ? null : new NativeAd.Image() {
                    @Override
                    public Drawable getDrawable() {
                        return icon;
                    }
                };
            }
        };
    }
}
