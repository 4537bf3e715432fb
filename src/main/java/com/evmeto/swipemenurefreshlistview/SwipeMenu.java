package com.evmeto.swipemenurefreshlistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a row shows when it is swiped open, left to right.
 */
public class SwipeMenu {

    private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
