/*
 * Slides a tab group's indicator from its last recorded offset to the left edge of the chosen tab
 * over 100 ms with deceleration.
 */
package client.justhere.iyaohe.com.widget;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

class TabSlideAnimator implements Runnable {

    final TabGroup group;
    final int index;

    TabSlideAnimator(TabGroup group, int index) {
        this.group = group;
        this.index = index;
    }

    @Override
    public void run() {
        View v = group.getChildAt(index);
        TranslateAnimation slidingAnimation =
            new TranslateAnimation(group.indicatorOffset, v.getLeft(), 0, 0);
        // Stored before the animation starts so the next slide begins at this tab, e.g. moving
        // from 0 to a tab at 240 px leaves the offset at 240.
        group.indicatorOffset = v.getLeft();
        // Keeps the indicator at the end position once the animation finishes.
        slidingAnimation.setFillAfter(true);
        slidingAnimation.setDuration(100);
        slidingAnimation.setInterpolator(new DecelerateInterpolator());
        group.tabIndicator.clearAnimation();
        group.tabIndicator.startAnimation(slidingAnimation);
    }
}
