/*
 * Orders booking slots by ascending start time; BizSeatActivity uses it to sort each field's
 * column before drawing.
 */
package com.garteNix.ui.bizmanage;

import com.common.okhttp.beans.HVItemBean;

import java.util.Comparator;

/**
 * describe：按开始时间升序排序
 */
public class SeatTimeComparator implements Comparator<HVItemBean> {
    @Override
    public int compare(HVItemBean before, HVItemBean after) {
        long beforeTime = before.getStartTime();
        long afterTime = after.getStartTime();
        // Comparing with < and > instead of subtracting avoids narrowing a long difference to an
        // int result.
        if (beforeTime < afterTime) {
            return -1;
        }
        if (beforeTime > afterTime) {
            return 1;
        }
        return 0;
    }
}
