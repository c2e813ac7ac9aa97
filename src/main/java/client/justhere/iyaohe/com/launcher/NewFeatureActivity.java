/*
 * Runs the first-run guide: a ViewPager holding four inflated pages, with a row of dot indicators
 * beneath it. initViews, called from onCreate, builds the dots, the page views and the adapter.
 * GuidePageChangeListener calls updateIndicator on each page selection. The button on the fourth
 * page is handled by FinishGuideClickListener, which ends the guide. The dot count is set apart
 * from the page list; both are four here, which gives one dot per page.
 */
package client.justhere.iyaohe.com.launcher;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import client.justhere.iyaohe.com.justhere.R;
import client.justhere.iyaohe.com.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NewFeatureActivity extends BaseActivity {
    private ViewPager viewPager;
    private ImageView[] indicators;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_feature);

        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.new_feature_vp);
        ViewGroup group = (ViewGroup) findViewById(R.id.new_feature_group);

        // Must match the four page layouts inflated below, or the dots and pages fall out of step;
        // change both together.
        int numPages = 4;
        indicators = new ImageView[numPages];
        for (int i = 0;   i < indicators.length;   i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            indicators[i] = imageView;
            // Only the first dot starts focused, which matches setCurrentItem(0) below.
            if (i == 0) {
                indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                indicators[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(params);
            // 5 px on each side, so neighbouring dots sit 10 px apart.
            margin.leftMargin = 5;
            margin.rightMargin = 5;
            group.addView(imageView, margin);
        }

        List<View> views = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();
        // Pages are inflated with no parent; the pager adds each one to its container in
        // instantiateItem.
        views.add(inflater.inflate(R.layout.new_feature_1, null));
        views.add(inflater.inflate(R.layout.new_feature_2, null));
        views.add(inflater.inflate(R.layout.new_feature_3, null));

        View v = inflater.inflate(R.layout.new_feature_4, null);
        // Only the last page has an action: its button finishes the guide and opens login.
        v.findViewById(R.id.feature_4_btn).setOnClickListener(new FinishGuideClickListener(this));
        views.add(v);

        GuidePagerAdapter adapter = new GuidePagerAdapter(views);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
        // Page 0 is the first item shown, matching the dot focused at build time.
        viewPager.setCurrentItem(0);
    }

    /**
     * Serves a fixed list of prebuilt views. Each view is also its page's key object, and
     * isViewFromObject matches views to keys by identity.
     */
    class GuidePagerAdapter extends PagerAdapter {
        private List<View> views;

        public GuidePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view from the container but keeps it in the list, so the same instance
            // is added back when the page returns into range.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the view itself as the page key, which is what isViewFromObject compares
            // against.
            container.addView(views.get(position), 0);
            return views.get(position);
        }
    }

    /**
     * Walks every dot, focusing the one at index and unfocusing the rest; with four dots, index 2
     * leaves only the third dot focused. An index outside 0 to 3 leaves every dot unfocused.
     */
    final void updateIndicator(int index) {
        for (int i = 0;   i < indicators.length;   i++) {
            if (i == index) {
                indicators[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                indicators[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
        }
    }
}
