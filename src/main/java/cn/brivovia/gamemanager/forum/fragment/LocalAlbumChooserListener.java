/*
 * Reacts to each image toggle in the local album picker. It enforces the fragment's selection
 * limit. When the fragment holds an original selection, it also keeps addedUris and removedUris as
 * the difference between that selection and the current one.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.net.Uri;

import cn.brivovia.library.uilib.generic.MultiImageChooser;

import java.io.File;

final class LocalAlbumChooserListener
    implements MultiImageChooser.OnImageToggleListener
{

    final LocalAlbumFragment fragment;

    LocalAlbumChooserListener(LocalAlbumFragment localalbumfragment)
    {
        fragment = localalbumfragment;
    }

    @Override
    public final void onImageToggled(int position, boolean selected)
    {
        int size = fragment.imageChooser.selectedPaths.size();
        boolean limitReached = fragment.isSelectionLimitReached(size);
        if (limitReached && selected)
        {
            // With a limit above one, the new pick is undone by toggling it back. limitReached
            // stays true, so the change tracking below is skipped for this toggle.
            if (fragment.maxCount > 1)
            {
                fragment.imageChooser.toggleItem(position);
            } else
            {
                MultiImageChooser chooser = fragment.imageChooser;
                int count = chooser.selectedPaths.size();
                int positions[] = new int[count];
                for (int j = 0; j < count; j++)
                {
                    String path = chooser.selectedPaths.get(j);
                    MultiImageChooser.ImageListAdapter imagelistadapter = chooser.imageAdapter;
                    int index;
                    // Each selected path is mapped to its index in the adapter's list. A null
                    // path, or a null or empty list, gives -1.
                    if (path == null)
                    {
                        index = -1;
                    } else
                    if (imagelistadapter.imagePaths == null || imagelistadapter.imagePaths.isEmpty())
                    {
                        index = -1;
                    } else
                    {
                        index = imagelistadapter.imagePaths.indexOf(path);
                    }
                    positions[j] = index;
                }
                // Single-select mode: drop the earlier selection
                if (count > 1)
                {
                    // positions[0] belongs to the first entry in selectedPaths. For example, with
                    // selectedPaths [old, new], old is toggled off and new is kept.
                    fragment.imageChooser.toggleItem(positions[0]);
                }
                // Clearing the flag lets the new pick be recorded below.
                limitReached = false;
            }
        }
        // Track images added to or removed from the original selection
        if (!limitReached && fragment.originalUris != null)
        {
            String selectedPath = (String)fragment.imageChooser.getItemAtPosition(position);
            Uri uri = Uri.fromFile(new File(selectedPath));
            // Worked case: with originalUris {a}, deselecting a puts it in removedUris and
            // selecting it again takes it back out. Selecting b adds it to addedUris and
            // deselecting b removes it, so both sets end empty.
            if (selected)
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
