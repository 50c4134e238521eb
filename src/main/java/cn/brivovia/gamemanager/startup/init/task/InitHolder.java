/*
 * Final class with no members or behavior in this code.
 */
package cn.brivovia.gamemanager.startup.init.task;

public final class InitHolder {
}
