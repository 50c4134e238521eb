// Stand-in for the push SDK's server mode (no registry serves the SDK).
package org.android.agoo.client;

/** Push server modes. */
public enum Mode {
    TAOBAO
}
