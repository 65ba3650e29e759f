/*
 * RecyclerView adapter base with empty defaults and a null-tolerant text helper.
 */
package com.garteNix.base.mvp;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.utils.EmptyUtils;
import com.common.utils.StringUtils;

/**
 * RecyclerView适配器基类
 */
public abstract class BaseRecyclerAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    @Override
    public T onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public void setTextSafely(TextView text, String param) {
        if (EmptyUtils.isNull(text)) {
            return;
        }
        text.setText(StringUtils.nullToEmpty(param));
    }
}
