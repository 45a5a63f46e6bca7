/*
 * ImageView that pulses once an animation is started on it. The end of each scale animation starts
 * the other one, growing the image to 110% about its centre over 500 ms and shrinking it back,
 * until stopAnimation sets the stopped flag. Both animations use this view as their listener. They
 * keep their end state through fill-after, so each one starts from where the other finished.
 */
package com.alletec.callconecct.clas;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class CartoonImg extends ImageView implements Animation.AnimationListener {
	public boolean	stopped	= false;
	public Animation	scaleUpAnimation = new ScaleAnimation(1, 1.1f, 1, 1.1f,
								ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
								ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
	public Animation	scaleDownAnimation = new ScaleAnimation(1.1f, 1, 1.1f, 1,
								ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
								ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

	public CartoonImg (Context context, AttributeSet attrs) {
		super(context, attrs);
		
		scaleUpAnimation.setAnimationListener(this);
		scaleDownAnimation.setAnimationListener(this);

		// Fill-after holds the 1.1x size when scale-up ends, so scale-down begins at that size and
		// the loop has no visible jump.
		scaleUpAnimation.setFillAfter(true);
		scaleDownAnimation.setFillAfter(true);

		scaleUpAnimation.setDuration(500);
		scaleDownAnimation.setDuration(500);
	}
	
	public final void stopAnimation() {
		try {
			// The flag is set before clearing, so any end callback raised while clearing sees it
			// and does not restart the loop.
			stopped = true;
			this.clearAnimation();
			scaleDownAnimation.cancel();
			scaleUpAnimation.cancel();
		} catch(Exception e) {}
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}

	// Alternates between scaling up and scaling down until stopped
	@Override
	public void onAnimationEnd(Animation animation) {
		// Checked first so that an end event arriving after stopAnimation does not start another
		// cycle.
		if(stopped) return;
		// Picks the opposite of the animation that just ended. Any animation whose hash differs
		// from scaleUpAnimation's, including one started by other code, is followed by scale-up.
		if(animation.hashCode() == scaleUpAnimation.hashCode()) {
			super.startAnimation(scaleDownAnimation);
		} else {
			super.startAnimation(scaleUpAnimation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
