/*
 * Runs on BehaviorStat's handler thread and turns a dowhat event into addBehaviorStat with no
 * where. That call posts a second task and checks groupId again.
 */
package cn.brivovia.library.stat.behavior;

final class BehaviorDoWhatTask implements Runnable {

    final BehaviorStat owner;
    final String action;
    final String[] params;

    BehaviorDoWhatTask(BehaviorStat owner, String action, String[] params) {
        this.owner = owner;
        this.action = action;
        this.params = params;
    }

    @Override
    public final void run() {
        owner.addBehaviorStat(null, action, params);
    }
}
