/*
 * Contract for approval list adapters: replace or append rows, and report whether any exist.
 */
package cn.brivovia.guild.biz.management.todo.adapter;

import java.util.List;

public interface ApproveDataSource<T> {
    void updateData(List<T> list, boolean append);

    boolean hasData();
}
