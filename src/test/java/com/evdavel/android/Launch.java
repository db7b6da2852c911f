/*
 * A Robolectric test that walks the app's opening screens the way a first-time user does. start
 * begins from the launcher intent and builds each activity. It waits for the screen to open a
 * dialog or start another activity, and confirms up to four dialogs through their dialog_sure
 * button. It presses tv_jump when a screen is still waiting on it, then follows the next started
 * activity, for at most eight steps. save prints each screen's visible texts and renders its view
 * tree to a numbered PNG.
 */
package com.evdavel.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: `mvn -B test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false`.
 * Starts the backend stand-in, resolves the launcher activity from the manifest, starts it, and
 * follows the screens it opens as a new user would (agreeing to each dialog, skipping the guide).
 * Each screen and dialog prints its visible texts and is saved as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        AppTestSupport.startBackend();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        int shot = 0;
        // The chain ends when a screen starts nothing, which leaves intent null, or after eight
        // screens.
        for (int step = 0; intent != null && step < 8; step++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Waits up to 3 seconds of real time for this screen either to start another activity
            // or to show a dialog.
            AppTestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null, 3000);
            AppTestSupport.idleUntil(() -> false, 1500); // lets the screen's own requests arrive
            save(++shot, cls.getSimpleName(), activity.getWindow().getDecorView());
            // Answer each dialog the way a new user agrees to it.
            for (int d = 0; d < 4; d++) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // getLatestDialog can still return an earlier dialog, so one that is no longer
                // showing ends the loop. A dialog without a dialog_sure button is saved but left
                // open.
                if (dialog == null || !dialog.isShowing()) break;
                save(++shot, cls.getSimpleName() + "-dialog", dialog.getWindow().getDecorView());
                View sure = dialog.findViewById(R.id.dialog_sure);
                if (sure == null) break;
                sure.performClick();
                AppTestSupport.idle();
            }
            // A screen with a tv_jump view that has not moved on gets 3 more seconds before that
            // view is clicked.
            if (activity.findViewById(R.id.tv_jump) != null && shadowOf(activity).peekNextStartedActivity() == null) {
                AppTestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 3000);
                if (shadowOf(activity).peekNextStartedActivity() == null) activity.findViewById(R.id.tv_jump).performClick();
            }
            // Takes the started intent off the queue so that the next step builds that activity.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void save(int n, String name, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + name + ": " + texts);
        // A view that was never laid out has width 0, which Bitmap.createBitmap rejects, so only
        // its texts are printed.
        if (root.getWidth() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        // File names sort in shot order: shot 3 of a dialog is saved as 03-, then the activity
        // name, then -dialog.png. The screens.dir system property can change the folder.
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", n, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View v, List<String> texts) {
        // A view that is hidden or gone is skipped along with its whole subtree, and texts are
        // collected in depth-first order.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
