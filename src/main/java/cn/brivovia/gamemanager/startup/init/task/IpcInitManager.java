/*
 * Lazily created singleton that starts the IPC connection in the main process and then starts
 * InitManager. initIpc runs when called directly or on one notification id, and installs an
 * IpcConnectListener. When that listener completes, it sets initialized and calls flushPending,
 * which posts a task that empties pendingCallbacks.
 */
package cn.brivovia.gamemanager.startup.init.task;

import android.util.Log;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.ConnectionCallbackAdapter;
import cn.brivovia.framework.ipc.ForeProcessProxy;
import cn.brivovia.framework.ipc.IpcDispatcher;
import cn.brivovia.framework.ipc.ProcessIdentity;
import cn.brivovia.gamemanager.startup.init.InitManager;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.library.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

public class IpcInitManager implements NotificationListener {
    /**
     * 唯一实例
     */
    private static volatile IpcInitManager instance = null;
    /**
     * 待处理的回调队列
     */
    List<Object> pendingCallbacks = new ArrayList<>();

    /**
     * 标志初始化是否完成
     */
    public volatile boolean initialized = false;

    /**
     * 获取唯一实例
     *
     * @return 返回唯一实例
     */
    public static IpcInitManager getInstance() {
        if (instance == null) {
            synchronized (IpcInitManager.class) {
                if (instance == null) {
                    instance = new IpcInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onNotify(Notification2 n) {
        // Any other notification id is ignored.
        if("base_biz_webview_event_set_favorite_info".equals(n.id)) {
            initIpc();
        }
    }

    /**
     * Only the main process opens a connection, but every process still reaches
     * InitManager.start(). When foreProxy already exists, only connectCallback is replaced and no
     * new connection is started here.
     */
    public final void initIpc() {
        if (ProcessIdentity.getInstance().isMainProcess()) {
            final long startTime = System.currentTimeMillis();

            final IpcDispatcher ipcManager = IpcDispatcher.getInstance();

            // Set before the proxy is created, so it is in place before any connect attempt below.
            ipcManager.connectCallback = new IpcConnectListener(this, startTime, ipcManager);

            Log.d("IPC#IPCManager", "init IPCManager");
            if (ProcessIdentity.getInstance().isMainProcess()) {
                if (ipcManager.foreProxy == null) {
                    ipcManager.foreProxy = new ForeProcessProxy(BrivoViaClientApplication.getInstance());
                    ForeProcessProxy proxy = ipcManager.foreProxy;
                    proxy.connectListener = new ConnectionCallbackAdapter(ipcManager);
                    // 尚未连接时异步发起连接，已连接则直接回调
                    if (!proxy.connected) {
                        proxy.executor.execute(proxy.new ConnectTask());
                    } else if (proxy.connectListener != null) {
                        proxy.connectListener.onConnected();
                    }
                }
            }
        }

        InitManager.start();
    }

    /**
     * Synchronized. It does nothing until initialized is true; after that it posts the clearing of
     * pendingCallbacks to TaskExecutor.
     */
    public final synchronized void flushPending() {
        if (!initialized) {
            return;
        }

        TaskExecutor.post(new PendingClearRunnable(this));
    }
}
