/*
 * Groups tweens into one tween. In parallel mode every unfinished child advances on each update;
 * in sequential mode only the first unfinished child does. Finished children are removed, and
 * whichever add method ran last sets the mode for all children.
 */
package com.didi.live.surface_animation.tween;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TweenSet extends BaseTween {

    private List<BaseTween> tweens = new ArrayList<>();

    private boolean sequential;

    public TweenSet() {
        super(null);
    }

    public void addParallel(BaseTween... tweens) {
        Collections.addAll(this.tweens, tweens);
        sequential = false;
    }

    public void addSequence(BaseTween... tweens) {
        Collections.addAll(this.tweens, tweens);
        sequential = true;
    }

    @Override
    protected void apply() {
        if (!isFinished()) {
            for (int i = 0, len = tweens.size(); i < len; i++) {
                BaseTween tween = tweens.get(i);
                if (!tween.isFinished()) {
                    tween.update();
                    if (tween.isFinished()) {
                        tweens.remove(tween);
                        // The removal shifts the next child into slot i, so i and len step back to
                        // visit it in this same pass.
                        i--;
                        len--;
                    }
                    if (sequential) break;
                }
            }
        }
    }

    @Override
    public void update() {
        apply();

        // The set's own delay, frames and repeat are bypassed. Once finished, the listener is told
        // on every further update.
        if (isFinished() && listener != null)
            listener.onComplete(this);
    }

    @Override
    public boolean isFinished() {
        // An empty set counts as finished at once.
        if (tweens.isEmpty()) return true;
        for (BaseTween tween : tweens) {
            if (!tween.isFinished()) return false;
        }
        return true;
    }

    public void clear() {
        tweens.clear();
    }
}
