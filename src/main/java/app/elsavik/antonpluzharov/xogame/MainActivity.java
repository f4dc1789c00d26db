/*
 * Shows the start menu: a sound toggle and two buttons that open either the NewGame screen or the
 * play_with_ai screen. The mute flag arrives in the launching intent and is put into each outgoing
 * intent, so the setting carries across screens. Each navigation plays the click sound and then
 * finishes this screen.
 */
package app.elsavik.antonpluzharov.xogame;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class MainActivity extends AppCompatActivity {
    public boolean mute;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the sound setting first. When the extra is absent, sound is on.
        mute = getIntent().getBooleanExtra("mute", false);
        super.onCreate(savedInstanceState);
        final MediaPlayer bigButton = MediaPlayer.create(this, R.raw.foley_big_plasic_button_switch_press);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        final Button sound = findViewById(R.id.sound_switch);


        // Applies a muted state handed over by the previous screen, so the label and click volume
        // match it at once.
        if (mute) {
            sound.setText(R.string.sound_status_off);
            bigButton.setVolume(0, 0);
        }

        // Toggles the flag and sets the click sound's volume to 0 or 1, keeping the label in step.
        final View.OnClickListener muteListener = new View.OnClickListener() {
            public void onClick(View view) {
                if (!mute) {
                    sound.setText(R.string.sound_status_off);
                    bigButton.setVolume(0, 0);
                    mute = !mute;
                } else {
                    sound.setText(R.string.sound_status_on);
                    mute = !mute;
                    bigButton.setVolume(1, 1);
                }
            }
        };
        sound.setOnClickListener(muteListener);
        final Button newGameButton = findViewById(R.id.new_game);
        // finish after startActivity removes the menu from the back stack, and the current mute
        // flag travels in the intent.
        View.OnClickListener newGameListener = new View.OnClickListener() {
            public void onClick(View v) {
                bigButton.start();
                Intent intent = new Intent(MainActivity.this, NewGame.class);
                intent.putExtra("mute", MainActivity.this.mute);
                startActivity(intent);
                finish();

            }
        };
        newGameButton.setOnClickListener(newGameListener);
        final Button gameWithAiButton = findViewById(R.id.game_with_AI);
        View.OnClickListener aiListener = new View.OnClickListener() {
            public void onClick(View v) {
                bigButton.start();
                Intent intent = new Intent(MainActivity.this, play_with_ai.class);
                intent.putExtra("mute", MainActivity.this.mute);
                startActivity(intent);
                finish();
            }
        };
        gameWithAiButton.setOnClickListener(aiListener);
    }
}
