package cn.brivovia.guild.biz.gift.biz;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;

/**
 * The guild gift module's controller. The gift pages talk to GuildGiftManager directly, so no
 * message is routed here.
 */
@ControllerList(value = {})
public class GuildGiftController extends BaseController {
}
