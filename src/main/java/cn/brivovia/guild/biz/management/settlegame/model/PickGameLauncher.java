/*
 * A lazily created shared entry point that sets up a single-selection delegate for binding a game
 * to a guild group and then opens the pick-game dialog.
 */
package cn.brivovia.guild.biz.management.settlegame.model;

import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.guild.biz.management.armygroup.model.ArmyGroupGamePickDelegate;
import cn.brivovia.guild.biz.management.settlegame.PickGameFragment;

import jiuyou.lt.R;

/**
 * 打开选择游戏页面的入口
 */
public final class PickGameLauncher {

    public static PickGameLauncher instance;

    public BasePickDelegate pickDelegate;

    public static PickGameLauncher getInstance() {
        if (instance == null) {
            instance = new PickGameLauncher();
        }
        return instance;
    }

    public final void showPickGame(Navigator navigator, long guildId, long groupId, long initSelectedId) {
        ArmyGroupGamePickDelegate delegate = new ArmyGroupGamePickDelegate();
        delegate.pageTitle = R.string.bind_game;
        // Single-selection mode, so the finished notification carries the chosen game.
        delegate.selectedMode = 1;
        delegate.notificationType = "guild_group_pick_game_completed";
        delegate.confirmBtnText = R.string.bind_now;
        delegate.noSelectedToast = R.string.add_settled_game_check_tips;
        delegate.submitSuccessToast = R.string.bind_success;
        delegate.overflowToast = R.string.add_settled_game_over_flow_tips;
        delegate.guildId = guildId;
        delegate.pickType = 2;
        // -1 preselects nothing.
        delegate.initSelectedId = initSelectedId;
        delegate.groupId = groupId;

        // The delegate is stored before the dialog opens because PickGameFragment is given no
        // arguments; each call replaces the previous delegate on the shared instance.
        pickDelegate = delegate;
        navigator.openDialog(PickGameFragment.class.getName(), null);
    }
}
