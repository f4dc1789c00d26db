/*
 * Tests the board rules without any screen: the moves ClassAIO and ClassAIX choose for given
 * boards, and that all three winCheck methods agree on who owns a full line. Boards are written as
 * three row strings and turned into the same 0/1/2 encoding the games use.
 */
package app.elsavik.antonpluzharov.xogame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The computer players and the line checks that the games rest on. */
public class RulesTest extends ScreenTest {

    /** Rows as text: X, O, and '.' for a free cell. */
    private static int[][] board(String... rows) {
        // indexOf gives O = 0, X = 1 and '.' = 2, which is the games' encoding; any other
        // character would give -1.
        int[][] field = new int[3][3];
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++)
                field[i][j] = "OX.".indexOf(rows[i].charAt(j));
        return field;
    }

    @Test
    public void computerAsOMovesByPriority() {
        ClassAIO ai = new ClassAIO();
        // Every OPlayer expectation below is checked with move_counter at 5.
        ai.move_counter = 5;
        assertArrayEquals(board("...", "...", "..."), ai.OPlayer(board("...", "...", "...")));
        assertArrayEquals(board("X..", ".O.", "..."), ai.OPlayer(board("X..", "...", "...")));
        // O can either win at the top middle or block X's bottom row at the right corner; the
        // expected board shows that it takes the win.
        assertArrayEquals(board("OOO", ".X.", "XX."), ai.OPlayer(board("O.O", ".X.", "XX.")));
        // With no win of its own, O blocks X's top row at the middle.
        assertArrayEquals(board("XOX", ".O.", "..."), ai.OPlayer(board("X.X", ".O.", "...")));
        assertArrayEquals(board("O..", ".O.", ".X."), ai.OPlayer(board("...", ".O.", ".X.")));
        // Only one cell is free, so O must fill it.
        assertArrayEquals(board("XOX", "XOO", "OX."), ai.OPlayer(board("XOX", "XO.", "OX.")));
        // A full board comes back unchanged.
        assertArrayEquals(board("XOX", "XOO", "OXX"), ai.OPlayer(board("XOX", "XOO", "OXX")));
    }

    @Test
    public void computerAsXMovesByPriority() {
        ClassAIX ai = new ClassAIX();
        assertArrayEquals(board("...", ".X.", "..."), ai.XPlayer(board("...", "...", "...")));
        assertArrayEquals(board("X..", "OX.", "O.X"), ai.XPlayer(board("X..", "OX.", "O..")));
        // X has no win, since its diagonal ends in O's corner, so it blocks O's right column at
        // the middle-right cell.
        assertArrayEquals(board("X.O", ".XX", "..O"), ai.XPlayer(board("X.O", ".X.", "..O")));
        assertArrayEquals(board("X..", ".X.", ".O."), ai.XPlayer(board("...", ".X.", ".O.")));
        assertArrayEquals(board("OXO", "XX.", "XO."), ai.XPlayer(board("OXO", ".X.", "XO.")));
        assertArrayEquals(board("OXO", "XXO", "XOX"), ai.XPlayer(board("OXO", "XXO", "XOX")));
    }

    @Test
    public void everyWinCheckNamesTheOwnerOfAFullLine() {
        ClassAIO aio = new ClassAIO();
        ClassAIX aix = new ClassAIX();
        NewGame twoPlayers = new NewGame();
        String[][] boards = {{"...", "...", "..."}, {"XOX", "XOO", "OXX"}, {"OO.", "XXX", "..."},
                {"XO.", "XO.", ".O."}, {"O.X", ".XO", "X.."}, {"O.X", ".O.", "X.O"}};
        // 1 for X, 2 for O, and 0 both for the empty board and for the full board with no line.
        int[] owners = {0, 0, 1, 2, 1, 2};
        for (int i = 0; i < boards.length; i++) {
            assertEquals(owners[i], aio.winCheck(board(boards[i])));
            assertEquals(owners[i], aix.winCheck(board(boards[i])));
            assertEquals(owners[i], twoPlayers.winCheck(board(boards[i])));
        }
    }
}
