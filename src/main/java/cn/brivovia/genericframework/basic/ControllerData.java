/*
 * Plain holder that pairs a controller id with the message ids it receives.
 */
package cn.brivovia.genericframework.basic;

/**
 * 一个Controller的id(类名)与它接收的消息
 */
public final class ControllerData {
    public String id;
    public String[] messages;
}
