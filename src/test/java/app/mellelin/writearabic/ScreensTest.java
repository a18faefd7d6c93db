package app.mellelin.writearabic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.mellelin.writearabic.data.TestApp;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void launcherStartListsTheLessons() throws Exception {
        MainActivity main = TestApp.start();
        List<String> shown = TestApp.texts(main.findViewById(android.R.id.content));
        System.out.println("The app shows: " + shown);
        assertTrue(shown.contains("Lesson 1"));
    }
}
