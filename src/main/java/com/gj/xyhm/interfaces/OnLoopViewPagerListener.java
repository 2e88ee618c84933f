/*
 * Callback interface reporting a page position from a looping pager.
 */
package com.gj.xyhm.interfaces;

public interface OnLoopViewPagerListener {
    public void onPageListener(int position);
}
