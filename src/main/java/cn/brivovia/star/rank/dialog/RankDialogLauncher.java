/*
 * Opens RankBeyondDialogFragment through the framework navigator, passing the user name, thumbnail
 * URL and URL under fixed argument keys.
 */
package cn.brivovia.star.rank.dialog;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.star.rank.RankBeyondDialogFragment;

public final class RankDialogLauncher
{
    /**
     * No argument is checked; nulls are stored as given.
     */
    public static void show(String thumbUrl, String url, String userName)
    {
        Bundle arguments = new Bundle();
        arguments.putString("bundle_star_user_name", userName);
        arguments.putString("thumb_url", thumbUrl);
        arguments.putString("url", url);
        Framework.getInstance().getNavigator().openDialog(RankBeyondDialogFragment.class.getName(), arguments);
    }
}
