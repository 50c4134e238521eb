/*
 * Builds a discovery page inside a pull-to-refresh frame: a full-width banner, a grid of topics,
 * and two entry rows that open group search and friend search. loadSubjects sends two asynchronous
 * "im_get_find_subject_list" requests. The result of the first fills the banner and the result of
 * the second fills the grid, and refreshSubjects can run it again. The view is built once and kept
 * in mRootView, so later onCreateView calls reuse it without reloading. The banner's target URL
 * travels from the first result to the click handler as the banner view's tag.
 */
package cn.brivovia.im.biz.imhomefragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.find.model.FindSubjectInfo;
import cn.brivovia.im.biz.friend.fragment.FriendSearchNewFriendFragment;
import cn.brivovia.im.biz.group.fragment.SearchGroupFragment;

import in.srain.cube.views.ptr.DropsWaterHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;

import jiuyou.lt.R;

import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.AppUtils;

/**
 * Acts as the click listener for the banner and both entry rows, and as the item listener for the
 * topic grid.
 */
public class FindFragment extends IMFragmentWrapper
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    // 上下文
    private Context appContext;
    // 顶部大图
    ImageView topBanner;
    // 专题
    private GridView subjectGrid;
    // 群组入口
    private RelativeLayout groupEntry;
    // 好友入口
    private RelativeLayout playerEntry;
    // 专题适配器
    FindSubjectAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context, not the activity, is kept here; it sizes the banner and backs
        // the adapter created in onCreateView.
        appContext = this.getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the view and starts loading, so a later call returns the kept
        // view with its earlier data and no new request.
        if (mRootView == null) {
            PtrFrameLayout frame = (PtrFrameLayout) inflater.inflate(R.layout.im_find_fragment, null);

            DropsWaterHeader header = new DropsWaterHeader(getActivity());
            frame.addPtrUIHandler(header);
            frame.setHeaderView(header);
            // A pull gesture hands control to FindPullHandler, which is given this fragment.
            frame.setPtrHandler(new FindPullHandler(this));

            topBanner = (ImageView) frame.findViewById(R.id.iv_top_subject);

            // banner按4:1截取
            int screenWidht = ToastUtil.getScreenWidth(appContext);
            ViewGroup.LayoutParams params = topBanner.getLayoutParams();
            params.width = screenWidht;
            // Height is a quarter of the screen width with integer truncation, e.g. a width of
            // 1080 px gives 270 px, and 1082 px also gives 270 px.
            params.height = screenWidht / 4;
            topBanner.setLayoutParams(params);

            topBanner.setOnClickListener(this);
            subjectGrid = (GridView) frame.findViewById(R.id.gv_subject);
            subjectGrid.setOnItemClickListener(this);
            // 创建一个滚动对象
            AbsListView.OnScrollListener listener =
                    ImageLoaderProxy.getInstance().createScrollListener(false, (AbsListView.OnScrollListener) null);
            // 添加滚动事件
            subjectGrid.setOnScrollListener(listener);
            groupEntry = (RelativeLayout) frame.findViewById(R.id.rl_find_game_group);
            playerEntry = (RelativeLayout) frame.findViewById(R.id.rl_find_game_player);
            groupEntry.setOnClickListener(this);
            playerEntry.setOnClickListener(this);

            // The adapter has to exist before loadSubjects runs, because the grid callback writes
            // adapter.subjects directly.
            adapter = new FindSubjectAdapter(appContext);

            mRootView = frame;
            loadSubjects();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取专题数据列表
     */
    void loadSubjects() {

        // 获取专题的数据，load大图数据
        Bundle bundleParam1 = new Bundle();
        // The result for type 100 feeds only the banner, and only its first entry is used.
        bundleParam1.putInt("im_subject_type", 100);
        sendMessageForResult("im_get_find_subject_list", bundleParam1,
                new IResultListener() {
                    @Override
                    public void onResult(Bundle resultData) {
                        ArrayList<FindSubjectInfo> list = resultData.getParcelableArrayList("im_find_subject_list");
                        // A null or empty result hides the banner entirely instead of leaving an
                        // empty image.
                        if (list != null && list.size() > 0) {
                            topBanner.setVisibility(View.VISIBLE);
                            // 只显示第一条数据
                            topBanner.setTag(list.get(0).getUrl());

                            ImageLoader.DisplayOptions options = new ImageLoader.DisplayOptions();
                            // The same placeholder drawable shows while the image loads and when
                            // loading fails.
                            options.loadingResId = R.drawable.bg_lg_s;
                            options.failedResId = R.drawable.bg_lg_s;
                            ImageLoaderProxy.getInstance().displayImage(list.get(0).getImageSrc(), topBanner, options, null, null);

                            // The show stat is counted each time a non-empty banner result
                            // arrives, including after every refresh.
                            StatAggregator.getInstance().addStat("banner_show", "imxx_zhao");
                        } else {
                            topBanner.setVisibility(View.GONE);
                        }
                    }
                });

        // 获取专题的数据，load下边专题数据
        Bundle bundleParam2 = new Bundle();
        // The result for type 200 becomes the grid's data.
        bundleParam2.putInt("im_subject_type", 200);
        sendMessageForResult("im_get_find_subject_list", bundleParam2,
                new IResultListener() {
                    @Override
                    public void onResult(Bundle resultData) {
                        ArrayList<FindSubjectInfo> list = resultData.getParcelableArrayList("im_find_subject_list");

                        // A missing list becomes an empty list, so after this callback the adapter
                        // never holds null.
                        if (list != null) {
                            adapter.subjects = list;
                        } else {
                            adapter.subjects = Collections.<FindSubjectInfo>emptyList();
                        }
                        adapter.notifyDataSetChanged();

                        // The adapter is set on the grid again each time this callback runs,
                        // including after a refresh.
                        getSubjectGrid(FindFragment.this).setAdapter(adapter);

                    }
                });
    }

    /**
     * Gives static access to the grid for code that holds only a FindFragment reference, as the
     * grid callback above does.
     */
    public static GridView getSubjectGrid(FindFragment findFragment) {
        return findFragment.subjectGrid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatAggregator.getInstance().addStat("btn_grptopic", "imxx_zhao");
        // The tapped item is read from the grid's adapter at that position and its URL is opened.
        // The stat is counted before the lookup.
        FindSubjectInfo info = (FindSubjectInfo) parent.getItemAtPosition(position);
        AppUtils.openUrl(info.getUrl());
    }

    /**
     * 重新刷新专题数据的列表
     */
    public static void refreshSubjects(FindFragment findFragment) {
        // Runs both requests again, so each refresh redraws the banner and resets the grid's
        // adapter.
        findFragment.loadSubjects();
    }

    @Override
    public void onClick(View target) {
        switch (target.getId()) {
            case R.id.rl_find_game_group: // 找群组
                startFragment(SearchGroupFragment.class.getName(), null);
                StatAggregator.getInstance().addStat("pg_searchgrp", "imxx_zhao");
                break;

            case R.id.rl_find_game_player: // 找好友
                startFragment(FriendSearchNewFriendFragment.class.getName(), null);
                StatAggregator.getInstance().addStat("pg_searchfriend", "imxx_zhao");
                break;

            case R.id.iv_top_subject: // 顶部大图
                // The tag stays null until a non-empty banner result arrives, so a click before
                // then only counts the stat.
                if (target.getTag() != null)
                    AppUtils.openUrl(target.getTag().toString());
                StatAggregator.getInstance().addStat("btn_banner", "imxx_zhao");
                break;

            default:
                break;
        }

    }

}
