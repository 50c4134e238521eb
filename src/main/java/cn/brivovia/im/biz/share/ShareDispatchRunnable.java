/*
 * Routes shared content to the share controller: image MIME types go to dispatchImage with only
 * the URL and thumbnail, and everything else goes to dispatchShare with the text, content type,
 * URL and thumbnail.
 */
package cn.brivovia.im.biz.share;

final class ShareDispatchRunnable implements Runnable {
    final ShareController controller;
    final String mimeType;
    final String url;
    final String thumbnailUrl;
    final String textContent;
    final String contentType;

    ShareDispatchRunnable(ShareController shareController, String mimeType, String url, String thumbnailUrl, String textContent, String contentType) {
        controller = shareController;
        this.mimeType = mimeType;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
        this.textContent = textContent;
        this.contentType = contentType;
    }

    @Override
    public final void run() {
        // A null mimeType takes the generic branch, and the check is case-sensitive: "image/png"
        // goes to dispatchImage, while "text/plain" or "IMAGE/PNG" go to dispatchShare.
        if (mimeType != null && mimeType.startsWith("image/")) {
            controller.dispatchImage(url, thumbnailUrl);
        } else {
            controller.dispatchShare(textContent, contentType, url, thumbnailUrl);
        }
    }
}
