/*
 * Orders FriendInfo objects by sortLetters: null or empty first, "#" last, and all others by
 * case-sensitive String.compareTo, e.g. "", "A", "b", "#". Objects other than FriendInfo make the
 * casts throw ClassCastException.
 */
package cn.brivovia.im.biz.friend.model;

import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;

import java.util.Comparator;

public final class FriendSortComparator implements Comparator {
    public final int compare(Object object, Object object1) {
        FriendInfo one = (FriendInfo) object;
        FriendInfo two = (FriendInfo) object1;
        String s = one.sortLetters;
        String s1 = two.sortLetters;
        if (s == null || s.length() == 0)
            return (s1 == null || s1.length() == 0) ? 0 : -1;
        if (s1 == null || s1.length() == 0)
            return 1;
        if (s1.equals("#"))
            return s.equals("#") ? 0 : -1;
        return one.sortLetters.equals("#") ? 1 : ((one.sortLetters.compareTo(s1)));
    }
}
