// Stand-in for the SwipeMenuListView library's SwipeMenuCreator: fills each row's menu.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
