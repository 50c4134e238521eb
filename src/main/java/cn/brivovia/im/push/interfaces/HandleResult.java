package cn.brivovia.im.push.interfaces;

/**
 * Told when a received message (or the i-th of a received list) has been stored, so that the
 * broker may acknowledge it to the server.
 */
public interface HandleResult {

    void finish(Object handled);
}
