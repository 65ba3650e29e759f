/*
 * Builds the home screen's grouped category list, with an optional header view at position 0, the
 * categories after it and an optional footer view last. getItemViewType maps each adapter position
 * to a type by subtracting headerCount, and a category whose isItemHead is set becomes a section
 * title row. onCreateViewHolder inflates a layout or wraps the stored view, and onBindViewHolder
 * fills titles, icons, names, dividers and click handling. Clicks report the index into the
 * categories list, not the adapter position.
 */
package com.garteNix.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.okhttp.beans.HVVenueCategoryBean;
import com.common.utils.StringUtils;
import com.garteNix.R;
import com.garteNix.base.callback.OnItemClickCallback;

import java.util.ArrayList;

public class VenueCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The header and footer types wrap stored views, while the head and item types inflate
     * layouts.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_HEAD = 2;
    private static final int TYPE_ITEM = 3;
    private static final int TYPE_FOOTER = 4;
    private ArrayList<HVVenueCategoryBean> categories;
    private OnItemClickCallback listener;
    private Context context;
    /**
     * When null, headerCount and footerCount return 0 and no row is reserved for that view.
     */
    private View headerView;
    private View footerView;

    public void setOnItemClickListener(OnItemClickCallback listener) {
        this.listener = listener;
    }

    public VenueCategoryAdapter(ArrayList<HVVenueCategoryBean> datas, Context context) {
        this.categories = datas;
        this.context = context;
    }

    public void setHeaderView(View header) {
        headerView = header;
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    private int footerCount() {
        return footerView == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer reuse ItemViewHolder, whose constructor skips the view lookups for
        // them.
        if (viewType == TYPE_HEADER) {
            return new ItemViewHolder(headerView);
        } else if (viewType == TYPE_FOOTER) {
            return new ItemViewHolder(footerView);
        } else if (viewType == TYPE_HEAD) {
            View view = LayoutInflater.from(context).inflate(R.layout.ll_home_item_head, parent, false);
            return new HeadViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.ll_home_item, parent, false);
            return new ItemViewHolder(view);
        }
        // Any type other than the four constants returns no holder.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // With no categories, nothing is bound; header and footer rows need no binding anyway.
        if (StringUtils.isEmptyObject(categories)) {
            return;
        }
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_HEAD:
                // Adapter positions shift by headerCount: with a header, position 1 is
                // categories[0].
                String category = categories.get(position - headerCount()).getCategoryName();
                HeadViewHolder headHolder = (HeadViewHolder) holder;
                headHolder.title.setText(category);
                // The icon is chosen by comparing the name to localized strings, and other names
                // set no icon here.
                if (context.getResources().getString(R.string.str_gym_manage).equals(category)) {
                    headHolder.icon.setImageResource(R.mipmap.icon_changdiguanli);
                } else if (context.getResources().getString(R.string.str_product_manage).equals(category)) {
                    headHolder.icon.setImageResource(R.mipmap.icon_kechengguanli);
                } else if (context.getResources().getString(R.string.str_gym_info).equals(category)) {
                    headHolder.icon.setImageResource(R.mipmap.icon_changguanziliao);
                }
                break;
            case TYPE_ITEM:
                HVVenueCategoryBean categoryBean = categories.get(position - headerCount());
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                // Guarded because name is null for holders made from the header or footer view.
                if (!StringUtils.isEmptyObject(itemHolder.name)) {
                    itemHolder.name.setText(categoryBean.getCategoryName());
                }
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The position is captured at bind time and converted to a category
                            // index before it reaches the listener.
                            listener.onItemClick(holder.itemView, position - headerCount());
                        }
                    }
                });
                // The divider is hidden before a section title. Example with a header and
                // categories [head, item, head, item]: position 2 has 1+1 < 4 and position 3 is a
                // head, so its divider is hidden.
                if (position - headerCount() + 1 < categories.size() && getItemViewType(position + 1) == TYPE_HEAD) {
                    itemHolder.divider.setVisibility(View.GONE);
                } else {
                    itemHolder.divider.setVisibility(View.VISIBLE);
                }
                // The last category never shows a divider, which covers the case the check above
                // skips at the end of the list.
                if (position - headerCount() == categories.size() - 1) {
                    itemHolder.divider.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The total is the categories plus one row for each view that is set; a null list counts
        // as zero.
        return (categories == null ? 0 : categories.size()) + headerCount() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order header, footer, then the category's isItemHead. With a header and 3
        // categories, position 0 is the header, positions 1 to 3 are categories, and position 4 or
        // more is the footer.
        if (position < headerCount()) {
            return TYPE_HEADER;
        } else if (position >= categories.size() + headerCount()) {
            return TYPE_FOOTER;
        } else if (categories.get(position - headerCount()).isItemHead) {
            return TYPE_HEAD;
        } else {
            return TYPE_ITEM;
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        View divider;

        ItemViewHolder(View itemView) {
            super(itemView);
            // The stored header or footer view is matched by identity, so lookups run only on
            // inflated item layouts.
            if (itemView == headerView) {
                return;
            }
            if (itemView == footerView) {
                return;
            }
            name = (TextView) itemView.findViewById(R.id.tv_name);
            divider = itemView.findViewById(R.id.view_home_nom_line);
        }
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        /**
         * Looks up the icon and title of an inflated section-title row.
         */
        HeadViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_item_head_icon);
            title = (TextView) itemView.findViewById(R.id.tv_item_head);
        }
    }

}
