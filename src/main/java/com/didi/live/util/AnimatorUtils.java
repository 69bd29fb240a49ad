/*
 * Builds NineOldAndroids property animators that scale, fade or move a view, plus helpers that
 * group animators into an AnimatorSet. The playScale overloads animate scaleX and scaleY together
 * and start at once; each shorter overload fills in a null listener and then a new linear
 * interpolator. The create methods only build animators, with no duration set and no start. A
 * caller can therefore pass them to playTogether, which applies a shared duration, interpolator
 * and listener and starts them as one set.
 */
package com.didi.live.util;

import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimatorUtils {
    public static void playScale(View view, float begin, float end, long duration, Interpolator interpolator, AnimatorListenerAdapter listener){
        // Both axes use the same begin and end, so the aspect ratio is kept; for example, 1f to
        // 1.2f grows the view by 20 percent in width and height.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view,"scaleX",begin,end);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view,"scaleY",begin,end);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        // A duration set on the AnimatorSet is applied to every child animator, replacing any
        // duration the children had.
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(interpolator);
        if(listener != null){
            animatorSet.addListener(listener);
        }
        animatorSet.start();
    }

    public static void playScale(View view, float begin, float end, long duration, Interpolator interpolator){
        playScale(view, begin, end, duration, interpolator, null);
    }
    public static void playScale(View view, float begin, float end, long duration){
        playScale(view, begin, end, duration, new LinearInterpolator());
    }

    /**
     * The set is returned unstarted and without a duration, so the default duration applies unless
     * the caller sets one.
     */
    public static Animator createScaleAnimator(View view, float begin, float end){
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", begin, end);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", begin, end);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        return animatorSet;
    }

    public static Animator createFadeAnimator(View view, float begin, float end){
        return ObjectAnimator.ofFloat(view, "alpha", begin, end);
    }

    /**
     * @param view
     * @param begin
     *            translation, relative to the original +x positive direction
     */
    public static Animator createTranslateXAnimator(View view, float begin, float end){
        // translationX is an offset in pixels from the view's laid-out position, so 0 means the
        // view sits where layout placed it.
        return ObjectAnimator.ofFloat(view, "translationX", begin, end);
    }

    /**
     * @param view
     * @param begin
     *            translation, relative to the original +y positive direction
     */
    public static Animator createTranslateYAnimator(View view, float begin, float end){
        return ObjectAnimator.ofFloat(view, "translationY", begin, end);
    }

    public static Animator playTogether(long duration, Interpolator interpolator, Animator.AnimatorListener listener, Animator... items){
        AnimatorSet set = new AnimatorSet();
            set.setInterpolator(interpolator);
        // The shared interpolator and duration are set before start, so they apply to every item
        // passed in and override the items' own durations.
        set.playTogether(items);
        set.setDuration(duration);
        if(listener != null){
            set.addListener(listener);
        }
        set.start();
        // The returned set is already running, so a caller can keep it to cancel or inspect it.
        return set;
    }
}
