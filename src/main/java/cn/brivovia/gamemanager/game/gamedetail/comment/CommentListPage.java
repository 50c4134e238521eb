/*
 * Hosts a game's comment list in a BrowserStateView and adds a button for writing a comment.
 * onCreateView loads the page from the "url" argument and reads gameId and gameVersion from that
 * URL's query parameters. The comment button first runs a login check through
 * ForegroundLoginHandler. popCommentDialog opens CommentDialogPage with the stored game values and
 * reloads the web view whenever the dialog returns a result.
 */
package cn.brivovia.gamemanager.game.gamedetail.comment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.brivovia.account.ForegroundLoginHandler;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.share.core.ShareHelper;

import java.util.Map;

import jiuyou.lt.R;

import org.json.JSONObject;

public class CommentListPage extends SingleWebPageFragment implements View.OnClickListener {
	private String url = "";
	private FrameLayout commentBtnLayout;

    /**
     * Stays 0 when the url argument is empty, and becomes -1 when the URL has no gameId parameter.
     */
    int gameId;
    String gameVersion;
    
    @Override
	protected final void registerNotifications() {
		super.registerNotifications();
	}

	@Override
	protected final void unregisterNotifications() {
		super.unregisterNotifications();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        ToastUtil.cancelToast();
        if (webView != null) {
            setFirstPageVisible(false);
            webView.onRetry();
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Setup runs only once per fragment instance; later calls reuse the root view.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.comment_list_page, null);
			toolBar = (SubToolBar) findViewById(R.id.header_bar);
			toolBar.listener = new CommentListTitleBarListener(this);
			toolBar.setMoreButtonVisible(true);
			FrameLayout layout = (FrameLayout) mRootView.findViewById(R.id.webview_container);
			webView = new BrowserStateView(getActivity());
			bindWebView(webView);
			layout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			url = getBundleArguments().getString("url");
			commentBtnLayout = (FrameLayout) findViewById(R.id.comment_list_btn_layout);
			commentBtnLayout.setOnClickListener(this);

			if (!TextUtils.isEmpty(url)) {
				webView.dispatchJsEvent(url, (Map) null);
                JSONObject params = AppUtils.parseQueryParams(url, false);
                gameId = params.optInt("gameId", -1);
                // A missing gameVersion parameter falls back to the string "-1".
                gameVersion = params.optString("gameVersion", "-1");
			}
			setFirstPageVisible(true);
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_list_btn_layout:
			// Writing a comment first goes through a login check, which receives this page and the
			// login prompt texts.
			ForegroundLoginHandler.getInstance().checkLogin(new CommentLoginCallback(this, 
					getLoginInfo(mApp.getString(R.string.login), 
						mApp.getString(R.string.login_tips_content,mApp.getString(R.string.comment_action)),
						"floatview", "")), "");

			break;
		case R.id.btnShare:
			// Sharing needs share parameters to exist. The share stat is sent before the stat
			// action is set and ShareHelper.share is called.
			if (mShareParams != null) {
				StatSender.sendShareStat(mShareParams);
				mShareParams.setStatAction("share_stat_action_im_friend", "btn_myfrishare`tzxq_fxtc``");
				ShareHelper.share(getActivity(), mShareParams);
			}
			break;
		}

	}

	@Override
	public String getPageType() {
		return "comment_list";
	}

	// 弹出评分评论框: the published comment shows once the list page is loaded again
	static void popCommentDialog(final CommentListPage page) {
		// This stat info travels to the dialog inside the parameter, and the dialog's send button
		// reports its a1 with the game id.
		StatInfo statInfo = new StatInfo();
		statInfo.action = "btn_scorecomment";
		statInfo.a1 = "zq_xq-yxpl";
		statInfo.a2 = String.valueOf(page.gameId);
		CommentParameter parameter = new CommentParameter();
		// REPLY - 1 is 0, which matches neither REPLY nor SCORE. The dialog only tests for REPLY,
		// so it opens as a score comment with a rating bar.
		parameter.type = CommentParameter.CommentType.REPLY - 1;
		parameter.gameId = String.valueOf(page.gameId);
		parameter.gameVersion = page.gameVersion;
		parameter.statInfo = statInfo;
		Bundle bundle = new Bundle();
		bundle.putParcelable("parameter", parameter);
		page.startFragmentForResult(CommentDialogPage.class.getName(), bundle, new IResultListener() {
			@Override
			public void onResult(Bundle result) {
				page.webView.reloadPage();
			}
		});
	}
}
