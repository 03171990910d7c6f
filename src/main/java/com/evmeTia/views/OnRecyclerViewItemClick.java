/*
 * Callback that reports a click on a list item by its position.
 */
package com.evmeTia.views;

public interface OnRecyclerViewItemClick {

    void onViewClick(int position);
}
