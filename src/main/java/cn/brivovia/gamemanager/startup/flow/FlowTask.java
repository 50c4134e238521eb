package cn.brivovia.gamemanager.startup.flow;

/**
 * A step of the start-up queue (a dialog or guide shown one after another): execute shows it,
 * dismiss runs when it is taken off the queue.
 */
public interface FlowTask {
    void execute();

    void dismiss();
}
