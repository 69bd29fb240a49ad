/*
 * A base Android foreground service that keeps one socket connection alive and routes traffic
 * between a MySocketClient and subclass hooks. startConnect(ip, port) marks the service running
 * and starts a thread that retries the blocking connect every second. The connect handler reports
 * back through callback: a connect calls onConnected, which the subclass uses to start the queue
 * send loop. A disconnect releases the client and schedules a new connect after 4000 ms. Outgoing
 * packets are either written at once or queued in msgQueues, which a single-thread executor
 * drains. isRunning and isConnecting coordinate these threads and guard against double connects
 * and early release.
 */
package com.didi.live.socket;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.didi.live.R;
import com.didi.live.base.BaseEntity.BaseSocketPacket;
import com.didi.live.util.JsonUtils;
import com.didi.live.util.Logger;
import com.didi.live.util.NetworkUtil;
import com.didi.live.util.UserSession;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 连接服务端的抽象服务。子类可以直接调用startConnect(host,port) 就会进行连接
 */
public abstract class SocketService extends Service implements MessageHandler.HeartBeatCreator{

    /**
     * Pending packets, drained in order by sendMsgRunnable; the head is removed only after a send
     * returns true.
     */
    protected ConcurrentLinkedQueue<BaseSocketPacket> msgQueues = new ConcurrentLinkedQueue<>();
    /**
     * One thread, so send loops run one at a time; a second submit waits until the running loop
     * exits.
     */
    private ExecutorService threadPool = Executors.newSingleThreadExecutor();
    private Handler handler;

    /**
     * Set by startConnect(ip, port) and cleared by stopConnect; the connect retry loop, the send
     * loop and the delayed reconnect all stop once it is false.
     */
    private boolean isRunning;
    protected String ip;
    protected int port;
    private MySocketClient client;
    /**
     * True while the synchronized connect loop runs; during that time releaseAll does nothing and
     * startConnect(ip, port) starts no new thread.
     */
    private boolean isConnecting = false;
    private Context context;
    protected int appversion;


    @Override public void onCreate() {
        super.onCreate();
        this.context = this;
        // Main-looper handler, used only to post the delayed reconnect.
        handler = new Handler(context.getMainLooper());
        appversion = NetworkUtil.getAppVersion(this);
        setForegroundNotification();
    }

    private void setForegroundNotification() {
        Notification notification = new Notification.Builder(this)
                .setAutoCancel(true)
                .setContentText("")
                .setTicker("")
                .setSmallIcon(R.mipmap.ic_launcher)
                .getNotification();
        // Android rejects an id of 0 here; ChatNotifier posts 1 and positive uids, so -1 is used.
        startForeground(-1, notification);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        stopConnect();
    }

    @Nullable @Override  public IBinder onBind(Intent intent) {
        return null;
    }

    //-----线程
    private Runnable connectRunnable = new Runnable() {
        @Override public void run() {
            Logger.info("启动线程开始连接");
            // Checked again on the worker thread, because stopConnect may have run after the
            // thread was started.
            if (isRunning)
                startConnect();
        }
    };

    /**
     * Synchronized, and a call that arrives while another is still connecting returns at once.
     * MySocketClient.connect blocks until the connect succeeds or fails, and a failure is retried
     * every RECONNECT_TIME_DELAY_MILLS (1000 ms) until it succeeds or the service stops.
     */
    private synchronized void startConnect() {
        if (isConnecting){
            Logger.info("已经有连接正在进行。被忽略");
        }else {
            Logger.info("开始连接");
            if (client != null) {
                // Runs before isConnecting is set, since releaseAll is a no-op while that flag is
                // true.
                releaseAll();
            }
            isConnecting = true;
            client = new MySocketClient(ip, port);
            ConnectHandler connectHandler = getConnectHandler();
            try {
                while (!client.connect(connectHandler) && isRunning) {
                    Logger.info("连接失败，2秒重连");
                    Thread.sleep(SocketConstant.RECONNECT_TIME_DELAY_MILLS);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            isConnecting = false;
            // If the service stopped during the retries, the client is released here; isConnecting
            // is false again, so releaseAll now acts.
            if (!isRunning) {
                releaseAll();
            }
        }

    }

    protected void startConnect(String ip, int port) {
        Logger.info("调用连接");
        // Set before the thread starts, so connectRunnable and the retry loop see the service as
        // running.
        isRunning = true;
        this.ip = ip;this.port = port;
        // The unsynchronized check only avoids extra threads; a thread started during a race is
        // still turned away by the synchronized check.
        if (!isConnecting) {
            Thread thread = new Thread(connectRunnable);
            thread.start();
        }
    }

    private Runnable sendMsgRunnable = new Runnable() {
        @Override public void run() {
            Logger.info("发送消息的线程已经开启");
            try{
                // Polls every 50 ms and waits 20 ms before each packet. A packet whose send fails
                // stays at the head and is retried on the next pass. The loop ends once the client
                // reports it is no longer connected.
                while (isRunning && isConnected()) {
                    Thread.sleep(50);
                    while (!msgQueues.isEmpty()) {
                        Thread.sleep(20);
                        BaseSocketPacket msg = msgQueues.peek();
                        if (sendMsgInvokeClient(msg))
                            msgQueues.remove(msg);
                    }
                    // queueLooper中可以执行一些操作
                    doSthOnQueueLooper();
                }
                Logger.info("发送消息的线程已经停止");
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     *
     * @param heartbeatGapMills 心跳的时间间隔
     */
    protected void startSendMessagesAndHeartbeat(int heartbeatGapMills, YzMessage heartBeat) {
        // Submits the queue loop to the single-thread executor; the loop itself ends when the
        // connection drops.
        threadPool.execute(sendMsgRunnable);
    }
    //------线程结束---------

    protected abstract ConnectHandler getConnectHandler();

    /**
     * 连接成功后调用
     */
    protected abstract void onConnected();

    /**
     * 从网络socket通道正常接收到的消息
     * @param message
     */
    protected abstract void onReceiveMessage(YzMessage message);

    /**
     * 网络socket通道断开
     */
    protected abstract void onDisconnect();

    /**
     *
     * @param baseSocketPacket 要发送的消息
     * @param immediate 是否立即发送。true立即发送。false放入到消息队列，然后轮询到就会发送
     * @return 立即发送时返回发送结果，放入消息队列时返回true
     */
    protected boolean sendMsg(BaseSocketPacket baseSocketPacket, boolean immediate) {
        // Queued packets report true because they are only enqueued here; the real result comes
        // later in the loop.
        boolean sendResult  = true;
        if (immediate) {
            sendResult = sendMsgInvokeClient(baseSocketPacket);
        }else{
            msgQueues.add(baseSocketPacket);
        }
        return sendResult;
    }

    /**
     * 断开socket通道，清理资源。退出服务
     */
    protected void stopConnect() {
        // Cleared first so the retry loop, send loop and any pending reconnect stop before the
        // client is released.
        isRunning = false;
        msgQueues.clear();
        releaseAll();
        stopSelf();
    }

    protected void releaseAll() {
        // Skipped while a connect is in progress so the client the connect loop is using is not
        // torn down under it.
        if (!isConnecting) {
            if (client != null) {
                client.releaseAllConnectResource();
            }
            client = null;
        }
    }

    protected void reconnect() {
        if (isRunning) {
            // Waits 4000 ms on the main thread and checks isRunning again when it fires, so a stop
            // in between cancels the reconnect.
            handler.postDelayed(new Runnable() {
                @Override public void run() {
                    if (isRunning)
                        startConnect(ip, port);
                }
            }, 4000);
        }
    }

    private boolean sendMsgInvokeClient(BaseSocketPacket baseSocketPacket) {
        // A packet rejected by verifyMsg returns true, so the send loop drops it instead of
        // retrying it.
        if (verifyMsg(baseSocketPacket)) {
            return client.send(baseSocketPacket.message);
        }
        return true;
    }

    /**
     * 可以用于验证发送的消息是否合法
     */
    protected boolean verifyMsg(BaseSocketPacket baseSocketPacket) {
        return true;
    }

    /**
     * 每次轮询消息队列后调用
     */
    protected void doSthOnQueueLooper() {}


    protected boolean isConnected() {
        return client != null && client.isConnected();
    }


    /**
     * 心跳
     */
    @Override  public YzMessage heartbeat(){
        // Cid 0 heartbeat; its JSON sends background as 1 when the app is not in the foreground
        // and 0 when it is, along with the device id, token and app version.
        return new YzMessage.Builder()
                .setCid(0)
                .setUid(UserSession.getLoginUid())
                .setJson(
                        new JsonUtils.JsonBuilder()
                                .putString("driverid", NetworkUtil.getDeviceId())
                                .putString("token", UserSession.getToken())
                                .putInt("background", NetworkUtil.isAppInForeground(context) ? 0 : 1)//是否在后台
                                .putInt("appversion", appversion)//APP当前版本
                                .getJson().toString()
                )
                .build();
    }

    protected MessageHandler.SocketStateCallback callback = new MessageHandler.SocketStateCallback() {
        @Override void onReceiveMessage(YzMessage yzMessage) {
            SocketService.this.onReceiveMessage(yzMessage);
        }

        // Releases the dead client, schedules a reconnect, and only then runs the subclass hook.
        @Override void onDisconnected() {
            SocketService.this.releaseAll();
            SocketService.this.reconnect();
            SocketService.this.onDisconnect();
        }


        @Override void hasException(Throwable throwable) {
            Logger.warn("发生异常："+ throwable.toString());
        }

        @Override void onConnected() {
            SocketService.this.onConnected();
        }
    };
}
