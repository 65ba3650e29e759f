package com.garteNix.manager;

import com.common.okhttp.beans.HVItemBean;
import com.common.okhttp.constants.ApiConstants;
import com.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Seat-grid helpers for BizSeatActivity. Times are seconds since the epoch.
 */
public class SeatManager {

    private static final SeatManager instance = new SeatManager();

    public static SeatManager getInstance() {
        return instance;
    }

    /**
     * [first hour, last hour] that the seats cover, counted from 0:00 of the earliest seat's day:
     * the hour the earliest seat starts in, and the hour the latest seat ends by (rounded up), so a
     * seat ending at 1:30 the next day gives 26. No seats give [0, -1], an empty range.
     */
    public ArrayList<Integer> getHourRange(List<HVItemBean> items) {
        ArrayList<Integer> range = new ArrayList<>();
        if (items.isEmpty()) {
            range.add(0);
            range.add(-1);
            return range;
        }
        long first = items.get(0).getStartTime();
        long last = items.get(0).getEndTime();
        for (HVItemBean item : items) {
            first = Math.min(first, item.getStartTime());
            last = Math.max(last, item.getEndTime());
        }
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(first * 1000);
        long dayStart = DateUtils.getDayStartTimestamp(day);
        range.add((int) ((first - dayStart) / 3600));
        range.add((int) ((last - dayStart + 3599) / 3600));
        return range;
    }

    public HVItemBean getItem(int fieldIndex, int slotIndex, HashMap<Integer, List<HVItemBean>> itemsByField) {
        return itemsByField.get(fieldIndex).get(slotIndex);
    }

    /**
     * Marks the seat with the item's id as Available or Unavailable in the grouped data.
     */
    public void updateItemState(HashMap<Integer, List<HVItemBean>> itemsByField, HVItemBean item, boolean available) {
        ApiConstants.SeatStatus status = available ? ApiConstants.SeatStatus.Available : ApiConstants.SeatStatus.Unavailable;
        for (List<HVItemBean> fieldItems : itemsByField.values()) {
            for (HVItemBean bean : fieldItems) {
                if (bean.itemId.equals(item.itemId)) {
                    bean.setItemState(status.code);
                }
            }
        }
    }
}
