/*
 * Posted by postImInit so that initImController runs on the main looper.
 */
package cn.brivovia.gamemanager.startup.init;

final class InitImRunnable implements Runnable {
    @Override
    public void run() {
        AppInitializer.initImController();
    }
}
