// Stand-in for the swipe-menu fork's SwipeMenuCreator (com.swipe.menu; not served by any
// registry): builds the menu of a row, and is shown each row's menu view once it is bound.
package com.swipe.menu;

import android.view.View;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu, int position);

    void invokeIntGetView(View menuView, int position);
}
