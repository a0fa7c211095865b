/*
 * Maps wheel positions to formatted integers from min to max, inclusive.
 */
package wheelview;

/**
 * 滚轮上从 min 到 max 的数字，按 format 显示（如 "%02d"）
 */
public class NumericWheelAdapter {
    private int min;
    private int max;
    private String format;

    public NumericWheelAdapter(int min, int max, String format) {
        this.min = min;
        this.max = max;
        this.format = format;
    }

    public int getItemsCount() {
        // Both ends count, so 1 to 12 gives 12 items.
        return max - min + 1;
    }

    public String getItem(int index) {
        // Index 0 is min: with min 1 and "%02d", index 4 gives "05".
        return String.format(format, min + index);
    }
}
