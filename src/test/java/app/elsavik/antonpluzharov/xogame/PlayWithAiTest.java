/*
 * Presses each of the three buttons after one flip of the switch, starting unmuted, muted and
 * unmuted in turn. Every opened screen must therefore receive the flipped value.
 */
package app.elsavik.antonpluzharov.xogame;

import org.junit.Test;

public class PlayWithAiTest extends ScreenTest {

    @Test
    public void eachChoiceOpensItsScreenWithTheSwitchedMuteState() {
        int[] buttons = {R.id.play_as_x, R.id.play_as_o, R.id.back_menu};
        Class<?>[] screens = {ClassAIO.class, ClassAIX.class, MainActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            boolean mute = i % 2 == 1;
            play_with_ai choice = start(play_with_ai.class, mute);
            choice.findViewById(R.id.sound_switch).performClick();
            choice.findViewById(buttons[i]).performClick();
            assertOpened(choice, screens[i], !mute);
        }
    }
}
