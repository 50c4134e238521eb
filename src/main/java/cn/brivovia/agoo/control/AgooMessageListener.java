package cn.brivovia.agoo.control;

/**
 * The first argument is the message type key and the second is its body.
 */
public interface AgooMessageListener {
    void onMessage(String type, String body);
}
