/*
 * Holds no members; it only declares an empty, non-extendable class.
 */
package cn.brivovia.account.phonebind;

public final class BindConstants {
}
