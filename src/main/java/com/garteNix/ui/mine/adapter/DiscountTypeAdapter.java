/*
 * Shows a fixed row of discount-type labels as tappable chips, each with a pressed flag held in
 * its DiscountType item. Until the first tap, binding marks the chip whose position + 1 equals the
 * session venue's saved discount icon value. A tap rebuilds every item unpressed, marks the tapped
 * one and posts its zero-based position on RxBus under "DISCOUNT_POSITION".
 * DiscountPresenter.bindInput receives that event and maps it back to an icon with
 * fromValue(position + 1).
 */
package com.garteNix.ui.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.bus.RxBus;
import com.common.bus.event.BusEvent;
import com.common.session.SessionManager;
import com.common.utils.EmptyUtils;
import com.garteNix.R;
import com.garteNix.base.mvp.BaseRecyclerAdapter;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscountTypeAdapter extends BaseRecyclerAdapter {

    private LayoutInflater inflater;
    private List<DiscountType> items = new ArrayList<>();
    /**
     * Becomes true on the first tap and is never reset. From then on, binding ignores the saved
     * venue icon.
     */
    private boolean hasSelection = false;
    private int selectedPosition = 0;

    /**
     * Item index i stands for discount icon value i + 1, so reordering these labels changes which
     * icon each chip sends and highlights.
     */
    private String discountLabels[] = {"无", "惠", "折", "团", "秒", "减"};

    public DiscountTypeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        initItems();
    }

    private void initItems() {
        for (int i = 0; i < discountLabels.length; i++) {
            items.add(new DiscountType(discountLabels[i], false));
        }
    }

    @Override
    public DiscountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_discount_type, parent, false);
        return new DiscountViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (EmptyUtils.isEmptyCollection(items)) {
            return;
        }

        final DiscountType type = items.get(position);

        // Until the user picks a type, highlight the one saved for the venue
        if (!hasSelection && EmptyUtils.isNotEmpty(SessionManager.getInstance().getVenueInfo())) {
            // For example, a saved icon value of 3 marks position 2, the third label. The flag is
            // stored on the item, so it survives later rebinds.
            if (SessionManager.getInstance().getVenueInfo().getDiscountIcon().value == (position + 1)) {
                type.setPressed(true);
            }
        }

        applyStyle((DiscountViewHolder) holder, type);
    }

    /**
     * Replaces every item with a fresh unpressed one and redraws the whole list, so at most the
     * item pressed after this call stays highlighted.
     */
    private void resetItems() {
        if (EmptyUtils.isNotEmptyCollection(items)) {
            items.clear();
        }
        initItems();
        notifyDataSetChanged();
    }

    private void applyStyle(DiscountViewHolder holder, DiscountType type) {
        holder.nameView.setText(type.getLabel());
        if (type.isPressed()) {
            holder.nameView.setTextColor(Color.WHITE);
            holder.nameView.setBackgroundResource(R.drawable.shape_discount_type_press);
        } else {
            holder.nameView.setTextColor(Color.parseColor("#c7c7cd"));
            holder.nameView.setBackgroundResource(R.drawable.shape_discount_type_normal);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    class DiscountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameView;

        DiscountViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_type);
            nameView.setOnClickListener(this);
            AutoUtils.autoSize(itemView);
        }

        @Override
        public void onClick(View v) {
            // The reset has to come before the tapped item is marked, because it swaps in new
            // DiscountType objects and would drop an earlier mark. hasSelection is set before the
            // redraw's binding runs, so the saved icon does not light up a second chip.
            resetItems();
            hasSelection = true;
            // The layout position indexes items in the same order as discountLabels.
            int position = getLayoutPosition();
            DiscountType type = items.get(position);
            type.setPressed(true);
            if (type.isPressed()) {
                nameView.setBackgroundResource(R.drawable.shape_discount_type_press);
            } else {
                nameView.setBackgroundResource(R.drawable.shape_discount_type_normal);
            }
            // The payload is the zero-based position. The receiver adds 1 to get the icon value.
            RxBus.getInstance().post(new BusEvent("DISCOUNT_POSITION", position));
        }
    }

    private class DiscountType {

        public DiscountType(String label, boolean pressed) {
            this.label = label;
            this.pressed = pressed;
        }

        private String label;
        private boolean pressed;

        public String getLabel() {
            return label;
        }

        public boolean isPressed() {
            return pressed;
        }

        public void setPressed(boolean pressed) {
            this.pressed = pressed;
        }
    }
}
