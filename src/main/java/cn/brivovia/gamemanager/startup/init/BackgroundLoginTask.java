/*
 * Reports the account's login state as one stats event when this prioritized task runs. It reads
 * whether the user is logged in now and whether they have ever logged in. Only when not logged in
 * does it ask the foreground login handler for the background login status and the last reacquire
 * code. The two flags go out as "0"/"1" and the two numbers as decimal strings, in an
 * "action_background_login" event on the "ctBase" channel.
 */
package cn.brivovia.gamemanager.startup.init;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.ForegroundLoginHandler;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;
import cn.brivovia.library.task.PriorityTask;

final class BackgroundLoginTask extends PriorityTask {

    BackgroundLoginTask(Class owner, int priority) {
        super(owner, priority);
    }

    @Override
    public final void run() {
        AccountInitTask.getInstance().getAccount();
        boolean loggedIn = AccountUtils.isLoggedIn();
        AccountInitTask.getInstance().getAccount();
        boolean evenLoggedIn = AccountUtils.hasEverLoggedIn();
        // Both numbers stay 1 when the user is logged in, so a logged-in report always carries
        // status 1 and code 1.
        int status = 1;
        int code = 1;

        if (!loggedIn) {
            status = ForegroundLoginHandler.getInstance().getBackgroundLoginStatus();
            code = ForegroundLoginHandler.getInstance().getBackgroundLastReacquireSidCode();
        }


        WaEventBody event = WaEventBody.forAction("action_background_login");
        event.putSanitized("LoggedIn", (loggedIn ? "1" : "0"));
        event.putSanitized("EvenLoggedIn", (evenLoggedIn ? "1" : "0"));
        event.putSanitized("BackgroundLoginStatus1", String.valueOf(status));
        event.putSanitized("BackgroundLoginCode1", String.valueOf(code));
        WaStats.statEvent("ctBase", event);
    }
}
