// Stand-in for the swipe-menu fork's SwipeMenu (com.swipe.menu; not served by any registry): the
// items of one row's swipe menu, filled by a SwipeMenuCreator.
package com.swipe.menu;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
