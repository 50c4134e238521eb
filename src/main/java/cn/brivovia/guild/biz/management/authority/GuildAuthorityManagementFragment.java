/*
 * Lists a guild's positions by name and opens the position settings page for one that is tapped,
 * or for a new one. The guild id comes from the arguments and is passed on to every
 * ListPositionRequest. positionList is the adapter's only data source. The list is requested again
 * in several cases: on creation behind the state view's loading, from show() behind a wait dialog,
 * and after the settings page returns or a vice-president notification arrives, each with its own
 * callback class. The notification is registered on creation and unregistered in onDestroy.
 */
package cn.brivovia.guild.biz.management.authority;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.management.authority.model.ListPositionRequest;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * The guild's positions: the list of positions, a tap opens one for editing, the add button
 * creates one (both in GuildPositionSettingFragment). Argument: "guildId".
 */
@StatTag(value = "guild positions")
public class GuildAuthorityManagementFragment extends GuildBaseFragmentWrapper {

    long guildId;
    /**
     * Final and read directly by the adapter, so updates must change its contents and then notify
     * positionAdapter.
     */
    final List<PositionInfo> positionList = new ArrayList<>();
    BaseAdapter positionAdapter;
    private View tipsView;
    private TextView emptyView;

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_authority_management);
        // A missing "guildId" argument reads as 0 and is still used for every request.
        guildId = getBundleArguments().getLong("guildId");
        // The id must match the one in onNotify and onDestroy exactly, spelling included, or the
        // reload or the unregistering would silently miss.
        registerNotification("guild_privilege_set_vice_prisident", this);

        tipsView = findViewById(R.id.ll_authority_tips);
        findViewById(R.id.tv_authority_tips_close).setOnClickListener(new CloseClickListener(this));
        emptyView = (TextView) findViewById(R.id.tv_positions_empty);
        findViewById(R.id.btn_add_position).setOnClickListener(new AddPositionClickListener(this));

        ListView listView = (ListView) findViewById(R.id.lv_positions);
        positionAdapter = new PositionListAdapter();
        listView.setAdapter(positionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is found by index in positionList, which matches the adapter
                // because the adapter reads the same list.
                openPosition(positionList.get(position));
            }
        });

        stateView.showLoading();
        new ListPositionRequest(guildId).setForceRequest(true).requestWithListCallback(new PositionListCallback(this));
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
        controller.setTitle(mApp.getString(R.string.guild_position_settings));
    }

    /** Loads the positions again behind a wait dialog (after one was created). */
    final void show() {
        showWaitDialog(R.string.loading);
        new ListPositionRequest(guildId).setForceRequest(true).requestWithListCallback(new PositionListLoadCallback(this));
    }

    final void onPositionsLoaded() {
        // Shows the empty label only when no position exists, so it should run after positionList
        // has been refilled.
        emptyView.setVisibility(positionList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Closes the tip above the list. */
    final void handleClose() {
        tipsView.setVisibility(View.GONE);
    }

    private void openPosition(PositionInfo info) {
        Bundle bundle = new Bundle();
        bundle.putLong("guildId", guildId);
        // The position goes in under "key_bundle_result" along with the guild id; the reload runs
        // whatever the settings page hands back.
        bundle.putParcelable("key_bundle_result", info);
        startFragmentForResult(GuildPositionSettingFragment.class.getName(), bundle, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                new ListPositionRequest(guildId).setForceRequest(true).requestWithListCallback(new PositionListSilentCallback(GuildAuthorityManagementFragment.this));
            }
        });
    }

    @Override
    public void onNotify(Notification2 notification) {
        // The parent's handling runs first; only the vice-president id adds a reload here.
        super.onNotify(notification);
        if ("guild_privilege_set_vice_prisident".equals(notification.id)) {
            new ListPositionRequest(guildId).setForceRequest(true).requestWithListCallback(new PositionListSilentCallback(this));
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateContent so the destroyed fragment no longer
        // receives notifications.
        unregisterNotification("guild_privilege_set_vice_prisident", this);
        super.onDestroy();
    }

    /** One row a position: its name. */
    private final class PositionListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return positionList.size();
        }

        @Override
        public Object getItem(int position) {
            return positionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just row positions, so they are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated only when no view is recycled; a reused view just gets its
                // name text replaced.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.guild_authority_position_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_position_name)).setText(positionList.get(position).getPositionName());
            return convertView;
        }
    }
}
