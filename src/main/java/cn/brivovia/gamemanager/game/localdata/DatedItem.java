/*
 * Provides a date string field and an ordering on it in which later dates sort first, parsing both
 * sides with a fixed pattern on each comparison.
 */
package cn.brivovia.gamemanager.game.localdata;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import cn.brivovia.library.stat.log.StatLogger;

/**
 * 包含时间的类
 */
public class DatedItem implements Cloneable, Comparable {

    public String date;

    @Override
    public int compareTo(Object another) {
        // The argument is cast to DatedItem, so comparing against any other type throws
        // ClassCastException.
        DatedItem other = (DatedItem) another;
        int result = compareDate(other);
        return result;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * 比较时间，时间较晚的排在前面
     */
    private int compareDate(DatedItem other) {
        // Starts at 1, which is where an earlier this-date ends up: only the branches for a later
        // or equal date overwrite it.
        int result = 1;
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd hh:mm:ss");
        try {
            Date tmpTme = sdf.parse(this.date);
            Date oWtherTime = sdf.parse(other.date);
            // Fields are compared from year down to seconds; the first larger field yields -1 so
            // this item sorts ahead, a smaller field leaves 1, and equality all the way gives 0.
            if (tmpTme.getYear() >= oWtherTime.getYear()) {
                if (tmpTme.getYear() > oWtherTime.getYear()) {
                    result = -1;
                } else if (tmpTme.getMonth() >= oWtherTime.getMonth()) {
                    if (tmpTme.getMonth() > oWtherTime.getMonth()) {
                        result = -1;
                    } else if (tmpTme.getDate() >= oWtherTime.getDate()) {
                        if (tmpTme.getDate() > oWtherTime.getDate()) {
                            result = -1;
                        } else if (Integer.parseInt(this.date.substring(11, 13)) >= Integer.parseInt(other.date.substring(11, 13))) {
                            if (Integer.parseInt(this.date.substring(11, 13)) > Integer.parseInt(other.date.substring(11, 13))) {
                                result = -1;
                            } else if (tmpTme.getMinutes() >= oWtherTime.getMinutes()) {
                                if (tmpTme.getMinutes() > oWtherTime.getMinutes()) {
                                    result = -1;
                                } else if (tmpTme.getSeconds() >= oWtherTime.getSeconds()) {
                                    if (tmpTme.getSeconds() > oWtherTime.getSeconds()) {
                                        result = -1;
                                    } else {
                                        result = 0;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (ParseException e) {
            // An unparsable date on either side counts as equal.
            StatLogger.warn(e);
            result = 0;
        }
        return result;
    }

}
