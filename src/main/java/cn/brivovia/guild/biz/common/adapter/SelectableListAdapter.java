/*
 * An adapter that tracks single or multiple selection. In single mode (mode 1), the selection is
 * selectedPosition. In multi mode, states holds 0 or 1 per row, and checkedCount is capped by
 * maxCount. enabledStates decides which rows may change. setItems rebuilds both arrays, and in
 * multi mode it keeps earlier states when the new list is not shorter. onItemClick toggles a row,
 * tells listener, and notifies observers.
 */
package cn.brivovia.guild.biz.common.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.brivovia.guild.biz.management.settlegame.selection.GameSelectCallbacks;

/**
 * 支持单选或多选列表的Adapter，可根据需要设置Mode
 */
public abstract class SelectableListAdapter<T> extends BaseAdapter implements GameSelectCallbacks {

    /**
     * 保存的item的数据列表
     */
    public List<T> items = null;

    /**
     * 保存的Context
     */
    public Context context = null;

    /**
     * 条目点击回调事件
     */
    public ItemCheckCallback listener = null;

    /**
     * 是单选会多选状态？1为单选
     */
    public int mode = 1;

    /**
     * 最多可以选择的条目
     */
    public int maxCount = 1;

    /**
     * 保存每个条目的真/否选中状态。默认为否。
     */
    public Byte[] states;// 注意只能使用0、1两个数字。
    /**
     * Holds 1 for rows that may be toggled; setChecked ignores rows holding 0.
     */
    public Byte[] enabledStates;// 保存了每个条目是否有用的状态。默认为可用
    public int checkedCount = 0;// 保存单选或者多选的总的被选择了的数量
    /**
     * -1 means no single selection.
     */
    public int selectedPosition = -1;

    /**
     * Stores the last id given to setSelectedId in single mode.
     */
    public long selectedId = -1L;

    public SelectableListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rebuilds both arrays at the data size, with every row unchecked and enabled, and clears the
     * single selection. checkedCount is set to 0.
     */
    private void resetStates(List<T> data) {
        // A null list gives empty arrays and no selection.
        int size = sizeOf(data);
        states = new Byte[size];
        enabledStates = new Byte[size];
        for (int index = 0; index < size; index++) {
            states[index] = 0;
            enabledStates[index] = 1;
        }
        selectedPosition = -1;
        checkedCount = 0;
    }

    private static int sizeOf(List data) {
        return (data == null ? 0 : data.size());
    }

    /**
     * 设置items。设置之后重置状态；多选时如果条目增多了，从旧状态中复制一部分到新的状态数组中
     *
     * @param data 要设置的新的对象列表
     */
    public final void setItems(List<T> data) {
        // Single mode always starts from a clean selection.
        if (isSingleMode()) {
            resetStates(data);
            setMaxCount(1);
        } else {
            // 如果原数据或新数据为空，或者新数据比原来少，则全部重置。
            if (items == null || data == null || getCount() == 0 || sizeOf(data) == 0 || (states.length > sizeOf(data))) {
                resetStates(data);
            } else {
                // 复制
                Byte[] oldStates = states;
                Byte[] oldEnabledStates = enabledStates;
                // Saved because resetStates sets checkedCount to 0.
                int oldCheckedCount = checkedCount;
                // 为states重新分配。
                resetStates(data);
                // 数组大小发生变化。

                if (oldStates.length <= states.length) {

                    // 复制的数量为旧数组的长度。
                    int offset = oldStates.length;
                    if (offset > oldStates.length) {
                        offset = oldStates.length;
                    }
                    System.arraycopy(oldStates, 0, states, 0, offset);
                    System.arraycopy(oldEnabledStates, 0, enabledStates, 0, offset);
                    checkedCount = oldCheckedCount;
                }
            }
        }
        // The caller's list is kept by reference.
        this.items = (data == null) ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /**
     * 设置最大可以选择的数量。
     *
     * @param max 新的最大可选择的数量
     */
    public final void setMaxCount(int max) {
        // Single mode ignores new limits.
        if (!isSingleMode()) {
            maxCount = max;
        }
    }

    /**
     * 设置要选中的Id，按id字符串的hashCode与item的hashCode匹配。本方法只针对单选情况
     *
     * @param selectedId 要设置的新的id值
     */
    public final void setSelectedId(long selectedId) {
        if (isSingleMode()) {
            this.selectedId = selectedId;
            // Matches rows by comparing item.hashCode() with the hash of the id's decimal string.
            // For example, 42 matches an item whose hashCode equals "42".hashCode(). With no match
            // the selection becomes -1.
            int singleId = String.valueOf(selectedId).hashCode();
            int newPosition = -1;
            for (T item : items) {
                if (singleId == item.hashCode()) {
                    // indexOf returns the first equal item, which is normally the one just
                    // matched.
                    newPosition = items.indexOf(item);
                    break;
                }
            }
            selectedPosition = newPosition;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Toggles through setChecked, so disabled rows, out-of-range positions and a full multi
     * selection stay unchanged. In single mode, clicking the selected row keeps it selected,
     * because unchecking is not applied.
     */
    final public void onItemClick(int position, View view) {
        if (isChecked(position)) {
            setChecked(position, false);
        } else {
            setChecked(position, true);
        }
        if (listener != null) {
            // The flag is the new checked state in single mode and its negation in multi mode.
            listener.onItemChecked(view, position, isSingleMode() ? (isChecked(position)) : (!isChecked(position)));
        }
        this.notifyDataSetChanged();
    }

    /**
     * 子类可以调用本方法，取得选中条目
     */
    public final Parcelable getSelectedParcelable() {
        // Returns null when nothing is selected, because getItem(-1) is null.
        return (Parcelable) getItem(selectedPosition);
    }

    final public boolean isChecked(int position) {
        // Multi mode reads states directly, so position must be inside the array.
        return isSingleMode() ? (selectedPosition == position) : toBoolean(states[position]);
    }

    final public boolean isSingleMode() {
        return mode == 1;
    }

    private void setChecked(int position, boolean checked) {
        // Positions outside the list are ignored. A row counts as enabled only when enabledStates
        // covers it and holds 1.
        if (position < getCount() && position >= 0) {

            boolean enabled = false;
            if (enabledStates != null && (position < enabledStates.length)) {
                enabled = toBoolean(enabledStates[position]);
            }

            if (enabled) {

                if (isSingleMode()) {
                    if (checked) {
                        selectedPosition = position;
                        // Selecting a new row replaces the old single selection, and the count
                        // stays 1.
                        checkedCount = 1;
                    }

                } else {
                    // Once the limit is reached, further checks are refused and a PositionCallback
                    // listener is told which row was refused. For example, with maxCount 3 and 3
                    // checked, checking a fourth row only fires the callback. Unchecking is always
                    // allowed.
                    if (checkedCount >= maxCount && checked) {
                        if (listener != null && listener instanceof PositionCallback) {
                            ((PositionCallback) listener).onPositionSelected(position);
                        }
                        return;
                    } else {
                        if (checked) {
                            checkedCount++;
                        } else {
                            checkedCount--;
                        }
                        // States stay limited to 0 and 1, which is what toBoolean expects.
                        states[position] = (byte) (checked ? 1 : 0);
                    }
                }
                this.notifyDataSetChanged();

            }
        }
    }

    /**
     * Only 1 reads as true.
     */
    final public static Boolean toBoolean(byte value) {
        return (value == 1);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions give null rather than an exception.
        return (position >= getCount()|| position < 0) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
