/*
 * Keeps one binding to MyChatService and routes messages the service pushes back to
 * PushMessageDispatcher, grouped by command id. connect stores the address and credentials and
 * binds. onServiceConnected then publishes the IChat proxy, wakes a thread waiting on connectLock,
 * registers a MainThreadHandler callback and asks the service to start connecting with the stored
 * fields. sendPacket and stop run one after another on the "im_control_thread" background thread,
 * and each first calls waitForService, which binds again and waits for that wake-up. When the
 * service disconnects, or a send finds the remote process dead, imService is cleared and connect
 * runs again with the last stored values.
 */
package com.didi.live.helper;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;

import com.didi.live.YzApplication;
import com.didi.live.aidl.IChat;
import com.didi.live.aidl.MessagePacket;
import com.didi.live.aidl.MessageResponseHandler;
import com.didi.live.entity.eventbus.ViewControlEventBus;
import com.didi.live.socket.MyChatService;
import com.didi.live.ui.activity.ServiceDialogActivity_;
import com.didi.live.util.Logger;
import com.didi.live.util.NetworkUtil;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

import de.greenrobot.event.EventBus;

@EBean(scope = EBean.Scope.Singleton)
public class ChatHelper
{

    /**
     * ImStarterBroadcast matches these action strings: the first leads to a rebind and the second
     * to a new server address fetch.
     */
    public static String serviceDeadAction = "com.yazhai.live:ImTask.service_dead";
    public static String serviceExceptionAction = "com.yazhai.live:ImTask.service_exception";

    /**
     * These hold the values from the last accepted connect call and are reused by the rebinds in
     * onServiceDisconnected, sendPacket and waitForService. A null ip or a port of 0 makes
     * isAddressInvalid return true.
     */
    public String ip;
    public int port;
    public long userId;
    public String token;

    /**
     * waitForService waits on this monitor and onServiceConnected notifies it.
     */
    private final Object connectLock = new Object();

    /**
     * This is null until onServiceConnected runs. It is reset to null on disconnect, on
     * DeadObjectException and after a successful stop, so callers check it after waitForService.
     */
    private IChat imService;

    /**
     * The service receives this stub through setMainThreadHanler and calls its methods back across
     * the binder.
     */
    private class MainThreadHandler extends MessageResponseHandler.Stub
    {
        IBinder binder = null;

        public MainThreadHandler(IBinder binder)
        {
            this.binder = binder;
        }

        @Override
        public void onConnected() throws RemoteException
        {
        }

        @Override
        public void onDisconnected() throws RemoteException
        {

            Intent intent = ServiceDialogActivity_.intent(YzApplication.context).message("您的帐号可能在其他设备登录，当前登录已经失效，请尽快确认是否是您本人操作哦，否则小秘密可能不保哦~").get();
            // The activity is started from the application context rather than from an activity,
            // and Android requires FLAG_ACTIVITY_NEW_TASK for that.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            YzApplication.context.startActivity(intent);
            EventBus.getDefault().post(new ViewControlEventBus(19));
        }

        @Override
        public void onMessage(MessagePacket messagePacket) throws RemoteException
        {
            Logger.debug(NetworkUtil.getNetworkType());
            Logger.info("主线程收到消息：" + messagePacket.message.toString());

            // Command ids fall into three groups (single chat, room and system). Any id not listed
            // is ignored.
            switch (messagePacket.message.getCid())
            {
            case 2005:
            case 2006:
            case 2012:
            case 2017:
            case 2019:
            case 2020:
            case 2021:
            case 2023:
                PushMessageDispatcher.getInstance().dispatchSingleChatMessage(messagePacket.message);
                break;
            case 2010:
            case 2011:
            case 2014:
            case 2015:
            case 2016:
            case 2022:
            case 2032:
                PushMessageDispatcher.getInstance().dispatchRoomMessage(messagePacket.message);
                break;
            case 2031:
            case 2033:
            case 2034:
            case 2035:
            case 3000:
            case 4000:
            case 5000:
                PushMessageDispatcher.getInstance().dispatchSystemMessage(messagePacket.message);
                break;
            default:
                break;
            }

        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

    }

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder)
        {
            Logger.info("服务已连接");
            // stop() on the control thread may clear imService meanwhile, so the local is used.
            IChat service = IChat.Stub.asInterface(binder);
            imService = service;

            // imService is assigned before the lock is taken, so the thread woken in
            // waitForService sees a non-null proxy. notify wakes only one waiter; any other waiter
            // runs until its 6 s timeout.
            synchronized (connectLock)
            {
                connectLock.notify();
            }

            try
            {
                // The callback is registered before startConnect, so whatever the connect attempt
                // produces already has a receiver.
                service.setMainThreadHanler(new MainThreadHandler(binder));

                // The user id is sent as its decimal string, so 42 becomes "42".
                service.startConnect(ip, port, userId + "", token);
            }
            catch (RemoteException e1)
            {
                e1.printStackTrace();
                Logger.info("进程另一端已经死亡1");
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {

            // Clearing the proxy makes control-thread callers wait in waitForService, and connect
            // then binds again using the stored address and credentials.
            imService = null;

            connect(ip, port, userId, token);

            Logger.info("服务发生断开");
        }
    };

    public void connect(String ip, int port, long userId, String token)
    {
        // When the address is invalid nothing is stored or bound; the check itself starts a server
        // fetch.
        if (isAddressInvalid(ip, port))
        {
            Logger.error("ip或者端口号为空：IP:" + ip + " port:" + port);
            return;
        }
        else
        {
            this.ip = ip;
            this.token = token;
            this.port = port;
            this.userId = userId;

            Intent intent = new Intent(YzApplication.context, MyChatService.class);

            // With BIND_AUTO_CREATE the service is created if it is not running, and
            // serviceConnection receives the result.
            YzApplication.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        }
    }

    /**
     * The AndroidAnnotations serial key queues sendPacket and stop on one thread, so they execute
     * in call order.
     */
    @Background(serial = "im_control_thread")
    public void sendPacket(MessagePacket messagePacket)
    {
        if (isAddressInvalid(ip, port))
        {
            return;
        }

        // Can block for up to about 7 seconds. If the service is still not bound afterward,
        // imService stays null and the packet is dropped.
        waitForService();

        if (imService == null)
        {
            return;
        }

        try
        {
            imService.sendMessage(messagePacket);
        }
        catch (DeadObjectException e)
        {
            e.printStackTrace();
            // The packet is not resent. The proxy is dropped and a fresh bind is requested, so the
            // next sendPacket waits for the new connection.
            imService = null;
            Logger.info("iChat.sendMessage==>DeadObjectException");
            connect(ip, port, userId, token);
        }
        catch (RemoteException e)
        {
            // Other remote failures are only logged, and the current proxy is kept.
            e.printStackTrace();
        }
    }

    /**
     * Every invalid result also asks ImServerManager to fetch the server again, so each call from
     * connect, sendPacket or stop with a null ip or zero port triggers a fetch.
     */
    private boolean isAddressInvalid(String ip, int port)
    {
        boolean isInvalid = false;
        if (ip == null || port == 0)
        {
            isInvalid = true;
        }

        if (isInvalid)
        {
            // 重新获取IP地址
            ImServerManager.getInstance().fetchImServer();
        }

        return isInvalid;
    }

    @Background(serial = "im_control_thread")
    public void stop()
    {

        if (isAddressInvalid(ip, port))
        {
            return;
        }

        // If no proxy is bound, this can request a bind before the stop goes through.
        waitForService();

        try
        {
            Logger.info("im_control_thread ==>stopImService");
            // The three steps run in order. An exception from any of them is logged and skips the
            // rest, so imService keeps its value if stop or unbind throws.
            imService.stop();
            YzApplication.context.unbindService(serviceConnection);
            imService = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public void waitForService()
    {
        // Only a null proxy leads to a wait. The thread sleeps 1 s while holding the lock,
        // requests a bind, then waits up to 6 s, and wait releases the lock. A connection arriving
        // during the sleep blocks at onServiceConnected's lock until wait starts, and its notify
        // then ends the wait. An interrupt also returns early.
        synchronized (connectLock)
        {
            if (imService == null)
            {
                try
                {
                    Thread.sleep(1000);
                    connect(ip, port, userId, token);
                    connectLock.wait(6000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * This receiver reacts to the two action strings: the dead-service action rebinds with
     * ImChatHelper's stored values, and the exception action refetches the IM server.
     */
    public static class ImStarterBroadcast extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent i)
        {
            String action = i.getAction();
            if (serviceDeadAction.equals(action))
            {
                ImChatHelper helper = ImChatHelper.getInstance(YzApplication.context);
                helper.connect(helper.ip, helper.port, helper.userId, helper.token);
                Logger.info("主进程知道服务死了");
            }
            else if (serviceExceptionAction.equals(action))
            {
                ImServerManager.getInstance().fetchImServer();
                Logger.info("主进程开始唤醒Im进程");
            }
        }
    }

    public void checkConnection()
    {
        // This runs on the caller's thread without waiting for a bind, and it is skipped while no
        // proxy or ip is set. Remote failures are only logged.
        if (imService != null && ip != null)
        {
            try
            {
                imService.checkConnection();
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
}
