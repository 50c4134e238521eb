package cn.brivovia.gamemanager.startup.init.flow;

/**
 * Told once the key start-up flow has finished.
 */
public interface InitCallback {
    void onInitFinished();
}
