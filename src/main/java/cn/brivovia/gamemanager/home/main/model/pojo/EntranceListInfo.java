/*
 * Holds a list of entrance items that is passed between components as a Parcelable and decides
 * whether any item is currently displayable. checkValid scans the list and succeeds on the first
 * item whose start and end times pass the time check in betweenDisplayTime.
 */
package cn.brivovia.gamemanager.home.main.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.library.util.TimeFormatUtils;

import java.util.List;

public class EntranceListInfo implements Parcelable {

    private List<EntranceItemInfo> list;

    public List<EntranceItemInfo> getList() {
        return list;
    }

    public void setList(List<EntranceItemInfo> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is written and read back as a typed list, so writeToParcel and the Parcel
        // constructor must stay in step with EntranceItemInfo.CREATOR.
        dest.writeTypedList(this.list);
    }

    public EntranceListInfo() {
    }

    protected EntranceListInfo(Parcel in) {
        this.list = in.createTypedArrayList(EntranceItemInfo.CREATOR);
    }

    public static final Parcelable.Creator<EntranceListInfo> CREATOR = new EntranceListInfoCreator();

    public boolean checkValid() {
        // A null or empty list is invalid; otherwise a single item inside its display window is
        // enough.
        if (list == null || list.size() == 0) {
            return false;
        }
        for (EntranceItemInfo item : list) {
            if (betweenDisplayTime(item)) {
                return true;
            }
        }
        return false;
    }

    private boolean betweenDisplayTime(EntranceItemInfo info) {
        // There are four cases, depending on which times are empty. Neither set counts as always
        // shown; only a start uses isAfterNow(start); only an end uses isBeforeNow(end); both use
        // isWithinPeriod(start, end).
        boolean b1 = TextUtils.isEmpty(info.getStartTime());
        boolean b2 = TextUtils.isEmpty(info.getEndTime());
        if (b1 && b2) {
            return true;
        } else if (!b1 && b2) {
            return TimeFormatUtils.isAfterNow(info.getStartTime());
        } else if (b1 && !b2) {
            return TimeFormatUtils.isBeforeNow(info.getEndTime());
        } else {
            return TimeFormatUtils.isWithinPeriod(info.getStartTime(), info.getEndTime());
        }
    }
}
