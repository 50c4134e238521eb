/*
 * Base for pages with one web view: it keeps the bound view in webView and passes back, stop and
 * destroy events on to it. Subclasses create and bind the view in their own onCreateView before
 * calling this one, which names the fragment after the "pn" parameter parsed from the view's name.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.component.browser.BridgeMessage;
import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.menu.logic.WebFragmentCallback;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

/**
 * 单个标签页：单个webview
 * 
 */
public class SingleWebPageFragment extends BaseWebPageFragment implements WebFragmentCallback {
	public BrowserStateView webView;

	/** Makes the view this page's web view and its only tab. */
	@Override
	public void bindWebView(BrowserStateView view) {
		this.webView = view;
		super.bindWebView(view);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// webView is null here unless a subclass bound it first; only then, and only with a
		// non-empty name, is the fragment name set.
		if (webView != null) {
			String pagemark = webView.getName();
			if (!TextUtils.isEmpty(pagemark)) {
				String pn = ToastUtil.getParamValue(AppUtils.parseQueryParams(pagemark, true), "pn");
				setFragmentName(pn);
			}
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public boolean goBack() {
		boolean bool = false;
		if (webView != null) {
			// The page is asked first through the HANDLE_BACK bridge command; a null result counts
			// as not handled, and a handled back is reported to the page as "key_event_back".
			Boolean handled = (Boolean) webView.commandBus.dispatchForResult(new BridgeMessage(BridgeMessage.BridgeCommand.HANDLE_BACK));
			bool = (handled == null ? false : handled.booleanValue());
			if (bool) {
				webView.dispatchCallback("key_event_back", null);
				return bool;
			}
		}

		// Otherwise a view with zoom enabled calls clearCache, falls back to goBack if that
		// throws, and reports the back as handled either way.
		if (webView != null && webView.isZoomEnabled()) {
			try {
				webView.clearCache();
			} catch (Exception e) {
				StatLogger.warn(e);
				webView.goBack();
			}
			bool = true;
		}

		return bool;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (webView != null) {
			// onRetry runs on the view only after the base onDestroy has run.
			webView.onRetry();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (webView != null) {
			webView.destroyDrawingCache();
		}
	}

	@Override
	protected final void onPageRelease() {

	}

}
