/*
 * Extends RecyclerView with a pull-to-refresh header and extra header views by wrapping whatever
 * adapter is set in an inner adapter that puts them first. While the list is at its top, touch
 * handling grows the refresh header's height. Releasing past the threshold starts a refresh and
 * calls onRefresh; the caller must then call refreshComplete() to collapse the header. When
 * scrolling settles with the last row visible, onLoadMore is called. The refreshing flag is shared
 * by these paths and blocks both pulling and load-more while a refresh runs.
 */
package com.common.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.utils.DensityUtils;
import com.garteNix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with a pull-to-refresh header, header views above the items and a load-more callback.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        /**
         * 下拉刷新
         */
        void onRefresh();

        /**
         * 加载更多
         */
        void onLoadMore();
    }

    /**
     * Reserved negative view types keep the wrapper's own rows apart from the wrapped adapter's
     * types; header view i gets TYPE_HEADER_BASE - i, so the third header is -20002.
     */
    private static final int TYPE_REFRESH_HEADER = -10000;
    private static final int TYPE_HEADER_BASE = -20000;
    /**
     * Finger travel is halved before it is added to the header height, so a 100 px drag grows the
     * header by 50 px.
     */
    private static final float DRAG_RATE = 2f;

    private final List<View> headerViews = new ArrayList<>();
    private final LinearLayout refreshHeader;
    private final ProgressBar refreshProgress;
    private final TextView refreshText;
    private final int refreshHeight;
    private boolean refreshing;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private LoadingListener loadingListener;
    private WrapAdapter wrapAdapter;
    /**
     * -1 means no gesture position is held; it is reset on up or cancel, so the next gesture
     * starts from its own first position.
     */
    private float lastY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pull threshold, and also the height the header rests at while refreshing.
        refreshHeight = DensityUtils.dpToPx(context, 50);
        refreshHeader = new LinearLayout(context);
        refreshHeader.setOrientation(LinearLayout.HORIZONTAL);
        refreshHeader.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Height 0 hides the header while idle; pulling changes this height, not a scroll offset.
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        refreshProgress = new ProgressBar(context);
        refreshProgress.setVisibility(GONE);
        // The spinner is three fifths of the threshold, centered by the bottom margin: at 150 px
        // this gives a 90 px spinner with a 30 px margin.
        int progressSize = refreshHeight * 3 / 5;
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(progressSize, progressSize);
        progressParams.bottomMargin = (refreshHeight - progressSize) / 2;
        refreshHeader.addView(refreshProgress, progressParams);
        refreshText = new TextView(context);
        refreshText.setGravity(Gravity.CENTER_VERTICAL);
        refreshText.setTextColor(getResources().getColor(R.color.widget_text_secondary));
        refreshText.setPadding(refreshHeight / 5, 0, 0, 0);
        refreshHeader.addView(refreshText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, refreshHeight));
    }

    /**
     * 添加头部 View
     */
    public void addHeaderView(View view) {
        // Headers appear in insertion order after the refresh header; adding one after setAdapter
        // needs a full notify because every item position shifts by one.
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新完成：收起刷新头
     */
    public void refreshComplete() {
        // The flag is cleared first so pulling and load-more work again, then the header animates
        // back to zero height.
        refreshing = false;
        refreshProgress.setVisibility(GONE);
        refreshText.setText("刷新完成");
        smoothScrollHeaderTo(0);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // RecyclerView only ever sees the wrapper, so every position it reports counts the refresh
        // header and the header views.
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Covers a MOVE that arrives without a prior DOWN, so the first delta is zero instead of
        // being measured from -1.
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && !refreshing && isOnTop()) {
                    // An upward move gives a negative delta and shrinks the header;
                    // setHeaderHeight clamps it at zero.
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / DRAG_RATE));
                    if (getHeaderHeight() > 0) {
                        // The label tells whether releasing now would refresh, which happens only
                        // past refreshHeight. Returning before super keeps the list from scrolling
                        // while the header is pulled out.
                        refreshText.setText(getHeaderHeight() > refreshHeight ? "释放立即刷新" : "下拉刷新");
                        return false;
                    }
                }
                break;
            default:
                // Any action other than down or move, such as up or cancel, ends the gesture.
                lastY = -1;
                if (pullRefreshEnabled && !refreshing && isOnTop()) {
                    // Released past the threshold, the header settles at refreshHeight and stays
                    // until refreshComplete(); otherwise it collapses to zero.
                    if (getHeaderHeight() > refreshHeight) {
                        refreshing = true;
                        refreshProgress.setVisibility(VISIBLE);
                        refreshText.setText("正在刷新...");
                        smoothScrollHeaderTo(refreshHeight);
                        if (loadingListener != null) {
                            loadingListener.onRefresh();
                        }
                    } else {
                        smoothScrollHeaderTo(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Load-more fires only once scrolling has stopped, and never while a refresh is in
        // progress.
        if (state == SCROLL_STATE_IDLE && loadingMoreEnabled && !refreshing && loadingListener != null
                && getLayoutManager() instanceof LinearLayoutManager) {
            int lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
            // lastVisible counts the wrapper's rows: with the refresh header, 2 headers and 10
            // items there are 13 rows, so the call fires when row 12 is visible. The child-count
            // check skips an empty layout.
            if (getLayoutManager().getChildCount() > 0 && lastVisible >= getLayoutManager().getItemCount() - 1) {
                loadingListener.onLoadMore();
            }
        }
    }

    private boolean isOnTop() {
        // The header has a parent only while its row is laid out; a non-negative top means the
        // list is scrolled fully to its start.
        return refreshHeader.getParent() != null && refreshHeader.getTop() >= 0;
    }

    private int getHeaderHeight() {
        // The header's layout height is its state: zero while idle, the pulled amount while
        // dragging.
        return refreshHeader.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = refreshHeader.getLayoutParams();
        // Clamped at zero so an upward drag cannot give a negative height; setting the params
        // again triggers a relayout.
        params.height = Math.max(0, height);
        refreshHeader.setLayoutParams(params);
    }

    private void smoothScrollHeaderTo(int height) {
        // Animates from the current height over 300 ms, and each frame goes through
        // setHeaderHeight, so the list relayouts as the header changes.
        ValueAnimator animator = ValueAnimator.ofInt(getHeaderHeight(), height);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * 包装适配器：位置 0 为刷新头，其后为头部 View，再后为原适配器的条目。
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            // Forwards the wrapped adapter's changes with positions shifted past the wrapper's own
            // rows; with two headers, an insert at 0 becomes an insert at 3. Moves fall back to a
            // full refresh.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + offset(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + offset(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + offset(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Number of rows before the first wrapped item: the refresh header plus each header view.
         */
        private int offset() {
            return 1 + headerViews.size();
        }

        @Override
        public int getItemCount() {
            return offset() + adapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < offset()) {
                // Position 1 maps to TYPE_HEADER_BASE, position 2 to one below it, and so on.
                return TYPE_HEADER_BASE - (position - 1);
            }
            return adapter.getItemViewType(position - offset());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new ViewHolder(refreshHeader) {
                };
            }
            // Decodes the header index from the type and accepts only indices that exist: type
            // -20001 gives index 1.
            if (viewType <= TYPE_HEADER_BASE && viewType > TYPE_HEADER_BASE - headerViews.size()) {
                return new ViewHolder(headerViews.get(TYPE_HEADER_BASE - viewType)) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Refresh and header rows hold fixed views with nothing to bind; only item rows are
            // passed on, with their position shifted back.
            if (position >= offset()) {
                adapter.onBindViewHolder(holder, position - offset());
            }
        }
    }
}
