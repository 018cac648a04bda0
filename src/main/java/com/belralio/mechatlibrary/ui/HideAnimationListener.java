/*
 * Hides the network tip text once its animation ends, so the text stays visible while the
 * animation plays.
 */
package com.belralio.mechatlibrary.ui;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

	final ConversationActivity activity;

	HideAnimationListener(ConversationActivity activity) {
		this.activity = activity;
	}
	@Override
    public void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE also frees the space the tip took in the layout.
		activity.netTipText.setVisibility(View.GONE);
    }

	@Override
    public void onAnimationRepeat(Animation animation) {
    }

	@Override
    public void onAnimationStart(Animation animation) {
    }

}
