/*
 * Plays two-player games to the end: an X row that locks the board and leads back to the menu, and
 * a full board with no line.
 */
package app.elsavik.antonpluzharov.xogame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class NewGameTest extends ScreenTest {

    @Test
    public void xCompletesTheTopRowAndTheBoardLocks() {
        NewGame game = start(NewGame.class, true);
        tap(game, "00", "10", "01");
        assertEquals("O", text(game, R.id.sq10ai));
        assertFalse(game.findViewById(R.id.sq10ai).isClickable());
        // Three marks are fewer than the five a line needs, so there is no headline yet.
        assertEquals("", text(game, R.id.game_headline));
        tap(game, "11", "02");
        assertEquals("X wins!", text(game, R.id.game_headline));
        assertBoardLocked(game);
        game.findViewById(R.id.back_AI).performClick();
        assertOpened(game, MainActivity.class, true);
    }

    @Test
    public void nineMarksWithoutALineIsADraw() {
        NewGame game = start(NewGame.class, false);
        tap(game, "00", "01", "02", "11", "10", "12", "21", "20");
        // Eight marks without a line leave the headline empty; only the ninth mark gives a draw.
        assertEquals("", text(game, R.id.game_headline));
        tap(game, "22");
        assertEquals("Draw!", text(game, R.id.game_headline));
    }
}
