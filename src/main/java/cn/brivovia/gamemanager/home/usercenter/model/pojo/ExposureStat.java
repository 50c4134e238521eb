package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import cn.brivovia.gamemanager.game.base.pojo.base.Stat;

/**
 * A stat that is sent once when its item is first seen on screen.
 */
public class ExposureStat {
    public Stat stat;
    public boolean exposed;

    public static ExposureStat create(Stat stat) {
        ExposureStat o = new ExposureStat();
        o.stat = stat;
        return o;
    }
}
