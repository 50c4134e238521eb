/* Stand-in for the NG image loader SDK (com.ngimageloader.export): only the members the app calls. */
package com.ngimageloader.export;

import android.graphics.BitmapFactory;

/** Options of one display or load request. */
public final class NGDisplayImageOptions {
    final int loadingRes;
    final int emptyUriRes;
    final int failRes;
    final boolean resetViewBeforeLoading;
    final boolean cacheInMemory;
    final boolean cacheOnDisk;
    final NGImageScaleType scaleType;
    final BitmapFactory.Options decodingOptions;
    final int delayBeforeLoading;
    final boolean considerExif;
    final Object extraForDownloader;
    final NGImageRequestOpt requestOpt;
    final NGBitmapProcessor preProcessor;
    final NGBitmapDisplayer displayer;

    NGDisplayImageOptions(Builder b) {
        loadingRes = b.loadingRes;
        emptyUriRes = b.emptyUriRes;
        failRes = b.failRes;
        resetViewBeforeLoading = b.resetViewBeforeLoading;
        cacheInMemory = b.cacheInMemory;
        cacheOnDisk = b.cacheOnDisk;
        scaleType = b.scaleType;
        decodingOptions = b.decodingOptions;
        delayBeforeLoading = b.delayBeforeLoading;
        considerExif = b.considerExif;
        extraForDownloader = b.extraForDownloader;
        requestOpt = b.requestOpt;
        preProcessor = b.preProcessor;
        displayer = b.displayer;
    }

    public static final class Builder {
        int loadingRes;
        int emptyUriRes;
        int failRes;
        boolean resetViewBeforeLoading;
        boolean cacheInMemory;
        boolean cacheOnDisk;
        NGImageScaleType scaleType = NGImageScaleType.IN_SAMPLE_POWER_OF_2;
        BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
        int delayBeforeLoading;
        boolean considerExif;
        Object extraForDownloader;
        NGImageRequestOpt requestOpt;
        NGBitmapProcessor preProcessor;
        NGBitmapDisplayer displayer;

        public Builder showImageOnLoading(int res) {
            loadingRes = res;
            return this;
        }

        public Builder showImageForEmptyUri(int res) {
            emptyUriRes = res;
            return this;
        }

        public Builder showImageOnFail(int res) {
            failRes = res;
            return this;
        }

        public Builder resetViewBeforeLoading(boolean reset) {
            resetViewBeforeLoading = reset;
            return this;
        }

        public Builder cacheInMemory(boolean cache) {
            cacheInMemory = cache;
            return this;
        }

        public Builder cacheOnDisk(boolean cache) {
            cacheOnDisk = cache;
            return this;
        }

        public Builder imageScaleType(NGImageScaleType type) {
            scaleType = type;
            return this;
        }

        public Builder decodingOptions(BitmapFactory.Options options) {
            if (options != null) {
                decodingOptions = options;
            }
            return this;
        }

        public Builder delayBeforeLoading(int ms) {
            delayBeforeLoading = ms;
            return this;
        }

        public Builder considerExifParams(boolean consider) {
            considerExif = consider;
            return this;
        }

        public Builder extraForDownloader(Object extra) {
            extraForDownloader = extra;
            return this;
        }

        public Builder imageRequesetOpt(NGImageRequestOpt opt) {
            requestOpt = opt;
            return this;
        }

        public Builder preProcessor(NGBitmapProcessor processor) {
            preProcessor = processor;
            return this;
        }

        public Builder displayer(NGBitmapDisplayer d) {
            displayer = d;
            return this;
        }

        public NGDisplayImageOptions build() {
            return new NGDisplayImageOptions(this);
        }
    }
}
