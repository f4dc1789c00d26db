/*
 * Shared Robolectric base for the screen tests. It starts a screen with a chosen mute extra, taps
 * squares by tag, reads labels and checks that a screen has locked its board or moved on. Before
 * each test it makes MediaPlayer creation work and collects the shadow of every player created.
 * Tests can then check volumes in creation order.
 */
package app.elsavik.antonpluzharov.xogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts screens as the app does. Robolectric's MediaPlayer knows no media until told, so every
 * sound is taken to be a short clip, and the players each screen creates are kept.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    /**
     * JUnit builds a new instance for each test method, so this list starts empty every time.
     */
    protected final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void decodeSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Set before each test so that players created during the test go into the current
        // instance's list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    protected static <T extends Activity> T start(Class<T> screen, boolean mute) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("mute", mute);
        // setup() takes the activity through create, start and resume, so the returned screen is
        // ready for clicks.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps a square only while it is clickable, as on a device. */
    protected static void tap(Activity screen, String... tags) {
        for (String tag : tags) {
            // Squares are found by their string tag inside the game field, the same tag the games
            // parse into row and column.
            View square = screen.findViewById(R.id.game_field).findViewWithTag(tag);
            // performClick would run the listener even on a locked square, so this check stands in
            // for a device refusing the tap.
            assertTrue("square " + tag + " is clickable", square.isClickable());
            square.performClick();
        }
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void assertBoardLocked(Activity screen) {
        ViewGroup board = screen.findViewById(R.id.game_field);
        for (int i = 0; i < board.getChildCount(); i++)
            assertFalse(board.getChildAt(i).isClickable());
    }

    /** The screen has started the next one with the mute extra and finished. */
    protected static void assertOpened(Activity from, Class<?> screen, boolean mute) {
        // getNextStartedActivity hands back the intent this screen started.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The default is the opposite of the expected value, so a missing extra fails as well.
        assertEquals(mute, next.getBooleanExtra("mute", !mute));
        // This holds only after the screen has called finish().
        assertTrue(from.isFinishing());
    }
}
