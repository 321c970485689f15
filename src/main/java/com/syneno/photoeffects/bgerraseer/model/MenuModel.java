package com.syneno.photoeffects.bgerraseer.model;

/**
 * One entry of the editor's bottom menu: a drawable id and the name shown under it.
 */
public class MenuModel {
    private final int menuIcon;
    private final String menuName;

    public MenuModel(int menuIcon, String menuName) {
        this.menuIcon = menuIcon;
        this.menuName = menuName;
    }

    public int getMenuIcon() {
        return menuIcon;
    }

    public String getMenuName() {
        return menuName;
    }
}
