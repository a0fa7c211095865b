/*
 * Wraps NumberPicker to show NumericWheelAdapter items followed by a label, and reports scrolling
 * to each added OnWheelScrollListener. setAdapter and setLabel rebuild the displayed strings
 * through refresh. Picker values start at 0, so a value is also an adapter index for
 * setCurrentItem and getCurrentItem.
 */
package wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择数字的滚轮，基于 NumberPicker；第 n 项就是 adapter 的第 n 个数
 */
public class WheelView extends NumberPicker {
    private List<OnWheelScrollListener> listeners = new ArrayList<OnWheelScrollListener>();
    private NumericWheelAdapter adapter;
    private String label = "";
    private boolean cyclic = false;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocking descendant focus keeps the picker's text field from taking focus, so values are
        // chosen by scrolling.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int state) {
                // A start is reported on leaving idle and a finish on returning to idle.
                if (scrollState == SCROLL_STATE_IDLE && state != SCROLL_STATE_IDLE) {
                    for (OnWheelScrollListener l : listeners) {
                        l.onScrollingStarted(WheelView.this);
                    }
                }
                scrollState = state;
                if (state == SCROLL_STATE_IDLE) {
                    finished();
                }
            }
        });
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A value change while not flinging also reports a finish, so one gesture can
                // deliver more than one finish.
                if (scrollState != OnScrollListener.SCROLL_STATE_FLING) {
                    finished();
                }
            }
        });
    }

    private void finished() {
        for (OnWheelScrollListener l : listeners) {
            l.onScrollingFinished(this);
        }
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    public void setLabel(String label) {
        this.label = label;
        refresh();
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        String[] values = new String[adapter.getItemsCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = adapter.getItem(i) + label;
        }
        // Clearing the old strings first keeps the picker from indexing a shorter old array with
        // the new, wider range.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        // Changing the range resets the picker's wrapping, so the stored cyclic setting is applied
        // again.
        setWrapSelectorWheel(cyclic);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        listeners.add(listener);
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }
}
