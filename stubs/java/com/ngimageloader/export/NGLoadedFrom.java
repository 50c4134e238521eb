/* Stand-in for the NG image loader SDK (com.ngimageloader.export): only the members the app calls. */
package com.ngimageloader.export;

/** Where a displayed bitmap came from. */
public enum NGLoadedFrom {
    NETWORK, DISC_CACHE, MEMORY_CACHE
}
