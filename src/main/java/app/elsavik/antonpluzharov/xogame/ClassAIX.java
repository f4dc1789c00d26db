/*
 * Runs a noughts-and-crosses game against the AI. The AI plays X and moves first, the human plays
 * O, and a 3x3 int array holds the board with 2 for a free square, 1 for X and 0 for O. onCreate
 * sets up sound and navigation, seeds the board with the AI's opening move, then gives every
 * square one listener. That listener records the human's O, checks for a result, asks XPlayer for
 * a reply, and checks again. XPlayer works on copies and returns a new board, and
 * getTagOfNewSquare compares the old and new boards to find which button to mark, so the array and
 * the buttons stay in step through tags written as row digit then column digit.
 */
package app.elsavik.antonpluzharov.xogame;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class ClassAIX extends AppCompatActivity {
    /**
     * Board state shared by the listeners and the AI helpers. It is replaced with a new array
     * after each AI move and after each result.
     */
    protected int[][] arr;
    protected View button;
    /**
     * Number of marks placed so far. Result checks begin once it passes 4, which is five marks and
     * enough for three X's, and each result sets it back to 0.
     */
    protected int move_counter;
    /**
     * Square buttons kept so that all nine can be made unclickable once someone wins.
     */
    protected View sq00s;
    protected View sq01s;
    protected View sq02s;
    protected View sq10s;
    protected View sq11s;
    protected View sq12s;
    protected View sq20s;
    protected View sq21s;
    protected View sq22s;
    /**
     * Sound state. It is read from the launching intent and passed on when leaving, so the next
     * screen keeps it.
     */
    public boolean mute;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the incoming sound setting first. When the extra is absent, sound is on.
        mute = getIntent().getBooleanExtra("mute", false);
        super.onCreate(savedInstanceState);
        // The four players last for the whole screen and are captured by the listeners below,
        // which start them and change their volume.
        final MediaPlayer bigButton = MediaPlayer.create(this, R.raw.foley_big_plasic_button_switch_press);
        final MediaPlayer fieldButton = MediaPlayer.create(this, R.raw.sound_ex_machina_buttons_stonebutton);
        final MediaPlayer win = MediaPlayer.create(this, R.raw.crowd_cheer);
        final MediaPlayer lose = MediaPlayer.create(this, R.raw.horn_fail_wahwah);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ai_game);
        final Button sound = findViewById(R.id.sound_switch);

        // Applies a muted state received from the previous screen, so the label and volumes match
        // it from the start.
        if (mute) {
            sound.setText(R.string.sound_status_off);
            bigButton.setVolume(0, 0);
            fieldButton.setVolume(0, 0);
            win.setVolume(0, 0);
            lose.setVolume(0, 0);
        }

        // Flips the mute flag and sets all four volumes to 0 or 1 together, so the label, the flag
        // and the sound agree.
        View.OnClickListener muteListener = new View.OnClickListener() {
            public void onClick(View view) {
                if (!mute) {
                    sound.setText(R.string.sound_status_off);
                    mute = !mute;
                    bigButton.setVolume(0, 0);
                    fieldButton.setVolume(0, 0);
                    win.setVolume(0, 0);
                    lose.setVolume(0, 0);
                } else {
                    sound.setText(R.string.sound_status_on);
                    mute = !mute;
                    bigButton.setVolume(1, 1);
                    fieldButton.setVolume(1, 1);
                    win.setVolume(1, 1);
                    lose.setVolume(1, 1);
                }
            }
        };
        sound.setOnClickListener(muteListener);
        button = findViewById(R.id.back_AI);

        // Leaving stops any result sound still playing and returns to the play_with_ai screen with
        // the current mute flag. finish then removes this game from the back stack.
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                win.stop();
                lose.stop();
                bigButton.start();
                Intent intent = new Intent(ClassAIX.this, play_with_ai.class);
                intent.putExtra("mute", mute);
                startActivity(intent);
                finish();
            }
        });
        // Every square starts free (2). A plain new int[3][3] would be all 0, which this board
        // reads as O.
        arr = new int[3][3];
        for (int i = 0; i != arr.length; i++) {
            for (int j = 0; j != arr[0].length; j++)
                arr[i][j] = 2;
        }
        // The AI opens. On an all-free board XPlayer takes the centre, so the diff yields tag "11"
        // and that button shows X.
        int[][] newArr = copyOf(XPlayer(arr));
        String tag = getTagOfNewSquare(arr, newArr);
        arr = copyOf(newArr);
        final View view = findViewById(R.id.game_field);
        // A button is marked only when the diff found a changed square.
        if (tag != "") {
            if (tag.length() < 2)
                tag = "0" + tag;
            Button targetButton = view.findViewWithTag(tag);
            targetButton.setClickable(false);
            targetButton.setText("X");
        }
        // Counts the AI's opening X as the first mark.
        move_counter = 1;
        sq00s = findViewById(R.id.sq00ai);
        sq01s = findViewById(R.id.sq01ai);
        sq02s = findViewById(R.id.sq02ai);
        sq10s = findViewById(R.id.sq10ai);
        sq11s = findViewById(R.id.sq11ai);
        sq12s = findViewById(R.id.sq12ai);
        sq20s = findViewById(R.id.sq20ai);
        sq21s = findViewById(R.id.sq21ai);
        sq22s = findViewById(R.id.sq22ai);
        // Handles one full round per click: the human's O, a result check, the AI's reply, and a
        // second result check.
        View.OnClickListener humanPlayer = new View.OnClickListener() {
            public void onClick(View square) {
                fieldButton.start();
                // Keeps the board as it was before the click, so the diff below can recover the
                // square just taken.
                int[][] oldArr = copyOf(arr);
                // Example: tag "21" gives row 21 / 10 = 2 and column 21 % 10 = 1, and the value 0
                // records an O there.
                arr[Integer.parseInt(square.getTag().toString()) / 10][Integer.parseInt(square.getTag().toString()) % 10] = 0; //gets tag of square and turns it into int to describe the coordinates in array
                String tag = getTagOfNewSquare(oldArr, arr);
                Button targetButton = view.findViewWithTag(tag);
                // Locking the square stops a second click from overwriting it.
                targetButton.setClickable(false);
                targetButton.setText("O");
                move_counter++;
                // Because the AI moves first, the count is even after each human click (2, 4, 6,
                // 8), so this check first runs at 6, after the human's third O.
                if (move_counter > 4) {
                    int winCheckVar;
                    TextView tv = findViewById(R.id.game_headline);
                    winCheckVar = winCheck(arr);
                    // winCheck reports 1 for a line of X, 2 for a line of O and 0 otherwise. On
                    // either win all nine squares are disabled and the count is reset.
                    if (winCheckVar == 1) {
                        lose.start();
                        sq00s.setClickable(false);
                        sq01s.setClickable(false);
                        sq02s.setClickable(false);
                        sq10s.setClickable(false);
                        sq11s.setClickable(false);
                        sq12s.setClickable(false);
                        sq20s.setClickable(false);
                        sq21s.setClickable(false);
                        sq22s.setClickable(false);
                        tv.setText("AI wins!");
                        move_counter = 0;
                        // The replacement array holds only 0s, so no square counts as free. The AI
                        // call below leaves it unchanged and places nothing.
                        arr = new int[3][3];
                    } else if (winCheckVar == 2) {
                        win.start();
                        sq00s.setClickable(false);
                        sq01s.setClickable(false);
                        sq02s.setClickable(false);
                        sq10s.setClickable(false);
                        sq11s.setClickable(false);
                        sq12s.setClickable(false);
                        sq20s.setClickable(false);
                        sq21s.setClickable(false);
                        sq22s.setClickable(false);
                        tv.setText("Player wins!");
                        move_counter = 0;
                        arr = new int[3][3];
                    } else if (winCheckVar == 0 && move_counter > 8) {
                        lose.start();
                        tv.setText("Draw!");
                        move_counter = 0;
                        arr = new int[3][3];
                    }
                }
                // The AI replies on a copy. If XPlayer finds no free square, the diff is empty and
                // the button, the count and arr all stay unchanged.
                int[][] newArr = copyOf(XPlayer(arr));
                tag = getTagOfNewSquare(arr, newArr);
                if (tag != "") {
                    if (tag.length() < 2)
                        tag = "0" + tag;
                    targetButton = view.findViewWithTag(tag);
                    targetButton.setClickable(false);
                    targetButton.setText("X");
                    move_counter++;
                    arr = copyOf(newArr);
                }
                // Repeats the result check after the AI's move. The AI moves at counts 3, 5, 7 and
                // 9, so an X win is possible from 5, and nine marks with no line is a draw.
                if (move_counter > 4) {
                    int winCheckVar;
                    TextView tv = findViewById(R.id.game_headline);
                    winCheckVar = winCheck(arr);
                    if (winCheckVar == 1) {
                        lose.start();
                        sq00s.setClickable(false);
                        sq01s.setClickable(false);
                        sq02s.setClickable(false);
                        sq10s.setClickable(false);
                        sq11s.setClickable(false);
                        sq12s.setClickable(false);
                        sq20s.setClickable(false);
                        sq21s.setClickable(false);
                        sq22s.setClickable(false);
                        tv.setText("AI wins!");
                        move_counter = 0;
                        arr = new int[3][3];
                    } else if (winCheckVar == 2) {
                        win.start();
                        sq00s.setClickable(false);
                        sq01s.setClickable(false);
                        sq02s.setClickable(false);
                        sq10s.setClickable(false);
                        sq11s.setClickable(false);
                        sq12s.setClickable(false);
                        sq20s.setClickable(false);
                        sq21s.setClickable(false);
                        sq22s.setClickable(false);
                        tv.setText("You wins!");
                        move_counter = 0;
                        arr = new int[3][3];
                    } else if (winCheckVar == 0 && move_counter > 8) {
                        lose.start();
                        tv.setText("Draw!");
                        move_counter = 0;
                        arr = new int[3][3];
                    }
                }
            }
        };
        // All nine squares share one listener, which tells them apart by their tags.
        sq00s.setOnClickListener(humanPlayer);
        sq01s.setOnClickListener(humanPlayer);
        sq02s.setOnClickListener(humanPlayer);
        sq10s.setOnClickListener(humanPlayer);
        sq11s.setOnClickListener(humanPlayer);
        sq12s.setOnClickListener(humanPlayer);
        sq20s.setOnClickListener(humanPlayer);
        sq21s.setOnClickListener(humanPlayer);
        sq22s.setOnClickListener(humanPlayer);
        // setOnClickListener made the opening X's square clickable again, so it is locked anew.
        view.findViewWithTag(tag).setClickable(false);
    }

    /**
     * Picks the AI's next X and returns a new board with it placed, leaving the argument
     * unchanged. The order is: complete a line of X, then block a line of O, then take a corner
     * not threatened by O, otherwise take the first free square. An all-free board gets the
     * centre. A board with no free square comes back unchanged.
     */
    public int[][] XPlayer(int arr[][]) {
        int[][] field = copyOf(arr);
        if (!isEmptyField(field)) {
            //trying to win
            for (int i = 0; i < field.length; i++) {
                // The loop index i stands for both a row and a column, so one pass covers every
                // row gap and every column gap.
                if (field[i][0] == field[i][2] && field[i][1] > 1 && isX(field[i][0])) { //check if two X squares at the ends of a row
                    field[i][1] = 1;                                                   //have a free square in the middle
                    return field;                                                      //we put X to the middle as that makes a win
                } else if (field[0][i] == field[2][i] && field[1][i] > 1 && isX(field[0][i])) {
                    field[1][i] = 1;                                                       //also check for columns
                    return field;
                }
            }
            if (field[0][0] == field[1][1] && field[2][2] > 1 && isX(field[0][0])) { //now checking diagonals
                field[2][2] = 1;                                                   //if two squares are X and the third one is free
                return field;                                                      //put it there to make a win
            } else if (field[2][0] == field[1][1] && field[0][2] > 1 && isX(field[2][0])) {
                field[0][2] = 1;
                return field;
            } else if (field[0][2] == field[1][1] && field[2][0] > 1 && isX(field[0][2])) {
                field[2][0] = 1;
                return field;
            } else if (field[2][2] == field[1][1] && field[0][0] > 1 && isX(field[2][2])) {
                field[0][0] = 1;
                return field;
            }
            //trying to complete two adjacent X squares
            for (int i = 0; i < 3; i++) {  //checking vertical and horizontal
                for (int j = 0; j < 3; j++) {
                    // Pairs start only at i 0 or 1. For the rows 0–1 pair the target is row 2, and
                    // for the rows 1–2 pair it is row 0. The horizontal pair is tested the same way.
                    if (i + 1 < 3 && field[i][j] == field[i + 1][j] && isX(field[i][j])) { //check if two adjacent squares in line are X
                        if (i == 0 && field[i + 2][j] > 1) {                             //and the third square in line is free
                            field[i + 2][j] = 1;                                          //  put X there to make a win
                            return field;
                        } else if (i > 0 && field[i - 1][j] > 1) {    //otherwise check the square before the pair
                            field[i - 1][j] = 1;
                            return field;
                        }
                    }
                    // The same rule applies across a row. X at [0][0] and [0][1] targets [0][2],
                    // and X at [0][1] and [0][2] targets [0][0].
                    if (j + 1 < 3 && field[i][j] == field[i][j + 1] && isX(field[i][j])) {
                        if (j == 0 && field[i][j + 2] > 1) {
                            field[i][j + 2] = 1;
                            return field;
                        } else if (j > 0 && field[i][j - 1] > 1) {
                            field[i][j - 1] = 1;
                            return field;
                        }
                    }
                }
            }
            int[][] tempOWinField = copyOf(oWinOptionsCheck(field)); //we are checking to block a win of the opponent
            // oWinOptionsCheck returns an unchanged copy when no O line needs blocking, so any
            // difference means it placed a blocking X.
            if (!equals(tempOWinField, field)) {
                field = tempOWinField;
                return field;
            } else if (field[0][0] > 1 && field[2][2] != 0 && field[1][0] != 0 && field[0][1] != 0) //if there are no problem with diagonals put X on the corners
                field[0][0] = 1;                                                                       //if possible
            else if (field[2][2] > 1 && field[0][0] != 0 && field[1][2] != 0 && field[2][1] != 0)
                field[2][2] = 1;
            else if (field[2][0] > 1 && field[0][2] != 0 && field[2][1] != 0 && field[1][0] != 0)
                field[2][0] = 1;
            else if (field[0][2] > 1 && field[2][0] != 0 && field[1][2] != 0 && field[0][1] != 0)
                field[0][2] = 1;
            else
                for (int i = 0; i != field.length; i++) {
                    // Last resort: the first free square, scanning rows top to bottom. With only
                    // [0][2] and [2][1] free, the X goes to [0][2].
                    for (int j = 0; j != field[0].length; j++) {
                        if (field[i][j] > 1) {
                            field[i][j] = 1;
                            return field;
                        }
                    }
                }


        } else
            field[1][1] = 1;

        // Reached after the centre opening, a corner move, or a board with no free square, which
        // is returned as it was.
        return field;
    }

    /**
     * Mirrors the X search for O. Where two O's share a line that has one free square, it returns
     * a copy with an X placed there to block. Checks run in a fixed order (row and column gaps,
     * diagonal pairs through the centre, then adjacent pairs), and only the first hit is blocked.
     * With no threat, the copy equals the input.
     */
    public int[][] oWinOptionsCheck(int[][] arr) {
        int[][] field = copyOf(arr);

        for (int i = 0; i < field.length; i++) {
            if (field[i][0] == field[i][2] && field[i][1] > 1 && field[i][0] == 0) {
                field[i][1] = 1;
                return field;
            } else if (field[0][i] == field[2][i] && field[1][i] > 1 && field[0][i] == 0) {
                field[1][i] = 1;
                return field;
            }
        }
        // The diagonal blocks do not return at once, but the else chain still places at most one X
        // before the final return.
        if (field[0][0] == field[1][1] && field[2][2] > 1 && field[0][0] == 0) {
            field[2][2] = 1;
        } else if (field[2][0] == field[1][1] && field[0][2] > 1 && field[2][0] == 0) {
            field[0][2] = 1;
        } else if (field[0][2] == field[1][1] && field[2][0] > 1 && field[0][2] == 0) {
            field[2][0] = 1;
        } else if (field[2][2] == field[1][1] && field[0][0] > 1 && field[2][2] == 0) {
            field[0][0] = 1;
        } else {
            for (int i = 0; i < 3; i++) {  //checking vertical and horizontal
                for (int j = 0; j < 3; j++) {
                    if (i + 1 < 3 && field[i][j] == field[i + 1][j] && field[i][j] == 0) { //check if two adjacent squares in line are O
                        if (i == 0 && field[i + 2][j] > 1) {                             //and the third square in line is free
                            field[i + 2][j] = 1;                                          //  put X there to block opponent
                            return field;
                        } else if (i > 0 && field[i - 1][j] > 1) {    //otherwise check the square before the pair
                            field[i - 1][j] = 1;
                            return field;
                        }
                    }
                    if (j + 1 < 3 && field[i][j] == field[i][j + 1] && field[i][j] == 0) {
                        if (j == 0 && field[i][j + 2] > 1) {
                            field[i][j + 2] = 1;
                            return field;
                        } else if (j > 0 && field[i][j - 1] > 1) {
                            field[i][j - 1] = 1;
                            return field;
                        }
                    }
                }
            }
        }
        return field;
    }

    /**
     * True only when every square holds 2. A single X or O anywhere makes it false. XPlayer uses
     * it to choose the centre opening.
     */
    public boolean isEmptyField(int[][] field) {
        for (int i = 0; i < field.length; i++)
            for (int j = 0; j < field[0].length; j++) {
                if (field[i][j] == 2) {
                    continue;
                }
                return false;
            }
        return true;
    }

    /**
     * Scans rows 0 to 2, then columns 0 to 2, then the two diagonals, and reports on the first
     * line of three equal marks that are not 2. The result is 1 if they are X, 2 otherwise, and 0
     * when no line is complete. Example: O at [0][2], [1][1] and [2][0] gives 2.
     */
    protected int winCheck(int[][] XOarr) {
        int result = 1;//0-noWinner 1-xWinCase 2-oWinCase
        if ((XOarr[0][0] == XOarr[0][1]) && (XOarr[0][1] == XOarr[0][2]) && (XOarr[0][0]) != 2) {
            if (!isX(XOarr[0][0]))
                result = 2;
        } else if ((XOarr[1][0] == XOarr[1][1]) && (XOarr[1][1] == XOarr[1][2]) && (XOarr[1][0]) != 2) {
            if (!isX(XOarr[1][0]))
                result = 2;
        } else if ((XOarr[2][0] == XOarr[2][1]) && (XOarr[2][1] == XOarr[2][2]) && (XOarr[2][0]) != 2) {
            if (!isX(XOarr[2][0]))
                result = 2;
        } else if ((XOarr[0][0] == XOarr[1][0]) && (XOarr[1][0] == XOarr[2][0]) && (XOarr[0][0]) != 2) {
            if (!isX(XOarr[0][0]))
                result = 2;
        } else if ((XOarr[0][1] == XOarr[1][1]) && (XOarr[1][1] == XOarr[2][1]) && (XOarr[0][1]) != 2) {
            if (!isX(XOarr[0][1]))
                result = 2;
        } else if ((XOarr[0][2] == XOarr[1][2]) && (XOarr[1][2] == XOarr[2][2]) && (XOarr[0][2]) != 2) {
            if (!isX(XOarr[0][2]))
                result = 2;
        } else if ((XOarr[0][0] == XOarr[1][1]) && (XOarr[1][1] == XOarr[2][2]) && (XOarr[0][0]) != 2) {
            if (!isX(XOarr[0][0]))
                result = 2;
        } else if ((XOarr[0][2] == XOarr[1][1]) && (XOarr[1][1] == XOarr[2][0]) && (XOarr[0][2]) != 2) {
            if (!isX(XOarr[0][2]))
                result = 2;
        } else
            result = 0;

        return result;
    }

    protected boolean isX(int num) {
        return num == 1;
    }

    /**
     * Finds the first square, scanning rows then columns, whose value differs between the two
     * boards, and returns its row and column as two digits. A change at [2][1] gives "21", the
     * same form as the button tags. It returns "" when the boards match.
     */
    protected String getTagOfNewSquare(int[][] oldArr, int[][] newArr) {
        for (int i = 0; i != newArr.length; i++) { //kinda algorithm to find changes in field
            for (int j = 0; j != newArr[0].length; j++) {
                if (oldArr[i][j] != newArr[i][j]) {
                    return i + "" + j;
                }
            }
        }
        return "";
    }

    /**
     * Deep-copies a rectangular board so callers can change the copy without touching the
     * original. Every row is sized from arr[0].
     */
    protected int[][] copyOf(int[][] arr) {
        int[][] newArr = new int[arr.length][arr[0].length];
        for (int i = 0; i != arr.length; i++) {
            for (int j = 0; j != arr[0].length; j++) {
                newArr[i][j] = arr[i][j];
            }
        }
        return newArr;
    }

    /**
     * Dimensions are compared using row 0 only. XPlayer uses this to tell whether oWinOptionsCheck
     * placed a block.
     */
    protected boolean equals(int[][] firstArr, int[][] secondArr) { // element-wise equality for int[][]
        if (firstArr.length != secondArr.length || firstArr[0].length != secondArr[0].length)
            return false;
        for (int i = 0; i != firstArr.length; i++) {
            for (int j = 0; j != firstArr[0].length; j++) {
                if (firstArr[i][j] != secondArr[i][j]) {
                    return false;
                }
            }
        }
        return true;
    }

}
