/*
 * Starts the backend replacement and opens WelcomeActivity under Robolectric with native graphics
 * and the zh-rCN locale. It then builds whichever activity Welcome launched, from the launching
 * intent, and reports what that screen shows. Visible text is printed by walking the decor view
 * tree, and the same tree is drawn into a 480 by 800 bitmap saved as target/start.png.
 */
package com.example.myfood;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.myfood.activity.WelcomeActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start: runs the backend replacement and opens the app from its launcher (README). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN")
public class StartApp {
    @Test
    public void start() throws Exception {
        backend.Server.start();
        final Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        System.out.println("Opened " + welcome.getClass().getSimpleName());
        // Welcome starts its next screen asynchronously, so the main looper is idled until an
        // intent is queued; peeking leaves the intent in place for getNextStartedActivity to take.
        TestSupport.await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        TestSupport.settle(3000);
        System.out.println("Welcome led to " + type.getSimpleName() + ", which shows:");
        View root = screen.getWindow().getDecorView();
        print(root);
        // The decor view is measured with exact specs and laid out at the bitmap's own 480x800
        // size, so the drawing fills the whole bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
    }

    private static void print(View view) {
        // A hidden view is skipped together with all its children, so text in invisible or gone
        // subtrees is never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
