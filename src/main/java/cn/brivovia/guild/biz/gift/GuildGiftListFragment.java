/*
 * Shows the guild's stored gifts from a paged data source. The source is refreshed once the guild
 * id is known, and again on every guild_gift_manage_event notification. The fragment is its own
 * result callback: onSuccess replaces the adapter's items, while onFailure keeps what was shown,
 * and both set the empty text from the adapter. The notification is registered in onCreate and
 * unregistered in onDestroy, so it follows the fragment's lifetime, not its view's.
 */
package cn.brivovia.guild.biz.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.guild.biz.gift.adapter.GuildGiftAdapter;
import cn.brivovia.guild.biz.gift.model.GuildGiftApi;
import cn.brivovia.guild.biz.gift.model.parcel.GuildGiftInfo;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.base.loader.PagedDataSource;

import java.util.List;

import jiuyou.lt.R;

/**
 * The gift page of the guild storage: the stored gifts with their actions (hand out, put up or
 * take down, set the take condition). It loads again when a gift was changed elsewhere.
 */
public class GuildGiftListFragment extends GuildBaseFragmentWrapper implements ResultCallback,
        GuildGiftAdapter.GiftListener {

    private ListView listView;
    private TextView emptyView;
    private GuildGiftAdapter adapter;
    /**
     * Created with the fragment, but first refreshed only after the adapter exists.
     */
    private final PagedDataSource<List<GuildGiftInfo>> gifts = GuildGiftApi.newStorageGiftList();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        layoutMode = 1;
        registerNotification("guild_gift_manage_event", this);
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_gift_list);
        listView = (ListView) findViewById(R.id.lv_guild_gift);
        emptyView = (TextView) findViewById(R.id.tv_guild_gift_empty);
        sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                long guildId = bundle == null ? 0 : bundle.getLong("guildId");
                adapter = new GuildGiftAdapter(getActivity(), 2, guildId, GuildGiftListFragment.this);
                listView.setAdapter(adapter);
                // Loading starts here and not earlier, because onSuccess writes into the adapter.
                gifts.refresh(GuildGiftListFragment.this);
            }
        });
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
    }

    @Override
    public void onNotify(Notification2 notification) {
        super.onNotify(notification);
        // A notification before the adapter exists is ignored; the first load follows the guild id
        // anyway.
        if ("guild_gift_manage_event".equals(notification.id) && adapter != null) {
            gifts.refresh(this);
        }
    }

    @Override
    public void onDestroy() {
        unregisterNotification("guild_gift_manage_event", this);
        super.onDestroy();
    }

    @Override
    public final void onSuccess(Object result) {
        if (!isAdded()) {
            return;
        }
        // The result is cast unchecked to the list type the data source yields.
        adapter.setItems((List<GuildGiftInfo>) result, false);
        emptyView.setVisibility(adapter.hasItems() ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void onFailure(int code, String message) {
        if (!isAdded()) {
            return;
        }
        // Items already shown stay, so the empty text appears only if nothing was loaded before.
        emptyView.setVisibility(adapter.hasItems() ? View.GONE : View.VISIBLE);
        String text = ErrorMessages.getMessage(code, message);
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.showTextToast(text);
        } else {
            ToastUtil.showToast(R.string.get_list_failed);
        }
    }
}
