/*
 * Interface with one check that takes a long uid and returns a boolean.
 */
package cn.brivovia.star.tribe.model;

public interface UserContainChecker {
     boolean containUser(long uid);
}
