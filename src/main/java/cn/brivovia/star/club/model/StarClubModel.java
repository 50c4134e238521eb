/*
 * Lazily creates a single shared StarClubModelImpl through double-checked locking on a volatile
 * field. It declares two loading calls, and each reports its outcome to a
 * RequestManager.RequestFinishListener.
 */
package cn.brivovia.star.club.model;

import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public abstract class StarClubModel {
    private static volatile StarClubModel sInstance;

    public static StarClubModel getInstance() {
        if (sInstance == null) {
            synchronized (StarClubModel.class) {
                if (sInstance == null) {
                    sInstance = new StarClubModelImpl();
                }
            }
        }
        return sInstance;
    }

    public abstract void loadUserClubInfo(RequestManager.RequestFinishListener listener);

    public abstract void loadCombineData(boolean forceRequest, RequestManager.RequestFinishListener requestFinishListener);
}
