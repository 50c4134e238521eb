// Stand-in for the app-link SDK's error (no registry serves the SDK).
package com.tmall.applink.exception;

/** A link could not be opened. */
public class TBAppLinkException extends Exception {
    public TBAppLinkException(String message) {
        super(message);
    }
}
