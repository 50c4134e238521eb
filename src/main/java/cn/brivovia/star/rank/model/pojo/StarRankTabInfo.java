package cn.brivovia.star.rank.model.pojo;

/**
 * A tab of the star rank pages, from the "sectionInfo_for_starRank" setting or built in: its id
 * ("type-unit"), rank type, unit and time, extension (0 rank list, 1 hot event page at linkUrl),
 * tab name and title, the explanation shown above the list and whether pulling down refreshes.
 */
public class StarRankTabInfo {
    private String id;
    private int type;
    private int unit;
    private int extension;
    private String name;
    private String title;
    private int time;
    private String linkUrl;
    private String description;
    /** 1 lets the list be refreshed by pulling it down. */
    private int dropRefresh = 1;

    public StarRankTabInfo() {
    }

    public StarRankTabInfo(String id, int type, int unit, int extension, String name, String title, int time) {
        this.id = id;
        this.type = type;
        this.unit = unit;
        this.extension = extension;
        this.name = name;
        this.title = title;
        this.time = time;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getUnit() { return unit; }
    public void setUnit(int unit) { this.unit = unit; }
    public int getExtension() { return extension; }
    public void setExtension(int extension) { this.extension = extension; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getTime() { return time; }
    public void setTime(int time) { this.time = time; }
    public String getLinkUrl() { return linkUrl; }
    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getDropRefresh() { return dropRefresh; }
    public void setDropRefresh(int dropRefresh) { this.dropRefresh = dropRefresh; }
}
