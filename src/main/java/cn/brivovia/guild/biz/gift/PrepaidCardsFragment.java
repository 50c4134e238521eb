/*
 * Shows three paged prize lists for the guild (U points, prepaid cards, vouchers) behind a manager
 * password gate. On creation it checks a per-account timestamp in preferences; if still valid it
 * hides the password layout and fetches the guild id, otherwise the password must first be
 * verified through a network request. Each tab owns its ListView, adapter, loading view, empty
 * view, LoadMoreFooter and lazily created PagedDataSource, all picked by currentTab. Loads disable
 * the tabs and report back to onSuccess or onFailure, which re-enable them and pass the page to
 * showData to append or replace the adapter's list.
 */
package cn.brivovia.guild.biz.gift;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.guild.biz.gift.adapter.DeadlinePrepaidCardsAdapter;
import cn.brivovia.guild.biz.gift.adapter.PrepaidCardsAdapter;
import cn.brivovia.guild.biz.gift.adapter.VoucherListAdapter;
import cn.brivovia.guild.biz.gift.model.GuildGiftApi;
import cn.brivovia.guild.biz.gift.model.parcel.PrizeInfo;
import cn.brivovia.guild.biz.gift.utils.GiftListRefresher;
import cn.brivovia.guild.biz.gift.widget.PrizeListListener;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.generic.LoadMoreFooter;
import cn.brivovia.library.util.UiUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.base.loader.PagedDataSource;

import java.util.List;

import jiuyou.lt.R;

/**
 * 公会U点、充值卡和代金券列表，需先验证管理密码
 */
@StatTag(value = "公会U点充值卡")
public class PrepaidCardsFragment extends GuildBaseFragmentWrapper implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, ResultCallback, PagedListCallback,
		GiftListRefresher, PrizeListListener, RequestManager.RequestFinishListener {

	private RadioButton upointRadio;
	private RadioButton cardsRadio;
	private RadioButton vouchersRadio;

	private RadioGroup tabGroup;

	// 2: 充值卡, 3: U点, 4: 代金券
	private int currentTab;

	/**
	 * Once reloadFromStart sets this, loadData stops showing the full-screen loading view; nothing
	 * in this class sets it back to false.
	 */
	private boolean forceRefresh;

	/**
	 * Set from the guild_info_get_id reply in requestGuildInfo, just before loadData runs.
	 */
	long guildId;

	private ListView upointList;
	private ListView cardList;
	private ListView voucherList;

	private FrameLayout upointLayout;
	private FrameLayout cardLayout;
	private FrameLayout vouchersLayout;

	private View upointLoading;
	private View cardLoading;
	private View vouchersLoading;

	/**
	 * Created in onActivityCreated only while null, so instances and their loaded prizes are
	 * reused when the views are rebuilt.
	 */
	private PrepaidCardsAdapter cardAdapter;
	private DeadlinePrepaidCardsAdapter upointAdapter;
	private VoucherListAdapter voucherAdapter;

	private View passwordLayout;
	private EditText passwordEdit;

	/**
	 * Footers under each list; their retry listeners load the next page of whichever tab is
	 * current, not necessarily of their own list.
	 */
	private LoadMoreFooter upointHelper;
	private LoadMoreFooter cardListHelper;
	private LoadMoreFooter voucherHelper;

	/**
	 * Created lazily by getCurrentData for tab types 3, 2 and 4 respectively.
	 */
	private PagedDataSource<List<PrizeInfo>> upointData;
	private PagedDataSource<List<PrizeInfo>> cardsData;
	private PagedDataSource<List<PrizeInfo>> vouchersData;

	private View upointEmptyView;
	private View cardEmptyView;
	private View vouchersEmptyView;

	/**
	 * Vouchers (tab 4) is the starting tab, matching the voucher styling applied in
	 * onCreateContent.
	 */
	public PrepaidCardsFragment() {
		currentTab = 4;
		forceRefresh = false;
	}

	@Override
	public final void onSuccess(Object result) {
		List<PrizeInfo> list = (List<PrizeInfo>) result;
		UiUtils.setLoadingVisible(getCurrentLoadingView(), false);
		setTabsEnabled(true);
		showData(list, true);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		layoutMode = 1;
	}

	@Override
	public final void onCreateContent(LayoutInflater layoutInflater, ViewGroup viewgroup, Bundle bundle) {
		// The layout must be set before the findViewById calls below, which look up views inside
		// it.
		setContentLayoutId(R.layout.prepaid_cards);
		upointLoading = findViewById(R.id.loading_upoint);
		cardLoading = findViewById(R.id.loading_prepaid_card);
		vouchersLoading = findViewById(R.id.loading_vouchers);
		upointEmptyView = findViewById(R.id.empty_view_stub);
		cardEmptyView = findViewById(R.id.empty_view_card_stub);
		vouchersEmptyView = findViewById(R.id.vouchers_empty_view_stub);
		upointLayout = (FrameLayout) findViewById(R.id.upoint_layout);
		cardLayout = (FrameLayout) findViewById(R.id.card_layout);
		vouchersLayout = (FrameLayout) findViewById(R.id.vouchers_layout);
		passwordLayout = findViewById(R.id.manager_password_layout);
		passwordEdit = (EditText) findViewById(R.id.edit_text);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		tabGroup = (RadioGroup) findViewById(R.id.rg_tabs);
		tabGroup.setOnCheckedChangeListener(this);
		upointList = (ListView) findViewById(R.id.lv_upoint_list);
		cardList = (ListView) findViewById(R.id.lv_prepaid_card_list);
		voucherList = (ListView) findViewById(R.id.lv_vouchers_list);
		upointRadio = (RadioButton) findViewById(R.id.rb_u);
		cardsRadio = (RadioButton) findViewById(R.id.rb_cards);
		vouchersRadio = (RadioButton) findViewById(R.id.rb_vouchers);
		// Styles the voucher tab as selected to match the initial currentTab of 4.
		updateTabStyle(vouchersRadio, R.drawable.guild_icon_white_left, R.drawable.guild_icon_gray_right, R.drawable.guild_icon_gray_right);
		upointHelper = new LoadMoreFooter(upointList);
		upointHelper.setRetryListener(new UpointRetryClickListener(this));
		cardListHelper = new LoadMoreFooter(cardList);
		cardListHelper.setRetryListener(new CardRetryClickListener(this));
		voucherHelper = new LoadMoreFooter(voucherList);
		voucherHelper.setRetryListener(new VoucherRetryClickListener(this));
		// The stored value is the time of the last successful verification, written in
		// onRequestFinished, or 0 when none exists; isTimeValid decides whether it is still
		// accepted.
		boolean inputed = ToastUtil.isTimeValid(PrefManager.getInstance().getPrefs().getLong(getPasswordTimeKey(), 0L));
		showPasswordLayout(!inputed);
		// With a valid timestamp the lists load at once; otherwise nothing loads until the
		// password is confirmed.
		if (inputed) {
			requestGuildInfo();
		}
	}

	@Override
	public final void bindToolBar(ToolBarController mToolbar) {
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		if (cardAdapter == null) {
			cardAdapter = new PrepaidCardsAdapter(getActivity(), getEnvironment(), this);
		}
		if (upointAdapter == null) {
			FragmentActivity activity = getActivity();
			getEnvironment();
			upointAdapter = new DeadlinePrepaidCardsAdapter(activity, this);
		}
		if (voucherAdapter == null) {
			FragmentActivity activity = getActivity();
			getEnvironment();
			voucherAdapter = new VoucherListAdapter(activity, this, this);
		}
		// The lists are bound to the adapters every time, since the ListViews come from the layout
		// inflated in onCreateContent.
		upointList.setAdapter(upointAdapter);
		cardList.setAdapter(cardAdapter);
		voucherList.setAdapter(voucherAdapter);
	}

	private void showPasswordLayout(boolean show) {
		passwordLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Builds a preference key per account by appending the ucid, e.g. ucid 12345 gives
	 * prefs_key_guild_manager_password_time_12345, so each account keeps its own verification
	 * time.
	 */
	private static String getPasswordTimeKey() {
		AccountInitTask.getInstance().getAccount();
		return (new StringBuilder("prefs_key_guild_manager_password_time_")).append((long) AccountUtils.getUcid()).toString();
	}

	/**
	 * Asks for the guild id asynchronously and starts loadData only when a non-null reply arrives;
	 * a null bundle leaves the list unloaded.
	 */
	private void requestGuildInfo() {
		sendMessageForResult("guild_info_get_id", null, new IResultListener() {
			@Override
			public final void onResult(Bundle bundle) {
				if (bundle != null) {
					guildId = bundle.getLong("guildId");
					loadData();
				}
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		upointRadio.setTextColor(mApp.getResources().getColor(R.color.black));
		cardsRadio.setTextColor(mApp.getResources().getColor(R.color.black));
		vouchersRadio.setTextColor(mApp.getResources().getColor(R.color.black));
		switch(checkedId) {
			// Unknown ids return with every label already reset to black.
			default:
				return;
			case R.id.rb_u:
				updateTabStyle(upointRadio, R.drawable.guild_icon_gray_left, R.drawable.guild_icon_white_right, R.drawable.guild_icon_gray_left);
				currentTab = 3;
				// With flag false, showData only switches the visible layout and leaves adapter
				// contents untouched.
				showData(null, false);
				if (!upointAdapter.hasPrizes()) {
					UiUtils.setLoadingVisible(getCurrentLoadingView(), true);
					requestGuildInfo();
				}
				break;

			case R.id.rb_vouchers:
				updateTabStyle(vouchersRadio, R.drawable.guild_icon_white_left, R.drawable.guild_icon_gray_right, R.drawable.guild_icon_gray_right);
				currentTab = 4;
				showData(null, false);
				if (!voucherAdapter.hasPrizes()) {
					UiUtils.setLoadingVisible(getCurrentLoadingView(), true);
					requestGuildInfo();
				}
				break;

			case R.id.rb_cards:
				updateTabStyle(cardsRadio, R.drawable.guild_icon_gray_right, R.drawable.guild_icon_gray_right, R.drawable.guild_icon_white_left);
				currentTab = 2;
				showData(null, false);
				if (!cardAdapter.hasPrizes()) {
					UiUtils.setLoadingVisible(getCurrentLoadingView(), true);
					requestGuildInfo();
				}

				break;
		}
	}

	/**
	 * leftBg sets the voucher tab's background, rightBg1 the U point tab's and rightBg2 the card
	 * tab's; only the passed button gets the highlight colour, so callers reset the other labels
	 * first.
	 */
	private void updateTabStyle(RadioButton radiobutton, int leftBg, int rightBg1, int rightBg2) {
		cardsRadio.setBackgroundResource(rightBg2);
		upointRadio.setBackgroundResource(rightBg1);
		vouchersRadio.setBackgroundResource(leftBg);
		radiobutton.setTextColor(mApp.getResources().getColor(R.color.main_page_open_test_special_text_color));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			default:
				break;

			case R.id.btn_confirm:
				// Trimmed, so input of only spaces counts as empty and is rejected before any
				// request.
				final String password = passwordEdit.getText().toString().trim();
				if (password.length() == 0) {
					ToastUtil.showToast(R.string.password_len_0);
					return;
				}
				showWaitDialog(R.string.verifying_password, true);
				// The guild id is fetched again here; the reply feeds verifyManagerPassword, whose
				// result returns to this fragment's onRequestFinished or onRequestError.
				sendMessageForResult("guild_info_get_id", null, new IResultListener() {
					@Override
					public final void onResult(Bundle bundle) {
						if (bundle != null) {
							Long guildId = Long.valueOf(bundle.getLong("guildId"));
							NetworkDispatcher.getInstance().sendRequest(RequestFactory.verifyManagerPassword(guildId.longValue(), password), PrepaidCardsFragment.this);
						}
					}
				});
				break;
			// onFailure hands this fragment to UiUtils.showNetworkError along with the loading
			// view; taps on a loading view arrive here and refresh the current tab.
			case R.id.loading_vouchers:
			case R.id.loading_upoint:
			case R.id.loading_prepaid_card:
				loadData();
				break;
		}
	}

	@Override
	public void onRequestFinished(Request request, Bundle bundle) {
		// The wait dialog is dismissed for every request type, but only type 50039 is acted on, as
		// a passed password check.
		dismissWaitDialog();
		switch(request.getRequestType()) {
			default:
				return;
			case 50039:
				ToastUtil.showToast(R.string.verify_password_success);
				// Stores the current time under the account's key so onCreateContent skips the
				// prompt while isTimeValid still accepts it.
				PrefManager.getInstance().getPrefs().putLong(getPasswordTimeKey(), System.currentTimeMillis());
				FragmentActivity fragmentactivity = getActivity();
				// The activity may be gone by the time the reply arrives, so the keyboard is
				// hidden only when it still exists.
				if (fragmentactivity != null) {
					ToastUtil.hideKeyboard(fragmentactivity, passwordEdit.getWindowToken());
				}
				showPasswordLayout(false);
				// Loading starts only now, after the gate is lifted.
				requestGuildInfo();
				break;
		}
	}

	@Override
	public void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
		dismissWaitDialog();
		message = ErrorMessages.getMessage(errorCode, message);
		if (!TextUtils.isEmpty(message)) {
			ToastUtil.showTextToast(message);
			return;
		} else {
			ToastUtil.showToast(R.string.verify_password_failed);
			return;
		}
	}

	@Override
	public final boolean hasItems() {
		ListView listView = null;
		switch (currentTab) {
			default:
			case 2:
				listView = cardList;
				break;

			case 3:
				listView = upointList;
				break;

			case 4:
				listView = voucherList;
				break;
		}
		return listView == null ? false : UiUtils.isListAtTop(listView);
	}

	@Override
	public final void loadData() {
		if (!forceRefresh) {
			UiUtils.setLoadingVisible(getCurrentLoadingView(), true);
		}
		setTabsEnabled(false);
		getCurrentData().refresh(PrepaidCardsFragment.this);
	}

	@Override
	public final void reloadFromStart() {
		forceRefresh = true;
		loadData();
	}

	@Override
	public void scrollToTop() {
		if (currentTab == 3)
			upointList.setSelection(0);
		else if (currentTab == 2)
			cardList.setSelection(0);
		else
			voucherList.setSelection(0);
	}

	@Override
	public final void scrollToBottom() {
		ListView listView = voucherList;
		listView.setSelection(voucherAdapter.getCount() - 1);
	}

	/**
	 * Shows only the current tab's layout; when flag is true it also applies the list: a null list
	 * on the first page shows the empty view with tab-specific texts, otherwise the page is
	 * appended when the source has more pages and the adapter already holds a list, else it
	 * replaces the adapter's list. Example: page 1 with hasMore true and prizes null replaces;
	 * page 2 with hasMore true then appends.
	 */
	private void showData(List<PrizeInfo> list, boolean flag) {
		PagedDataSource<List<PrizeInfo>> pageData = getCurrentData();
		if (currentTab == 3) {
			cardLayout.setVisibility(View.GONE);
			vouchersLayout.setVisibility(View.GONE);
			upointLayout.setVisibility(View.VISIBLE);
			if (flag) {
				// An empty first page is signalled only by a null list; an empty non-null list
				// still goes to the adapter.
				if (pageData.isFirstPage() && list == null) {
					upointEmptyView.setVisibility(View.VISIBLE);
					((TextView) upointEmptyView.findViewById(R.id.tv_empty_prompt)).setText(mApp.getString(R.string.guild_upoint_no_data));
					((TextView) upointEmptyView.findViewById(R.id.tv_empty_prom_descr)).setText(mApp.getString(R.string.guild_prepaid_no_data_descr));
					TextView tvEmptyDescs = (TextView) upointEmptyView.findViewById(R.id.tv_empty_prom_descrs);
					tvEmptyDescs.setVisibility(View.VISIBLE);
					tvEmptyDescs.setText(mApp.getString(R.string.guild_prepaid_no_data_descrs));
				} else {
					upointEmptyView.setVisibility(View.GONE);
					upointList.setVisibility(View.VISIBLE);
					// The footer is updated from the source's page info before the adapter's list
					// changes.
					upointHelper.onPageLoaded(pageData.getPageInfo());
					// 追加到已有数据，否则替换
					if (pageData.hasMore && upointAdapter.prizes != null) {
						if (list != null) {
							upointAdapter.prizes.addAll(list);
						}
					} else {
						upointAdapter.prizes = list;
					}
					upointAdapter.notifyDataSetChanged();
				}
			}
		} else if (currentTab == 2) {
			upointLayout.setVisibility(View.GONE);
			vouchersLayout.setVisibility(View.GONE);
			cardLayout.setVisibility(View.VISIBLE);
			if (flag) {
				if (pageData.isFirstPage() && list == null) {
					cardEmptyView.setVisibility(View.VISIBLE);
					((TextView) cardEmptyView.findViewById(R.id.tv_empty_prompt)).setText(mApp.getString(R.string.guild_prepaid_no_data));
					((TextView) cardEmptyView.findViewById(R.id.tv_empty_prom_descr)).setText(mApp.getString(R.string.guild_prepaid_no_data_descr));
					TextView tvEmptyDescs = (TextView) cardEmptyView.findViewById(R.id.tv_empty_prom_descrs);
					tvEmptyDescs.setVisibility(View.VISIBLE);
					tvEmptyDescs.setText(mApp.getString(R.string.guild_prepaid_no_data_descrs));
				} else {
					cardEmptyView.setVisibility(View.GONE);
					cardList.setVisibility(View.VISIBLE);
					cardListHelper.onPageLoaded(pageData.getPageInfo());
					if (pageData.hasMore && cardAdapter.prizes != null) {
						if (list != null) {
							cardAdapter.prizes.addAll(list);
						}
					} else {
						cardAdapter.prizes = list;
					}
					cardAdapter.notifyDataSetChanged();
				}
			}
		} else if (currentTab == 4) {
			cardLayout.setVisibility(View.GONE);
			upointLayout.setVisibility(View.GONE);
			vouchersLayout.setVisibility(View.VISIBLE);
			if (flag) {
				if (pageData.isFirstPage() && list == null) {
					vouchersEmptyView.setVisibility(View.VISIBLE);
					((TextView) vouchersEmptyView.findViewById(R.id.tv_empty_prompt)).setText(mApp.getString(R.string.guild_vouchers_no_data));
					((TextView) vouchersEmptyView.findViewById(R.id.tv_empty_prom_descr)).setText(mApp.getString(R.string.guild_prepaid_no_data_descr));
					TextView tvEmptyDescs = (TextView) vouchersEmptyView.findViewById(R.id.tv_empty_prom_descrs);
					tvEmptyDescs.setVisibility(View.VISIBLE);
					tvEmptyDescs.setText(mApp.getString(R.string.guild_prepaid_no_data_descrs));
				} else {
					vouchersEmptyView.setVisibility(View.GONE);
					voucherList.setVisibility(View.VISIBLE);
					voucherHelper.onPageLoaded(pageData.getPageInfo());
					if (pageData.hasMore && voucherAdapter.prizes != null) {
						if (list != null) {
							voucherAdapter.prizes.addAll(list);
						}
					} else {
						voucherAdapter.prizes = list;
					}
					voucherAdapter.notifyDataSetChanged();
				}
			}
		}
		// Runs even when flag is false, so switching to a tab whose source reports its first page
		// jumps that list to the top.
		if (pageData.isFirstPage())
			scrollToTop();
	}

	@Override
	public final void onFailure(int code, String message) {
		UiUtils.setLoadingVisible(getCurrentLoadingView(), false);
		setTabsEnabled(true);
		showData(null, false);
		if (currentTab == 2) {
			if (!cardAdapter.hasPrizes()) {
				UiUtils.showNetworkError(getCurrentLoadingView(), this);
			}
		} else if (currentTab == 3) {
			if (!upointAdapter.hasPrizes()) {
				UiUtils.showNetworkError(getCurrentLoadingView(), this);
			}
		} else if (currentTab == 4) {
			if (!voucherAdapter.hasPrizes()) {
				UiUtils.showNetworkError(getCurrentLoadingView(), this);
			}
		}
		String errorMsg = ErrorMessages.getMessage(code, message);
		if (!TextUtils.isEmpty(errorMsg))
			ToastUtil.showTextToast(errorMsg);
		else
			ToastUtil.showToast(R.string.get_list_failed);
	}

	/**
	 * Returns the current tab's source, creating it on first use with the tab number as the list
	 * type; any other tab value returns null.
	 */
	final PagedDataSource<List<PrizeInfo>> getCurrentData() {
		PagedDataSource<List<PrizeInfo>> data = null;
		if (currentTab == 3) {
			if(upointData == null)
				upointData = GuildGiftApi.newPrizeList(3);
			data = upointData;
		} else if (currentTab == 2) {
			if(cardsData == null)
				cardsData = GuildGiftApi.newPrizeList(2);
			data = cardsData;
		} else if (currentTab == 4) {
			if(vouchersData == null)
				vouchersData = GuildGiftApi.newPrizeList(4);
			data = vouchersData;
		}
		return data;
	}

	/**
	 * Same tab mapping as getCurrentData; unknown tab values return null.
	 */
	final View getCurrentLoadingView() {
		View loadingView = null;
		if (currentTab == 3) {
			loadingView = upointLoading;
		} else if (currentTab == 2) {
			loadingView = cardLoading;
		} else if (currentTab == 4) {
			loadingView = vouchersLoading;
		}
		return loadingView;
	}

	/**
	 * Toggles each direct child of the radio group; loaders call it with false before a request
	 * and onSuccess or onFailure with true afterwards.
	 */
	final void setTabsEnabled(boolean enable) {
		int count = tabGroup.getChildCount();
		for (int i=0; i<count; i++) {
			tabGroup.getChildAt(i).setEnabled(enable);
		}
	}

}
