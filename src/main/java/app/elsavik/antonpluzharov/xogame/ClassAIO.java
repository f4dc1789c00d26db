package app.elsavik.antonpluzharov.xogame;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class ClassAIO extends AppCompatActivity {

    protected View sq00s;
    protected View sq01s;
    protected View sq02s;
    protected View sq10s;
    protected View sq11s;
    protected View sq12s;
    protected View sq20s;
    protected View sq21s;
    protected View sq22s;

    protected View button; //Back button
    public boolean mute;

    protected int move_counter;
    protected int arr[][];

    @Override
    public void onCreate(Bundle savedInstanceState) {  //method to launch activity and create basic stuff
        //getting incoming data about isMuted from previous activity
        mute = getIntent().getBooleanExtra("mute", false);

        super.onCreate(savedInstanceState);

        //creating buttons sounds
        final MediaPlayer bigButton = MediaPlayer.create(this, R.raw.foley_big_plasic_button_switch_press);
        final MediaPlayer fieldButton = MediaPlayer.create(this, R.raw.sound_ex_machina_buttons_stonebutton);
        final MediaPlayer win = MediaPlayer.create(this, R.raw.crowd_cheer);
        final MediaPlayer lose = MediaPlayer.create(this, R.raw.horn_fail_wahwah);

        //going fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ai_game); //open ai_game.xml-layout

        // This is a 3x3 board of cell codes, where 2 means a free cell.
        arr = new int[3][3];

        for (int i = 0; i < arr.length; i++)  //0 means O, 1 means X, 2 means is not filled
        {
            for (int j = 0; j < arr[0].length; j++)
                arr[i][j] = 2;
        }

        final View boardView = findViewById(R.id.game_field);
        move_counter = 0; //this is move counter, every moves adds 1 and thus program could determine if it's Draw; if not more than 4 - doesn't need to check for someone's win; if more than 8 - it's draw, so resetting
        // The nine squares are kept as fields so that a finished game can lock all of them at
        // once.
        sq00s = findViewById(R.id.sq00ai);
        sq01s = findViewById(R.id.sq01ai);
        sq02s = findViewById(R.id.sq02ai);
        sq10s = findViewById(R.id.sq10ai);
        sq11s = findViewById(R.id.sq11ai);
        sq12s = findViewById(R.id.sq12ai);
        sq20s = findViewById(R.id.sq20ai);
        sq21s = findViewById(R.id.sq21ai);
        sq22s = findViewById(R.id.sq22ai);

        final Button sound = findViewById(R.id.sound_switch); //button to switch sound

        if (mute) {  //turning sound off if mute came from previous activity
            sound.setText(R.string.sound_status_off);
            // Muting only sets the volume to zero; the players still start when triggered.
            bigButton.setVolume(0, 0);
            fieldButton.setVolume(0, 0);

            win.setVolume(0, 0);
            lose.setVolume(0, 0);

        }

        View.OnClickListener soundListener = new View.OnClickListener() { //realization of sound switching
            @Override
            public void onClick(View v) {
                if (sound.getText().toString().equals(getString(R.string.sound_status_on))) {  //if the sound is on, mute it
                    sound.setText(R.string.sound_status_off); //set proper text
                    // mute is kept in step with the button text so that the back button can pass
                    // the current state on.
                    mute = !mute;

                    bigButton.setVolume(0, 0);
                    fieldButton.setVolume(0, 0);

                    win.setVolume(0, 0);
                    lose.setVolume(0, 0);
                } else {  //in any other case turn sound on
                    sound.setText(R.string.sound_status_on);
                    mute = !mute;
                    bigButton.setVolume(1, 1);
                    fieldButton.setVolume(1, 1);

                    win.setVolume(1, 1);
                    lose.setVolume(1, 1);
                }
            }
        };
        sound.setOnClickListener(soundListener); //set onClickListener to sound switch button

        button = findViewById(R.id.back_AI);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //stop all sounds
                win.stop();
                lose.stop();

                //and start sound of pressing button
                bigButton.start();
                Intent intent = new Intent(ClassAIO.this, play_with_ai.class);
                // The sound setting is carried over to the next screen.
                intent.putExtra("mute", mute);
                startActivity(intent);
                finish();
            }
        });


        View.OnClickListener humanPlayer = new View.OnClickListener() {
            //listener for all 9 buttons of the field
            @Override
            public void onClick(View v) {
                fieldButton.start();

                // The board is copied before X is written so that getTagOfNewSquare can find the
                // one cell that changed.
                int oldArr[][] = copyOf(arr); //old arr

                // Tags are two-digit numbers with the row first and the column second. For
                // example, "21" parses to 21, so the row is 21/10 = 2 and the column is 21%10 = 1.
                // "02" parses to 2, which gives row 0 and column 2.
                arr[(Integer.parseInt(v.getTag().toString())) / 10][(Integer.parseInt(v.getTag().toString())) % 10] = 1; //new arr

                String tag = getTagOfNewSquare(oldArr, arr);

                Button targetButton = boardView.findViewWithTag(tag);
                // Locking the square keeps a second click from overwriting an occupied cell.
                targetButton.setClickable(false); //Button that the player chose is not clickable any more
                targetButton.setText("X");

                move_counter++; //add 1 to move-counter after move is done

                TextView tv;

                // A line needs at least five moves (three X and two O), so earlier checks are
                // skipped.
                if (move_counter > 4) { //check for winner
                    tv = findViewById(R.id.game_headline);

                    int winCheckVar = winCheck(arr);
                    if (winCheckVar == 1) {
                       win.start();

                          // Every square is locked so that no further moves can be made once the
                          // game is won.
                          sq00s.setClickable(false);
                          sq01s.setClickable(false);
                          sq02s.setClickable(false);
                          sq10s.setClickable(false);
                          sq11s.setClickable(false);
                          sq12s.setClickable(false);
                          sq20s.setClickable(false);
                          sq21s.setClickable(false);
                          sq22s.setClickable(false);

                        tv.setText("You win!");
                        move_counter = 0;
                        arr = new int[3][3];
                    }
                    else if (winCheckVar == 2) {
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

                        tv.setText("AI win!");
                        move_counter = 0;
                        arr = new int[3][3];
                    } else if ((winCheckVar == 0) && (move_counter > 8)) {
                        lose.start();
                        tv.setText("Draw!");
                        move_counter = 0;
                        arr = new int[3][3]; //Reset the field
                    }
                }

                // OPlayer works on its own copy, so arr still holds the pre-AI board for the
                // comparison below.
                int newArr[][] = copyOf(OPlayer(arr)); //new arr

                tag = getTagOfNewSquare(arr, newArr);
                // An empty tag means OPlayer changed no cell, so the AI has not moved and the
                // board stays as it is.
                if (tag != "") { //if AI made a move
                    if (tag.length() < 2) tag = "0" + tag;
                    targetButton = boardView.findViewWithTag(tag);
                    targetButton.setClickable(false); //Button that AI chose is not clickable any more
                    targetButton.setText("O");

                    move_counter++; //add 1 to move-counter after move is done

                    // arr is replaced only when the AI actually moved, so the board and the
                    // buttons stay in step.
                    arr = copyOf(newArr); //assign new arr to main arr
                }

                // This is checked again after the AI's move, because O may have completed a line.
                if (move_counter > 4) { //check for AI winner
                    tv = findViewById(R.id.game_headline);

                    int resultOfCheck = winCheck(arr);
                    if (resultOfCheck == 1) {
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

                        tv.setText("You win!");
                        move_counter = 0;
                        arr = new int[3][3];
                    }
                    else if (resultOfCheck == 2) {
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

                        tv.setText("AI win!");
                        move_counter = 0;
                        arr = new int[3][3];
                    } else if ((resultOfCheck == 0) && (move_counter > 8)) {
                        lose.start();
                        tv.setText("Draw!");
                        move_counter = 0;
                        arr = new int[3][3]; //Reset the field
                    }
                }

            }
        };


        sq00s.setOnClickListener(humanPlayer);
        sq01s.setOnClickListener(humanPlayer);
        sq02s.setOnClickListener(humanPlayer);
        sq10s.setOnClickListener(humanPlayer);
        sq11s.setOnClickListener(humanPlayer);
        sq12s.setOnClickListener(humanPlayer);
        sq20s.setOnClickListener(humanPlayer);
        sq21s.setOnClickListener(humanPlayer);
        sq22s.setOnClickListener(humanPlayer);

    }

    /**
     * This returns a new board with at most one extra O, and the argument is left untouched. The
     * order sets the priority: center, then O's own win (only after two moves), then blocking X,
     * then the corner rules, then the first free cell.
     */
    protected int [][] OPlayer(int[][] arr) //function for processing actions if the turn is "O" - computer calculates optimal solution
    {
        int [][] field = copyOf(arr);

        // No O is placed on an empty board.
        if (isEmptyField(field)) { //nothing to answer on an empty field
            return field;
        }

        // The center is taken first whenever it is free.
        if (field[1][1]==2) { //if the center of the field is free
            field[1][1]=0;
            return field;
        }

        //if moves_counter>2 - check for winning moves of O in cols, rows and diagonals
        if (move_counter>2) {
            for (int i = 0; i < field.length; i++) { //first check horisontal wins
                // A row with O at both ends and an empty middle is completed. The same pass checks
                // column i.
                if ((field[i][0] == field[i][2]) && (field[i][1]>1) && (isO(field[i][0]))) {
                    field[i][1] = 0; // Если да - поставить там 0 и возвратить массив

                    return field; //Работа окончена
                }
                else if ((field[0][i] == field[2][i]) && (field[1][i]>1) && (isO(field[0][i]))) {
                    field[1][i] = 0; // Если да - поставить там 0 и возвратить массив

                    return field; //Работа окончена
                }
            }

            // Each test needs the center and one corner to be O, with the opposite corner still
            // empty.
            if ((field[0][0]==field[1][1]) && (field[2][2]>1) && (isO(field[0][0]))) {  //then - check diagonal wins
                field[2][2] = 0; // Если да - поставить там и вернуть массив
                return field; //Работа окончена
            } else if ((field[2][0]==field[1][1]) && (field[0][2]>1) && (isO(field[2][0]))) {

                field[0][2] = 0; // Если да - поставить там и вернуть массив
                return field; //Работа окончена
            } else if ((field[0][2]==field[1][1]) && (field[2][0]>1) && (isO(field[0][2]))){
                field[2][0] = 0; // Если да - поставить там и вернуть массив
                return field; //Работа окончена
            }else if ((field[2][2]==field[1][1]) && (field[0][0]>1) && (isO(field[2][2]))) {
                field[0][0] = 0; // Если да - поставить там и вернуть массив
                return field; //Работа окончена
            }else { //Иначе ищем два 0 подряд и третья клетка свободна, то ставим

                // Adjacent pairs are checked here. For a vertical pair at rows 0 and 1 the third
                // cell is row 2, and for rows 1 and 2 it is row 0. Horizontal pairs follow the
                // same rule with columns.
                for (int i=0; i<3;i++)
                    for(int j=0; j<3; j++) {
                        if (((i+1)<3)&&(field[i][j]==field[i + 1][j]) && (isO(field[i][j]))) { //Если два 0 подряд по вертикали

                            if (i == 0 && field[i + 2][j] > 1) {
                                field[i + 2][j] = 0; // то 3-я + ячейка 0
                                return field; //Работа окончена
                            }
                            if (i > 0 && field[i - 1][j] > 1) {
                                field[i - 1][j] = 0; // то 3-я - ячейка 0
                                return field; //Работа окончена
                            }
                        }
                        if (((j+1)<3)&&(field[i][j]==field[i][j+1]) && (isO(field[i][j]))) { //Если два 0 подряд по горизонтали

                            if (j == 0 && field[i][j + 2] > 1) {
                                field[i][j + 2] = 0; // то 3-я + ячейка 0
                                return field; //Работа окончена
                            }
                            if (j > 0 && field[i][j - 1] > 1) {
                                field[i][j - 1] = 0; // то 3-я - ячейка 0
                                return field; //Работа окончена
                            }

                        }
                    }

            }
        }

        int [][] tempXWinField = copyOf(xWinOptionsCheck(field));


        // xWinOptionsCheck returns an unchanged copy when it finds nothing to block, so a
        // difference means O has just blocked X. This branch does not return at once; it reaches
        // the final return.
        if (!equals(tempXWinField,field)) {
            field = tempXWinField;
        } else if (((field[0][0]==field[2][2])&&(isX(field[0][0])) || ((field[0][2]==field[2][0])&&(isX(field[0][2])))) && (field[0][1]==2)) { //if X placed in different corners
            field[0][1]=0;
        } else if ((field[0][0]>1) && (field[2][2]!=0) && (field[1][0]!=0) && (field[0][1]!=1)){
            field[0][0]=0;
            return field; //Работа окончена
        } else if (field[2][2]>1 && field[0][0]!=0 && field[1][2]!=0 && field[2][1]!=1) {
            field[2][2]=0;
            return field; //Работа окончена
        } else if (field[2][0]>1 && field[0][2]!=0 && field[2][1]!=0 && field[1][0]!=1) {
            field[2][0]=0;
            return field; //Работа окончена
        } else if ((field[0][2]>1 && field[2][0]!=0 && field[1][2]!=0 && field[0][1]!=1)) {
            field[0][2]=0;
            return field; //Работа окончена
        } else {
            // The fallback takes the first free cell in row-major order. On a full board nothing
            // changes, which gives an empty tag in the caller.
            for (int i=0; i<field.length;i++) { //Делаем первый попавшийся повторителем

                for (int j = 0; j < field[0].length; j++) {
                    if (field[i][j]==2) {
                        field[i][j] = 0;
                        return field; //Работа окончена
                    }
                }
            }
            return field; //Работа окончена
        }
        return field; //Работа окончена
    }

    /**
     * This is true only when all nine cells hold 2. The first filled cell returns false.
     */
    public boolean isEmptyField(int[][] field) {
        for (int i=0;i<field.length;i++)  {
            for (int j=0;j<field[0].length;j++) {
                if (field[i][j]!=2)
                    return false;
            }
        }

        return true;
    }

    /**
     * The lines are checked in order: rows, then columns, then diagonals. The first full line
     * decides the result, and the "!= 2" test keeps three empty cells from counting as a line.
     */
    protected int winCheck (int[][] XOarr){ //return winner if the game is finished: if X won - return 1; if O - return 2; if no line is filled - return 0
        if ((XOarr[0][0] == XOarr[0][1]) && (XOarr[0][1] == XOarr[0][2]) && (XOarr[0][0] != 2)) {
            if (isX(XOarr[0][0])) //if win is filled with X
                return 1;
            else
                return 2;
        } else if ((XOarr[1][0] == XOarr[1][1]) && (XOarr[1][1] == XOarr[1][2]) && (XOarr[1][0] != 2)) {
            if (isX(XOarr[1][0])) //if win is filled with X
                return 1;
            else
                return 2;
        } else if ((XOarr[2][0] == XOarr[2][1]) && (XOarr[2][1] == XOarr[2][2]) && (XOarr[2][0] != 2)) {
            if (isX(XOarr[2][0])) //if win is filled with X
                return 1;
            else
                return 2;
        } else if ((XOarr[0][0] == XOarr[1][0]) && (XOarr[1][0] == XOarr[2][0]) && (XOarr[0][0] != 2)) {
            if (isX(XOarr[0][0])) //if win is filled with X
                return 1;
            else
                return 2;
        } else if ((XOarr[0][1] == XOarr[1][1]) && (XOarr[1][1] == XOarr[2][1]) && (XOarr[0][1] != 2)) {
            if (isX(XOarr[0][1])) //if win is filled with X
                return 1;
            else
                return 2;
        } else if ((XOarr[0][2] == XOarr[1][2]) && (XOarr[1][2] == XOarr[2][2]) && (XOarr[0][2] != 2)) {
            if (isX(XOarr[0][2])) //if win is filled with X
                return 1;
            else
                return 2;
        } else if ((XOarr[0][0] == XOarr[1][1]) && (XOarr[1][1] == XOarr[2][2]) && (XOarr[0][0] != 2)) {
            if (isX(XOarr[0][0])) //if win is filled with X
                return 1;
            else
                return 2;
        } else if ((XOarr[0][2] == XOarr[1][1]) && (XOarr[1][1] == XOarr[2][0]) && (XOarr[0][2] != 2)) {
            if (isX(XOarr[0][2])) //if win is filled with X
                return 1;
            else
                return 2;
        }

        return 0; //No win
    }

    /**
     * 0 is O. An empty cell is 2, so it is neither O nor X.
     */
    protected boolean isO (int num) {
        return (num == 0);
    }

    protected boolean isX (int num) {
        return (num == 1);
    }

    /**
     * This returns the first differing cell in row-major order as "ij", for example "20" for row
     * 2, column 0. It returns "" when the boards match.
     */
    protected String getTagOfNewSquare(int[][] oldArr, int[][] newArr){
        //метод по двум массивам находит, какой тэг соответствует ячейке, где новый массив не соответствует старому
        //принимает два массива, находит несовпадение, в несовпадении выбирает тэг и кладет его во временную переменную
        //возвращает тэг или пустую строку, если тэг не найден
        for (int i=0; i<newArr.length;i++)
            for (int j=0; j<newArr[0].length; j++)
                if (oldArr[i][j]!=newArr[i][j])
                    return ""+i+j;
        return "";
    }

    /**
     * This is a cell-by-cell copy, so changes to the result never reach the source. Every row is
     * taken to be as long as row 0.
     */
    protected int [][] copyOf(int [][] arr) {
        int newArr[][] = new int [arr.length][arr[0].length];

        for (int i = 0; i<arr.length; i++)
            for (int j = 0; j<arr[0].length; j++)
                newArr[i][j]=arr[i][j];
        return newArr;
    }

    /**
     * Column counts are compared on row 0 only, since the boards are taken to be rectangular.
     */
    protected boolean equals(int [][] arr0, int [][] arr1){
        //Компарил массивов
        if (arr0.length!=arr1.length || arr0[0].length!=arr1[0].length)
            return false; //Массивы разные по размеру
        for (int i = 0; i<arr0.length;i++)
            for (int j = 0; j<arr0[0].length; j++)
                if (arr0[i][j]!=arr1[i][j])
                    return false; //В массиве непорядок
        return true; //Массивы равны
    }

    /**
     * This returns a copy with one O placed where X has two in a line and the third cell is free.
     * If there is no such line, the copy is unchanged.
     */
    public int[][] xWinOptionsCheck (int[][] arr) { //поиск позиций, чтобы помешать победе Х
        int[][] field = copyOf(arr);

        for (int i = 0; i < field.length; i++) { //перебираем строки массива
            // This blocks X when a row or column i has X at both ends and an empty middle.
            if ((field[i][0] == field[i][2]) && (field[i][1] > 1) && (isX(field[i][0]))) {
                field[i][1] = 0; // Если да - поставить там 0 и возвратить массив
                return field;
            } else if ((field[0][i] == field[2][i]) && (field[1][i] > 1) && (isX(field[0][i]))){
                field[1][i] = 0; // Если да - поставить там 0 и возвратить массив
                return field;
            } //Иначе прозреть дальше
        }

        //перебираем диагонали как столбцы
        if ((field[0][0]==field[1][1]) && (field[2][2]>1) && (isX(field[0][0]))) {
            field[2][2] = 0; // Если да - поставить там 0 и вернуть массив
        } else if ((field[2][0]==field[1][1]) && (field[0][2]>1) && (isX(field[2][0]))) {
            field[0][2] = 0; // Если да - поставить там 0 и вернуть массив
        } else if ((field[0][2]==field[1][1]) && (field[2][0]>1) && (isX(field[0][2]))) {
            field[2][0] = 0; // Если да - поставить там 0 и вернуть массив
        } else if ((field[2][2]==field[1][1]) && (field[0][0]>1) && (isX(field[2][2]))) {
            field[0][0] = 0; // Если да - поставить там 0 и вернуть массив
        } else { //Иначе ищем два X подряд и третья клетка свободна, то ставим

            for (int i = 0; i < 3; i++)
                for (int j = 0; j < 3; j++) {
                    // This scans for adjacent X pairs, using the same third-cell rule as O's pair
                    // scan.
                    if (((i + 1) < 3) && (field[i][j] == field[i + 1][j]) && (isX(field[i][j]))) //Если два X подряд по вертикали
                    {
                        if (i == 0 && field[i + 2][j] > 1) {
                            field[i + 2][j] = 0; // то 3-я + ячейка 0
                            return field; //Работа окончена
                        }
                        if (i > 0 && field[i - 1][j] > 1) {
                            field[i - 1][j] = 0; // то 3-я - ячейка 0
                            return field; //Работа окончена
                        }
                    }
                    if (((j + 1) < 3) && (field[i][j] == field[i][j + 1]) && (isX(field[i][j]))) //Если два X подряд по горизонтали
                    {
                        if (j == 0 && field[i][j + 2] > 1) {
                            field[i][j + 2] = 0; // то 3-я + ячейка 0
                            return field; //Работа окончена
                        }
                        if (j > 0 && field[i][j - 1] > 1) {
                            field[i][j - 1] = 0; // то 3-я - ячейка 0
                            return field; //Работа окончена
                        }
                    }
                }
        }

        return field;
    }

}
