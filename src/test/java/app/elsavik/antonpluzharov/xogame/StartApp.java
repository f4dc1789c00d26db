/*
 * Launches whichever activity the manifest marks as launcher inside Robolectric and prints every
 * label on its screen. It looks the class up by name from the launch intent, so it follows the
 * manifest rather than a fixed class.
 */
package app.elsavik.antonpluzharov.xogame;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric, its host here: the activity the manifest names as launcher,
 * then prints the labels on its screen. Not a test; the README runs it with -Dtest=StartApp.
 */
public class StartApp extends ScreenTest {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The cast is unchecked; a launcher component that is not an Activity would fail only when
        // it is built.
        Class<? extends Activity> screen =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // visible() attaches the window, so the decor view holds the screen as it is shown.
        Activity activity = Robolectric.buildActivity(screen, launch).setup().visible().get();
        System.out.println("Started " + screen.getSimpleName());
        printLabels(activity.getWindow().getDecorView());
    }

    private static void printLabels(View view) {
        // Buttons are TextViews too, so their labels print as well; the walk is depth-first and
        // follows child order.
        if (view instanceof TextView)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printLabels(((ViewGroup) view).getChildAt(i));
    }
}
