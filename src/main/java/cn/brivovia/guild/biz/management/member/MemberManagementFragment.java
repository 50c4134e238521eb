/*
 * Runs the guild member list page. onCreateContent wires the search box, a list with a
 * non-selectable count header, a sticky copy of that header and the adapter, then asks for the
 * viewer's role types and loads the members. Every list reply passes through onRequestFinished
 * into reloadMembers, which fills the shared memberList that the adapter reads, updates both count
 * views and sets the view state. Member actions from the row menu or the popup go to
 * requestHelper, except the position action, which first lists the positions on offer. A finished
 * action or the member event triggers a full reload.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.management.authority.model.ListOptionalPositionRequest;
import cn.brivovia.guild.biz.management.member.adapter.GuildMemberAdapter;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.generic.HorizontalListView;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.PopupMenuManager;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * The guild's member list: a search by name, each member's actions (card, position, title,
 * removal) from the row's menu or the popup, and the batch entries (removal, join and leave
 * records, inactive members, blacklist) from the right text of the tool bar or the list header.
 * Arguments: "guildId", "groupId" (when opened from the guild group) and "ismanager" (false hides
 * the batch entries).
 */
@StatTag(value = "guild member management")
@EventSubscriber(value = {"guild_member_manage_event"})
public class MemberManagementFragment extends GuildBaseFragmentWrapper implements GuildMemberAdapter.MemberActionListener,
        MenuConfig.GuildMemberActions, RequestManager.RequestFinishListener {

    /** Scroll step of the horizontal menu list: a scroll comes to rest on a multiple of it. */
    static final int SNAP_STEP = 100;

    /** The selection of the batch mode; a new list or a finished action clears it. */
    private static final List<GuildMemberInfo> selectedMembers = new ArrayList<>();

    // Read once from the arguments and passed on to requestHelper, every request and each child
    // page.
    long guildId;
    // The adapter holds this same list, so it is changed in place and never replaced.
    List<GuildMemberInfo> memberList = new ArrayList<>();
    GuildMemberAdapter adapter;
    ListView listView;
    EditText inputView;
    /** The sticky copy of the list header that shows once the header scrolls under the tool bar. */
    View topBar;
    SubToolBar topBarHelper;
    // Comes from the "ismanager" argument and shows or hides the right-hand entry of both the
    // header and the tool bar.
    boolean showRightAction;
    /** True while the list shows the result of a name search. */
    boolean searchMode;
    HorizontalListView horizontalList;
    // Set by showMenu to the popup it builds; menuAnchor keeps the view the popup is shown beside.
    MemberPopupHost.PopupHolder popupHolder;
    View menuAnchor;
    RequestHelper requestHelper;
    LoadingDialog loadingDialog;

    private TextView countView;
    private TextView topCountView;
    /** The viewer's role types: they decide which actions each member's menu offers. */
    private int[] myRoleTypes = new int[0];

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_member_management);
        Bundle args = getBundleArguments();
        guildId = args.getLong("guildId");
        // An absent "ismanager" counts as a manager.
        showRightAction = args.getBoolean("ismanager", true);

        loadingDialog = new LoadingDialog(getActivity());
        requestHelper = new RequestHelper(getActivity(), this);
        requestHelper.guildId = guildId;
        // requestHelper reports to this fragment as request listener and to a callback that wraps
        // the fragment.
        requestHelper.listener = new MemberManagementCallback(this);

        inputView = (EditText) findViewById(R.id.edt_member_search);
        inputView.setOnEditorActionListener(new SearchEditorActionListener(this));
        inputView.setOnTouchListener(new SearchTouchListener(this));
        inputView.setOnClickListener(new MemberClickListener(this));

        listView = (ListView) findViewById(R.id.lv_member_list);
        // The header is inflated against the list so it gets the list's layout params, but it is
        // not attached here: addHeaderView adds it.
        View header = inflater.inflate(R.layout.guild_member_management_header, listView, false);
        countView = (TextView) header.findViewById(R.id.tv_member_count);
        View headerRight = header.findViewById(R.id.tv_header_right);
        // The header's right text and the top bar's right text both get a
        // MemberManagementClickListener over this fragment.
        headerRight.setOnClickListener(new MemberManagementClickListener(this));
        headerRight.setVisibility(showRightAction ? View.VISIBLE : View.GONE);
        // Passing false makes the header unselectable, but it still takes list position 0.
        listView.addHeaderView(header, null, false);

        topBar = findViewById(R.id.guild_member_top_bar);
        topCountView = (TextView) topBar.findViewById(R.id.tv_top_count);
        topBar.findViewById(R.id.tv_top_right).setOnClickListener(new MemberManagementClickListener(this));

        adapter = new GuildMemberAdapter(getActivity(), false);
        adapter.roleHelper = new MemberMenuBuilder(getActivity());
        adapter.filterRoles = myRoleTypes;
        adapter.actionListener = this;
        adapter.members = memberList;
        listView.setAdapter(adapter);
        // The scroll listener receives the header, which is the view that topBar copies.
        listView.setOnScrollListener(new MemberListScrollListener(this, header));
        final MemberItemClickListener itemClickListener = new MemberItemClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count the header: with one header, a tap at position 3 is member
                // 2. Taps outside memberList's range are ignored.
                int index = position - listView.getHeaderViewsCount();
                if (index >= 0 && index < memberList.size()) {
                    itemClickListener.onItemClick(index);
                }
            }
        });

        // The new array is assigned to the adapter each time, because reassigning myRoleTypes does
        // not change the array the adapter already holds.
        sendMessageForResult("guild_get_my_privilege", null, new IResultListener() {
            @Override
            public void onResult(Bundle bundle) {
                // A missing bundle or key falls back to an empty array, so no role is assumed.
                int[] roles = bundle == null ? null : bundle.getIntArray("myRoleTypes");
                myRoleTypes = roles == null ? new int[0] : roles;
                adapter.filterRoles = myRoleTypes;
                adapter.notifyDataSetChanged();
            }
        });
        loadMembers();
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
        controller.setTitle(mApp.getString(R.string.guild_member_management_title));
        // Only a SubToolBar can hide its right option text; other tool bar views are left as they
        // are.
        if (controller.getView() instanceof SubToolBar) {
            topBarHelper = (SubToolBar) controller.getView();
            topBarHelper.setOptionTextRightVisible(showRightAction);
        }
        controller.setClickListener(new MemberHeaderClickListener(this, controller));
    }

    /** Loads the members, or those whose name holds the search text while searching. */
    final void loadMembers() {
        // The loading state stays until onRequestFinished or onRequestError replaces it.
        setViewState(NGStateView.ViewState.LOADING);
        // The request type 50010 is what the reply handlers test to tell a list reply from an
        // action reply.
        Request request = new Request(50010);
        request.setRequestPath("/api/guild.member.list");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        // The keyword is the trimmed input and is sent only in search mode; otherwise the whole
        // guild is listed.
        if (searchMode) {
            request.put("keyword", inputView.getText().toString().trim());
        }
        NetworkDispatcher.getInstance().sendRequest(request, this);
    }

    /** Enters search: the input gets the focus and the keyboard. */
    final void startSearch() {
        inputView.requestFocus();
        ToastUtil.showSoftInput(getActivity(), inputView);
    }

    /** Searches the typed name; an empty input lists every member again. */
    final void performSearch() {
        // Input of only spaces trims to empty, which leaves search mode and reloads the full list.
        searchMode = !TextUtils.isEmpty(inputView.getText().toString().trim());
        loadMembers();
    }

    final List<GuildMemberInfo> getMemberList() {
        return memberList;
    }

    /** Shows the given members (or loads them again when null). */
    static void reloadMembers(MemberManagementFragment fragment, List<GuildMemberInfo> members) {
        if (members == null) {
            fragment.loadMembers();
            return;
        }
        // When the caller passes memberList itself, as onRequestFinished does, the copy is
        // skipped, because clearing first would empty the very list being copied.
        if (members != fragment.memberList) {
            fragment.memberList.clear();
            fragment.memberList.addAll(members);
        }
        // The header count and the sticky top bar count show the same text.
        String count = fragment.mApp.getString(R.string.guild_member_count, fragment.memberList.size());
        fragment.countView.setText(count);
        fragment.topCountView.setText(count);
        fragment.adapter.notifyDataSetChanged();
        // An empty list shows the empty state rather than a bare header.
        fragment.setViewState(fragment.memberList.isEmpty() ? NGStateView.ViewState.EMPTY : NGStateView.ViewState.CONTENT);
    }

    static void resetSelection() {
        // The selection list is static, so every instance of this page shares it.
        selectedMembers.clear();
    }

    /** Opens the batch entries (removal, records, inactive members, blacklist). */
    static void showBatchMenu(MemberManagementFragment fragment) {
        fragment.hideKeyboard();
        MenuConfig menuInfo = fragment.getMenuInfo();
        // Makes the fragment the menu's GuildMemberActions handler, so its entries can reach
        // expulsion, enterOrRetreatRecord, unactivatedMember or blacklist below.
        menuInfo.guildMemberActions = fragment;
        PopupMenuManager.getInstance().showPopupMenu(fragment.getActivity(), fragment.listView, menuInfo, fragment.getMenuList());
    }

    /**
     * Shows the actions of the member whose row holds the clicked view (its tag) in a popup
     * beside the anchor.
     */
    final void showMenu(View anchor, View clicked) {
        Object tag = clicked.getTag();
        // A view without a member tag shows no popup.
        if (!(tag instanceof GuildMemberInfo)) {
            return;
        }
        GuildMemberInfo member = (GuildMemberInfo) tag;
        // The items depend on the member and on the viewer's role types; if there are none, no
        // popup is built.
        List<MemberMenuItem> items = adapter.roleHelper.buildMenu(member, myRoleTypes);
        if (items == null || items.isEmpty()) {
            return;
        }
        ListView menuList = new ListView(getActivity());
        menuList.setAdapter(new MenuAdapter(getActivity(), items));
        // Both sizes wrap the content, and the true flag makes the popup focusable.
        PopupWindow popup = new PopupWindow(menuList, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        menuList.setOnItemClickListener(new MemberMenuItemClickListener(this, items, member, popup));
        popupHolder = new MemberPopupHost.PopupHolder(popup);
        menuAnchor = anchor;
        // Showing is posted to the anchor's queue rather than done here, so it runs after the
        // current event has been handled.
        anchor.post(new ShowPopupRunnable(this, anchor));
    }

    @Override
    public final void onMenuAction(int position, int action) {
        // An index outside memberList is dropped rather than read.
        if (position < 0 || position >= memberList.size()) {
            return;
        }
        GuildMemberInfo member = memberList.get(position);
        // Action ids are integer resources, so they are read and compared at run time.
        if (action == mApp.getResources().getInteger(R.integer.guild_manage_menu_set_vice_president)) {
            // A position is picked from those the member can be given.
            showWaitDialog(R.string.loading_privilege_info);
            // The wait dialog stays up until the callback, which receives the fragment and the
            // member, handles the position list.
            new ListOptionalPositionRequest(guildId, member.ucId).setForceRequest(true).requestWithListCallback(new GuildMemberPositionCallback(this, member));
            return;
        }
        // Every other action goes to requestHelper; when it finishes, onRequestFinished reloads
        // the list.
        requestHelper.performMenuAction(member, action);
    }

    @Override
    public final void expulsion() {
        // Each batch entry opens its page with only the guild id as argument.
        Bundle bundle = new Bundle();
        bundle.putLong("guildId", guildId);
        startFragment(BatchProcessingFragment.class.getName(), bundle);
    }

    @Override
    public final void enterOrRetreatRecord() {
        Bundle bundle = new Bundle();
        bundle.putLong("guildId", guildId);
        startFragment(InOutRecordFragment.class.getName(), bundle);
    }

    @Override
    public final void unactivatedMember() {
        Bundle bundle = new Bundle();
        bundle.putLong("guildId", guildId);
        startFragment(MemberUnActivateFragment.class.getName(), bundle);
    }

    @Override
    public final void blacklist() {
        // The blacklist entry opens no page and only shows a toast.
        ToastUtil.showToast(R.string.guild_member_blacklist_empty);
    }

    /** A member was given a position: show the new list. */
    @Override
    public void onNotify(Notification2 notification) {
        // Only this page's event is handled, and not after the fragment is detached.
        if ("guild_member_manage_event".equals(notification.id) && isAdded()) {
            loadMembers();
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        if (!isAdded()) {
            return;
        }
        // Only the list request carries type 50010; any other finished request is a member action.
        if (request.getRequestType() == 50010) {
            // Without a class loader that knows GuildMemberInfo, the parcelable list cannot be
            // read.
            resultData.setClassLoader(GuildMemberInfo.class.getClassLoader());
            ArrayList<GuildMemberInfo> members = resultData.getParcelableArrayList("list");
            memberList.clear();
            if (members != null) {
                memberList.addAll(members);
            }
            // A new list clears the batch selection, which may still point at members who are
            // gone.
            resetSelection();
            // memberList itself is passed, so reloadMembers skips its copy and only redraws.
            reloadMembers(this, memberList);
        } else {
            // A member action changed the guild: show the new list.
            loadMembers();
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        if (!isAdded()) {
            return;
        }
        // Only a failed list load switches to the error state; a failed action leaves the current
        // list on screen.
        if (request.getRequestType() == 50010) {
            setViewState(NGStateView.ViewState.ERROR);
        }
        // If no message can be shown, the timeout text is used.
        String text = ErrorMessages.getMessage(errorCode, message);
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.showToastText(text);
        } else {
            ToastUtil.showToast(R.string.request_timeout_msg);
        }
    }
}
