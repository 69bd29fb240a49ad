/*
 * Loads an Android view animation from a resource and relays its start, repeat and end events to
 * optional listeners. The constructor loads the animation and registers the builder itself as the
 * animation's listener. The setters change the held Animation and return the builder, so calls can
 * be chained before start hands the animation to a view.
 */
package com.didi.live.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Provide Builder Pattern to create Animation.
 *
 */
public class AnimationBuilder  implements Animation.AnimationListener{
	private Animation animation;
	private AnimationStartListener startListener;
	private AnimationRepeatListener repeatListener;
	private AnimationEndListener endListener;
	
	public interface AnimationStartListener{
		void onStart(Animation animation);
	}
	
	public interface AnimationRepeatListener{
		void onRepeat(Animation animation);
	}
	
	public interface AnimationEndListener{
		void onEnd(Animation animation);
	}
	
	public AnimationBuilder(Context context,int resource){
		animation = AnimationUtils.loadAnimation(context, resource);
		// Each callback reads its listener field at the moment it fires, so a listener set after
		// construction still receives events.
		animation.setAnimationListener(this);
	}
	
	public AnimationBuilder setInterpolator(Interpolator interpolator){
		animation.setInterpolator(interpolator);
		return this;
	}
	
	public void start(View view){
		// The same Animation instance is passed on every call, so settings made earlier through
		// the setters apply to each run.
		view.startAnimation(animation);
	}
	
	public AnimationBuilder setFillAfter(boolean fillAfter){
		animation.setFillAfter(fillAfter);
		return this;
	}

	public AnimationBuilder setEndListener(AnimationEndListener animationEndListener){
		endListener = animationEndListener;
		return this;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if(startListener != null)
			startListener.onStart(animation);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// With no end listener set, the end event is simply dropped.
		if(endListener != null)
			endListener.onEnd(animation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		if(repeatListener != null)
			repeatListener.onRepeat(animation);
	}
}
