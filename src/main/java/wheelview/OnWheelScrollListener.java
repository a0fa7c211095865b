/*
 * Callbacks that WheelView sends when the wheel starts moving and when it settles.
 */
package wheelview;

/**
 * 滚轮开始和停止滚动时的回调
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
