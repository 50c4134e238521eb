package cn.brivovia.star.util;

/**
 * <p>callback<p>
 */
public interface Callback<T> {
  /**
   * Delivers the result.
   */
  void onResult(T t);
}
