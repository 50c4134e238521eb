/*
 * Handles the toolbar's right option text by leaving the batch list page, first setting a result
 * if any item was processed.
 */
package cn.brivovia.guild.biz.management.todo;

import cn.brivovia.library.uilib.adapter.template.subfragment.SubFragmentWrapper;

class JoinGuildApproveOptionListener extends SubFragmentWrapper.ToolBarClickHandler {

    final JoinGuildApproveBatchListFragment fragment;

    JoinGuildApproveOptionListener(JoinGuildApproveBatchListFragment fragment) {
        // ToolBarClickHandler is an inner class, so it needs the fragment as its enclosing
        // instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onOptionTextRightClick() {
        if (fragment.dataChanged) { //如果处理过数据, 向原页面返回一个结果
            fragment.setResultBundle(null);
        }
        fragment.onBackPressed();
    }
}
