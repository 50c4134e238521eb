package cn.brivovia.gamemanager.forum.fragment;

import android.net.Uri;

import cn.brivovia.library.uilib.generic.MultiImageChooser;

import java.io.File;

/**
 * Enforces the selection limit and keeps addedUris and removedUris as the difference from
 * originalUris.
 */
final class LocalAlbumChooserListener
    implements MultiImageChooser.OnImageToggleListener
{

    final LocalAlbumFragment fragment;

    LocalAlbumChooserListener(LocalAlbumFragment localalbumfragment)
    {
        fragment = localalbumfragment;
    }

    @Override
    public final void onImageToggled(int i, boolean flag)
    {
        int size = fragment.imageChooser.selectedPaths.size();
        boolean limitReached = fragment.isSelectionLimitReached(size);
        if (limitReached && flag)
        {
            // With more than one allowed, the new pick is undone so the count stays at the limit.
            if (fragment.maxCount > 1)
            {
                fragment.imageChooser.toggleItem(i);
            } else
            {
                MultiImageChooser chooser = fragment.imageChooser;
                int count = chooser.selectedPaths.size();
                int positions[] = new int[count];
                for (int j = 0; j < count; j++)
                {
                    String path = chooser.selectedPaths.get(j);
                    MultiImageChooser.ImageListAdapter imagelistadapter = chooser.imageAdapter;
                    // A null path or an empty adapter gives -1 for that slot.
                    int k;
                    if (path == null)
                    {
                        k = -1;
                    } else
                    if (imagelistadapter.imagePaths == null || imagelistadapter.imagePaths.isEmpty())
                    {
                        k = -1;
                    } else
                    {
                        k = imagelistadapter.imagePaths.indexOf(path);
                    }
                    positions[j] = k;
                }
                // Single-select mode: drop the earlier selection
                if (count > 1)
                {
                    fragment.imageChooser.toggleItem(positions[0]);
                }
                // The new pick stays, so it is tracked below like any other change.
                limitReached = false;
            }
        }
        // Track images added to or removed from the original selection
        if (!limitReached && fragment.originalUris != null)
        {
            String s = (String)fragment.imageChooser.getItemAtPosition(i);
            Uri uri = Uri.fromFile(new File(s));
            // For example, with original {a}: deselecting a puts it in removedUris, and selecting
            // it again takes it back out.
            if (flag)
            {
                if (fragment.originalUris.contains(uri))
                {
                    fragment.removedUris.remove(uri);
                } else
                {
                    fragment.addedUris.add(uri);
                }
            } else
            if (fragment.originalUris.contains(uri))
            {
                fragment.removedUris.add(uri);
            } else
            {
                fragment.addedUris.remove(uri);
            }
        }
    }
}
