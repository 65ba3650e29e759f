/*
 * Supplies a tab's title and its icon resources for both selection states.
 */
package com.common.widget.tablayout;

/**
 * 底部标签的数据：标题与选中、未选中图标。
 */
public interface TabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
