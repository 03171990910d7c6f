/*
 * Holds an int image value and a name for one side menu entry, both fixed at construction.
 */
package com.evmeTia.model;

public class SideMenuItemModel {

    private int menuImage;
    private String menuName;

    public SideMenuItemModel(int menuImage, String menuName) {
        this.menuImage = menuImage;
        this.menuName = menuName;
    }

    public int getMenuImage() {
        return menuImage;
    }

    public String getMenuName() {
        return menuName;
    }
}
