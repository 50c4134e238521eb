/*
 * Finds NGImageViews that the image loader still holds but that are no longer in the current
 * activity's view tree, and reports them while stat logging is on. findLeakedImageViews collects
 * the visible NGImageViews from the decor view and gets the loader's locked views through a cached
 * reflective call. It returns the locked views that are missing from the visible set.
 * checkImageViewLeak compares that count with the count kept from the previous check and reports
 * only once a leak persists without shrinking.
 */
package cn.brivovia.library.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.stat.PerformanceStat;
import cn.brivovia.library.stat.log.StatLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class NGImageViewLeakChecker {
    /**
     * Leak count from the previous check; zero means none has been seen yet, so the first sighting
     * only primes it.
     */
    private static int lastLeakCount = 0;
    // 已上报的泄漏记录：hash#URL -> Fragment名#URL
    private static Map<String, String> leakReportedMap = new HashMap<>();

    public static void checkImageViewLeak(final BaseFragment fragment) {
        if (StatLogger.isLogEnabled()) {
            List<NGImageView> imageViews = findLeakedImageViews();
            if (imageViews != null && imageViews.size() > 0) {
                // A report needs a nonzero previous count that the current count has not dropped
                // below: previous 3 and now 5 reports and stores 5, while previous 0 and now 4, or
                // previous 5 and now 2, only store the new count.
                if (lastLeakCount != 0 && lastLeakCount <= imageViews.size()) {
                    lastLeakCount = imageViews.size();
                    ToastUtil.showToastText(String.format("NGImageView泄漏%d个，请查看日志或内存分析，找李华！", imageViews.size()));
                    for (NGImageView view : imageViews) {
                        String key = view.hashCode() + "#" + view.imageUrl;
                        // This class only ever adds to the map, so each hash and URL pair yields
                        // one stat record per process, even when the same leak shows up on later
                        // checks.
                        if (!leakReportedMap.containsKey(key)) {
                            String data = fragment.getClass().getName() + "#" + view.imageUrl;
                            leakReportedMap.put(key, data);
                            PerformanceStat.getInstance().addStat("NGIVLeak", data);
                        }
                    }
                } else {
                    lastLeakCount = imageViews.size();
                }
            }
        }
    }


    /**
     * Resolved on the first successful lookup and then reused; if the lookup throws it stays null,
     * and the next check tries again.
     */
    private static Method lockedViewsMethod = null;

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void collectImageViews(List imageViewList, View root) {
        if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = viewGroup.getChildAt(i);
                if (view instanceof NGImageView) {
                    imageViewList.add((NGImageView) view);
                } else if (view instanceof ViewGroup) {
                    collectImageViews(imageViewList, view);
                }
            }
        }
    }

    private static Comparator viewComparator = new ViewHashComparator();

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List mergeSortedViews(Iterator it1, Iterator it2) {
        List list = new ArrayList();

        // 归并比较两个已按hash排序的列表，收集只在it1中出现的元素
        Object v1 = new Object();
        Object v2 = v1;
        while (it1.hasNext() && it2.hasNext()) {
            if (v1.hashCode() == v2.hashCode()) {
                v1 = it1.next();
                v2 = it2.next();
            } else if (v1.hashCode() > v2.hashCode()) {
                v2 = it2.next();
            } else {
                // v1's hash is below the current v2, and it2 is sorted, so no later element of it2
                // can match it.
                list.add(v1);
                v1 = it1.next();
            }
        }
        if (it1.hasNext()) {
            list.add(v1);
        }
        while (it1.hasNext()) {
            Object value = it1.next();
            list.add(value);
        }

        return list;
    }


    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List<NGImageView> findLeakedImageViews() {
        // Stays null only when logging is off; with no current activity, or when reflection fails,
        // an empty or partly filled list is returned.
        List<NGImageView> errViews = null;
        if (StatLogger.isLogEnabled()) {
            errViews = new ArrayList<>();

            Activity ctx = Framework.getInstance().getNavigator().getCurrentActivity();
            if (ctx != null) {
                View root = ctx.getWindow().getDecorView();
                List<View> visibleViews = new ArrayList<>();
                collectImageViews(visibleViews, root);

                try {
                    if (lockedViewsMethod == null) {
                        Class<?> cls = Class.forName("com.ngimageloader.core.TestVisitor");
                        lockedViewsMethod = cls.getDeclaredMethod("getLockedImageView");
                        lockedViewsMethod.setAccessible(true);
                    }
                    List<View> lockedViews = (List<View>) lockedViewsMethod.invoke(null);

                    // Above 20 visible and 10 locked views, both lists are sorted by hash and
                    // merged; smaller lists use a nested scan that matches by reference identity
                    // instead.
                    if (visibleViews.size() > 20 && lockedViews.size() > 10) {
                        // 在两个列表足够大的时候，使用归并算法快速对比
                        Collections.sort(visibleViews, viewComparator);
                        Collections.sort(lockedViews, viewComparator);
                        Iterator it1 = lockedViews.iterator();
                        Iterator it2 = visibleViews.iterator();
                        errViews = mergeSortedViews(it1, it2);
                    } else {
                        int size = lockedViews.size();
                        for (int i = 0; i < size; i++) {
                            View view1 = lockedViews.get(i);
                            boolean found = false;
                            for (View view2 : visibleViews) {
                                if (view1 == view2) {
                                    found = true;
                                    break;
                                }
                            }

                            if (!found) {
                                errViews.add((NGImageView) view1);
                            }
                        }
                    }
                } catch (Throwable e) {
                    // ignore
                }
            }
        }

        return errViews;
    }
}
