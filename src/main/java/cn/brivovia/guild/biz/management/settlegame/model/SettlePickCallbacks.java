package cn.brivovia.guild.biz.management.settlegame.model;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.brivovia.guild.biz.common.adapter.SelectableListAdapter;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

import java.util.HashMap;

/**
 * 选择游戏回调方法
 */
public interface SettlePickCallbacks {

    /**
     * View初始化
     */
    void init(ListView listView);

    /**
     * 分类标题下Tips
     */
    HashMap<String, String> getCategoryTipsMap();


    /**
     * 推荐列表Request
     */
    Request getRecommendListRequest();


    /**
     * 提交所选Request
     */
    Request getSubmitSelectedRequest(String selectedList);


    /**
     * submit对话框
     */
    void showConfirmDialog(Context parent, MessageBoxDialog.ConfirmListener callback, SelectableListAdapter listAdapter);

    /** An item was checked or unchecked. */
    void onSelected(SelectableListAdapter adapter, View v, int position, boolean isSelected);

    /** A check past the most items that may be picked. */
    void onSelectedOverFlow(SelectableListAdapter adapter, int maxCount);

    /** The server took the picked games. */
    void onSubmitRequestFinished(Request request, Bundle resultData, SelectableListAdapter adapter);

    /** Sets the class loader of a finished request's bundle before its games are read. */
    void loadClassLoaderOnFinished(Bundle args);
}
