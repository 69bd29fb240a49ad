/*
 * Wraps one KSYMediaPlayer for stream playback and passes its events to a PlayerListener. The
 * expected order is create, then initPlayer (builds the player, registers this object for every
 * player event, attaches the surface), then play, which records a start time and prepares
 * asynchronously. onPrepared reports the time taken with state 1. A release before preparation
 * finishes reports state 0. release drops the listener, pauses, and stops and releases the player
 * on a separate thread.
 */
package com.didi.live.helper;

import android.os.Handler;
import android.view.SurfaceHolder;

import com.didi.live.api.ApiCallback;
import com.didi.live.api.ApiRequests;
import com.didi.live.base.BaseActivity;
import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.util.Logger;
import com.didi.live.util.StringUtils;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayer implements IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener
{
    private KSYMediaPlayer mediaPlayer;
    private boolean released = false;
    private boolean prepared = false;
    /**
     * Start times are keyed by stream URL, and an entry is removed once its time is reported.
     */
    private Map<String, Long> startTimes = new HashMap<String, Long>();
    private PlayerListener listener;
    /**
     * Set on the first report and not reset in this class, so at most one prepare-time report is
     * sent per VideoPlayer, even across several play calls.
     */
    private boolean reportSent = false;
    private Handler handler = new Handler();
    private String dataSource;
    private int sourceType;

    private VideoPlayer(int sourceType)
    {
        this.sourceType = sourceType;
    }

    public static VideoPlayer create(int sourceType)
    {
        return new VideoPlayer(sourceType);
    }

    public void setPaused(boolean paused)
    {
        if (mediaPlayer != null)
        {
            if (paused)
            {
                mediaPlayer.pause();
                Logger.warn("暂停");
            }
            else
            {
                mediaPlayer.start();
            }
        }
    }

    public void reload()
    {
        Logger.warn("reload");
        if (mediaPlayer != null && StringUtils.isNotBlank(dataSource))
        {
            // Reload needs both a player and a non-blank source from an earlier play.
            mediaPlayer.reload(dataSource, true);
        }
        else
        {
            Logger.warn("特么不能reload：" + mediaPlayer + "  " + dataSource);
        }

    }

    @Override
    public void onPrepared(IMediaPlayer mp)
    {
        // This reports before prepared is set, and a reported start time is removed, so a later
        // release cannot send a second report for the same URL.
        reportPrepareTime(1);
        prepared = true;
        Logger.warn("onprepared：stopAndRelease：" + dataSource);

        if (listener != null)
        {
            listener.onPrepared(mediaPlayer);
        }
    }

    public void reportPrepareTime(int state)
    {
        if (dataSource != null)
        {
            Long start = startTimes.get(dataSource);
            // The report needs a current source, a recorded non-zero start time and no earlier
            // report. For example, preparing 800 ms after play sends state 1 with a duration of
            // about 800.
            if (start != null && start != 0 && !reportSent)
            {
                reportSent = true;
                startTimes.remove(dataSource);
                Logger.warn("准备上报日志：成功，" + state + " 耗时：" + (System.currentTimeMillis() - start));
                ApiRequests.reportStreamStatus(state, System.currentTimeMillis() - start, sourceType, new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response)
                    {
                        if (response.httpRequestSuccess())
                        {
                            Logger.warn("上报播放情况成功");
                        }
                        else
                        {
                            Logger.error("上报播放情况失败");
                        }
                    }

                    @Override
                    public void onFailure(Exception e)
                    {
                        Logger.error("上报播放情况失败");
                    }
                });
            }
        }
    }

    public void initPlayer(BaseActivity activity, SurfaceHolder holder, PlayerListener listener)
    {
        this.listener = listener;
        if (mediaPlayer != null)
        {
            // An existing player is released synchronously here, unlike in release(), which
            // releases on a separate thread.
            mediaPlayer.release();
        }
        mediaPlayer = new KSYMediaPlayer.Builder(activity).build();
        Logger.warn("创建了ksyMediaPlayer对象");
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setBufferTimeMax(5f);
        // Each listener is registered on this object, so every player event goes through the
        // overrides below before it reaches the PlayerListener.
        mediaPlayer.setDisplay(holder);
    }

    public void setMuted(boolean muted)
    {
        if (mediaPlayer != null)
        {
            mediaPlayer.setPlayerMute(muted ? 1 : 0);
        }
    }

    public void release()
    {
        Logger.warn("释放置空：stopAndRelease：" + dataSource);

        released = true;
        // The listener is cleared first, so events still arriving from the old player reach no
        // caller.
        listener = null;

        // A release that happens while the stream is still preparing reports a state-0 result with
        // the elapsed time.
        if (!prepared && mediaPlayer != null)
        {
            reportPrepareTime(0);
        }

        // Playback is paused on the calling thread. The stop and release that follow run on a new
        // thread.
        setPaused(true);

        final KSYMediaPlayer player = mediaPlayer;
        // The field is cleared before the thread starts, so later setPaused, setMuted and reload
        // calls do nothing until initPlayer builds a new player.
        mediaPlayer = null;
        new Thread()
        {
            public void run()
            {
                releasePlayer(player);
            }
        }.start();

    }

    /**
     * Synchronized on this object, so stop and release from separate release threads run one at a
     * time.
     */
    private synchronized void releasePlayer(KSYMediaPlayer player)
    {
        if (player != null)
        {
            Logger.warn("释放了ksyMediaPlayer");
            player.stop();
            player.release();
        }
        else
        {
            Logger.warn("ksy为空或者已经被释放");
        }
    }

    public void play(String liveDataUrl)
    {
        Logger.warn("开始播放");
        prepared = false;
        // The start time and dataSource are recorded even if setDataSource or prepareAsync then
        // throws. That exception, including the one raised when initPlayer was not called first,
        // is only logged.
        startTimes.put(liveDataUrl, System.currentTimeMillis());
        try
        {
            dataSource = liveDataUrl;
            mediaPlayer.setDataSource(liveDataUrl);
            mediaPlayer.prepareAsync();
            released = false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logger.error("播放异常");
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp)
    {
        Logger.warn("播放完了");
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent)
    {

    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra)
    {
        // Codes -1004 and -110 call onNetError and return without calling onError. Every other
        // code is logged and calls listener.onError. All paths return false.
        switch (what)
        {
        case 1:
            Logger.warn("PlayVideo未指定的播放器错误");
            break;
        case 100:
            Logger.warn("PlayVideo多媒体服务器出错");
            break;
        case -1004:
            if (listener != null)
            {
                listener.onNetError(mediaPlayer);
            }
            Logger.warn("PlayVideo文件或网络相关操作错误");
            return false;
        case -110:
            Logger.warn("PlayVideo操作超时");
            if (listener != null)
            {
                listener.onNetError(mediaPlayer);
            }
            return false;
        case 200:
            Logger.warn("PlayVideo流媒体封装格式并不支持渐进播放");
            break;
        case -1007:
            Logger.warn("PlayVideo码流实际编码标准与文件描述不一致");
            break;
        case -1010:
            Logger.warn("PlayVideo播放器不支持相应编码格式");
            break;
        case -10001:
            Logger.warn("PlayVideo播放器数据读取线程退出");
            break;
        }
        Logger.warn("直播错误：i->" + what + " i1->" + extra);

        if (listener != null)
        {
            listener.onError();
        }
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra)
    {
        // Code 701 calls onBuffered, 702 calls onPlayBuffered and 50001 reloads the current
        // source. Other codes are only logged.
        switch (what)
        {
        case 1:
            Logger.warn("PlayVideo未指定的播放器信息");
            break;
        case 3:
            Logger.warn("PlayVideo视频开始渲染");
            break;
        case 702:
            Logger.warn("PlayVideo播放器缓存完毕:isLooping==>:" + mp.isLooping());
            if (listener != null)
            {
                listener.onPlayBuffered();
            }
            break;
        case 700:
            Logger.warn("PlayVideo视频复杂，解码器效率不足");
            break;
        case 10002:
            Logger.warn("PlayVideo音频开始播放");
            break;
        case 10001:
            Logger.warn("PlayVideo视频方向改变");
            break;
        case 801:
            Logger.warn("PlayVideo此视频不能seek");
            break;
        case 802:
            Logger.warn("PlayVideo已获得新的元数据");
            break;
        case 701:
            Logger.warn("PlayVideo播放器开始缓存数据");
            if (listener != null)
            {
                listener.onBuffered();
            }
            break;
        case 800:
            Logger.warn("PlayVideo视频封装有误");
            break;
        case 901:
            Logger.warn("PlayVideo不支持此字幕");
            break;
        case 902:
            Logger.warn("PlayVideo读取字幕超时");
            break;
        case 50001:
            Logger.warn("金山同事建议reload");
            this.reload();
            break;
        default:
            Logger.warn("未知的播放状态：" + what);
        }
        return false;
    }

    public interface PlayerListener
    {
        void onNetError(KSYMediaPlayer mediaPlayer);

        void onBuffered();

        void onPlayBuffered();

        void onError();

        void onPrepared(KSYMediaPlayer mediaPlayer);
    }
}
