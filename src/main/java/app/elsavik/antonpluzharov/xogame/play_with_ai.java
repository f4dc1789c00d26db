/*
 * Shows the side choice for a game against the computer, with a sound switch that mutes its one
 * click sound. The mute state arrives as the "mute" extra, flips with the switch and leaves with
 * whichever of the three buttons is pressed. All three buttons are wired through open.
 */
package app.elsavik.antonpluzharov.xogame;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

/**
 * Side choice for a game against the computer: playing as X opens ClassAIO, playing as O opens
 * ClassAIX, where the computer opens.
 */
public class play_with_ai extends AppCompatActivity {
    /**
     * Starts from the incoming extra and is read when a button is pressed, not when open wires it,
     * so later toggles still reach the next screen.
     */
    public boolean mute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mute = getIntent().getBooleanExtra("mute", false);
        super.onCreate(savedInstanceState);
        final MediaPlayer bigButton = MediaPlayer.create(this, R.raw.foley_big_plasic_button_switch_press);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.play_with_ai);
        final Button sound = findViewById(R.id.sound_switch);
        // Only a muted start needs adjusting; an unmuted start keeps the label from the layout and
        // the player as created.
        if (mute) {
            sound.setText(R.string.sound_status_off);
            bigButton.setVolume(0, 0);
        }

        sound.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mute = !mute;
                // The label and the volume are both derived from the flipped value, so the two can
                // never disagree.
                sound.setText(mute ? R.string.sound_status_off : R.string.sound_status_on);
                bigButton.setVolume(mute ? 0 : 1, mute ? 0 : 1);
            }
        });
        open(R.id.play_as_x, ClassAIO.class, bigButton);
        open(R.id.play_as_o, ClassAIX.class, bigButton);
        open(R.id.back_menu, MainActivity.class, bigButton);
    }

    /**
     * The button opens the screen with the current mute state; finish() keeps this one off the
     * back stack.
     */
    private void open(int buttonId, final Class<?> screen, final MediaPlayer bigButton) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bigButton.start();
                // screen is final so that the anonymous listener can capture it.
                Intent intent = new Intent(play_with_ai.this, screen);
                intent.putExtra("mute", mute);
                startActivity(intent);
                finish();
            }
        });
    }
}
