/*
 * Implements Navigator by handing page messages to a MessageRouter, fragment and dialog opening to
 * a FragmentNavigator and its environment, and notifications to a NotificationCenter, while
 * tracking live activities in its own stack. The public fields router, uiController and
 * notificationCenter are used without null checks, so they must be set before the methods that use
 * them run. Listeners are stored per event id as weak references, so registering does not keep a
 * listener alive.
 */
package cn.brivovia.genericframework.basic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;

import cn.brivovia.genericframework.module.ModuleAware;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.genericframework.ui.FragmentNavigator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

/**
 * Navigator默认实现类
 * <ul>
 *   <li>路由统一使用默认的Router实现</li>
 *   <li>事件统一使用默认的 NotificationCenter</li>
 * </ul>
 */
public final class DefaultNavigator implements Navigator {
    /**
     * Last activity pushed or brought to front. getCurrentActivity returns it only when the stack
     * is empty, and neither removeActivity nor finishAllActivities clears it, so it can outlive
     * its activity.
     */
    Activity currentActivity;

    public Context context;
    public MessageRouter router;
    public FragmentNavigator uiController;
    public NotificationCenter notificationCenter;

    /**
     * Bottom-to-top order of tracked activities, with the top treated as current. getActivityStack
     * hands out this live object, not a copy.
     */
    Stack<Activity> activityStack = new Stack<Activity>();

    /**
     * The sendMessage overloads pass null for the missing args and listener.
     */
    public final void sendMessage(String targetPageName) {
        router.route(targetPageName, null, null);
    }

    public final void sendMessage(final String targetPageName, Bundle args) {
        router.route(targetPageName, args, null);
    }

    public final void sendMessageForResult(String targetPageName, Bundle args, IResultListener resultListener) {
        router.route(targetPageName, args, resultListener);
    }

    public final Bundle sendMessageSync(String targetPageName) {
        return router.routeSync(targetPageName, null);
    }

    public final Bundle sendMessageSync(String targetPageName, Bundle args) {
        return router.routeSync(targetPageName, args);
    }


    /**
     * Removes every entry identical to the activity (== comparison) before pushing, so it ends up
     * exactly once and on top: [A, B, A] becomes [B, A].
     */
    public final void bringToFront(Activity activity) {

        if (activityStack.size() > 0) {
            for (Iterator<Activity> it = activityStack.iterator(); it.hasNext(); ) {
                Activity item = it.next();
                if (item == activity) {
                    it.remove();
                }
            }
        }
        activityStack.push(activity);
        this.currentActivity = activity;
    }

    /**
     * Pushes without checking for an existing entry, so pushing A twice gives [A, A], and a later
     * removeActivity(A) leaves one A behind.
     */
    public final void pushActivity(Activity activity) {
        activityStack.push(activity);
        this.currentActivity = activity;
    }

    /**
     * Stack.remove removes only the first match from the bottom, using equals; an absent activity
     * is ignored.
     */
    public final void removeActivity(Activity activity) {
        if (!activityStack.isEmpty()) {
            activityStack.remove(activity);
        }
    }

    /**
     * Each activity is removed before finish is called on it. Any exception ends the loop
     * silently, and the activities not yet reached stay in the stack.
     */
    public final void finishAllActivities() {
        try {
            Activity activity;
            Iterator<Activity> it = activityStack.iterator();
            while (it.hasNext()) {
                activity = it.next();
                it.remove();
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
        }
    }

    public final int getActivityCount() {
        return activityStack.size();
    }


    public final Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Returns null only when nothing has ever been tracked.
     */
    public final Activity getCurrentActivity() {
        return (activityStack.empty() ? currentActivity : activityStack.peek());
    }


    public final void sendNotification(String eventId, Bundle data) {
        sendNotification(Notification2.create(eventId, data));
    }

    public final void sendNotification(Notification2 notification) {
        // A controller registered under this id is created first, so that its @EventSubscriber
        // registration hears the notification.
        router.environment.getModule(router.messageToController.get(notification.id));
        NotificationCenter center = this.notificationCenter;
        // 主线程直接派发，其他线程经 handler 转发
        if (Looper.myLooper() == Looper.getMainLooper()) {
            center.dispatch(notification);
        } else {
            // Posted as message code 2 with the notification as obj, so it is dispatched on
            // whatever thread runs that handler's looper.
            center.handler.sendMessage(center.handler.obtainMessage(2, notification));
        }
    }

    /**
     * A null id or listener is ignored. Duplicates are not checked, so registering one listener
     * twice makes it notified twice per dispatch.
     */
    public final void registerNotification(String eventId, NotificationListener listener) {
        NotificationCenter center = this.notificationCenter;
        if (eventId != null && listener != null) {
            ArrayList<WeakReference<NotificationListener>> observerList = center.observers.get(eventId);
            if (observerList == null) {
                observerList = new ArrayList<WeakReference<NotificationListener>>();
                center.observers.put(eventId, observerList);
            }
            observerList.add(new WeakReference<NotificationListener>(listener));
        }
    }

    /**
     * Removes only the first live entry holding this exact listener and then returns, so a second
     * registration of it stays. A null eventId throws, since ConcurrentHashMap rejects null keys.
     */
    public final void unregisterNotification(String eventId, NotificationListener listener) {
        ArrayList<WeakReference<NotificationListener>> observerList = notificationCenter.observers.get(eventId);
        if (observerList != null) {
            int observerSize = observerList.size();
            for (int i = 0; i < observerSize; i++) {
                WeakReference<NotificationListener> currentObserver = observerList.get(i);
                if (currentObserver != null) {
                    NotificationListener currentListener = currentObserver.get();
                    if (currentListener != null && currentListener == listener) {
                        observerList.remove(currentObserver);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Takes the same path as startFragment(targetPageName, args): no listener, false for
     * direct_display, request code 0.
     */
    public final void openDialog(String targetPageName, Bundle args) {

        startFragment(targetPageName, args, false, 0);
    }

    /**
     * The listener is stored on the current fragment before the target opens with request code 1,
     * so the opener and the target hold the same listener.
     */
    @Override
    public final void startFragmentForResult(String targetPageName, Bundle args, IResultListener sourceListener) {

        setSourceResultListener(sourceListener);
        uiController.startFragment(targetPageName, args, sourceListener, false, 1);
    }

    /**
     * Acts only when the current activity is a BaseActivity with a non-null current fragment;
     * otherwise the listener is dropped without error.
     */
    private void setSourceResultListener(IResultListener targetResultListener) {
        if (getCurrentActivity() instanceof BaseActivity) {
            BaseFragment currentFragment = (BaseFragment) ((BaseActivity) getCurrentActivity()).getCurrentFragment();
            if (currentFragment != null) {
                currentFragment.setSourceResultListener(targetResultListener);
            }
        }
    }

    /**
     * Every page gets request code 0. targetPageNames must be non-null because its length sizes
     * the array.
     */
    @Override
    public final void startFragments(String[] targetPageNames, Bundle[] args) {

        int[] requestCodes = new int[targetPageNames.length];
        for (int i = 0; i < requestCodes.length; i++)
            requestCodes[i] = 0;

        uiController.startFragments(targetPageNames, args, requestCodes);
    }

    @Override
    public final void startFragments(String[] targetPageNames, Bundle[] args, int[] requestCodes) {

        uiController.startFragments(targetPageNames, args, requestCodes);
    }

    @Override
    public final void openDialogWithListener(String targetPageName, Bundle args, IResultListener sourceListener) {

        // Nothing is shown and no error is raised unless the activity reported by
        // uiController.environment is a BaseActivity.
        if (uiController.environment.getCurrentActivity() instanceof BaseActivity) {
            // The dialog comes from the module found for the page's fragment class name. It
            // receives the environment, the args only when non-null, and the listener, before it
            // is shown.
            BaseDialogFragment dialogFragment = uiController.getModuleFor(uiController.getFragmentClassName(targetPageName))
                    .createDialog(targetPageName);
            dialogFragment.setEnvironment(uiController.environment);
            if (args != null) {
                dialogFragment.setBundleArguments(args);
            }
            dialogFragment.setResultListener(sourceListener);
            ((BaseActivity) uiController.environment.getCurrentActivity()).showDialog(dialogFragment);
        }
    }

    @Override
    public final void openFragment(String targetPageName, Bundle args, boolean useAnim, int requestCode) {

        // Built like the dialog above, but with no activity type check and no listener. The
        // keyboard is hidden before showFragment places it.
        BaseFragment fragment = uiController.getModuleFor(uiController.getFragmentClassName(targetPageName))
                .createFragment(targetPageName);
        fragment.setEnvironment(uiController.environment);
        if (args != null) {
            fragment.setBundleArguments(args);
        }
        fragment.setUseAnim(useAnim);
        fragment.hideKeyboard();
        FragmentNavigator.showFragment(uiController.environment.getCurrentActivity(), fragment, requestCode);

    }

    @Override
    public final void startFragment(String targetPageName, Bundle args) {
        startFragment(targetPageName, args, false, 0);
    }

    @Override
    public final void startFragment(String targetPageName, Bundle args,
                                       boolean direct_display, int requestCode) {

        uiController.startFragment(targetPageName, args, null, direct_display,
                requestCode);
    }

    @Override
    public final void openPageForResult(String targetPageName, Bundle args,
                                        IResultListener sourceListener, int requestCode) {

        // Same as startFragmentForResult, except the caller chooses the request code.
        setSourceResultListener(sourceListener);
        uiController.startFragment(targetPageName, args, sourceListener, false,
                requestCode);
    }


    @Override
    public final void attachFragment(Fragment fragment) {

        // Fragments that are not ModuleAware are left untouched. For the rest, the module entry is
        // looked up by the fragment's own class name.
        if (fragment instanceof ModuleAware) {
            ModuleAware moduleAware = (ModuleAware) fragment;
            moduleAware.setEnvironment(uiController.environment);
            moduleAware.setModuleEntry(uiController.getModuleFor(
                    uiController.getFragmentClassName(moduleAware.getClass().getName())));
        }
    }
}
