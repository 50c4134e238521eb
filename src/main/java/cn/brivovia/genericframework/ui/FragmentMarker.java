/*
 * Declares an empty interface with no methods, usable only as a type tag.
 */
package cn.brivovia.genericframework.ui;

public interface FragmentMarker {
}
