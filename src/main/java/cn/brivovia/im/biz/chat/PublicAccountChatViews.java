package cn.brivovia.im.biz.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.model.DataListener;
import cn.brivovia.im.biz.model.PublicAccountModel;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountMenuInfo;

/**
 * The panel of a public account chat: the account's menu entries show in the bottom panel, and
 * its input and menu are off while a menu action of the account runs.
 */
public class PublicAccountChatViews extends InputChatFragment implements DataListener<PublicAccountInfo> {

    public PublicAccountChatViews(IMFragmentWrapper wrapper) {
        super(wrapper);
    }

    @Override
    public void initViews(View parentView) {
        super.initViews(parentView);
        PublicAccountModel.getInstance().load(targetId, false, this);
    }

    /** One row for each menu entry of the loaded account; a tap turns the menu off and hands the entry to the chat. */
    @Override
    public void onDataLoaded(PublicAccountInfo paInfo) {
        if (paInfo == null || paInfo.menuInfoJson == null) {
            return;
        }
        ViewGroup menu = (ViewGroup) bottomPanel.view;
        menu.removeAllViews();
        for (final PublicAccountMenuInfo entry : JSON.parseArray(paInfo.menuInfoJson, PublicAccountMenuInfo.class)) {
            TextView item = (TextView) LayoutInflater.from(menu.getContext()).inflate(android.R.layout.simple_list_item_1, menu, false);
            item.setText(entry.name);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setMenuEnabled(false);
                    ((ChatFragment) fragmentWrapper).getChatViewsCallback().onMenuActionSelected(entry);
                }
            });
            menu.addView(item);
        }
        menu.setVisibility(menu.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        // The last messages stay above the menu.
        menu.measure(0, 0);
        listView.setPadding(0, 0, 0, menu.getChildCount() > 0 ? menu.getMeasuredHeight() : 0);
    }

    @Override
    public void onDataUpdated(PublicAccountInfo paInfo) {
        onDataLoaded(paInfo);
    }

    @Override
    public void setMenuEnabled(boolean enabled) {
        super.setMenuEnabled(enabled);
        if (inputEditText != null) {
            inputEditText.setEnabled(enabled);
        }
        ViewGroup menu = (ViewGroup) bottomPanel.view;
        for (int i = 0; i < menu.getChildCount(); i++) {
            menu.getChildAt(i).setEnabled(enabled);
        }
    }
}
