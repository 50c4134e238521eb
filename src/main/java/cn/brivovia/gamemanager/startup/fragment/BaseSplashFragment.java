/*
 * Base for the splash fragments. Subclasses call invokeCallback when their splash ends, which
 * notifies whoever set the public SplashCallback. When the view is torn down, it schedules
 * SplashInitRunnable after a delay chosen from StartupState and marks delayed init done in
 * AppInitializer. onCreateView reports the page to PageMonitor under its simple class name.
 */
package cn.brivovia.gamemanager.startup.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.adapter.FragmentNameProvider;
import cn.brivovia.gamemanager.startup.StartupState;
import cn.brivovia.gamemanager.startup.init.AppInitializer;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.util.monitor.PageMonitor;

public class BaseSplashFragment extends Fragment implements FragmentNameProvider {

    public SplashCallback callback;

    private String fragmentName;

    /**
     * Reads the field into a local so the null check and the call use the same reference; with no
     * callback set this does nothing.
     */
    protected final void invokeCallback() {
        SplashCallback callback = this.callback;
        if (callback != null) {
            callback.onSplashFinished();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pull-up values chosen below only matter when isFastStartup is false. For example, a
        // pull-up start with quick download off gives 500 ms, but a fast startup still waits 400
        // ms.
        long postDely = 2000L;
        if (StartupState.isPullUpStartup) {
            postDely = 500;
            if (AppInitializer.isQuickDownloadEnabled()) {
                postDely = 4000;
            }

        }
        //快速启动时延迟400毫秒，否则按启动状态延迟4秒、0.5秒或2秒
        TaskExecutor.executeDelayed(StartupState.isFastStartup ? 400 : postDely, new SplashInitRunnable(this));

        // This runs right after the delayed runnable is queued, not after it runs.
        AppInitializer.markDelayInitDone();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PageMonitor.getInstance().onPageCreated(this.getClass().getSimpleName());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public String getFragmentName() {
        return this.fragmentName;
    }

    public interface SplashCallback {
        void onSplashFinished();
    }
}
