package cn.brivovia.gamemanager.download;

/**
 * State flags of one storage location.
 */
public final class StorageState {
    /**
     * Both flags start false, so a new state counts as inaccessible until they are set.
     */
    public boolean accessible = false;
    public boolean writeProtected = false;
}
