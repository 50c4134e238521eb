package cn.brivovia.star.tribe.model.pojo;

import cn.brivovia.star.tribe.model.UserContainChecker;

import java.util.List;

/**
 * The entries of one board, one row of the star list.
 */
public class BoardData<T extends BoardBaseUserInfoEx> implements UserContainChecker {
    public List<T> list;

    @Override
    public boolean containUser(long uid) {
        if (list != null) {
            for (T item : list) {
                if (item != null && item.ucid == uid) {
                    return true;
                }
            }
        }
        return false;
    }
}
