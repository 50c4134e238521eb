package cn.brivovia.sns.favorite.model.pojo;

/**
 * The favourite of a web page: the JSON that the add / delete favourite commands send for it, and
 * whether the page is a favourite now.
 */
public class WebFavoriteParameterInfo {

    private final String favoriteInfo;
    private final boolean favor;

    public WebFavoriteParameterInfo(String favoriteInfo, boolean favor) {
        this.favoriteInfo = favoriteInfo;
        this.favor = favor;
    }

    public String getFavoriteInfo() {
        return favoriteInfo;
    }

    public boolean isFavor() {
        return favor;
    }
}
