/*
 * Builds the per-member action menu for guild member management. The constructor loads parallel
 * arrays of menu names and ids from resources; buildMenu walks them by index and keeps each entry
 * whose id passes isMenuValid for the target member and the viewer's privilege codes. isMenuValid
 * matches the id against resource integers and checks the member's activation, the viewer's
 * privilege code 9 or 8 and the member's role codes through containsAny, containsNone and
 * canDeleteMember.
 */
package cn.brivovia.guild.biz.management.member;

import android.content.Context;
import android.content.res.Resources;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

public final class MemberMenuBuilder {
    private Context context;
    /**
     * menuNames and menuIds are parallel: index i of one is the label for the id at index i of the
     * other.
     */
    private String[] menuNames;
    private int[] menuIds;

    public MemberMenuBuilder(Context ctx) {
        this.context = ctx;

        Resources res = ctx.getResources();
        this.menuNames = res.getStringArray(R.array.max_guild_mem_mgr_menu_names);
        this.menuIds = res.getIntArray(R.array.max_guild_mem_mgr_menu);
    }

    /**
     * Returns null when either argument is null and an empty list when no entry passes, so callers
     * must handle both.
     */
    public List<MemberMenuItem> buildMenu(GuildMemberInfo memberInfo, int[] privilegeArry) {
        List menuList = null;
        if (memberInfo != null && privilegeArry != null) {
            menuList = new ArrayList();
            // The loop length comes from menuNames, so menuIds must be at least as long or
            // indexing throws.
            int length = this.menuNames != null ? this.menuNames.length : 0;
            for (int i = 0; i < length; i++) {
                boolean valid = isMenuValid(privilegeArry, memberInfo, this.menuIds[i]);
                if (valid) {
                    menuList.add(new MemberMenuItem(this.menuNames[i], this.menuIds[i]));
                }
            }
        }
        return menuList;
    }

    private boolean isMenuValid(int[] privilegeArry, GuildMemberInfo memberInfo, int menuId) {
        Resources resources = this.context.getResources();
        int[] roleArry = memberInfo.roleTypes;
        boolean isActivated = memberInfo.isActivated;
        // View-detail is offered for every member, whatever the privileges or activation.
        if (menuId == resources.getInteger(R.integer.guild_manage_menu_view_detail)) {
            return true;
        }
        if (menuId == resources.getInteger(R.integer.guild_manage_menu_set_vice_president)) {
            // Both vice-president entries need an activated member and privilege 9 among the
            // viewer's codes.
            if (!isActivated) {
                return false;
            }
            if (containsAny(privilegeArry, new int[]{9})) {
                // Offered only when the member holds neither role 9 nor role 8; e.g. roles {1}
                // passes, {1, 8} fails, and a null role array fails because containsNone returns
                // false for null.
                return containsNone(roleArry, new int[]{9, 8});
            }
            return false;
        } else if (menuId == resources.getInteger(R.integer.guild_manage_menu_cancel_vice_president)) {
            if (!isActivated) {
                return false;
            }
            if (containsAny(privilegeArry, new int[]{9})) {
                // Cancel is offered only when the member already holds role 8; a null role array
                // gives false.
                return containsAny(roleArry, new int[]{8});
            }
            return false;
        } else if (menuId == resources.getInteger(R.integer.guild_manage_menu_give_designation)) {
            // Giving a designation needs only an activated member, with no privilege check.
            return isActivated;
        } else {
            if (menuId == resources.getInteger(R.integer.guild_manage_menu_delete_member)) {
                // Deletion does not look at activation.
                return canDeleteMember(privilegeArry, memberInfo.roleTypes, memberInfo.ucId);
            }
            // Any id without a branch above is left out of the menu.
            return false;
        }
    }

    /**
     * Returns true as soon as one value of compare appears in src; e.g. src {3, 9} with compare
     * {9} gives true. A null src or an empty compare gives false, and a null compare throws
     * NullPointerException.
     */
    public static boolean containsAny(int[] src, int[] compare) {
        boolean found = false;
        boolean result = false;
        if (src != null) {
            int length = compare.length;
            for (int i = 0; i < length; i++) {
                int item = compare[i];
                int srcLength = src.length;
                int srcIndex = 0;
                while (true) {
                    if (srcIndex >= srcLength) {
                        found = false;
                        break;
                    }
                    if (item == src[srcIndex]) {
                        found = true;
                        break;
                    } else {
                        srcIndex++;
                    }
                }
                if (found) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns true only when src is non-null and holds none of compare's values; e.g. src {1, 5}
     * with compare {9, 8} gives true and src {8} gives false. An empty src gives true, a null src
     * false.
     */
    private static boolean containsNone(int[] src, int[] compare) {
        boolean result = false;
        if (src != null) {
            boolean isNoneOfThem = true;
            int length = compare.length;
            for (int i = 0; i < length; i++) {
                int item = compare[i];
                for (int item2 : src) {
                    boolean equals = item == item2;
                    if (equals) {
                        isNoneOfThem = false;
                        break;
                    }
                }
                if (!isNoneOfThem) {
                    break;
                }
            }
            result = isNoneOfThem;
        }
        return result;
    }

    // A member may be removed by a holder of privilege 9 other than the member himself,
    // or by a holder of privilege 8 when the member has role 1.
    public static boolean canDeleteMember(int[] privilegeArry, int[] roleArry, long ucId) {
        boolean hasPresidentPrivilege = containsAny(privilegeArry, new int[]{9});
        boolean notSelf;
        if (hasPresidentPrivilege) {
            // The current account id is read only for viewers holding privilege 9, after
            // ensureInitialized; e.g. such a viewer targeting his own id falls through to the
            // privilege 8 check below.
            AccountInitTask.getInstance().ensureInitialized();
            notSelf = AccountUtils.getUcid() != ucId;
        } else {
            notSelf = false;
        }
        if (hasPresidentPrivilege && notSelf) {
            return true;
        }
        // Example: privileges {8} with roles {1} gives true; privileges {9} on one's own id gives
        // true only if privilege 8 is also held and the role array contains 1.
        return containsAny(privilegeArry, new int[]{8}) && containsAny(roleArry, new int[]{1});
    }
}
