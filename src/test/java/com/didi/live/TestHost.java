package com.didi.live;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.didi.live.socket.MyChatService;
import com.didi.live.socket.YZCodec;
import com.didi.live.socket.YzMessage;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.ui.activity.LaunchActivity_;
import com.didi.live.ui.activity.MainActivity;
import com.didi.live.util.UserSession;
import com.nineoldandroids.animation.ValueAnimator;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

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
    public static void runServices() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Class<?> type = Class.forName(intent.getComponent().getClassName());
            Service service = services.get(type);
            if (service == null) {
                service = Robolectric.buildService((Class<Service>) type, intent).create().get();
                services.put(type, service);
            }
            service.onStartCommand(intent, 0, 1);
            if (shadowOf(service).isStoppedBySelf()) {
                services.remove(type).onDestroy();
            }
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            Service service = services.remove(Class.forName(intent.getComponent().getClassName()));
            if (service != null) {
                service.onDestroy();
            }
        }
    }

    /** Runs the looper until the condition holds, at most 10 s; returns whether it held. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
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
        private final BlockingQueue<YzMessage> received = new LinkedBlockingQueue<>();
        private Channel channel;

        private RoomClient(long uid, int roomId) {
            this.uid = uid;
            this.roomId = roomId;
        }

        /** Connects to the room server and enters the room; returns once the enter is answered. */
        public static RoomClient enter(long uid, int roomId) throws Exception {
            final RoomClient c = new RoomClient(uid, roomId);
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
            c.send(10000, "{\"token\":\"stub-token-" + uid + "\",\"roomId\":" + roomId + "}");
            if (c.next(10000) == null) {
                throw new AssertionError(uid + " got no answer to entering room " + roomId);
            }
            return c;
        }

        public void send(int cid, String json) {
            channel.writeAndFlush(new YzMessage.Builder().setCid(cid).setUid(uid).setExtend1(roomId)
                    .setJson(json).build());
        }

        /** The next packet with this cid (others are dropped), waiting up to 10 s with the looper running; or null. */
        public YzMessage next(int cid) throws InterruptedException {
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
                YzMessage m = received.poll();
                if (m == null) {
                    runLooper(50);
                } else if (m.getCid() == cid) {
                    return m;
                }
            }
            return null;
        }

        public void close() {
            channel.close();
            group.shutdownGracefully();
        }
    }

    /**
     * As when the program's process ends: its services are destroyed, and nothing it kept in
     * memory outlives it (the event bus, whose main thread poster would otherwise wait for a
     * message the looper reset dropped; the session; the running animations, whose frame message
     * was dropped the same way, so the next ones would get no frames).
     */
    public static void endProgram() throws ReflectiveOperationException {
        for (Service service : services.values()) {
            service.onDestroy();
        }
        services.clear();
        for (Field f : new Field[]{EventBus.class.getDeclaredField("defaultInstance"),
                UserSession.class.getDeclaredField("instance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        ValueAnimator.clearAllAnimations();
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
        // As a display does, a frame comes when its vsync time comes on that clock; Robolectric's
        // default pushes the clock a frame ahead at each frame request, so animations that ask for
        // frames faster than that ran out of time early (an 8 s banner was gone in about 1 s).
        ShadowChoreographer.setPaused(true);
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            try {
                runServices();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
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
        // a new process: nothing of the last run's is left
        endProgram();
        StubBackend.start();
        provideImService();
        Intent next = signInThroughLauncher("10001", "123456");
        if (next == null) {
            throw new AssertionError("the launcher opened no screen");
        }
        return open(next);
    }
}
