/*
 * Turns off the shifting behaviour of a bottom navigation bar. It writes false into the menu
 * view's private mShiftingMode field through reflection, then sets each item's shifting state to
 * false.
 */
package com.gj.xyhm.util;

import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;

import java.lang.reflect.Field;

/**
 * 去除掉shift
 */

public class BottomNavigationViewHelper {
    public static void disableShiftMode(BottomNavigationView view) {

        // Assumes the bar's first child is the menu view; any other type throws
        // ClassCastException, which the catch below does not handle.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);

        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);

            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
                itemView.setShifting(false);
                // set once again checked value, so view will be updated
                itemView.setChecked(itemView.getItemData().isChecked());
            }

        } catch (NoSuchFieldException | IllegalAccessException e) {
            // If the field lookup fails, the item loop is skipped as well, because it sits in the
            // same try block.
            e.printStackTrace();
        }
    }

}
