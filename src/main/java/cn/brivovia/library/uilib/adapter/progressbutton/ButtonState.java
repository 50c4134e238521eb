/*
 * Marker interface with no members, implemented by the four state classes that hold a button.
 */
package cn.brivovia.library.uilib.adapter.progressbutton;

interface ButtonState {
}
