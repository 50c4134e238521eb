/*
 * Shows a guild's join records or its leave records in one ListView, and a radio group switches
 * between the two. onCreateContent builds both adapters. It then loads at once with the "guildId"
 * argument, or it first waits for GuildManager to report an id. Each load puts the adapter for the
 * current type on the list and sends a fresh, uncached request, and the reply fills that adapter.
 * The type field is shared state: load writes it into the request, and onRequestFinished compares
 * it back so that only the reply for the visible tab is shown.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.management.member.adapter.InRecordAdapter;
import cn.brivovia.guild.biz.management.member.adapter.OutRecordAdapter;
import cn.brivovia.guild.biz.management.member.model.InRecordInfo;
import cn.brivovia.guild.biz.management.member.model.OutRecordInfo;
import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

import jiuyou.lt.R;

/**
 * Who joined and who left the guild: two tabs with the records, newest first. The guild is the
 * "guildId" argument, or the user's guild when it is missing.
 */
@StatTag(value = "guild member records")
public class InOutRecordFragment extends GuildBaseFragmentWrapper implements RadioGroup.OnCheckedChangeListener,
        RequestManager.RequestFinishListener {

    /**
     * Read from the arguments; a missing argument reads as 0, which sends onCreateContent down the
     * GuildManager path.
     */
    long guildId;
    private ListView listView;
    private TextView emptyView;
    private InRecordAdapter<InRecordInfo> inAdapter;
    private OutRecordAdapter<OutRecordInfo> outAdapter;
    /**
     * 1 means join records and 2 means leave records; it starts at 1, so the first load shows
     * joins.
     */
    private int type = 1;

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_in_out_record);
        listView = (ListView) findViewById(R.id.lv_in_out_record);
        emptyView = (TextView) findViewById(R.id.tv_in_out_record_empty);
        inAdapter = new InRecordAdapter<>(getActivity());
        outAdapter = new OutRecordAdapter<>(getActivity());
        ((RadioGroup) findViewById(R.id.rg_in_out_record)).setOnCheckedChangeListener(this);
        guildId = getBundleArguments().getLong("guildId");
        inAdapter.statId = guildId;
        outAdapter.guildId = guildId;
        // A positive id is used at once; 0 or less means the argument was absent.
        if (guildId > 0) {
            load();
        } else {
            final InOutRecordListener idListener = new InOutRecordListener(this);
            // The load waits for this callback, and the id it reports goes to the listener and to
            // both adapters before load() runs.
            GuildManager.getInstance().loadGuildId(new GuildManager.GuildIdListener() {
                @Override
                public void onGuildId(long id) {
                    idListener.onGuildId(id);
                    inAdapter.statId = id;
                    outAdapter.guildId = id;
                    load();
                }
            });
        }
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
        controller.setTitle(mApp.getString(R.string.guild_in_out_record_title));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than rb_out_record, including -1 when the group is cleared, selects
        // join records.
        type = checkedId == R.id.rb_out_record ? 2 : 1;
        load();
    }

    private void load() {
        // The adapter is swapped before the reply arrives, so until then the list shows that
        // adapter's earlier items.
        listView.setAdapter(type == 1 ? inAdapter : outAdapter);
        Request request = new Request(50011);
        request.setRequestPath("/api/guild.member.listRecord");
        // Both caches are off, so every tab switch asks the server again.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        request.put("type", type);
        NetworkDispatcher.getInstance().sendRequest(request, this);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // Drops replies that arrive after the fragment is detached, and stale replies for the
        // other tab: if the join request (type 1) is still running when the user picks leaves
        // (type 2), its reply carries type 1 and is ignored.
        if (!isAdded() || request.getInt("type") != type) {
            return;
        }
        // The parcelable lists can only be read with a class loader that knows the record classes;
        // InRecordInfo's loader is used for both tabs.
        resultData.setClassLoader(InRecordInfo.class.getClassLoader());
        if (type == 1) {
            ArrayList<InRecordInfo> list = resultData.getParcelableArrayList("in");
            inAdapter.setItems(list);
            // A null list counts as empty and shows the empty text.
            emptyView.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            ArrayList<OutRecordInfo> list = resultData.getParcelableArrayList("out");
            outAdapter.setItems(list);
            emptyView.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        if (!isAdded()) {
            return;
        }
        // A readable message from the error table or the server is shown first; only when it is
        // empty does the generic list failure text appear.
        String text = ErrorMessages.getMessage(errorCode, message);
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.showToastText(text);
        } else {
            ToastUtil.showToast(R.string.get_list_failed);
        }
    }
}
