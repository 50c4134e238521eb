/*
 * Response body for the user club info request, wrapping a ListNode of UserClubInfo entries.
 */
package cn.brivovia.star.club.model.pojo;

import cn.brivovia.library.annotation.ModelRef;
import cn.brivovia.star.model.SimpleRespBodyEx;
import cn.brivovia.star.model.pojo.ListNode;
import cn.brivovia.star.model.pojo.UserClubInfo;

@ModelRef
public class UserClubInfoEx extends SimpleRespBodyEx<ListNode<UserClubInfo>> {
}
