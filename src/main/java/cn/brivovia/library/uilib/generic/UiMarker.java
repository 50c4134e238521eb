/*
 * An empty interface: implementing it adds no methods, only this type.
 */
package cn.brivovia.library.uilib.generic;

public interface UiMarker {}
