/*
 * Runs a two-player noughts and crosses match on a 3×3 int board that every square's click
 * listener shares. onCreate sets up four sounds, the board and the two switches, then gives each
 * child of the game field the same listener. That listener writes the mark, locks the square and
 * advances move_counter, and from the fifth mark on it asks winCheck for a full line. The sound
 * switch and the back button share the mute field, which arrives and leaves as the "mute" intent
 * extra.
 */
package app.elsavik.antonpluzharov.xogame;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * Two-player game on one device: X opens and the players take turns on squares tagged "rc".
 */
public class NewGame extends AppCompatActivity {
    /**
     * Read from the incoming intent and flipped by the sound switch; the back button passes on
     * whatever value it holds at the moment of the press.
     */
    public boolean mute;

    /**
     * Counts the marks placed so far, from 0 to 9; its parity decides whose turn it is.
     */
    protected int move_counter;
    /**
     * Indexed [row][column], which matches the two digits of a square's tag.
     */
    protected int arr[][];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mute = getIntent().getBooleanExtra("mute", false);
        super.onCreate(savedInstanceState);
        final MediaPlayer bigButton = MediaPlayer.create(this, R.raw.foley_big_plasic_button_switch_press);
        final MediaPlayer fieldButton = MediaPlayer.create(this, R.raw.sound_ex_machina_buttons_stonebutton);
        final MediaPlayer win = MediaPlayer.create(this, R.raw.crowd_cheer);
        final MediaPlayer lose = MediaPlayer.create(this, R.raw.horn_fail_wahwah);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ai_game);

        arr = new int[3][3];
        for (int i = 0; i < arr.length; i++)  //0 means O, 1 means X, 2 means is not filled
            for (int j = 0; j < arr[0].length; j++)
                arr[i][j] = 2;
        move_counter = 0;
        final ViewGroup boardView = findViewById(R.id.game_field);

        final Button sound = findViewById(R.id.sound_switch);
        // Gathered so that setSound can silence or restore all four players in one call, both at
        // start and on each toggle.
        final MediaPlayer[] players = {bigButton, fieldButton, win, lose};
        // Only a muted start needs this; an unmuted start leaves the label from the layout and the
        // players as created.
        if (mute)
            setSound(sound, players);
        sound.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mute = !mute;
                setSound(sound, players);
            }
        });

        findViewById(R.id.back_AI).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stopping the result sounds ends a cheer or horn that is still playing before the
                // menu opens, while the click sound is started afresh.
                win.stop();
                lose.stop();
                bigButton.start();
                Intent intent = new Intent(NewGame.this, MainActivity.class);
                intent.putExtra("mute", mute);
                startActivity(intent);
                finish();
            }
        });

        View.OnClickListener humanPlayer = new View.OnClickListener() {
            public void onClick(View square) {
                fieldButton.start();
                // X moves on an even count and O on an odd one.
                int mark = move_counter % 2 == 0 ? 1 : 0;
                // A tag like "12" parses to 12, so 12 / 10 = 1 is the row and 12 % 10 = 2 the
                // column; "00" parses to 0 and gives the top-left cell.
                int tag = Integer.parseInt(square.getTag().toString());
                arr[tag / 10][tag % 10] = mark;
                // Locking the square keeps a second tap from overwriting it.
                square.setClickable(false);
                ((Button) square).setText(mark == 1 ? "X" : "O");
                move_counter++;

                // A line needs three marks of one player, and X's third mark is the fifth overall,
                // so a check before then could never succeed.
                if (move_counter > 4) {
                    TextView tv = findViewById(R.id.game_headline);
                    int winCheckVar = winCheck(arr);
                    if (winCheckVar != 0) {
                        win.start();
                        // Locking every child ends the game; squares already played were locked by
                        // their own taps.
                        for (int i = 0; i < boardView.getChildCount(); i++)
                            boardView.getChildAt(i).setClickable(false);
                        tv.setText(winCheckVar == 1 ? "X wins!" : "O wins!");
                    } else if (move_counter > 8) {
                        lose.start();
                        tv.setText("Draw!");
                    }
                }
            }
        };
        // Every child of the game field is treated as a square, so each one must carry a two-digit
        // tag.
        for (int i = 0; i < boardView.getChildCount(); i++)
            boardView.getChildAt(i).setOnClickListener(humanPlayer);
    }

    /**
     * Sets the sound switch's label and every player's volume to match mute.
     */
    private void setSound(Button sound, MediaPlayer... players) {
        // Both the label and the volumes follow the mute field as it stands, so a caller must flip
        // mute before calling.
        sound.setText(mute ? R.string.sound_status_off : R.string.sound_status_on);
        for (MediaPlayer player : players)
            player.setVolume(mute ? 0 : 1, mute ? 0 : 1);
    }

    /**
     * Returns 1 when X fills a line, 2 when O does and 0 when no line is full. Each line is its
     * first cell and a step: three rows, three columns and the two diagonals.
     */
    protected int winCheck(int[][] XOarr) {
        // Each entry is {row, column, row step, column step}; for example {0, 2, 1, -1} visits
        // (0,2), (1,1) and (2,0).
        int[][] lines = {{0, 0, 0, 1}, {1, 0, 0, 1}, {2, 0, 0, 1}, {0, 0, 1, 0}, {0, 1, 1, 0},
                {0, 2, 1, 0}, {0, 0, 1, 1}, {0, 2, 1, -1}};
        for (int[] line : lines) {
            int first = XOarr[line[0]][line[1]];
            // The first != 2 test keeps three empty cells from counting as a line.
            if (first != 2 && first == XOarr[line[0] + line[2]][line[1] + line[3]]
                    && first == XOarr[line[0] + 2 * line[2]][line[1] + 2 * line[3]])
                return first == 1 ? 1 : 2;
        }
        // A full board with no line also returns 0, so callers tell a draw apart by the move
        // count.
        return 0;
    }
}
