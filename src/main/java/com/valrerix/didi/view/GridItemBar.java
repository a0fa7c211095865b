/*
 * A Toolbar subclass that reports touch events as consumed only while it is clickable.
 */
package com.valrerix.didi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toolbar;

/**
 * 筛选选项的外框：给文字 ActionBar.LayoutParams（BuyFragment 按此转换），
 * 自身不可点击时把触摸留给所在的网格，不像 Toolbar 那样吞掉
 */
public class GridItemBar extends Toolbar {

    public GridItemBar(Context context) {
        super(context);
    }

    public GridItemBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not clickable, this returns false, so the event goes back up to the parent, such as
        // a grid item, which handles the tap.
        return super.onTouchEvent(event) && isClickable();
    }
}
