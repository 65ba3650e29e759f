/*
 * Wraps another adapter and shows its items unchanged, then one extra footer row when a footer
 * view is set. Positions below the inner count go to the inner adapter, and the position equal to
 * that count is the footer, with its own view type. An observer on the inner adapter forwards each
 * change with the same positions. These match because the footer always comes after every inner
 * item.
 */
package com.common.header_and_footer_recyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 包装列表适配器，在条目之后加一个尾部 View（分页加载的 LoadingFooter）。
 * Changes notified on the inner adapter are passed on, so callers keep notifying their own adapter.
 */
public class HeaderAndFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must differ from every view type the inner adapter returns, or that adapter's rows would be
     * built as the footer.
     */
    private static final int TYPE_FOOTER = -30000;

    private final RecyclerView.Adapter innerAdapter;
    private View footerView;

    public HeaderAndFooterAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is forwarded as a full refresh instead of a move.
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View view) {
        // A full refresh is needed because the item count changes between n and n+1 when the
        // footer appears or is removed.
        footerView = view;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 inner items, position 5 is the footer. With no footer set the count is 5, so
        // position 5 is never asked for.
        if (position == innerAdapter.getItemCount()) {
            return TYPE_FOOTER;
        }
        return innerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Every footer holder wraps the same view instance that was passed to setFooterView.
            return new RecyclerView.ViewHolder(footerView) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer row has nothing to bind; its content is set on the view itself.
        if (position < innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, position);
        }
    }
}
