/*
 * Shows a list of recommended groups that arrive as a JSON array string under key_bundle_result,
 * with entries to search for a group or start creating one. onCreateContent parses that string
 * into dataArray, and RecommendAdapter reads it for the row count and for each row's name, member
 * count, game name and avatar. Each row's join button gets a listener built from the fragment and
 * that row's JSONObject. Entering the page and each of the two actions records a stat through
 * StatAggregator.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.im.biz.IMSubFragmentWrapper;
import cn.brivovia.im.biz.adapter.ViewHolder;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;

import jiuyou.lt.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏推荐群列表
 */
@StatTag(value = "IM游戏推荐群列表")
public class GroupRecommendListFragment extends IMSubFragmentWrapper implements View.OnClickListener {

    private ListView listView;
    /**
     * Holds the parsed recommendation list and stays null when parsing fails, which the adapter
     * treats as zero rows.
     */
    private JSONArray dataArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatAggregator.getInstance().addStat("pg_joingrpguide", this.getBundleArguments().getString("stat_a1"));
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.im_group_recommend_list_fragment);

        setTitle(getString(R.string.game_group_recommend));

        listView = (ListView) findViewGeneric(R.id.lv_recommend_group_list);

        findViewById(R.id.layout_search).setOnClickListener(this);
        findViewById(R.id.layout_create).setOnClickListener(this);

        // A malformed string throws here and the exception is swallowed, leaving dataArray null.
        // For example, a three-object array gives three rows and a bad string gives none.
        try {
            dataArray = new JSONArray(getBundleArguments().getString("key_bundle_result"));
        } catch (Exception ignored) {
        }

        RecommendAdapter adapter = new RecommendAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_search:
                startFragment(SearchGroupFragment.class.getName(), null);
                StatAggregator.getInstance().addStat("pg_searchgrp", "xyhjqyd_ssq");
                break;

            case R.id.layout_create:
                // Creation is requested through a navigator message rather than by starting a
                // fragment, and is_pull_up false and the two stat action strings travel in its
                // bundle.
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_pull_up", false);
                bundle.putString("stat_bind_action", "dialog_bindshow`xyhjqyd-cjq``");
                bundle.putString("stat_ver_action", "bindsuccess`xyhjqyd-cjq``");

                Framework.getInstance().getNavigator().sendMessage("im_group_check_qualification_and_navigate_to_create_group", bundle);
                StatAggregator.getInstance().addStat("btn_gotocreategrp", "xyhjqyd_all");
                break;
            default:
                break;
        }
    }

    final class RecommendAdapter extends BaseAdapter {
        final GroupRecommendListFragment fragment = GroupRecommendListFragment.this;

        @Override
        public final Object getItem(final int position) {
            return getJsonItem(position);
        }

        @Override
        public final int getCount() {
            return dataArray == null ? 0 : dataArray.length();
        }

        private JSONObject getJsonItem(final int position) {
            // optJSONObject yields null for an index out of range or for an entry that is not an
            // object.
            return dataArray.optJSONObject(position);
        }

        @Override
        public final long getItemId(final int position) {
            return 0;
        }

        @Override
        public final View getView(final int position, View convertView, final ViewGroup parent) {

            final BrivoViaClientApplication application = mApp;
            ViewHolder holder;

            // A fresh row inflates the item layout and stores its holder as the root's tag. A
            // recycled row gets its holder back from that tag, so convertView must be a root
            // created here.
            if (convertView == null) {
                holder = new ViewHolder();

                holder.rootView = LayoutInflater.from(application).inflate(R.layout.adapter_recommend_group_item, null, false);
                holder.rootView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            JSONObject jObject = getJsonItem(position);

            holder.setText(R.id.tv_name, jObject.optString("name"));
            // The member count fills the ren format string, so totalMember 25 becomes 25 in the
            // text; a missing field gives 0.
            holder.setText(R.id.tv_number, getString(R.string.ren, jObject.optInt("totalMember")));
            holder.setText(R.id.tv_game, jObject.optString("gameName"));

            NGImageView gameLogo = (NGImageView) holder.findView(R.id.iv_logo);
            gameLogo.displayAvatar(jObject.optString("avatar"));

            View btnJoin = holder.findView(R.id.btn_join);
            // A new listener is attached on every bind, so a recycled row joins the group of the
            // item it now shows, not the one it was first built for.
            btnJoin.setOnClickListener(new RecommendJoinClickListener(fragment, jObject));
            return holder.rootView;
        }
    }
}
