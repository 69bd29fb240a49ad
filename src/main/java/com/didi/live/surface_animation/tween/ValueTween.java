/*
 * Animates a plain float with no sprite. Each frame sets current to from plus the progress share
 * of (to - from), e.g. about 54.5 at frame 6 of 12 for 0 to 100. It then notifies the
 * ValueListener.
 */
package com.didi.live.surface_animation.tween;

public class ValueTween extends BaseTween {

    private float from;
    private float to;
    private float current;
    private float step;
    private ValueListener listener;

    public ValueTween(float from, float to) {
        super(null);
        this.from = from;
        this.to = to;
        this.current = from;
    }

    @Override
    public void setFrames(int frames) {
        super.setFrames(frames);
        this.step = (to - from) / frames;
    }

    /**
     * Separate from BaseTween's TweenListener, which still handles completion.
     */
    public void setListener(ValueListener listener) {
        this.listener = listener;
    }

    public float getValue() {
        return current;
    }

    @Override
    protected void apply() {
        this.current = from + (to - from) * getProgress();
        if (listener != null) {
            listener.onValueChanged(this);
        }
    }
}
