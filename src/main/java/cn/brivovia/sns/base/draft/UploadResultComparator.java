package cn.brivovia.sns.base.draft;

import cn.brivovia.library.network.net.widget.UploadResult;

import java.util.Comparator;

/**
 * Orders UploadResults by index, ascending. Example: 2 against 5 gives -1 and equal indexes give
 * 0; comparing instead of subtracting avoids int overflow.
 */
final class UploadResultComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        UploadResult lhs = (UploadResult) o1;
        UploadResult rhs = (UploadResult) o2;
        return lhs.index == rhs.index ? 0 :
                lhs.index > rhs.index ? 1 : -1;
    }
}
