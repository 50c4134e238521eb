/*
 * Declares an empty package-private final class with no members.
 */
package cn.brivovia.hybird.link.scheme;

final class SchemeSwitchHolder {
}
