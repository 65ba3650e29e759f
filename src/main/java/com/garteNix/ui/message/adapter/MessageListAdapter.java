/*
 * Binds message beans to RecyclerView rows that show a title, formatted time and content. The
 * constructor stores the caller's list without copying it, and addMessages appends to that same
 * list before a full refresh. Each row is inflated from one layout, and null text values are shown
 * as empty strings.
 */
package com.garteNix.ui.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.okhttp.beans.HVMessageBean;
import com.common.utils.DateUtils;
import com.common.utils.EmptyUtils;
import com.common.utils.StringUtils;
import com.garteNix.R;
import com.garteNix.base.mvp.BaseRecyclerAdapter;

import java.util.List;

/**
 * describe：消息适配器
 */
public class MessageListAdapter extends BaseRecyclerAdapter {

    private LayoutInflater inflater;

    private List<HVMessageBean> messages;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row is a MessageViewHolder, so the cast holds as long as createMessageViewHolder
        // is the only factory.
        bindMessageViewHolder((MessageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }

    public MessageListAdapter(Context context, List<HVMessageBean> messages) {
        inflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    public void addMessages(List<HVMessageBean> list) {
        // An empty or null batch is ignored and does not trigger a refresh.
        if (EmptyUtils.isEmptyCollection(list)) return;
        // This changes the list that was passed to the constructor.
        messages.addAll(list);
        notifyDataSetChanged();
    }

    public MessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.ll_message_item, parent, false);
        return new MessageViewHolder(itemView);
    }

    public void bindMessageViewHolder(MessageViewHolder holder, int position) {
        HVMessageBean message = messages.get(position);
        // An empty entry is skipped and no text is set on the holder.
        if (StringUtils.isEmptyObject(message)) return;
        bindMessage(holder, message);
    }

    /**
     * 填充数据
     */
    private void bindMessage(MessageViewHolder holder, HVMessageBean message) {
        // Each field goes through nullToEmpty so that a missing value displays as blank text.
        String timeStr = DateUtils.formatDateTime(message.getCreateTime());
        holder.timeView.setText(StringUtils.nullToEmpty(timeStr));

        holder.contentView.setText(StringUtils.nullToEmpty(message.getContent()));

        holder.titleView.setText(StringUtils.nullToEmpty(message.getTitle()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return null == messages ? 0 : messages.size();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private TextView contentView;
        private TextView titleView;

        /**
         * The time goes to tv_right and the title to tv_left; autoSize then rescales the inflated
         * row through the AutoLayout utilities.
         */
        MessageViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_right);
            contentView = (TextView) itemView.findViewById(R.id.tv_mess_content);
            titleView = (TextView) itemView.findViewById(R.id.tv_left);
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
        }
    }
}
