package cn.brivovia.library.component.browser.model;

/**
 * A General pair of two Strings.
 */
public final class ValuePair {

    public String first;
    public String second;

    /**
     * Both strings are stored as given; neither is checked for null.
     */
    public ValuePair(String first, String second) {
        this.first = first;
        this.second = second;
    }

}
