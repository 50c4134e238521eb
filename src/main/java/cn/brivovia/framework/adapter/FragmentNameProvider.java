/*
 * Supplies a fragment's name as a plain string to callers that ask for it.
 */
package cn.brivovia.framework.adapter;

public interface FragmentNameProvider {
    String getFragmentName();
}
