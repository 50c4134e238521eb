/*
 * Base for framework pages. It keeps the Navigator it was given, falls back to the framework's
 * shared one, and forwards messaging, event and page-start calls to it. The event ids listed in
 * @EventSubscriber are registered in onCreate and unregistered in onDestroy. setResultBundle
 * stores a result in mResultListener, the listener of whoever opened this page. When
 * mSourceResultListener is set, onResume posts a ResultDeliverTask to the main looper.
 * BaseActivity.pushFragment reads the enter, exit and pop animation resources when this page is
 * pushed onto a container that already shows a page.
 */
package cn.brivovia.genericframework.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.genericframework.module.ModuleAware;
import cn.brivovia.genericframework.module.ModuleEntry;

/**
 * 框架页面基类：持有业务环境，接收参数，交回结果，监听 @EventSubscriber 声明的事件
 */
public class BaseFragment extends Fragment implements ModuleAware, NotificationListener {

    private Navigator mEnvironment;
    private ModuleEntry mModuleEntry;
    private Bundle mBundleArguments;

    /** 打开本页面的一方等待的结果 */
    IResultListener mResultListener;
    /** 本页面打开的页面交回结果时通知的监听 */
    IResultListener mSourceResultListener;

    /**
     * On by default, but BaseActivity still skips animation for the first page in its container.
     */
    private boolean mUseAnim = true;
    /**
     * These are the animation resources passed to setCustomAnimations in the order enter, exit,
     * pop enter, pop exit. They default to 0, which the fragment transaction treats as no
     * animation.
     */
    public int mEnterAnimRes;
    public int mExitAnimRes;
    public int mPopEnterAnimRes;
    public int mPopExitAnimRes;

    @Override
    public void setEnvironment(Navigator navigator) {
        mEnvironment = navigator;
    }

    public Navigator getEnvironment() {
        // A page that was never given a navigator uses the framework's shared one from its first
        // access on.
        if (mEnvironment == null) {
            mEnvironment = Framework.getInstance().getNavigator();
        }
        return mEnvironment;
    }

    @Override
    public void setModuleEntry(ModuleEntry entry) {
        mModuleEntry = entry;
    }

    public ModuleEntry getModuleEntry() {
        return mModuleEntry;
    }

    public void setBundleArguments(Bundle bundle) {
        mBundleArguments = bundle;
    }

    /**
     * Never null: a page opened without arguments gets an empty bundle.
     */
    public Bundle getBundleArguments() {
        if (mBundleArguments == null) {
            mBundleArguments = new Bundle();
        }
        return mBundleArguments;
    }

    public void setResultListener(IResultListener listener) {
        mResultListener = listener;
    }

    public void setSourceResultListener(IResultListener listener) {
        mSourceResultListener = listener;
    }

    /**
     * Stores the result for the page that opened this one; it gets it when it shows again.
     */
    public void setResultBundle(Bundle bundle) {
        // With no listener set, the result is silently dropped.
        if (mResultListener != null) {
            mResultListener.setResultBundle(bundle);
        }
    }

    public void setUseAnim(boolean useAnim) {
        mUseAnim = useAnim;
    }

    public boolean isUseAnim() {
        return mUseAnim;
    }

    public void setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        mEnterAnimRes = enter;
        mExitAnimRes = exit;
        mPopEnterAnimRes = popEnter;
        mPopExitAnimRes = popExit;
    }

    /**
     * 宿主Activity；null 时在当前的 BaseActivity 中打开
     */
    public Class getHostActivity() {
        return null;
    }

    /**
     * The class name serves as the fragment tag, the back stack name and the match key for
     * BaseActivity's clear-top reuse, so overriding it changes all three.
     */
    public String getName() {
        return getClass().getName();
    }

    public void hideKeyboard() {
        Activity activity = getActivity();
        // Without a focused view there is no window token, so nothing is hidden.
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens here and is undone in onDestroy, so the page keeps hearing events
        // while it sits in the back stack with its view destroyed.
        EventSubscriber subscriber = getClass().getAnnotation(EventSubscriber.class);
        if (subscriber != null) {
            for (String id : subscriber.value()) {
                registerNotification(id, this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a page with a source listener posts. Posting runs the delivery after the current
        // main-thread message, not inside this resume call.
        if (mSourceResultListener != null) {
            new Handler(Looper.getMainLooper()).post(new ResultDeliverTask(this));
        }
    }

    @Override
    public void onDestroy() {
        // The annotation is read again, so exactly the ids registered in onCreate are
        // unregistered.
        EventSubscriber subscriber = getClass().getAnnotation(EventSubscriber.class);
        if (subscriber != null) {
            for (String id : subscriber.value()) {
                unregisterNotification(id, this);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onNotify(Notification2 notification) {
    }

    /**
     * 返回键：返回 true 表示页面自己处理了
     */
    public boolean goBack() {
        return false;
    }

    /**
     * Called when this page is shown again because the pages above it are dropped (clear-top
     * launch of the same page); args are the arguments of that launch.
     */
    public void beforePopBackStackTo(Bundle args) {
    }

    /**
     * 关闭本页面，回到上一个页面
     */
    public void onBackPressed() {
        // Inside a BaseActivity this pops one page, or finishes the activity at the last page. Any
        // other activity is finished outright.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).popFragment();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void sendMessage(String messageId) {
        getEnvironment().sendMessage(messageId);
    }

    public void sendMessage(String messageId, Bundle args) {
        getEnvironment().sendMessage(messageId, args);
    }

    public void sendMessageForResult(String messageId, Bundle args, IResultListener listener) {
        getEnvironment().sendMessageForResult(messageId, args, listener);
    }

    public Bundle sendMessageSync(String messageId, Bundle args) {
        return getEnvironment().sendMessageSync(messageId, args);
    }

    public void sendNotification(String eventId, Bundle data) {
        getEnvironment().sendNotification(eventId, data);
    }

    public void sendNotification(Notification2 notification) {
        getEnvironment().sendNotification(notification);
    }

    public void registerNotification(String eventId, NotificationListener listener) {
        getEnvironment().registerNotification(eventId, listener);
    }

    public void unregisterNotification(String eventId, NotificationListener listener) {
        getEnvironment().unregisterNotification(eventId, listener);
    }

    public void startFragment(String fragmentName, Bundle args) {
        getEnvironment().startFragment(fragmentName, args);
    }

    public void startFragmentForResult(String fragmentName, Bundle args, IResultListener listener) {
        getEnvironment().startFragmentForResult(fragmentName, args, listener);
    }

    /**
     * Opens the page in its own host activity started with the given intent flags.
     */
    public void startFragmentWithFlag(Class fragmentClass, Bundle args, boolean useAnim, int flag) {
        // The page is created by class name through the module that FragmentNavigator resolves for
        // it, not through a constructor.
        BaseFragment fragment = FragmentNavigator.getInstance().getModuleFor(fragmentClass.getName()).createFragment(fragmentClass.getName());
        // When the module cannot create the page, nothing is opened.
        if (fragment == null) {
            return;
        }
        fragment.setEnvironment(getEnvironment());
        // With null args the page keeps its own arguments, which getBundleArguments turns into an
        // empty bundle.
        if (args != null) {
            fragment.setBundleArguments(args);
        }
        fragment.setUseAnim(useAnim);
        // Unlike startFragment, this skips the navigator and gives the page no result listener.
        FragmentNavigator.launchSingleFragment(getActivity(), fragment, flag);
    }
}
