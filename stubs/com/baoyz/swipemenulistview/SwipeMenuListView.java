// Stand-in for the SwipeMenuListView library: a ListView whose rows each carry a hidden menu
// strip beside the adapter's view. Dragging a row to the left (past the touch slop, more across
// than down) shows its menu, to the right hides it; tapping a menu button calls the
// OnMenuItemClickListener and hides the menu. Other touches are the ListView's own (item clicks,
// long clicks, scrolling).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private OnSwipeListener swipeListener;
    private int openPosition = INVALID_POSITION;
    private int touchPosition = INVALID_POSITION;
    private float downX, downY;
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.swipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private boolean isSideways(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            touchPosition = pointToPosition((int) downX, (int) downY);
            swiping = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchPosition != INVALID_POSITION && isSideways(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchPosition = pointToPosition((int) downX, (int) downY);
                swiping = false;
                if (openPosition != touchPosition) {
                    openMenu(INVALID_POSITION);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && touchPosition != INVALID_POSITION && isSideways(ev)) {
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    if (swipeListener != null) {
                        swipeListener.onSwipeStart(touchPosition);
                    }
                }
                if (swiping) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Any leftward release opens the menu here, and only leftward swipes do, with
                    // no animation; the library slides the row with the finger, opens past half
                    // the menu's width or on a fling, and can swap the direction through
                    // setSwipeDirection.
                    boolean left = ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getX() < downX;
                    openMenu(left ? touchPosition : INVALID_POSITION);
                    if (swipeListener != null) {
                        swipeListener.onSwipeEnd(touchPosition);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Shows the menu of the row at position, hiding any other; INVALID_POSITION hides all. */
    private void openMenu(int position) {
        openPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View strip = ((ViewGroup) getChildAt(i)).getChildAt(1);
            strip.setVisibility(getFirstVisiblePosition() + i == position ? VISIBLE : GONE);
        }
    }

    /** Puts each row of the app's adapter beside its menu strip (child 0: the row, child 1: the menu). */
    private class MenuAdapter implements ListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            View content = adapter.getView(position, row == null ? null : row.getChildAt(0), parent);
            if (row == null) {
                row = new LinearLayout(getContext());
            }
            row.removeAllViews();
            row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            final SwipeMenu menu = new SwipeMenu();
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            LinearLayout strip = new LinearLayout(getContext());
            // The strip sits beside the content and is only switched between VISIBLE and GONE, so
            // the content narrows when it shows; the library keeps the menu beyond the row's right
            // edge and slides the content over it.
            strip.setVisibility(position == openPosition ? VISIBLE : GONE);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                LinearLayout button = new LinearLayout(getContext());
                button.setOrientation(LinearLayout.VERTICAL);
                button.setGravity(Gravity.CENTER);
                button.setBackgroundDrawable(item.background);
                if (item.icon != 0) {
                    ImageView icon = new ImageView(getContext());
                    icon.setImageResource(item.icon);
                    button.addView(icon);
                }
                if (item.title != null) {
                    TextView title = new TextView(getContext());
                    title.setText(item.title);
                    title.setGravity(Gravity.CENTER);
                    if (item.titleSize > 0) {
                        title.setTextSize(item.titleSize);
                    }
                    title.setTextColor(item.titleColor);
                    button.addView(title);
                    button.setContentDescription(item.title);
                }
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (menuItemClickListener != null) {
                            menuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                        openMenu(INVALID_POSITION);
                    }
                });
                strip.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            row.addView(strip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return row;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
