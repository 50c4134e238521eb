/*
 * Groups the state flags of each kind of storage; every field starts as a fresh StorageState, so
 * none is null until reassigned.
 */
package cn.brivovia.gamemanager.download;

/**
 * 存储空间
 */
public final class StoragePaths {

    // 内置存储
    public StorageState internalStorage = new StorageState();
    // 外置存储
    public StorageState externalStorage = new StorageState();
    // sd卡
    public StorageState sdCardStorage = new StorageState();
    // 内置、外置、sd卡存储以外的存储
    public StorageState otherStorage = new StorageState();

    public StorageState fallbackStorage = new StorageState();


}
