/*
 * Plays one raw sound resource at a time through a single static MediaPlayer, which the completion
 * listener releases and clears.
 */
package com.didi.live.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 播放声音工具类 同时只播放一个声音
 */
public class SoundPlayer {
    private static MediaPlayer player;

    public static void playSound(Context context, int ResId) {
        // Stops and releases any earlier player before creating the next, so a new call cuts off
        // the sound still playing.
        if(player != null){
            if(player.isPlaying()){
                player.stop();
            }
            player.release();
        }

        player = MediaPlayer.create(context, ResId);
        Logger.warn("开始播放");
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Logger.warn("播放完鸟");
                mp.release();
                player = null;
            }
        });

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
    }
}
