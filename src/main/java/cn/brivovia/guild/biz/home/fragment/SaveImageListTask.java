/*
 * Priority task that, when run, passes the image list captured at construction to the module
 * editor's setSelectedImages.
 */
package cn.brivovia.guild.biz.home.fragment;

import java.util.ArrayList;

import cn.brivovia.library.task.PriorityTask;

final class SaveImageListTask extends PriorityTask {
    final ModuleEditFragment owner;
    final ArrayList images;

    SaveImageListTask(ModuleEditFragment r1, String s, int i, ArrayList arrayList) {
        super(s, i);
        owner = r1;
        images = arrayList;
    }

    @Override
    public final void run() {
        owner.setSelectedImages(images);
    }
}
