/*
 * Empty class with no members; TaggedRequestCallback keeps an instance of it as its owner.
 */
package cn.brivovia.star.tribe.model;

public final class StarListCallbackTag {
}
