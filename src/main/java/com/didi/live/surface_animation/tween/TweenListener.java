/*
 * Callback invoked with the tween itself once it reports completion.
 */
package com.didi.live.surface_animation.tween;

public interface TweenListener{
    void onComplete(BaseTween tween);
}
