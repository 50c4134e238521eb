/*
 * Sliding menu model that adds a name and includes it in equality and hashing on top of the base
 * model's own comparison.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import cn.brivovia.library.uilib.adapter.slidingmenu.SlidingMenuModel;

public final class SlidingMenuItem extends SlidingMenuModel {
    public String name;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        if (!super.equals(o)) return false;

        SlidingMenuItem that = (SlidingMenuItem) o;

        // Two null names count as equal, and a null name never equals a non-null one.
        return !(name != null ? !name.equals(that.name) : that.name != null);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes the name into the base hash as 31 * base + nameHash, with 0 used for a null name.
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
