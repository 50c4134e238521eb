/*
 * Holds the register link text view passed to the get-account click listeners.
 */
package cn.brivovia.account.pages.action;

import android.widget.TextView;

public final class LinkViewHolder {

    public TextView registerLink;
    public LinkViewHolder(TextView registerLink) {
        this.registerLink = registerLink;
    }
}
