package com.didi.live;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.live.api.ApiConfig;
import androidx.test.platform.app.InstrumentationRegistry;

import com.didi.live.socket.MyChatService;
import com.didi.live.socket.YZCodec;
import com.didi.live.socket.YzMessage;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.ui.activity.LaunchActivity_;
import com.didi.live.ui.activity.MainActivity;
import com.didi.live.util.UserSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import com.nineoldandroids.animation.ValueAnimator;

import de.greenrobot.event.EventBus;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the host (the Android system and the user) does for the app in the start command and the
 * tests: runs the main looper and the services the app starts, hands the app the IM service it
 * binds to, signs in through the app's own form and opens the screens the app asks for. The
 * display's surfaces come from ShadowDisplaySurfaceView (and ShadowDisplayGLSurfaceView), which
 * robolectric.properties registers for every run.
 */
public final class TestHost {

    // 系统里正在运行的、经 startService 起来的服务：类 -> 实例
    private static final Map<Class<?>, Service> services = new HashMap<>();

    private TestHost() {
    }

    /**
     * As the system does on startService and stopService: creates a started service once, hands it
     * each start intent (onStartCommand), and destroys it when it is stopped or stops itself.
     */
    @SuppressWarnings("unchecked")
    private static void runServices() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // Drains every start queued since the last pass, including ones queued by onStartCommand
        // during this loop.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // Only explicit intents work here, since the class is taken from the component name.
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            Service service = services.get(type);
            // One instance per class. A second start reaches the running service without a new
            // onCreate.
            if (service == null) {
                service = Robolectric.buildService((Class<Service>) type, intent).create().get();
                services.put(type, service);
            }
            // Every start is delivered with flags 0 and startId 1.
            service.onStartCommand(intent, 0, 1);
            // A stopSelf during onStartCommand destroys the service at once, and the next start
            // creates it anew.
            if (shadowOf(service).isStoppedBySelf()) {
                services.remove(type).onDestroy();
            }
        }
        // Stops are handled after the starts of the same pass. A stop for a service that is not
        // running is ignored.
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            Service service = services.remove(Class.forName(intent.getComponent().getClassName()));
            if (service != null) {
                service.onDestroy();
            }
        }
    }

    /** Runs the looper until the condition holds, at most 10 s; returns whether it held. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked first, so one that already holds returns without running the
        // looper. The 10 s is wall-clock time.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            runLooper(50);
        }
        return true;
    }

    /** The views of this type under root (root included), in drawing order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        // Pre-order depth first: a parent comes before its children, and children come in index
        // order.
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Another user's phone in a live room: a socket client over the app's own framing (YZCodec)
     * that enters the room as MyRoomService does (cid 10000, the room id in extend1) and keeps
     * what the room server sends it.
     */
    public static final class RoomClient {
        private final long uid;
        private final int roomId;
        private final NioEventLoopGroup group = new NioEventLoopGroup(1);
        /**
         * Filled on the Netty thread and read by the test thread in next().
         */
        private final BlockingQueue<YzMessage> received = new LinkedBlockingQueue<>();
        private Channel channel;

        private RoomClient(long uid, int roomId) {
            this.uid = uid;
            this.roomId = roomId;
        }

        /** Connects to the room server and enters the room; returns once the enter is answered. */
        public static RoomClient enter(long uid, int roomId) throws Exception {
            final RoomClient c = new RoomClient(uid, roomId);
            // sync() waits for the connection and throws if the room server cannot be reached.
            c.channel = new Bootstrap().group(c.group).channel(NioSocketChannel.class)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            ch.pipeline().addLast(new YZCodec(), new SimpleChannelInboundHandler<YzMessage>() {
                                @Override
                                protected void channelRead0(ChannelHandlerContext ctx, YzMessage msg) {
                                    c.received.add(msg);
                                }
                            });
                        }
                    })
                    .connect(StubBackend.room().getHost(), StubBackend.room().getPort()).sync().channel();
            // The token has the form stub-token-<uid>.
            c.send(10000, "{\"token\":\"stub-token-" + uid + "\",\"roomId\":" + roomId + "}");
            // Entering counts as done only once a cid 10000 packet comes back. Anything else
            // received before it is discarded.
            if (c.next(10000) == null) {
                throw new AssertionError(uid + " got no answer to entering room " + roomId);
            }
            return c;
        }

        public void send(int cid, String json) {
            // Every packet carries this client's uid and room id, whatever the JSON says.
            channel.writeAndFlush(new YzMessage.Builder().setCid(cid).setUid(uid).setExtend1(roomId)
                    .setJson(json).build());
        }

        /** The next packet with this cid (others are dropped), waiting up to 10 s with the looper running; or null. */
        public YzMessage next(int cid) throws InterruptedException {
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
                YzMessage m = received.poll();
                if (m == null) {
                    // The looper runs only while nothing is queued, so the app's replies on the
                    // main thread keep landing during the wait.
                    runLooper(50);
                } else if (m.getCid() == cid) {
                    return m;
                }
            }
            return null;
        }

        public void close() {
            // The channel is closed before its event loop shuts down.
            channel.close();
            group.shutdownGracefully();
        }
    }

    /**
     * As when the program's process ends: its screens are paused and stopped and the app's list of
     * open screens is emptied (Robolectric never ends them, and destroying them now fails, their
     * environment being gone), its services are destroyed, and nothing it kept in
     * memory outlives it (the event bus, whose main thread poster would otherwise wait for a
     * message the looper reset dropped; the session; the running animations, whose frame message
     * was dropped the same way, so the next ones would get no frames).
     */
    public static void endProgram() throws ReflectiveOperationException {
        // Activities are paused and stopped before the stack is cleared, since leaveActivities
        // walks that stack.
        leaveActivities();
        YzApplication.activityStack.clear();
        // Only started services are destroyed here. The bound IM service from provideImService is
        // not in this map.
        for (Service service : services.values()) {
            service.onDestroy();
        }
        services.clear();
        // The singletons are nulled so the next getInstance builds a fresh bus and session.
        for (Field f : new Field[]{EventBus.class.getDeclaredField("defaultInstance"),
                UserSession.class.getDeclaredField("instance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        ValueAnimator.clearAllAnimations();
    }

    /**
     * As the system does on bindService: creates MyChatService and hands its binder over (and, as
     * the system, calls no onServiceDisconnected on unbindService). The binder is handed over
     * before the service's onCreate runs the looper, so no bind can come first and get none.
     */
    public static void provideImService() {
        Application app = RuntimeEnvironment.getApplication();
        // Without this, Robolectric would call onServiceDisconnected on unbind, which the system
        // does not do.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        Intent intent = new Intent(app, MyChatService.class);
        ServiceController<MyChatService> service = Robolectric.buildService(MyChatService.class, intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyChatService.class),
                service.get().onBind(intent));
        // create comes after the binder is registered, because onCreate runs the looper and a bind
        // could arrive then.
        service.create();
    }

    /**
     * Lets the main looper run for the given time, its clock moving with the wall clock, so
     * replies from other threads land and animations run.
     */
    public static void runLooper(long millis) throws InterruptedException {
        // Example: runLooper(300) gives at most 15 slices of 20 ms sleep, so the looper clock
        // moves at most 300 ms, and less when slices run slow.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            try {
                // Services run first in each slice, so a start queued by the previous slice's
                // messages is served before the next messages.
                runServices();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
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
        // The canvas is at least 1x1, since a window not laid out yet has a zero size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888));
        // Time is counted in looper time, one frame per 20 ms. Example: 1000 gives 50 frames
        // whatever the wall time.
        for (long t = 0; t < millis; t += 20) {
            root.draw(canvas);
            idle(20);
        }
    }

    /**
     * Runs the main looper for this much of its clock, the display giving a frame at each frame
     * interval of that time, as a display does at its vsync. (Robolectric's default pushes the
     * clock a frame ahead at each frame request: a view that asks for a frame on every frame, such
     * as a list still scrolling, would hold the looper forever, and animations that ask for frames
     * faster than that would run out of time early: an 8 s banner was gone in about 1 s.)
     */
    private static void idle(long millis) {
        // While the choreographer is paused, frame requests do not push the clock ahead. finally
        // unpauses it even if a queued task throws.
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
        // 200 tries of 50 ms of looper give 10 s.
        for (int i = 0; i < 200; i++) {
            // Taking the intent removes it from the queue, so a second call waits for a newer one.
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
        // The count is taken first, so a toast shown before this call is not returned.
        int shown = shadowOf(app).getShownToasts().size();
        for (int i = 0; i < 200; i++) {
            runLooper(50);
            if (shadowOf(app).getShownToasts().size() > shown) {
                // If two toasts appear within one slice, only the latest is returned.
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
        // Lets the launcher finish its own start before the form is filled in.
        runLooper(300);
        ((EditText) launch.findViewById(R.id.et_account)).setText(account);
        ((EditText) launch.findViewById(R.id.et_password)).setText(password);
        // performClick runs the click listener on this thread before returning. The request it
        // starts is answered during the wait below.
        launch.findViewById(R.id.btn_login).performClick();
        return nextStartedActivity();
    }

    /**
     * As the system does on startActivity: creates the activity that the intent names, with that
     * intent, and takes it to resumed.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        // The intent must be explicit, since its class is taken from the component name.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, and makes it visible.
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
        // A uid of 0 skips the wait. A timeout returns quietly with no error.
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
        // The stack is copied first, because onPause and onStop may add or remove activities from
        // it.
        for (Activity activity : new ArrayList<Activity>(YzApplication.activityStack)) {
            // The activity's own private lifecycle flags decide each step, so an activity that is
            // already paused or stopped gets no second call.
            if (ReflectionHelpers.<Boolean>getField(activity, "mResumed")) {
                instrumentation.callActivityOnPause(activity);
            }
            if (!ReflectionHelpers.<Boolean>getField(activity, "mStopped")) {
                instrumentation.callActivityOnStop(activity);
            }
        }
    }

    /**
     * The start as StartApp does it: the backend stand-ins, the IM service, the stand-in user
     * (10001) signed in through the launcher, then the main screen that the app opens.
     * A test's own replies that must be in place from the start go in namesAndReplies: pairs of
     * the name of an ApiConfig URL constant (ApiConfig may be loaded only once the stand-ins run)
     * and its reply, given to the HTTP stand-in after its reset and before the sign-in.
     */
    public static MainActivity startMain(String... namesAndReplies) throws Exception {
        // a new process: nothing of the last run's is left, and the IM service is there for its first bind
        provideImService();
        // endProgram comes after provideImService, so the fresh IM service is in place and only
        // the last run's started services are destroyed.
        endProgram();
        StubBackend.start();
        // An odd-length list ignores its last, unpaired name.
        for (int i = 0; i + 1 < namesAndReplies.length; i += 2) {
            // The name must be a public static field of ApiConfig, otherwise getField throws
            // NoSuchFieldException.
            StubBackend.http().respond((String) ApiConfig.class.getField(namesAndReplies[i]).get(null),
                    namesAndReplies[i + 1]);
        }
        Intent next = signInThroughLauncher("10001", "123456");
        if (next == null) {
            throw new AssertionError("the launcher opened no screen");
        }
        return open(next);
    }

    /** The signed-in main screen with the my-zone tab tapped open on the given zone page reply. */
    public static MainActivity openMyZone(String zonePage) throws Exception {
        MainActivity main = startMain();
        // The reply is set before the tap, so the tab's first request already gets it.
        StubBackend.http().respond(ApiConfig.URL_MY_ZONE_PAGE, zonePage);
        main.findViewById(R.id.tv_tab_my_zone).performClick();
        runLooper(1000);
        return main;
    }

    /** The texts that the screen shows under root (shown, non-empty TextViews), in layout order. */
    public static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        // Null text and found collect only the texts.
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
            // The match is exact and case-sensitive, on the whole text.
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
    /**
     * As the device's location service does: from now on it reports a fix in this city at these
     * coordinates (read by the stand-in com.baidu.location.LocationClient); a null city: no fix.
     */
    public static void setDeviceLocation(String city, double latitude, double longitude) {
        // A null city clears all three properties, and latitude and longitude are then ignored.
        if (city == null) {
            System.clearProperty("live.location.city");
            System.clearProperty("live.location.latitude");
            System.clearProperty("live.location.longitude");
        } else {
            // These are system properties, so the fix holds for the whole process, across tests,
            // until it is cleared.
            System.setProperty("live.location.city", city);
            System.setProperty("live.location.latitude", String.valueOf(latitude));
            System.setProperty("live.location.longitude", String.valueOf(longitude));
        }
    }

    /**
     * As the system does when an activity started for a result finishes: hands its result code and
     * data to the activity that started it.
     */
    public static void returnResult(Activity caller, Activity finished) throws InterruptedException {
        ShadowActivity result = shadowOf(finished);
        // The finished activity's own intent tells which of the caller's startActivityForResult
        // calls this result answers.
        shadowOf(caller).receiveResult(finished.getIntent(), result.getResultCode(), result.getResultIntent());
        runLooper(300);
    }

    /**
     * startMain, then waits until the IM server has taken this start's authentication of 10001
     * (what it received before the start is dropped), so a push reaches this run's app.
     */
    public static MainActivity startMainOnline() throws Exception {
        if (StubBackend.im() != null) {
            // A zero timeout takes only what is already queued.
            while (StubBackend.im().takeReceived(0, TimeUnit.MILLISECONDS) != null) {
                // 之前的运行收到的包
            }
        }
        MainActivity main = startMain();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            YzMessage m = StubBackend.im().takeReceived(20, TimeUnit.MILLISECONDS);
            // A cid 1000 packet from 10001 is this start's authentication. Any other packet
            // received meanwhile is discarded.
            if (m != null && m.getCid() == 1000 && m.getUid() == 10001) {
                // Lets the app handle the server's answer before the test goes on.
                runLooper(300);
                return main;
            }
            runLooper(20);
        }
        throw new AssertionError("the app did not authenticate at the IM server");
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
        // Any name not ending in .png is stored as JPEG.
        values.put(MediaStore.Images.Media.MIME_TYPE, name.endsWith(".png") ? "image/png" : "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/" + album);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(content);
        }
        ContentValues scanned = new ContentValues();
        scanned.put(MediaStore.Images.Media.SIZE, content.length);
        // DATE_ADDED is in seconds. Each photo is one second after the one before, e.g. start+1,
        // then start+2.
        scanned.put(MediaStore.Images.Media.DATE_ADDED, ++photoTime);
        scanned.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        // The scanned columns are written after the content, as the scanner does for a file that
        // already exists.
        resolver.update(uri, scanned, null, null);
        return uri;
    }

    /**
     * Seconds since the epoch, since DATE_ADDED counts in seconds.
     */
    private static long photoTime = System.currentTimeMillis() / 1000;

    /** A PNG picture of this size, of noise (so that even a small one is a photo of some size). */
    public static byte[] picture(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Seeded by size, so the same size always gives the same bytes. Example: 10x20 seeds 10 *
        // 31 + 20 = 330.
        Random random = new Random(width * 31L + height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // A random 24-bit RGB value for each pixel.
                image.setRGB(x, y, random.nextInt(0x1000000));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
