package com.didi.live;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.live.api.ApiConfig;
import androidx.test.platform.app.InstrumentationRegistry;

import com.didi.live.base.BaseActivity;
import com.didi.live.socket.MyChatService;
import com.didi.live.socket.YzMessage;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.ui.activity.LaunchActivity_;
import com.didi.live.ui.activity.MainActivity;
import com.didi.live.util.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

    /** Waits up to 10 s for the next toast the app shows and returns its text, or null. */
    public static String nextToast() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        int shown = shadowOf(app).getShownToasts().size();
        for (int i = 0; i < 200; i++) {
            runLooper(50);
            if (shadowOf(app).getShownToasts().size() > shown) {
                return ShadowToast.getTextOfLatestToast();
            }
        }
        return null;
    }

    /**
     * Starts the launcher, types the account into its sign-in form and taps the button; returns
     * the intent of the screen the app opens then.
     */
    public static Intent signInThroughLauncher(String account, String password) throws InterruptedException {
        // A new process has no session in memory: the one an earlier test signed in (whose storage is
        // cleared) would make the launcher open the main screen a second time by itself.
        UserSession.clearSession(UserSession.getInstance());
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
     * Waits up to 10 s until the signed-in user (if any) is online at the IM stand-in: a sign-in
     * ends with the app fetching the IM address and binding its service, which must not reach the
     * next test.
     */
    public static void awaitImOnline() throws InterruptedException {
        long uid = UserSession.getLoginUid();
        for (int i = 0; i < 200 && uid != 0 && !StubBackend.im().isOnline(uid); i++) {
            runLooper(50);
        }
    }

    /**
     * As the system does when the user leaves the app: pauses and stops every activity of the app
     * (YzApplication.activityStack) that is still resumed or started.
     */
    public static void moveToBackground() throws InterruptedException {
        leaveActivities();
        runLooper(100);
    }

    /**
     * Takes each activity of the app that is still resumed through onPause and each still
     * started through onStop, as the system does.
     */
    private static void leaveActivities() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Activity activity : new ArrayList<Activity>(YzApplication.activityStack)) {
            if (ReflectionHelpers.<Boolean>getField(activity, "mResumed")) {
                instrumentation.callActivityOnPause(activity);
            }
            if (!ReflectionHelpers.<Boolean>getField(activity, "mStopped")) {
                instrumentation.callActivityOnStop(activity);
            }
        }
    }

    /**
     * A new start: what an earlier run in this JVM left goes as it would with its process. Its
     * screens are paused and stopped, they and their fragments leave the event bus, and the app's
     * list of open screens is emptied; the signed-in session it held in memory is dropped, so the
     * new start reads it from storage (empty for each test) as a new process does. (Robolectric
     * keeps the app's static state between tests and never ends their activities; destroying
     * them now fails, their environment being gone.)
     */
    private static void endEarlierRun() {
        leaveActivities();
        for (BaseActivity activity : YzApplication.activityStack) {
            leaveEventBus(activity);
            leaveEventBus(activity.getSupportFragmentManager());
        }
        YzApplication.activityStack.clear();
        ReflectionHelpers.setStaticField(UserSession.class, "instance", null);
    }

    private static void leaveEventBus(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != null) {
                leaveEventBus(fragment);
                leaveEventBus(fragment.getChildFragmentManager());
            }
        }
    }

    private static void leaveEventBus(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * The start as StartApp does it: the backend stand-ins, the IM service, the stand-in user
     * (10001) signed in through the launcher, then the main screen that the app opens. The
     * screens an earlier run in this JVM left open are first taken down, as their process would
     * be gone, so none of them still counts as resumed or takes events.
     * A test's own replies that must be in place from the start go in namesAndReplies: pairs of
     * the name of an ApiConfig URL constant (ApiConfig may be loaded only once the stand-ins run)
     * and its reply, given to the HTTP stand-in after its reset and before the sign-in.
     */
    public static MainActivity startMain(String... namesAndReplies) throws Exception {
        endEarlierRun();
        StubBackend.start();
        for (int i = 0; i + 1 < namesAndReplies.length; i += 2) {
            StubBackend.http().respond((String) ApiConfig.class.getField(namesAndReplies[i]).get(null),
                    namesAndReplies[i + 1]);
        }
        provideImService();
        Intent next = signInThroughLauncher("10001", "123456");
        if (next == null) {
            throw new AssertionError("the launcher opened no screen");
        }
        return open(next);
    }

    /** The texts that the screen shows under root (shown, non-empty TextViews), in layout order. */
    public static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        collectShown(root, null, texts, null);
        return texts;
    }

    /** The first shown TextView under root whose text is text (what a user taps by its label), or null. */
    public static View shownView(View root, String text) {
        List<View> found = new ArrayList<>();
        collectShown(root, text, new ArrayList<String>(), found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collectShown(View view, String text, List<String> texts, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String t = ((TextView) view).getText().toString();
            texts.add(t);
            if (found != null && t.equals(text)) {
                found.add(view);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectShown(((ViewGroup) view).getChildAt(i), text, texts, found);
            }
        }
    }

    /**
     * As the system does when an activity started for a result finishes: hands its result code and
     * data to the activity that started it.
     */
    public static void returnResult(Activity caller, Activity finished) throws InterruptedException {
        ShadowActivity result = shadowOf(finished);
        shadowOf(caller).receiveResult(finished.getIntent(), result.getResultCode(), result.getResultIntent());
        runLooper(300);
    }

    /**
     * The device's media store holding these picture files (image/jpeg, added in the given order,
     * album = the file's folder): answers the image queries with the columns asked for.
     */
    public static void providePhotos(final File... files) {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                MatrixCursor cursor = new MatrixCursor(projection);
                boolean byAlbum = selection != null && selection.startsWith(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                for (int i = 0; i < files.length; i++) {
                    File f = files[i];
                    if (byAlbum && !f.getParentFile().getName().equals(selectionArgs[0])) {
                        continue;
                    }
                    Object[] row = new Object[projection.length];
                    for (int c = 0; c < projection.length; c++) {
                        String column = projection[c];
                        row[c] = column.equals(MediaStore.Images.Media.DATA) ? f.getAbsolutePath()
                                : column.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? f.getParentFile().getName()
                                : column.equals(MediaStore.Images.Media.DATE_ADDED) ? (Object) (long) (i + 1)
                                : column.equals(MediaStore.Images.Media.SIZE) ? (Object) f.length()
                                : column.equals(MediaStore.Images.Media.MIME_TYPE) ? "image/jpeg" : null;
                    }
                    cursor.addRow(row);
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return "image/jpeg";
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] selectionArgs) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
                return 0;
            }
        });
    }

    /**
     * startMain, then waits until the IM server has taken this start's authentication of 10001
     * (what it received before the start is dropped), so a push reaches this run's app.
     */
    public static MainActivity startMainOnline() throws Exception {
        if (StubBackend.im() != null) {
            while (StubBackend.im().takeReceived(0, TimeUnit.MILLISECONDS) != null) {
                // 之前的运行收到的包
            }
        }
        MainActivity main = startMain();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            YzMessage m = StubBackend.im().takeReceived(20, TimeUnit.MILLISECONDS);
            if (m != null && m.getCid() == 1000 && m.getUid() == 10001) {
                runLooper(300);
                return main;
            }
            runLooper(20);
        }
        throw new AssertionError("the app did not authenticate at the IM server");
    }
}
