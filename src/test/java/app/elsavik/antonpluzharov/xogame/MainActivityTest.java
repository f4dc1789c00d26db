/*
 * Checks the main menu: that the manifest launches it, that its sound switch flips both label and
 * volume, and that each game button passes the mute state on as it opens the next screen.
 */
package app.elsavik.antonpluzharov.xogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends ScreenTest {

    /**
     * Fails at once if the manifest's launcher entry points anywhere but MainActivity.
     */
    private static MainActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("app.elsavik.antonpluzharov.xogame");
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void menuSwitchesSoundAndOpensBothGames() {
        MainActivity menu = launch();
        assertEquals("Sound: on", text(menu, R.id.sound_switch));
        menu.findViewById(R.id.sound_switch).performClick();
        assertTrue(menu.mute);
        assertEquals("Sound: off", text(menu, R.id.sound_switch));
        // players holds every player created in this test, in creation order, so index 0 is the
        // first one the menu made.
        assertEquals(0f, players.get(0).getLeftVolume(), 0);
        menu.findViewById(R.id.new_game).performClick();
        assertOpened(menu, NewGame.class, true);

        // A second launch gives a fresh, unmuted menu for the other button.
        menu = launch();
        menu.findViewById(R.id.game_with_AI).performClick();
        // The fresh menu was never switched, so false must be passed on.
        assertOpened(menu, play_with_ai.class, false);

        // Starting with the extra set shows that the menu reads mute from its intent and labels
        // the switch to match.
        menu = start(MainActivity.class, true);
        assertEquals("Sound: off", text(menu, R.id.sound_switch));
        menu.findViewById(R.id.sound_switch).performClick();
        assertFalse(menu.mute);
        assertEquals("Sound: on", text(menu, R.id.sound_switch));
    }
}
