/* Stand-in for the NG image loader SDK (com.ngimageloader.export): only the members the app calls. */
package com.ngimageloader.export;

import android.content.Context;

/** Loader configuration: task order and the largest size kept in memory. */
public final class NGImageLoaderConfiguration {
    final Context context;
    final NGQueueProcessingType order;
    final int maxMemoryWidth;
    final int maxMemoryHeight;
    final boolean singleSizeInMemory;

    NGImageLoaderConfiguration(Builder b) {
        context = b.context;
        order = b.order;
        maxMemoryWidth = b.maxWidth;
        maxMemoryHeight = b.maxHeight;
        singleSizeInMemory = b.singleSize;
    }

    public static final class Builder {
        final Context context;
        NGQueueProcessingType order = NGQueueProcessingType.FIFO;
        int maxWidth;
        int maxHeight;
        boolean singleSize;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder denyCacheImageMultipleSizesInMemory() {
            singleSize = true;
            return this;
        }

        public Builder tasksProcessingOrder(NGQueueProcessingType type) {
            order = type;
            return this;
        }

        public Builder memoryCacheExtraOptions(int maxWidth, int maxHeight) {
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            return this;
        }

        public NGImageLoaderConfiguration build() {
            return new NGImageLoaderConfiguration(this);
        }
    }
}
