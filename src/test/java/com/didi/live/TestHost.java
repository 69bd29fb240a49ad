package com.didi.live;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.didi.live.socket.MyChatService;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.ui.activity.LaunchActivity_;
import com.didi.live.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the host (the Android system and the user) does for the app in the start command and the
 * tests: runs the main looper, hands the app the IM service it binds to, signs in through the
 * app's own form and opens the screens the app asks for. The display's surfaces come from
 * ShadowDisplaySurfaceView, which robolectric.properties registers for every run.
 */
public final class TestHost {

    private TestHost() {
    }

    /**
     * As the system does on bindService: creates MyChatService and hands its binder over (and, as
     * the system, calls no onServiceDisconnected on unbindService).
     */
    public static void provideImService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        Intent intent = new Intent(app, MyChatService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyChatService.class),
                Robolectric.buildService(MyChatService.class, intent).create().get().onBind(intent));
    }

    /**
     * Lets the main looper run for the given time, its clock moving with the wall clock, so
     * replies from other threads land and animations run.
     */
    public static void runLooper(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle(20);
            Thread.sleep(20);
        }
    }

    /**
     * As the display does: draws the activity's window frame by frame while the looper runs, so
     * scrolling and sliding views reach their end.
     */
    public static void runFrames(Activity activity, long millis) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 20) {
            root.draw(canvas);
            idle(20);
        }
    }

    /**
     * Runs the main looper for this much of its clock, the display giving a frame at each frame
     * interval of that time (so a view that asks for a frame on every frame, such as a list still
     * scrolling, does not hold the looper forever).
     */
    private static void idle(long millis) {
        ShadowChoreographer.setPaused(true);
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }

    /** Waits up to 10 s for the app to start an activity and returns its intent, or null. */
    public static Intent nextStartedActivity() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 200; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            runLooper(50);
        }
        return null;
    }

    /**
     * Starts the launcher, types the account into its sign-in form and taps the button; returns
     * the intent of the screen the app opens then.
     */
    public static Intent signInThroughLauncher(String account, String password) throws InterruptedException {
        Activity launch = Robolectric.buildActivity(LaunchActivity_.class).setup().get();
        runLooper(300);
        ((EditText) launch.findViewById(R.id.et_account)).setText(account);
        ((EditText) launch.findViewById(R.id.et_password)).setText(password);
        launch.findViewById(R.id.btn_login).performClick();
        return nextStartedActivity();
    }

    /**
     * As the system does on startActivity: creates the activity that the intent names, with that
     * intent, and takes it to resumed.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        runLooper(300);
        return activity;
    }

    /**
     * The start as StartApp does it: the backend stand-ins, the IM service, the stand-in user
     * (10001) signed in through the launcher, then the main screen that the app opens.
     */
    public static MainActivity startMain() throws Exception {
        StubBackend.start();
        provideImService();
        Intent next = signInThroughLauncher("10001", "123456");
        if (next == null) {
            throw new AssertionError("the launcher opened no screen");
        }
        return open(next);
    }

    /** Lets the main looper run until done holds, at most 10 s; returns whether it held. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            runLooper(50);
        }
        return done.getAsBoolean();
    }

    /**
     * As the device's location service does: from now on it reports a fix in this city at these
     * coordinates (read by the stand-in com.baidu.location.LocationClient); a null city: no fix.
     */
    public static void setDeviceLocation(String city, double latitude, double longitude) {
        if (city == null) {
            System.clearProperty("live.location.city");
            System.clearProperty("live.location.latitude");
            System.clearProperty("live.location.longitude");
        } else {
            System.setProperty("live.location.city", city);
            System.setProperty("live.location.latitude", String.valueOf(latitude));
            System.setProperty("live.location.longitude", String.valueOf(longitude));
        }
    }

    /**
     * As a camera does: saves a picture on the device through its media provider (Robolectric's
     * FakeMediaProvider) into DCIM/album, and, as the media scanner then does, records its size, its
     * folder's name and the time it was added (each picture later than the one before); returns its
     * content Uri.
     */
    public static Uri addDevicePhoto(String album, String name, byte[] content) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, name.endsWith(".png") ? "image/png" : "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/" + album);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(content);
        }
        ContentValues scanned = new ContentValues();
        scanned.put(MediaStore.Images.Media.SIZE, content.length);
        scanned.put(MediaStore.Images.Media.DATE_ADDED, ++photoTime);
        scanned.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        resolver.update(uri, scanned, null, null);
        return uri;
    }

    private static long photoTime = System.currentTimeMillis() / 1000;

    /** A PNG picture of this size, of noise (so that even a small one is a photo of some size). */
    public static byte[] picture(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(width * 31L + height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, random.nextInt(0x1000000));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
