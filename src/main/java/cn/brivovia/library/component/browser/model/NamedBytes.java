package cn.brivovia.library.component.browser.model;

/**
 * A Blob with name and data.
 */
public final class NamedBytes {

    public String name;
    public byte[] data;

    /**
     * Keeps the caller's array itself, so later changes to it show through data.
     */
    public NamedBytes(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

}
