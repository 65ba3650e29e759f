/*
 * Adds a list of fragments to one container and shows one at a time by index, keeping the manager
 * and list in static fields shared by init, show and release.
 */
package com.common.widget.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * 在一个容器里切换多个 Fragment：全部加入后只显示当前的一个。
 * The state is static (one tabbed screen at a time); release() drops it when that screen is destroyed.
 */
public class FragmentSwitcher {

    private static FragmentManager fragmentManager;
    private static List<Fragment> fragments;

    public static void init(FragmentManager manager, int containerId, List<Fragment> fragmentList) {
        fragmentManager = manager;
        fragments = fragmentList;
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : fragmentList) {
            // Every fragment is added hidden, so only show decides what appears.
            transaction.add(containerId, fragment).hide(fragment);
        }
        // This commit adds all the fragments, then show(0) commits a second transaction that
        // reveals the first.
        transaction.commit();
        show(0);
    }

    /**
     * Needs init first; an index outside the list hides every fragment.
     */
    public static void show(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
    }

    public static void release() {
        fragmentManager = null;
        fragments = null;
    }
}
