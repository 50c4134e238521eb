/*
 * Reacts to a tag being selected or removed in the tag page's edit layout. It updates the stored
 * count and its text, enables the toolbar's save text only when there are unsaved changes, and
 * keeps the recommended tags in step with the selection.
 */
package cn.brivovia.sns.user.homepage.pages;

import cn.brivovia.sns.user.hobby.model.pojo.UserHobbyTag;
import cn.brivovia.sns.user.homepage.widget.EditTagLayout;

final class TagSelectListener implements EditTagLayout.SelectionListener {
    final UserInfoEditTagFragment fragment;

    TagSelectListener(UserInfoEditTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelect(int selectedCount, UserHobbyTag hobbyTag, boolean isNewSelected) {
        this.fragment.tagCount = selectedCount;
        this.fragment.tagCountView.setText(this.fragment.getTagCountText());
        android.view.View bar = this.fragment.toolBar.getView();
        // The toolbar view is only updated when it is a SubToolBar.
        if (bar instanceof cn.brivovia.library.uilib.generic.SubToolBar) {
            ((cn.brivovia.library.uilib.generic.SubToolBar) bar).setOptionTextRightEnabled(this.fragment.hasUnsavedChanges());
        }
        // Recommended tags are only updated when some are shown. They are disabled while tagCount
        // equals EditTagLayout.maxTagCount.
        if (this.fragment.recommendTagLayout.getTags().size() != 0) {
            if (this.fragment.tagCount == EditTagLayout.maxTagCount) {
                this.fragment.recommendTagLayout.setTagsEnabled(false);
            } else {
                this.fragment.recommendTagLayout.setTagsEnabled(true);
            }
            int index = UserInfoEditTagFragment.indexOfTag(this.fragment.currentCategory, hobbyTag);
            // indexOfTag returns -1 when the tag is not in the current category. Otherwise the
            // matching recommended tag is marked with the opposite of isNewSelected.
            if (index != -1) {
                this.fragment.recommendTagLayout.setTagSelected(hobbyTag, !isNewSelected, index);
            }
        }
    }
}
