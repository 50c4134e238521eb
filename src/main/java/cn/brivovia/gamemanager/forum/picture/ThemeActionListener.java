package cn.brivovia.gamemanager.forum.picture;

import cn.brivovia.gamemanager.forum.model.pojo.Theme;

public interface ThemeActionListener {
    void onTabChanged(int position);

    void onThemeFavorite(Theme theme);

    void onThemeItemClick(Theme theme, int position);

    void onThemeFavoriteAt(Theme theme, int position);

    void onThemeDelete(Theme theme);

    void onThemeClick(Theme theme);

    void onThemeShare(Theme theme);

    @Deprecated
    void onRefresh();
}
