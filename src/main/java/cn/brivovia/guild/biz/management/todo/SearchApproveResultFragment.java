/*
 * Shows search results for pending approvals: join-guild requests when search_type is 1, gift
 * requests when it is 2, both filtered by a keyword taken from the arguments. onViewCreated picks
 * the adapter, then loadSearchResult fetches the guild id and creates a paging loader. The
 * loader's callbacks fill the adapter, the empty view and the result count. Approval outcomes
 * arrive in onNotify, which shows toasts or dialogs or reloads the list. Every load path uses
 * pageLoader, so loadSearchResult must create it before any reload or footer retry runs.
 */
package cn.brivovia.guild.biz.management.todo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.guild.biz.gift.adapter.SpinnerListAdapter;
import cn.brivovia.guild.biz.management.todo.adapter.GiftApproveAdapter;
import cn.brivovia.guild.biz.management.todo.adapter.JoinGuildApproveAdapter;
import cn.brivovia.guild.biz.management.todo.biz.ApproveHelper;
import cn.brivovia.guild.biz.management.todo.biz.GuildTodoApi;
import cn.brivovia.guild.biz.management.todo.model.ApplyGiftApproveInfo;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.stat.StatPage;
import cn.brivovia.library.uilib.adapter.template.subfragment.StateViewController;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.generic.LoadMoreFooter;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.base.loader.NextPageLoader;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * The subscribed notification id is the only one onNotify acts on.
 */
@EventSubscriber("guild_approve_join_guild_success")
@StatPage("公会审批搜索结果")
public class SearchApproveResultFragment extends GuildBaseFragmentWrapper {
	/**
	 * 申请礼物信息列表.
	 */
	private List<GiftApproveInfo> giftApproveList = new ArrayList();

	/**
	 * 入会申请信息列表.
	 */
	private List<JoinGuildApproveInfo> guildApproveList = new ArrayList();

	/**
	 * 入会申请适配器
	 */
	JoinGuildApproveAdapter guildAdapter;

	/**
	 * 礼包申请适配器
	 */
	GiftApproveAdapter giftAdapter;

	/**
	 * 页面执行操作的类型.
	 */
	int searchType;

	/**
	 * 关键字.
	 */
	String searchKeyword;

	/**
	 * Replaced on each successful guild id lookup in loadSearchResult. It stays null until then,
	 * and every reload and retry path dereferences it.
	 */
	NextPageLoader pageLoader;

	TextView resultCountView;

	/**
	 * 搜索结果列表视图.
	 */
	ListView resultList;

	/**
	 * 列表空视图.
	 */
	View emptyView;

	/**
	 * 列表加载更多视图.
	 */
	LoadMoreFooter listLoadMoreHelper;

	@Override
	public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setContentLayoutId(R.layout.search_result_page);
		resultList = (ListView) findViewById(R.id.lv_search);
		emptyView = findViewById(R.id.rl_search_noting);
		((TextView) findViewById(R.id.tv_tips_1)).setText(R.string.guild_approve_search_none);
		resultCountView = (TextView) findViewById(R.id.tv_search_result);
		// The footer's retry runs SearchLoadClickListener, which requests the next page from the
		// current loader.
		listLoadMoreHelper = new LoadMoreFooter(resultList);
		listLoadMoreHelper.setRetryListener(new SearchLoadClickListener(this));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle arguments = getBundleArguments();
		// searchType decides everything later: 1 builds a join-guild adapter and 2 a gift adapter.
		// Any other value leaves the list without an adapter, and loadSearchResult then loads
		// nothing.
		searchKeyword = arguments.getString("keyword");
		searchType = arguments.getInt("search_type");
		if (searchType == 1) {
			List<JoinGuildApproveInfo> local = guildApproveList;
			guildAdapter = new JoinGuildApproveAdapter(getActivity(), getEnvironment(), 2);
			// The adapter holds the fragment's own list, so callbacks that change adapter.items
			// change this list too.
			guildAdapter.items = local;
			resultList.setAdapter(guildAdapter);
		} else if (searchType == 2) {
			List<GiftApproveInfo> cacheData = giftApproveList;
			giftAdapter = new GiftApproveAdapter(getActivity(), getEnvironment(), 2);
			giftAdapter.items = cacheData;
			resultList.setAdapter(giftAdapter);
		}
		loadSearchResult();
	}

	@Override
	public final void bindToolBar(ToolBarController barController) {
		barController.setClickListener(new SearchResultTitleListener(this));
		barController.setTitle(mApp.getString(R.string.search_result));
	}

	@Override
	public final void onStateViewCreated(StateViewController headerBar) {
		headerBar.setRetryListener(new SearchRetryClickListener(this));
	}

	/**
	 * Asks for the guild id by message, then builds a new loader for the search type and keyword
	 * and loads its next page. A null bundle does nothing. A guild id of -1 shows a toast and
	 * leaves pageLoader as it was.
	 */
	final void loadSearchResult() {
		sendMessageForResult("guild_info_get_id", null, new IResultListener() {
			@Override
			public void onResult(Bundle bundle) {
				if (bundle != null) {
					long guildId = bundle.getLong("guildId");
					if (-1L == guildId) {
						ToastUtil.showToast(R.string.add_settled_game_check_guild_error);
					} else if (searchType == 1) {
						pageLoader = GuildTodoApi.createJoinGuildLoader(guildId, searchKeyword);
						// The full loading state is shown only when the loader is at page 0 or
						// less; otherwise the current content stays on screen.
						if (pageLoader.getState().getCurrPage() <= 0) {
							resetListState();
						}
						pageLoader.loadNext(new SearchListPageCallback(SearchApproveResultFragment.this, guildAdapter));
					} else if (searchType == 2) {
						pageLoader = GuildTodoApi.createGuildApproveLoader(guildId, searchKeyword);
						if (pageLoader.getState().getCurrPage() <= 0) {
							resetListState();
						}
						pageLoader.loadNext(new SearchListPageCallback(SearchApproveResultFragment.this, giftAdapter));
					}
				}
			}
		});
	}

	/**
	 * Hides the empty view so it does not stay visible under the loading
	 * indicator.
	 */
	final void resetListState() {
		stateView.showLoading();
		emptyView.setVisibility(View.GONE);
	}

	/**
	 * approve_page_type 1 is the gift flow. On success, an empty or missing dataList reloads the
	 * list, while a non-empty one with gift type 2 opens a dialog naming each entry.
	 * approve_page_type 0 is the join-guild flow: it reloads on success and maps error codes on
	 * failure.
	 */
	@Override
	public void onNotify(Notification2 notification) {
		Bundle data = notification.bundle;
		if (data != null && "guild_approve_join_guild_success".equals(notification.id)) {
			if (data.getInt("approve_page_type") == 1) {
				boolean result = data.getBoolean("result");
				Bundle bundle = data.getBundle("bundle_data");
				if (result) {
					int approveGiftType = data.getInt("approve_gift_type");
					int approveOption = data.getInt("approve_opinion");
					ArrayList list = bundle.getParcelableArrayList("dataList");
					// A null list and an empty list both count as size 0, so a missing dataList
					// goes straight to the reload branch.
					int size = list != null && !list.isEmpty() ? list.size() : 0;
					if (size == 0) {
						if (approveGiftType == 2) {
							ApproveHelper.showApproveToast(getActivity(), approveOption);
						}
						reloadGiftList();
					} else if (approveGiftType == 2) {
						size = list.size();
						List<String> names = new ArrayList();
						for (int i = 0; i < size; i++) {
							names.add(((ApplyGiftApproveInfo) list.get(i)).userName);
						}
						// The dialog needs a live activity. Once the fragment is detached nothing
						// is shown, and this branch does not reload the list either.
						if (isAdded()) {
							ActionCallbackHelper.AlertDialogBuilder builder = new ActionCallbackHelper.AlertDialogBuilder(getActivity());
							View layout = LayoutInflater.from(getActivity()).inflate(R.layout.assign_error_data_item, null);
							builder.setContentView(layout);
							((TextView) layout.findViewById(R.id.tv_prompt_info)).setText(String.format(mApp.getString(R.string.guild_approve_fail_member_name_tips), new Object[]{((ApplyGiftApproveInfo) list.get(0)).userName}));
							// The prompt names only the first entry, list.get(0); the full list of
							// names goes into lvErrorName below.
							TextView txt = (TextView) layout.findViewById(R.id.tv_prompt_infos);
							txt.setVisibility(View.VISIBLE);
							txt.setText(mApp.getString(R.string.guild_approve_fail_name));
							ListView lvErrorName = (ListView) layout.findViewById(R.id.lv_error_name);
							SpinnerListAdapter spinnerListAdapter = new SpinnerListAdapter(getActivity());
							spinnerListAdapter.items = names;
							lvErrorName.setAdapter(spinnerListAdapter);
							// Confirming runs EmptyResultDialogListener, which reloads through
							// reloadGiftList.
							builder.setTitle(mApp.getString(R.string.friendly_tips)).setCancelable(true).setSingleButton().setConfirmText(mApp.getString(R.string.know)).setCallback(new EmptyResultDialogListener(this)).create().show();
						}
					}
				} else {
					// On failure, a non-empty message from ErrorMessages is shown and the list is
					// reloaded. An empty message shows a timeout toast and keeps the current list.
					String handledMessage = ErrorMessages.getMessage(data.getInt("result_failed_error_code"), data.getString("result_failed_error_msg"));
					if (!TextUtils.isEmpty(handledMessage)) {
						ToastUtil.showText(handledMessage);
						reloadGiftList();
					} else {
						ToastUtil.showToast(R.string.request_timeout_msg);
					}
				}
			} else if (data.getInt("approve_page_type") == 0) {
				// Every success reloads the list, but the toast appears only when
				// approve_join_guild_type is 2.
				if (data.getBoolean("result")) {
					reloadGuildList();
					if (data.getInt("approve_join_guild_type") == 2) {
						ApproveHelper.showApproveToast(getActivity(), data.getInt("approve_opinion"));
					}
				} else if (data.getInt("approve_join_guild_type") == 2) {
					int errorCode = data.getInt("result_failed_error_code");
					String errorMsg = data.getString("result_failed_error_msg");
					// Codes 5002702 to 5002705 show the server's errorMsg in a dialog, and
					// confirming it reloads the list. Any other code is mapped by ErrorMessages
					// and shown as a toast, or dropped if the mapped text is empty.
					switch (errorCode) {
						case 5002702:
							showErrorDialog(errorMsg);
							break;
						case 5002703:
							showErrorDialog(errorMsg);
							break;
						case 5002704:
							showErrorDialog(errorMsg);
							break;
						case 5002705:
							showErrorDialog(errorMsg);
							break;
						default:
							String handledErrorMsg = ErrorMessages.getMessage(errorCode, errorMsg);
							if (!TextUtils.isEmpty(handledErrorMsg)) {
								ToastUtil.showText(handledErrorMsg);
							}
							break;
					}
				}
			}
		}
	}

	/**
	 * Shows the loading state, then reloads with GuildSearchCallback, which refills giftAdapter.
	 * pageLoader must already exist.
	 */
	final void reloadGiftList() {
		resetListState();
		pageLoader.reload(new GuildSearchCallback(this), false);
	}

	/**
	 * Works like reloadGiftList but uses GiftSearchCallback, which refills guildAdapter.
	 */
	final void reloadGuildList() {
		resetListState();
		pageLoader.reload(new GiftSearchCallback(this), false);
	}

	private void showErrorDialog(String errorMsg) {
		// The dialog has a single confirm button, and pressing it runs ErrorDialogListener, which
		// calls reloadGuildList.
		new ActionCallbackHelper.AlertDialogBuilder(getActivity()).setTitle(getActivity().getString(R.string.dialog_title_brivovia_office)).setCancelable(true).setMessage(errorMsg).setSingleButton().setConfirmText(getString(R.string.confirm)).setCallback(new ErrorDialogListener(this)).create().show();
	}
}
