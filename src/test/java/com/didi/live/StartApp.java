package com.didi.live;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.live.stubs.server.StubBackend;
import com.didi.live.ui.activity.MainActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command. It does the host's part only: starts the backend stand-ins and
 * points the app at them, lets Robolectric create the Application and the launcher activity
 * (and, as the system does, the IM service that the app binds to),
 * types the stand-in user's account into the app's own sign-in form, opens the activity the app
 * asks for, lets the main looper run, then saves the screen as target/start-screen.png and
 * prints its visible text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubBackend.start();
        // The IM service is provided before the launcher runs, so the app's first bind gets a
        // binder.
        TestHost.provideImService();
        Intent next = TestHost.signInThroughLauncher("10001", "123456");
        if (next == null) {
            throw new AssertionError("the launcher opened no screen");
        }
        // The main screen is built from the intent the app itself asked for, with its extras.
        Activity main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
        // 3 s of looper lets the screen's first requests get their replies and their views fill
        // in.
        TestHost.runLooper(3000);

        View root = main.getWindow().getDecorView();
        // The decor view's size comes from the qualifiers. 360x640 dp at xhdpi, twice the pixels,
        // gives a 720x1280 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ must already exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + main.getClass().getSimpleName() + ", saved to " + png.getAbsolutePath());
        printText(root);
    }

    private static void printText(View view) {
        // A view that is not shown prunes its whole subtree, including visible children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
