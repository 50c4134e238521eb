/*
 * Base fragment that adds app services on top of BaseFragment. It records page traces when the
 * view is created, keeps one reusable loading dialog, creates its local bundle and menu config on
 * first use, wires share parameters into the menu, gates actions behind login and forwards load
 * states to an NGStateView. If a subclass stores its view in mRootView, onCreateView reuses it,
 * and findViewById and toggleMoreBtn search only inside it. setViewState does nothing until
 * setStateView has attached a view. parseShareMenuItem reads mMenuLogicInfo directly, so
 * getMenuInfo or setMenuInf must run before it.
 */
package cn.brivovia.framework.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.behavior.BehaviorStat;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.menu.MenuItemData;
import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;
import cn.brivovia.library.uilib.adapter.menu.action.OnBrowserActionListener;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.NGImageViewLeakChecker;
import cn.brivovia.library.util.PopupMenuManager;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.trace.PageTraceManager;
import cn.brivovia.share.controller.NGShareParam;
import cn.brivovia.share.core.ShareParameter;

import java.util.ArrayList;

import jiuyou.lt.R;

public abstract class BaseFragmentWrapper extends BaseFragment implements FragmentNameProvider, OnBrowserActionListener {

    /**
     * Assigned in onCreate from the application singleton.
     */
    public BrivoViaClientApplication mApp;

    /**
     * Never assigned in this class; once a subclass stores its view here, onCreateView returns it
     * instead of building a new one.
     */
    public View mRootView;
    public ShareParameter mShareParams;
    public MenuConfig mMenuLogicInfo;
    protected LoadingDialog mSpinningDialog;
    protected Bundle mLocalBundle;
    protected ArrayList<MenuItemData> mMenuList;
    /**
     * A fresh instance is created on each setStateView call; null until then.
     */
    private LoadStateMessage mStateInfo;
    public NGStateView mNGStateView;
    public static final String ARGS_URL = "url";
    public static final String ARGS_TAB_INDEX = "args_tab_index";
    public static final String ARGS_H5_PARAMS = "h5Params";

    /**
     * Each instance registers the same four slide animations at construction, before any lifecycle
     * callback runs.
     */
    public BaseFragmentWrapper() {
        // 默认使用自定义的切换动画
        setUseAnim(false);
        // 设置自定义的动画
        setCustomAnimations(R.anim.open_slide_in, R.anim.open_slide_out, R.anim.close_slide_in, R.anim.close_slide_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = BrivoViaClientApplication.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Logging, page tracing and display stats run on every call, including those that reuse a
        // cached view.
        StatLogger.log("BaseFragment# onCreateView " + getName());
        PageTraceManager.getInstance().recordPage(this.getClass().getSimpleName());
        BehaviorStat.getInstance().recordFragmentAutoDisplay(this);
        View rootView;
        // A cached root view is reused. It is detached from its old parent, and any other
        // children of that parent stay.
        if (mRootView != null) {
            ViewGroup pWrap = (ViewGroup) mRootView.getParent();
            if (pWrap != null) {
                pWrap.removeView(mRootView);
            }
            rootView = mRootView;
        } else {
            // With no cached view the parent builds the view; mRootView is not set here.
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 供list类页面点击tab栏，scroll到顶部操作
     */
    public void scrollToTop() {
    }

    public String originFrom() {
        return null;
    }

    /**
     * The dialog is built once, with the message and cancelable flag of the first call; later
     * calls only change the message text, so a different cancelable value has no effect. Loading
     * starts only if the dialog is not already showing, and nothing happens without an attached
     * activity.
     */
    public void showWaitDialog(int messageId, boolean cancelable) {
        Activity activity = getActivity();
        if (activity != null) {
            if (mSpinningDialog == null) {
                mSpinningDialog = new LoadingDialog(activity, activity.getString(messageId), cancelable);
            } else {
                mSpinningDialog.setMessageRes(messageId);
            }

            if (!mSpinningDialog.isShowing()) {
                mSpinningDialog.startLoading();
            }
        }
    }

    /**
     * Works like the two-argument form; theme, like cancelable, is used only by the call that
     * first creates the dialog.
     */
    public void showWaitDialog(int messageId, boolean cancelable, int theme) {
        Activity activity = getActivity();
        if (activity != null) {
            if (mSpinningDialog == null) {
                mSpinningDialog = new LoadingDialog(activity, activity.getString(messageId), cancelable, theme);
            } else {
                mSpinningDialog.setMessageRes(messageId);
            }

            if (!mSpinningDialog.isShowing()) {
                mSpinningDialog.startLoading();
            }
        }
    }

    /**
     * 子类可以调用此方法实现loading提示效果
     */
    public void showWaitDialog(int messageId) {
        // Unlike the other two overloads, this one calls startLoading even when the dialog is
        // already showing.
        if (getActivity() != null) {
            if (mSpinningDialog == null) {
                mSpinningDialog = new LoadingDialog(getActivity(), messageId);
            } else {
                mSpinningDialog.setMessageRes(messageId);
            }
            mSpinningDialog.startLoading();
        }
    }

    /**
     * 子类可以调用此方法跟随Fragment退出取消loading提示效果
     */
    public void dismissWaitDialog() {
        // Stops only a dialog that exists and is showing; with no dialog the call does nothing.
        if (mSpinningDialog != null && mSpinningDialog.isShowing()) {
            mSpinningDialog.stopLoading();
        }
    }

    public Bundle getLocalBundle() {
        // setLocalBundle may set the field to null, in which case the next call here creates a new
        // empty bundle.
        if (mLocalBundle == null)
            mLocalBundle = new Bundle();
        return mLocalBundle;
    }

    public void setLocalBundle(Bundle localBundle) {
        mLocalBundle = localBundle;
    }

    public MenuConfig getMenuInfo() {
        // Created once on first use; setMenuInf can replace it, including with null.
        if (mMenuLogicInfo == null) {
            mMenuLogicInfo = new MenuConfig();
        }
        return mMenuLogicInfo;
    }

    public ArrayList<MenuItemData> getMenuList() {
        return mMenuList;
    }

    public void setMenuInf(MenuConfig menuLogicInfo) {
        this.mMenuLogicInfo = menuLogicInfo;
    }


    /**
     * A non-null list shows the more button when it has at least one item and hides it when empty;
     * null leaves the button as it was.
     */
    public void setMenuList(ArrayList<MenuItemData> menuList) {
        this.mMenuList = menuList;
        if (mMenuList != null) {
            toggleMoreBtn(mMenuList.size());
        }
    }

    /**
     * Stores the parameters and copies their shareUrl value to innerUrl. Disabled parameters clear
     * the menu's action listener and refresh the shared popup menu adapter; otherwise this
     * fragment becomes the listener.
     */
    public void parseShareMenuItem(ShareParameter shareParameter, String shareTitle) {
        mShareParams = shareParameter;
        mShareParams.put("innerUrl", mShareParams.get("shareUrl"));
        if (mShareParams.isDisabled()) {
            mMenuLogicInfo.actionListener = null;
            PopupMenuManager.getInstance().updateMenuAdapter(mMenuLogicInfo);
        } else {
            mMenuLogicInfo.actionListener = this;
        }
    }

    public String getPageType() {
        return "browser";
    }

    /**
     * Does nothing while the root view is null or has no btnMore.
     */
    private void toggleMoreBtn(int count) {
        if (mRootView != null) {
            View view = mRootView.findViewById(R.id.btnMore);
            if (view != null) {
                view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void showErrorToast(final String msg) {
        // A null or empty message falls back to the generic operation-failed string.
        if (TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(R.string.operate_fail_tips);
        } else {
            ToastUtil.showTextToast(msg);
        }
    }

    /**
     * Looks only inside mRootView and returns null while it is unset.
     */
    public View findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    public void popCurrentFragment() {
        // Pops only when the host is a BaseActivityWrapper that is active and not finishing; in
        // any other case the call is ignored.
        if (getActivity() instanceof BaseActivityWrapper && ((BaseActivityWrapper) getActivity()).isActive && !getActivity().isFinishing()) {
            ((BaseActivityWrapper) getActivity()).popFragment();
        }
    }

    public void startFragmentInNewTask(Class fragmentClass, Bundle bundle) {
        // Starts the fragment with FLAG_ACTIVITY_NEW_TASK and false as the third argument.
        startFragmentWithFlag(fragmentClass, bundle, false, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public void share() {
    }

    /**
     * 登录相关
     */
    public interface LoginCallback {
        public void onLoginSuccess();
    }

    public void login(LoginCallback loginCallback, String title, String token,
                      String password, String statSourceA1) {
        // The account is fetched before the login check. A logged-in user gets onLoginSuccess
        // right away on this thread; otherwise AccountManager receives a FragmentLoginCallback
        // that wraps this fragment, the built params and the caller's callback.
        AccountInitTask.getInstance().getAccount();
        if (AccountUtils.isLoggedIn()) {
            loginCallback.onLoginSuccess();
        } else {
            LoginParams loginInfo = getLoginInfo(title, token, password,
                    statSourceA1);
            FragmentLoginCallback fragmentLoginCallback = new FragmentLoginCallback(
                    this, loginInfo, loginCallback);
            AccountManager.getInstance().login(fragmentLoginCallback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The image-view leak check runs only in debug logging mode.
        if (StatLogger.isDebug()) {
            NGImageViewLeakChecker.checkImageViewLeak(this);
        }
    }

    public LoginParams getLoginInfo(String title, String token, String password,
                                    String statSourceA1) {
        // The title, token and password are copied as given, and statSourceA1 goes into the a1
        // field of a new StatInfo.
        LoginParams loginParams = new LoginParams(1);
        loginParams.title = title;
        loginParams.token = token;
        loginParams.password = password;
        StatInfo statInfo = new StatInfo();
        statInfo.a1 = statSourceA1;
        loginParams.statInfo = statInfo;

        return loginParams;
    }

    // /*************************** 界面状态显示相关 ********************************************** */
    public void setStateView(NGStateView view) {
        // Attaching a view also replaces any earlier state info with a new LoadStateMessage.
        mNGStateView = view;
        mStateInfo = new LoadStateMessage();
    }

    /**
     * 页面状态栏的对外接口 <br>
     * 不推荐使用：动态设置状态栏链接值控制状态栏的多样化显示
     **/
    @Deprecated
    protected LoadStateMessage getPageStateInfo() {
        return mStateInfo;
    }

    public NGStateView getNGStateView() {
        return mNGStateView;
    }

    public void setViewState(NGStateView.ViewState vs) {
        // Each shorter overload fills in what is missing with a null hint, icon 0 and a null
        // title, and they all end in the four-argument form.
        setViewState(vs, null);
    }

    public void setViewState(NGStateView.ViewState vs, String hint) {
        setViewState(vs, hint, 0);
    }

    public void setViewState(NGStateView.ViewState vs, String hint, int iconResId) {
        setViewState(vs, null, hint, iconResId);
    }

    protected void setViewState(NGStateView.ViewState vs, String title, String hint, int iconResId) {
        // Does nothing until setStateView has supplied a view.
        if (mNGStateView != null) {
            mNGStateView.showStateWithDetails(vs, title, hint, iconResId);
        }
    }
    // /*************************** 界面状态显示相关 ********************************************** */
    public void doShare(NGShareParam shareParam) {
        // Share parameters go as a parcelable under bundle_data in a navigator message; no sharing
        // happens in this class.
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_data", shareParam);
        Framework.getInstance().getNavigator().sendMessage("ng_message_id_share", bundle);
    }

    private String mFragmentName;

    public void setFragmentName(String fragmentName) {
        // Stored as given; getFragmentName returns null until this is called.
        this.mFragmentName = fragmentName;
    }

    @Override
    public String getFragmentName() {
        return mFragmentName;
    }

    @Override
    public abstract Class getHostActivity();
}
