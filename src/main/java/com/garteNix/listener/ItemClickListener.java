package com.garteNix.listener;

import android.view.View;

/**
 * Callback for a tapped list item, with the item's view and its position.
 */
public interface ItemClickListener {
    /**
     * ItemClick
     * @param view item
     * @param position postion item
     */
    public void onItemClick(View view, int position);
}
