/*
 * Background task that parses a rules JSON string and installs the result on the router it was
 * given. Unlike the router's own loading, a null parse result does not fall back to defaults: it
 * logs a warning and keeps the current rules.
 */
package cn.brivovia.hybird.link;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

/**
 * 规则更新任务
 */
final class RuleUpdateTask extends PriorityTask {
    final UrlRouter router;
    final String rulesJson;

    RuleUpdateTask(UrlRouter router, int priority, TaskPriorityLevel level, String rulesJson) {
        super(priority, level);
        this.router = router;
        this.rulesJson = rulesJson;
    }

    @Override
    public final void run() {
        LinkRules linkRules = LinkRules.fromJson(this.rulesJson);
        if (linkRules != null) {
            router.rules = linkRules;
        } else {
            StatLogger.warn("updateRules rules is null");
        }
    }
}
