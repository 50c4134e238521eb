/*
 * Shows the paged list of visitors, starting from the UserGuestInfo passed as guest_info, and
 * fetches further pages through loadGuestPage, whose VisitorListRequest reply goes to
 * GuestListLoadCallback. The fragment's guests list is shared by reference with GuestAdapter, so
 * adding to it and calling notifyDataSetChanged updates the rows. currPage and totalPage drive
 * updateLoadState, which switches the list footer between loading more and a no-more message. A
 * remark-changed notification renames the matching visitor in place, and tapping a row opens that
 * visitor's homepage.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.BizSubFragmentWraper;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.generic.BottomLoadListView;
import cn.brivovia.library.util.TimeFormatUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.user.homepage.HomePageNavigator;
import cn.brivovia.sns.user.homepage.model.request.VisitorListRequest;
import cn.brivovia.sns.user.info.model.pojo.UserGuest;
import cn.brivovia.sns.user.info.model.pojo.UserGuestInfo;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * The subscribed event id is the same one onNotify checks, so remark edits posted elsewhere reach
 * this list.
 */
@EventSubscriber(value = "base_biz_user_remark_changed")
@StatTag(value = "用户历史访客列表")
public class GuestListFragment extends BizSubFragmentWraper implements AdapterView.OnItemClickListener {
    // 视图
    private BottomLoadListView listView;

    // 访客数据
    private UserGuestInfo guestInfo;

    // 适配器
    GuestAdapter adapter;

    private ImageLoaderProxy imageLoader;

    private ImageLoader.DisplayOptions avatarOptions;

    PageInfo pageInfo;

    // 当前已经获取到第几页
    int currPage;

    /**
     * Page counters are copied from guest_info's pageInfo. They stay 0 when the argument has no
     * page info, which updateLoadState treats as no more pages, since 0 >= 0.
     */
    int totalPage;

    int nextPage;

    /**
     * Backing list for the adapter; GuestAdapter is constructed on this same instance, not on a
     * copy.
     */
    ArrayList<UserGuest> guests = new ArrayList<UserGuest>();

    /**
     * Cleared by disableLoadMore; listView keeps its own hasMore flag, which updateLoadState sets
     * separately.
     */
    boolean hasMore = true;

    /**
     * 请求指定页的访客列表
     */
    static void loadGuestPage(GuestListFragment fragment, int page) {
        // page selects which page to request, while the page size is fixed by
        // VisitorListRequest.pageSize.
        NetworkDispatcher.getInstance()
                .send(new VisitorListRequest(page, VisitorListRequest.pageSize),
                new GuestListLoadCallback(fragment));
    }

    /**
     * Clears the fragment's hasMore flag and always returns false.
     */
    static boolean disableLoadMore(GuestListFragment fragment) {
        fragment.hasMore = false;
        return false;
    }

    /**
     * 加载失败时提示并刷新底部加载状态
     */
    static void onLoadFailed(GuestListFragment fragment) {
        // The footer is refreshed from the current counters, so after a failure it shows either
        // more-to-load or no-more, depending on whether currPage already reached totalPage.
        ToastUtil.showToast("数据加载失败，请重试");
        fragment.updateLoadState();
    }

    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container,
                                         Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guest_list_layout);

        Bundle bundle = getBundleArguments();
        guestInfo = bundle.getParcelable("guest_info");
        if (guestInfo != null && guestInfo.pageInfo != null) {
            currPage = guestInfo.pageInfo.currPage;
            totalPage = guestInfo.pageInfo.totalPage;
            nextPage = guestInfo.pageInfo.nextPage;
        }

        imageLoader = ImageLoaderProxy.getInstance();
        avatarOptions = ImageOptions.defaultPicOptions(4);

        listView = (BottomLoadListView) findViewById(R.id.lv_guest_list);
        listView.setLoadMoreEnabled(true);
        // Loading also starts on scroll, and load-more events go to GuestListMoreClickListener
        // with this fragment.
        listView.autoLoadOnScroll = true;
        listView.setOnLoadMoreListener(new GuestListMoreClickListener(this));
        listView.setOnItemClickListener(this);

        // The adapter is created only when the initial list has entries; with an empty or missing
        // list the empty state is shown and adapter stays null.
        if (guestInfo != null && guestInfo.userGuestsList != null
                && guestInfo.userGuestsList.size() > 0) {
            guests.addAll(guestInfo.userGuestsList);
            adapter = new GuestAdapter(getActivity(), guests);
            listView.setAdapter(adapter);
            stateView.showContent();
        } else {
            stateView.showEmpty(getResources().getString(
                    R.string.txt_guest_list_default_content));
        }

        // The refresh task is posted to run after this setup has finished.
        mRootView.post(new GuestListRefreshTask(this));
    }

    @Override
    public void bindToolBar(ToolBarController toolBarView) {
        toolBarView.setTitle(getString(R.string.history_visitor));
    }

    @Override
    public void onNotify(Notification2 msg) {
        // Only the remark-changed event is handled; its bundle carries targetUcid and remark.
        if (msg.id.equals("base_biz_user_remark_changed")) {
            // 更新用户个人信息
            Bundle data = msg.bundle;
            long targetUcid = data.getLong("targetUcid");
            String remark = data.getString("remark");
            if (guests != null && adapter != null) {
                for (UserGuest guest : guests) {
                    // Visitor ucids are strings, so each is parsed to long for the comparison; the
                    // first match gets the remark as its shown name and the loop stops.
                    if (Long.parseLong(guest.ucid) == targetUcid) {
                        guest.userName = remark;
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * 更新加载更多的状态：已到最后一页时显示没有更多
     */
    final void updateLoadState() {
        // There are no more pages once currPage reaches totalPage: currPage 3 with totalPage 3
        // gives noMore, while currPage 2 with totalPage 3 keeps loading enabled.
        boolean noMore = currPage >= totalPage ? true : false;
        if (noMore) {
            listView.hasMore = false;
            listView.showNoMore = true;
            listView.noMoreText = mApp.getString(R.string.add_settled_game_search_no_more);
        } else {
            listView.hasMore = true;
        }
        // The footer reflects the flags only after updateFooter, so this call must follow the
        // assignments above.
        listView.updateFooter();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The visitor's ucid is passed both as the id to open and as other_ucid in the bundle,
        // with 6 used as the type in both places.
        if (position >= 0 && position < adapter.getCount()) {
            UserGuest guest = adapter.getGuest(position);
            Bundle bundle = new Bundle();
            bundle.putLong("other_ucid", Long.parseLong(guest.ucid));
            bundle.putInt("type",6);
            HomePageNavigator.open(Long.parseLong(guest.ucid),6,null, bundle);
        }
    }

    /**
     * 适配器
     */
    final class GuestAdapter extends BaseAdapter {
        /**
         * Replaced by the constructor's list when that list is non-null, so the adapter reads the
         * caller's list directly; this empty default is used only for a null argument.
         */
        private List<UserGuest> guests = new ArrayList<UserGuest>();

        private Context context;

        public GuestAdapter(Context context, List<UserGuest> guests) {
            if (guests != null) {
                this.guests = guests;
            }
            this.context = context;
        }

        @Override
        public final int getCount() {
            return guests.size();
        }

        public final UserGuest getGuest(int position) {
            return guests.get(position);
        }

        @Override
        public final Object getItem(int position) {
            return getGuest(position);
        }

        @Override
        public final long getItemId(int position) {
            // Row ids are simply the positions.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new view is inflated and its children cached in a ViewHolder
            // tag only when convertView is null; otherwise the cached holder is reused.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.more_guest_list_item, null);
                holder.avatarView = (NGImageView) convertView.findViewById(R.id.iv_guest_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_guest_name);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_guest_time);
                holder.biggieIcon = (ImageView) convertView.findViewById(R.id.biggie_icon);
                holder.divider = (View) convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A null entry leaves a recycled row showing its previous content.
            if (getGuest(position) != null) {
                UserGuest guest = getGuest(position);
                holder.nameView.setText(guest.userName);
                holder.timeView.setText(TimeFormatUtils.formatSecondsDate(guest.visitTime));
                holder.avatarView.displayImageWithOptions(guest.customAvatar,
                        avatarOptions);
                // Each branch sets visibility explicitly, because a recycled row may still carry
                // the previous visitor's state.
                if (guest.isBiggie) {
                    holder.biggieIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.biggieIcon.setVisibility(View.GONE);
                }
                // Gender 0 and 1 set a drawable; any other value clears the name's compound
                // drawable.
                switch (guest.gender) {
                    case 0:
                        // 女
                        Drawable women = mApp.getResources().getDrawable(
                                R.drawable.icon_dynamic_women);
                        // setCompoundDrawables uses the drawable's bounds, so the drawable is
                        // sized to its intrinsic width and height first.
                        women.setBounds(0, 0, women.getIntrinsicWidth(),
                                women.getIntrinsicHeight());
                        holder.nameView.setCompoundDrawables(null, null, women, null);
                        break;
                    case 1:
                        // 男
                        Drawable men = mApp.getResources().getDrawable(
                                R.drawable.icon_dynamic_men);
                        men.setBounds(0, 0, men.getIntrinsicWidth(), men.getIntrinsicHeight());
                        holder.nameView.setCompoundDrawables(null, null, men, null);
                        break;
                    default:
                        holder.nameView.setCompoundDrawables(null, null, null, null);
                        break;
                }

                // The last row hides its divider and every other row shows it: with 5 visitors,
                // only position 4 has none.
                if (position == guests.size() - 1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }

            return convertView;
        }
    }

    /**
     * Holds the child views of one visitor row, stored as that row's tag.
     */
    public final class ViewHolder {
        public NGImageView avatarView;

        public ImageView biggieIcon;

        public TextView nameView;

        public TextView timeView;

        public View divider;
    }
}
