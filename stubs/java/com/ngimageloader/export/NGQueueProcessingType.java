/* Stand-in for the NG image loader SDK (com.ngimageloader.export): only the members the app calls. */
package com.ngimageloader.export;

/** Order in which queued load tasks run. */
public enum NGQueueProcessingType {
    FIFO, LIFO
}
