package cn.brivovia.im.push.model.message;

/**
 * A common-data push: its type name and its data (JSON text).
 */
public class CommonDataInfo {

    private String type;

    private String data;

    public CommonDataInfo(String type, String data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
