package cn.brivovia.guild.biz.management.settlegame;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;

/**
 * The settle-game module's controller. The pick page is opened through PickGameLauncher, so no
 * message is routed here.
 */
@ControllerList(value = {})
public class PickGameController extends BaseController {
}
