/*
 * Drives the app end to end under Robolectric. It starts a SyncServer over a local data folder,
 * points the furnitureApp.urlHost system property at it, and launches the package's launcher
 * activity. It then loops, idling the main looper by half a second per step. Each step prints any
 * new toasts, and also the screen's visible texts plus any showing dialog's texts when they differ
 * from the last step. Whenever the current activity starts another, a fresh controller replaces
 * the current one. The loop ends after 600 steps, or five steps after the step that launches
 * HomePageActivity, and then the server stops.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import syncserver.SyncServer;

/**
 * Starts the app in its host, Robolectric: the sync server stand-in on a free local port with its sample data,
 * the app's address setting pointed at it, then the manifest's launcher activity and each activity the app asks
 * for, letting the clock run; prints the visible texts of each screen as they change.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 is passed, and the port actually used is read back with getPort to build the
        // address.
        SyncServer server = SyncServer.start(0, new File("stubs/syncserver/data"));
        // Set before any activity is built, so the address is already in place when the app
        // starts.
        System.setProperty("furnitureApp.urlHost", "http://127.0.0.1:" + server.getPort() + "/");
        System.out.println("sync server stand-in: http://127.0.0.1:" + server.getPort() + "/");
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<? extends Activity> controller = launch(
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Every screen string starts with "ClassName: ", so it never equals "" and the first step
        // always prints.
        String lastScreen = "";
        // Counts toasts already reported, compared against shownToastCount on each step.
        int toasts = 0;
        // At -1 the counter only moves to -2, -3 and so on, never 0, so only the 600-step cap
        // applies until HomePageActivity sets it to 6.
        int stepsLeft = -1;
        for (int i = 0; i < 600 && stepsLeft != 0; i++, stepsLeft--) {
            Activity activity = controller.get();
            while (ShadowToast.shownToastCount() > toasts) {
                toasts++;
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            String screen = activity.getClass().getSimpleName() + ": " + texts(activity.getWindow().getDecorView());
            // The latest dialog may belong to an earlier screen or be dismissed, so isShowing
            // decides whether it is printed.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                screen += "  [dialog: " + texts(dialog.getWindow().getDecorView()) + "]";
            }
            if (!screen.equals(lastScreen)) {
                System.out.println(screen);
                lastScreen = screen;
            }
            // Returns and removes the oldest intent this activity started, so each intent is acted
            // on once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                // The old activity is paused and stopped before the next one is built, and
                // destroyed only if it called finish.
                controller.pause().stop();
                if (activity.isFinishing()) {
                    controller.destroy();
                }
                controller = launch(next);
                if (controller.get().getClass().getSimpleName().equals("HomePageActivity")) {
                    // The loop update turns 6 into 5 straight away, so five more steps run (5, 4,
                    // 3, 2, 1) before 0 ends the loop.
                    stepsLeft = 6;
                }
            }
            // Advances the main looper's clock by 500 ms so delayed posts become due; the short
            // real sleep gives background threads time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component: an implicit intent has a null getComponent and fails here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("-> start " + type.getSimpleName());
        // setup runs the activity through create, start, resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static String texts(View view) {
        // isShown is false if this view or any ancestor is hidden, so whole hidden subtrees add
        // nothing.
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // A TextView showing OK yields "[OK] "; buttons are TextViews, so their labels are
            // included.
            return text.length() == 0 ? "" : "[" + text + "] ";
        }
        StringBuilder builder = new StringBuilder();
        // Views that are neither TextView nor ViewGroup, such as images, contribute "".
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }
}
