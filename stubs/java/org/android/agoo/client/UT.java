// Stand-in for the push SDK's usage-tracking version choice (no registry serves the SDK).
package org.android.agoo.client;

/** Usage-tracking versions. */
public enum UT {
    USERTRUCE
}
