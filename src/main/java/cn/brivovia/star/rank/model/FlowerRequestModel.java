/*
 * Abstract entry point for the flower requests, with a lazily created FlowerRequestModelImpl as
 * the shared instance. Each method reports asynchronously through the ObjectCallback it is given.
 */
package cn.brivovia.star.rank.model;

import cn.brivovia.library.network.net.api.BaseNetRequest.ObjectCallback;

/**
 * 星气球赠送model
 *
 */
public abstract class FlowerRequestModel
{
    /**
     * Set by the first getInstance call that finds it null, then returned on later calls.
     */
    private static FlowerRequestModel instance;

    public static FlowerRequestModel getInstance()
    {
        if (instance == null)
        {
            synchronized (FlowerRequestModel.class)
            {
                instance = new FlowerRequestModelImpl();
            }
        }
        return instance;
    }
    
    /**
     * 购买鲜花
     */
    public abstract void buyFlower(int flowerCount, ObjectCallback callback);

    /**
     * 赠送星气球
     */
    public abstract void addFlower(long toUcid, int flowerCount, int buyFlower, ObjectCallback callback);

    /**
     * 
     * @param ucid （0：获取自己的，其他：获取指定用户的）
     */
    public abstract void getUserFlowerInfo(long ucid, ObjectCallback callback);
}
