// Stand-in for the statistics SDK's per-category cache settings (no registry serves the SDK).
package com.wa.base.wa.cache;

/** Cache settings of one statistics category. */
public class WaCacheConfig {
    private final String category;

    public WaCacheConfig(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
}
