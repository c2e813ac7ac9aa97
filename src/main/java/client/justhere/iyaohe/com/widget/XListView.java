/*
 * Extends ListView with a header row whose visible height follows a downward drag at the top of
 * the list, and a footer whose bottom margin grows with an upward drag at the end. onTouchEvent
 * turns each move into a height change. On release it either starts a refresh or a load and tells
 * the listener, then animates the header or footer back with the Scroller. computeScroll applies
 * the animated value to whichever view scrollBack names. The caller ends each operation with
 * stopRefresh or stopLoadMore; until then pullRefreshing keeps the header open and pullLoading
 * keeps the footer in its loading state.
 */
package client.justhere.iyaohe.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import client.justhere.iyaohe.com.justhere.R;

/**
 * ListView with a pull-down refresh header (one header row) and a pull-up or tap load-more footer.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Told when the header is released past its height, and when more rows are asked for.
     */
    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Values of scrollBack, telling computeScroll whether the running animation drives the header
     * height or the footer margin.
     */
    private final static int SCROLLBACK_HEADER = 0;
    private final static int SCROLLBACK_FOOTER = 1;
    /**
     * Milliseconds for every scroll-back animation.
     */
    private final static int SCROLL_DURATION = 400;
    // Pull the footer up this far (px) to load more.
    private final static int PULL_LOAD_MORE_DELTA = 50;
    // Finger movement is divided by this, so the header follows at about half speed.
    private final static float OFFSET_RADIO = 1.8f;

    /**
     * -1 means no gesture in progress; onTouchEvent seeds it from the first event it sees, even if
     * that event is not ACTION_DOWN.
     */
    private float lastY = -1;
    /**
     * Animates plain height and margin values, not the list's own scroll position.
     */
    private Scroller scroller;
    private int scrollBack;
    private XListViewListener listViewListener;

    private XListViewHeader headerView;
    // The header's content view; HeaderHeightListener reads its height into headerHeight.
    View header;
    /**
     * Pull threshold in px; stays 0 until it is measured.
     */
    int headerHeight;
    private TextView headerTimeView;
    /**
     * True from a release past headerHeight until stopRefresh.
     */
    private boolean pullRefreshing = false;

    private XListViewFooter footerView;
    private boolean enablePullLoad;
    private boolean pullLoading;
    private boolean isFooterReady = false;

    private int totalItemCount;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // Routes onScroll to this list so totalItemCount stays current; a later
        // setOnScrollListener call would replace it.
        super.setOnScrollListener(this);

        headerView = new XListViewHeader(context);
        header = headerView.findViewById(R.id.xlistview_header_content);
        headerTimeView = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        addHeaderView(headerView);

        footerView = new XListViewFooter(context);

        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightListener(this));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, before the adapter, so it stays the last row.
        if (!isFooterReady) {
            // Setting a second adapter does not add the footer again.
            isFooterReady = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (!enablePullLoad) {
            footerView.hide();
            footerView.setOnClickListener(null);
        } else {
            // Enabling clears any loading state left over, so the footer starts ready for a new
            // pull.
            pullLoading = false;
            footerView.show();
            footerView.setState(XListViewFooter.STATE_NORMAL);
            footerView.setOnClickListener(new FooterClickListener(this));
        }
    }

    public void setXListViewListener(XListViewListener listener) {
        listViewListener = listener;
    }

    public void stopRefresh() {
        // Clearing the flag first matters: resetHeaderHeight keeps a refreshing header open at or
        // below headerHeight, so otherwise it would not close.
        if (pullRefreshing) {
            pullRefreshing = false;
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            footerView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    public void setRefreshTime(String time) {
        headerTimeView.setText(time);
    }

    void startLoadMore() {
        // The flag is set before the callback, so a stopLoadMore called from inside onLoadMore
        // still resets the footer.
        pullLoading = true;
        footerView.setState(XListViewFooter.STATE_LOADING);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    private void updateHeaderHeight(float delta) {
        // The delta is truncated to whole pixels: a 3px finger move gives 3/1.8 = 1.67, so 1px; a
        // negative delta shrinks the header.
        headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
        // While refreshing, the header keeps its refreshing state however far it is dragged.
        if (!pullRefreshing) {
            if (headerView.getVisiableHeight() > headerHeight) {
                headerView.setState(XListViewHeader.STATE_READY);
            } else {
                headerView.setState(XListViewHeader.STATE_NORMAL);
            }
        }
        // Keeps the header row at the top while it grows.
        setSelection(0);
    }

    /**
     * Scrolls the header back: to its full height while refreshing, otherwise to 0.
     */
    private void resetHeaderHeight() {
        int height = headerView.getVisiableHeight();
        if (height == 0) {
            return;
        }
        // A refreshing header at or under full height stays where it is.
        if (pullRefreshing && height <= headerHeight) {
            return;
        }
        int finalHeight = 0;
        // Example: refreshing, height 150, headerHeight 100, so it scrolls by -50 to 100; not
        // refreshing, height 80, so it scrolls by -80 to 0.
        if (pullRefreshing && height > headerHeight) {
            finalHeight = headerHeight;
        }
        scrollBack = SCROLLBACK_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        // Triggers computeScroll, which steps the animation.
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // Example: margin 40 and a pull of 15 give 55, above 50, so the footer turns READY.
        int height = footerView.getBottomMargin() + (int) delta;
        if (!pullLoading) {
            if (height > PULL_LOAD_MORE_DELTA) {
                footerView.setState(XListViewFooter.STATE_READY);
            } else {
                footerView.setState(XListViewFooter.STATE_NORMAL);
            }
        }
        footerView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = footerView.getBottomMargin();
        if (bottomMargin > 0) {
            scrollBack = SCROLLBACK_FOOTER;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header branch wins whenever the first row is on screen and the header is
                // open or the finger moves down.
                if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (enablePullLoad && getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    // Negated so that an upward pull grows the margin.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // Covers ACTION_UP, ACTION_CANCEL and every other action; each one ends the gesture.
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (headerView.getVisiableHeight() > headerHeight) {
                        pullRefreshing = true;
                        headerView.setState(XListViewHeader.STATE_REFRESHING);
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (enablePullLoad && footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The list still scrolls normally; its result is returned.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // True while an animation is running.
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLLBACK_HEADER) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            // Asks for another frame until the scroller finishes.
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kept to tell when the last row (the footer) is on screen.
        this.totalItemCount = totalItemCount;
    }
}
