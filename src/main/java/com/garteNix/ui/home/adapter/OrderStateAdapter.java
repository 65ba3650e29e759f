/*
 * Shows a list of state labels where the label at selectedPosition is tinted base_color and all
 * others c_333333. A click on a row only reports the RecyclerView and the position to the
 * listener. The highlight moves only when the caller calls setSelectedPosition and then refreshes
 * the adapter.
 */
package com.garteNix.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.utils.StringUtils;
import com.garteNix.R;
import com.garteNix.listener.ItemClickListener;

import java.util.ArrayList;

public class OrderStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<String> items;
    private ItemClickListener listener;
    /**
     * Defaults to 0, so the first label is highlighted before any selection is set.
     */
    private int selectedPosition = 0;

    public OrderStateAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStateViewHolder(parent, viewType);
    }

    public OrderStateViewHolder createStateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one layout, so viewType plays no part.
        View view = LayoutInflater.from(context).inflate(R.layout.select_order_state_item, parent, false);
        return new OrderStateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because only OrderStateViewHolder instances are created.
        bindViewHolder((OrderStateViewHolder) holder, position);
    }

    public void bindViewHolder(final OrderStateViewHolder holder, final int position) {
        // items is non-null here, since getItemCount returns 0 for a null or empty list.
        final String name = items.get(position);
        holder.stateText.setText(name);
        // Both branches set a colour so that a recycled holder does not keep a stale highlight.
        if (position == selectedPosition) {
            holder.stateText.setTextColor(context.getResources().getColor(R.color.base_color));
        } else {
            holder.stateText.setTextColor(context.getResources().getColor(R.color.c_333333));
        }
        // A fresh listener is attached on each bind and captures the position from that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, clicks are ignored.
                if (listener != null) {
                    // The clicked view is the row's itemView, so its parent is the RecyclerView
                    // hosting it.
                    listener.onItemClick((RecyclerView) view.getParent(), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return StringUtils.isEmptyObject(items) ? 0 : items.size();
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public class OrderStateViewHolder extends RecyclerView.ViewHolder {

        public TextView stateText;

        public OrderStateViewHolder(View itemView) {
            super(itemView);
            stateText = (TextView) itemView.findViewById(R.id.tv_sport_name);
        }
    }

    /**
     * Only stores the index; rows repaint with the new highlight after the caller notifies the
     * adapter.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
