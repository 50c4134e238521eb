/*
 * Shows a member's level as one of six drawables on an ImageView.
 */
package cn.brivovia.guild.biz.management.member;

import android.widget.ImageView;

import jiuyou.lt.R;

public final class MemberLevelIcon {

    public static void setLevelIcon(ImageView levelView, int level) {
        int iconId;
        switch (level) {
            // default shares the level 1 branch, so any level outside 1 to 6, such as 0 or 9,
            // shows the level 1 icon.
            default:
            case 1:
                iconId = R.drawable.guild_icon_personal_lv1;
                break;
            case 2:
                iconId = R.drawable.guild_icon_personal_lv2;
                break;
            case 3:
                iconId = R.drawable.guild_icon_personal_lv3;
                break;
            case 4:
                iconId = R.drawable.guild_icon_personal_lv4;
                break;
            case 5:
                iconId = R.drawable.guild_icon_personal_lv5;
                break;
            case 6:
                iconId = R.drawable.guild_icon_personal_lv6;
                break;
        }
        levelView.setImageResource(iconId);
    }

}
