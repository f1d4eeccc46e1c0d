/*
 * Runs the app as a scripted session. It starts MainActivity over the local server and applies
 * each step from the steps property to the topmost activity. After the launch and after every step
 * it lets the app settle, then prints the visible view tree and writes a PNG. The activities deque
 * mirrors the back stack: show pushes any activity the top one started and pops any that finished,
 * so steps always act on the screen a user would see. shown numbers the screenshots from zero.
 */
package com.belvero.belvero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The start: runs the app on the Data API stand-in and does the device's part. Steps (-Dsteps,
 * comma-separated): a view's id name to tap it, row:N to tap row N of the visible list or grid,
 * back, rotate. -DapiStopped=true stops the stand-in before the app starts. After the start and each step it prints the screen and writes target/screens/N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    int shown;

    @Test
    public void launch() throws Exception {
        HttpServer api = Device.startApi(Path.of(System.getProperty("data", "stubs/data.json")));
        // The property still points at the stopped server's port, so the app's requests are
        // refused.
        if (Boolean.getBoolean("apiStopped")) api.stop(0);
        activities.push(Robolectric.buildActivity(MainActivity.class).setup());
        show("start");
        for (String step : System.getProperty("steps", "").split(",")) {
            // An empty steps property splits into one blank entry, which is skipped; once the last
            // activity has closed, any remaining steps are ignored.
            if (step.isBlank() || activities.isEmpty()) continue;
            act(step.trim());
            show(step.trim());
        }
        api.stop(0);
    }

    private void act(String step) {
        ActivityController<? extends Activity> top = activities.peek();
        View screen = top.get().getWindow().getDecorView();
        if (step.equals("back")) {
            top.get().onBackPressed();
        } else if (step.equals("rotate")) {
            boolean portrait = top.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            // The qualifiers are flipped to the opposite orientation before configurationChange,
            // so the activity sees the new orientation when the change reaches it.
            RuntimeEnvironment.setQualifiers(portrait ? "+land" : "+port");
            top.configurationChange();
        } else if (step.startsWith("row:")) {
            int row = Integer.parseInt(step.substring(4));
            AdapterView<?> list = find(screen, AdapterView.class);
            // getChildAt takes an index among laid-out children, so the first visible position is
            // subtracted: row 5 with row 3 at the top taps child 2. Only rows that are currently
            // laid out can be tapped this way.
            list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
        } else {
            // Any other step is an id name resolved in the app's package; searching the decor view
            // also reaches action bar buttons such as drawerBtn.
            int id = top.get().getResources().getIdentifier(step, "id", top.get().getPackageName());
            screen.findViewById(id).performClick();
        }
    }

    /** Waits for the app, follows the activities it starts or finishes, then prints the screen. */
    private void show(String step) throws Exception {
        // Loops because a newly set-up activity may itself start or finish another. It ends only
        // when the top activity has neither started one nor is finishing, or when no activity is
        // left.
        while (true) {
            Device.settle();
            Activity top = activities.peek().get();
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null) {
                // The starter is paused, not stopped, before the started activity is set up on top
                // of it.
                activities.peek().pause();
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activities.push(Robolectric.buildActivity(type, next).setup());
            } else if (top.isFinishing()) {
                // A finishing activity goes through pause, stop and destroy before the one beneath
                // it is resumed.
                activities.pop().pause().stop().destroy();
                if (activities.isEmpty()) {
                    System.out.println("== after " + step + ": the app has closed");
                    return;
                }
                activities.peek().resume();
            } else {
                break;
            }
        }
        Activity top = activities.peek().get();
        View screen = top.getWindow().getDecorView();
        System.out.println("== after " + step + ": " + top.getClass().getSimpleName());
        print(screen, "");
        // Reads the window attributes, where the player sets this flag while a video plays.
        if ((top.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0) System.out.println("window: keeps the screen on");
        // ShadowToast keeps the latest toast until it is reset, so a toast from an earlier step
        // may be printed again.
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // The decor view is drawn at its laid-out size into an ARGB bitmap, which relies on the
        // native graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + shown++ + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    /**
     * Prints one line for each shown view that has an app id name or something to describe. A
     * hidden view is skipped together with all of its children.
     */
    private static void print(View view, String row) {
        if (!view.isShown()) return;
        // Only ids whose top byte is 0x7f, the app's own resource package, are looked up by name;
        // any other id is printed without a name.
        String name = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : null;
        String what = null;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            what = "\"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof ImageView) {
            ImageView image = (ImageView) view;
            int res = image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
            // The content description wins, then the resource name the drawable was built from,
            // then just whether any drawable is set.
            what = image.getContentDescription() != null ? "[" + image.getContentDescription() + "]"
                    : res > 0 ? "[" + view.getResources().getResourceEntryName(res) + "]"
                    : image.getDrawable() != null ? "[image]" : "[empty]";
        } else if (view instanceof ProgressBar) {
            what = "(spinning)";
        }
        if (name != null || what != null) System.out.println(row + (name == null ? "" : name + " ") + (what == null ? "" : what));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children of an adapter view get the label "row N", where N is the first visible
                // position plus the child index. Deeper views inherit that label, so a row's title
                // prints after "row 2: ".
                String child = view instanceof AdapterView ? "row " + (((AdapterView<?>) view).getFirstVisiblePosition() + i) + ": " : row;
                print(group.getChildAt(i), child);
            }
        }
    }

    /**
     * Depth-first search that checks a parent before its children and returns the first shown view
     * of the given type, or null if there is none.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
