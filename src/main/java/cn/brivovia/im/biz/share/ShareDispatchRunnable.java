package cn.brivovia.im.biz.share;

final class ShareDispatchRunnable implements Runnable {
    final ShareController controller;
    final String mimeType;
    final String url;
    final String thumbnailUrl;
    final String textContent;
    final String contentType;

    /**
     * Argument order is mime type, url, thumbnail url, text, content type.
     */
    ShareDispatchRunnable(ShareController shareController, String str, String str2, String str3, String str4, String str5) {
        controller = shareController;
        mimeType = str;
        url = str2;
        thumbnailUrl = str3;
        textContent = str4;
        contentType = str5;
    }

    @Override
    public final void run() {
        // Any "image/" mime type goes to image dispatch, which uses only the two URLs. A null or
        // other type goes to the general share.
        if (mimeType != null && mimeType.startsWith("image/")) {
            controller.dispatchImage(url, thumbnailUrl);
        } else {
            controller.dispatchShare(textContent, contentType, url, thumbnailUrl);
        }
    }
}
