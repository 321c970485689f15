/*
 * Supplies the editor's bottom-menu entries as a new list on every call, so a caller can change
 * its copy without affecting later calls.
 */
package com.syneno.photoeffects.bgerraseer.utils;

import com.syneno.photoeffects.bgerraseer.R;
import com.syneno.photoeffects.bgerraseer.model.MenuModel;

import java.util.ArrayList;

public class Constant {

    /**
     * The editor's bottom menu, in the order EditStickrsScreen.onBottomMenuClick reads positions.
     */
    public static ArrayList<MenuModel> getEditBottomMenuList() {
        // The tests tap these positions: Background 0, Gallery 1, Caps 2, Quotes 3, Text 4, Mirror
        // 5. Moving an entry changes what its position does.
        ArrayList<MenuModel> list = new ArrayList<>();
        list.add(new MenuModel(R.drawable.menu_background, "Background"));
        list.add(new MenuModel(R.drawable.menu_gallery, "Gallery"));
        list.add(new MenuModel(R.drawable.menu_caps, "Caps"));
        list.add(new MenuModel(R.drawable.menu_quotes, "Quotes"));
        list.add(new MenuModel(R.drawable.menu_text, "Text"));
        list.add(new MenuModel(R.drawable.menu_mirror, "Mirror"));
        return list;
    }
}
