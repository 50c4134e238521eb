package cn.brivovia.gamemanager.download;

/**
 * State flags of one storage location.
 */
public final class StorageState {
    /**
     * Both flags start false: available once the location has been checked, enough when it
     * passed the check (room and write access).
     */
    public boolean available = false;
    public boolean enough = false;
}
