/*
 * Adds nothing to UserRankBeyondDialogFragment, and SendFlowerSuccessTask starts it by this class
 * name.
 */
package cn.brivovia.star.rank;

public class UserWeekRankBeyondDialogFragment extends UserRankBeyondDialogFragment {

}
