package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.regaljewellers.SplashScreenActivity;
import com.example.regaljewellers.MarketingModule.Home.HomeActivity;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * Stand-in for the phone: starts the backend replacement, launches the app in Robolectric (the
 * host) from a launcher, follows the screens it opens and prints the one that shows with its texts.
 * Not a test: `mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false` (add
 * `-Dlauncher=catalogue` for the catalogue's launcher).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(8765);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.regaljewellers.com.squareup.picasso");
        try {
            Class<? extends Activity> launcher = "catalogue".equals(System.getProperty("launcher"))
                    ? HomeActivity.class : SplashScreenActivity.class;
            Activity screen = Robolectric.buildActivity(launcher).setup().get();
            for (int step = 0; step < 20; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(100); // replies from the server arrive on the main looper
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null) {
                    screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                }
            }
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            System.out.print(texts(screen.getWindow().getDecorView()).replaceAll("(?m)^", "  "));
        } finally {
            server.stop();
        }
    }

    /** The text of every shown TextView below {@code view}, one per line. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
