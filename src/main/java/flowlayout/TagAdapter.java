/*
 * Supplies a data list to TagFlowLayout, which calls getView once per item when the adapter is
 * set.
 */
package flowlayout;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout 的数据：每条数据由 getView 生成一个标签
 */
public abstract class TagAdapter<T> {
    private List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
