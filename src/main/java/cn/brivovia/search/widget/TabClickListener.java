package cn.brivovia.search.widget;

/**
 * A tab's page was made; true when the listener handled it (it is then dropped).
 */
public interface TabClickListener {
    boolean onTabClick(int position);
}
