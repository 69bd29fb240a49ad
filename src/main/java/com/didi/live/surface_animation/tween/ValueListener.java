/*
 * Receives a ValueTween after each frame's value is computed; read it with getValue.
 */
package com.didi.live.surface_animation.tween;

public interface ValueListener {

    void onValueChanged(ValueTween value);
}
