/*
 * Keeps the guide's dot indicators in step with the pager by passing each newly selected page
 * index to NewFeatureActivity.updateIndicator. Scroll progress and scroll-state changes are
 * ignored.
 */
package client.justhere.iyaohe.com.launcher;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final NewFeatureActivity activity;

    GuidePageChangeListener(NewFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.updateIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
