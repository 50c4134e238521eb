package cn.brivovia.genericframework.basic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.Stack;

/**
 * 业务Module的跳转容器接口定义
 * <ul>
 *   <li>提供页面跳转能力</li>
 *   <li>提供全局事件通知能力</li>
 * </ul>
 */
public interface Navigator {

    //*********************************
    // method about navigator message
    //*********************************

    /**
     * 打开页面
     *
     * @param targetPageName 页面路由名称
     */
    void sendMessage(String targetPageName);


    /**
     * 打开页面
     *
     * @param targetPageName 页面路由名称
     * @param args           页面间传参
     */
    void sendMessage(String targetPageName, Bundle args);

    /**
     * 打开页面
     *
     * @param targetPageName 页面路由名称
     * @param args           消息内容
     * @param sourceListener 页面跳转回调，支持获取结果
     */
    void sendMessageForResult(String targetPageName, Bundle args, IResultListener sourceListener);

    /**
     * 打开页面，并设定页面回调
     *
     * @param targetPageName 页面路由名称
     * @param args           页面间传参
     * @param sourceListener 页面跳转回调，支持获取结果
     */
    void startFragmentForResult(String targetPageName, Bundle args, IResultListener sourceListener);

    /**
     * 打开Fragment
     *
     * @param targetPageName 页面路由名称
     * @param args           页面间传参
     * @param useAnim        是否使用动画
     * @param requestCode    请求码
     */
    void openFragment(String targetPageName, Bundle args, boolean useAnim, int requestCode);


    /**
     * Opens several pages in one call. The arrays are handed as they are to the fragment
     * controller.
     */
    void startFragments(String[] targetPageNames, Bundle[] args);

    /**
     * Same as the two-array form, with an explicit request code for each page.
     */
    void startFragments(String[] targetPageNames, Bundle[] args, int[] requestCodes);

    /**
     * Synchronous counterpart of openPage: the Bundle produced by the routed handler is returned
     * to the caller.
     */
    Bundle sendMessageSync(String targetPageName);

    /**
     * As above, with arguments passed to the handler.
     */
    Bundle sendMessageSync(String targetPageName, Bundle args);

    /**
     * 将activity push到activity栈中
     *
     * @param activity Activity
     */
    void pushActivity(Activity activity);

    /**
     * 将activity移到到栈顶
     *
     * @param activity Activity
     */
    void bringToFront(Activity activity);

    /**
     * 拿到当前最前的Activity
     *
     * @return Activity
     */
    Activity getCurrentActivity();

    /**
     * 打开弹出窗
     *
     * @param targetPageName 页面路由名称
     * @param args           页面间传参
     */
    void openDialog(String targetPageName, Bundle args);

    /**
     * 打开弹出窗
     *
     * @param targetPageName 页面路由名称
     * @param args           消息内容
     * @param sourceListener 页面跳转回调，支持获取结果
     */
    void openDialogWithListener(String targetPageName, Bundle args, IResultListener sourceListener);

    /**
     * 打开Fragment，不用动画，请求码 0
     */
    void startFragment(String targetPageName, Bundle args);

    /**
     * 打开Fragment
     */
    void startFragment(String targetPageName, Bundle args, boolean useAnim, int requestCode);

    /**
     * 打开页面获取结果
     */
    void openPageForResult(String targetPageName, Bundle args, IResultListener sourceListener, int requestCode);


    /**
     * 移除Activity
     */
    void removeActivity(Activity activity);

    /**
     * 加Fragment绑定到框架
     */
    void attachFragment(Fragment fragment);

    /**
     * 清空activity栈中的所有 activity
     */
    void finishAllActivities();

    /**
     * 拿到当前activity栈中有多少 activity
     *
     * @return int
     */
    int getActivityCount();

    /**
     * 拿到当前activity栈
     *
     * @return Stack<Activity>
     */
    Stack<Activity> getActivityStack();

    /**
     * 拿到跟环境相关的context
     *
     * @return Context
     */
    Context getContext();

    /**
     * 派发 全局消息
     *
     * @param notification 消息内容
     */
    void sendNotification(Notification2 notification);

    /**
     * 派发 全局消息
     *
     * @param eventId 事件id
     * @param data    事件数据
     */
    void sendNotification(String eventId, Bundle data);

    /**
     * 添加监听器
     *
     * @param eventId  监听的事件Id
     * @param listener 事件回调
     */
    void registerNotification(String eventId, NotificationListener listener);

    /**
     * 移除指定的 事件和 listener
     *
     * @param eventId  事件id
     * @param listener 事件回调
     */
    void unregisterNotification(String eventId, NotificationListener listener);
}
