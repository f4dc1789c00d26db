/*
 * Drives the two screens that play against the computer through Robolectric. It covers a lost game
 * as X, the sound switch and back button on ClassAIO, and a drawn game in which ClassAIX opens.
 * Every tap goes through ScreenTest.tap, so each square the player picks must still be free after
 * the computer's replies.
 */
package app.elsavik.antonpluzharov.xogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class AiGamesTest extends ScreenTest {

    @Test
    public void playerAsXLosesToTheComputersDiagonal() {
        ClassAIO game = start(ClassAIO.class, false);
        tap(game, "00");
        // The computer answers the player's first mark at once, in the centre.
        assertEquals("O", text(game, R.id.sq11ai));
        tap(game, "22", "21", "12");
        assertEquals("O", text(game, R.id.sq02ai));
        assertEquals("AI win!", text(game, R.id.game_headline));
        assertBoardLocked(game);
    }

    @Test
    public void soundSwitchMutesEveryPlayerAndBackKeepsMute() {
        ClassAIO game = start(ClassAIO.class, false);
        Button sound = game.findViewById(R.id.sound_switch);
        sound.performClick();
        assertTrue(game.mute);
        assertEquals("Sound: off", sound.getText().toString());
        // ClassAIO creates four players, and one press of the switch must mute all of them.
        assertEquals(4, players.size());
        for (ShadowMediaPlayer player : players)
            assertEquals(0f, player.getLeftVolume(), 0);
        sound.performClick();
        assertFalse(game.mute);
        for (ShadowMediaPlayer player : players)
            assertEquals(1f, player.getRightVolume(), 0);
        // A third press leaves mute on, so the back button must hand true to play_with_ai.
        sound.performClick();
        game.findViewById(R.id.back_AI).performClick();
        assertOpened(game, play_with_ai.class, true);
    }

    @Test
    public void computerOpensInTheLockedCentreAndTheGameEndsDrawn() {
        ClassAIX game = start(ClassAIX.class, false);
        // X already holds the locked centre before any tap, so the computer made its move during
        // setup.
        assertEquals("X", text(game, R.id.sq11ai));
        assertFalse(game.findViewById(R.id.sq11ai).isClickable());
        tap(game, "00", "02", "21", "12");
        assertEquals("X", text(game, R.id.sq10ai));
        assertEquals("X", text(game, R.id.sq22ai));
        assertEquals("Draw!", text(game, R.id.game_headline));
        assertBoardLocked(game);
    }
}
