// Stand-in for the statistics SDK's cache item type (no registry serves the SDK).
package com.wa.base.wa.cache;

/** A cached statistics item. */
public interface WaCacheItemInterface {
}
