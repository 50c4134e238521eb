// Stand-in for the push SDK's API response callback (no registry serves the SDK).
package org.android.agoo.client;

/** Result of an API call made through the push SDK. */
public interface MtopProxyResponseHandler {
    void onFailure(String code, String message);

    void onSuccess(String body);
}
