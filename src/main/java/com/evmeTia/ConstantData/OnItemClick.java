/*
 * Callback taking an integer key; DialogAlert passes 0 for no, 1 for yes.
 */
package com.evmeTia.ConstantData;

public interface OnItemClick {
    void onItemClicked(int key);
}
