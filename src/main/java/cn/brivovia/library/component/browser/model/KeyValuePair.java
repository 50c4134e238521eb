package cn.brivovia.library.component.browser.model;

/**
 * A Simple pair of key and value.
 */
public final class KeyValuePair {

    public String key;
    public String value;

    /**
     * Key and value are stored as given, with no null check.
     */
    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

}
