/*
 * Entry point for the star-binding data layer. Callers get one shared instance and use it for
 * paged search and list loaders, and for bind, unbind and check requests answered through
 * ObjectCallback.
 */
package cn.brivovia.guild.biz.management.bindstar.model;

import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.sns.base.loader.NextPageLoader;

public abstract class BindStarRepository {

    private static BindStarRepository instance;

    public static BindStarRepository getInstance() {
        // The implementation is created on the first call and the same object is returned on every
        // call after that.
        if (instance == null) {
            synchronized (BindStarRepository.class) {
                if (instance == null) {
                    instance = new BindStarRepositoryImpl();
                }
            }
        }
        return instance;
    }

    public abstract NextPageLoader searchStars(long guildId, String keyword);

    public abstract NextPageLoader getStarListPager(long guildId);

    public abstract void bindStar(long starUcid, BaseNetRequest.ObjectCallback callback);

    public abstract void unbindStar(long starUcid, BaseNetRequest.ObjectCallback callback);

    public abstract void checkBind(int sceneType, long guildId, BaseNetRequest.ObjectCallback callback);
}
