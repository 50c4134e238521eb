/*
 * Runs the push state machine for AgooPushObserverService, judging each message by the service's
 * current state and dropping any message the state does not expect. The normal path runs STARTING,
 * register, REGISTERING, REGISTERED, alias check, BINDING, BOUND. The register step and the bind
 * step each arm a 30-second timeout message, which is removed when that step completes. Timeouts
 * and bind retries pass through IDLE or UNBINDING, which count attempts and give up at the fifth
 * count.
 */
package cn.brivovia.agoo.adapt;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import cn.brivovia.agoo.stat.AgooStats;
import cn.brivovia.agoo.wrap.AgooRegistrar;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.crypto.PayloadCodec;

import com.taobao.agoo.TaobaoRegister;

import jiuyou.lt.R;

import org.android.Config;
import org.android.agoo.client.Mode;

final class PushStateHandler extends Handler {
    /**
     * The owner service, whose state, alias, retry counters and context this handler reads and
     * writes directly.
     */
    final AgooPushObserverService service;

    PushStateHandler(AgooPushObserverService agooPushObserverService) {
        this.service = agooPushObserverService;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        String agooKey = ImFeatureFlags.agooKey;
        ImFeatureFlags.isTestEnabled();
        // Registration and alias binding are driven by the service's current state
        switch (this.service.state) {
            case AgooPushObserverService.State.STATE_IDLE:
                // A register message in IDLE is a retry. Counts start at 1, so registration runs
                // once from STARTING and four more times from IDLE, and the fifth count sets
                // REGISTER_FAILED.
                if (msg.what == AgooPushObserverService.MessageCode.MSG_REGISTER - 1) {
                    this.service.registerRetries++;
                    if (this.service.registerRetries >= 5) {
                        this.service.setState(AgooPushObserverService.State.STATE_REGISTER_FAILED);
                        return;
                    }
                } else {
                    return;
                }
            // These states break out to the register block. There only what 0 acts, so a register
            // message in BOUND registers again and every other message is ignored.
            case AgooPushObserverService.State.STATE_STARTING:
            case AgooPushObserverService.State.STATE_BOUND:
                break;
            case AgooPushObserverService.State.STATE_REGISTERING:
                // In REGISTERING, MSG_REGISTERED cancels the timeout and moves on to the alias
                // check. MSG_UNREGISTER and the timeout both fall back to IDLE and queue a retry,
                // and anything else is ignored.
                if (msg.what != AgooPushObserverService.MessageCode.MSG_REGISTERED - 1) {
                    if (msg.what != AgooPushObserverService.MessageCode.MSG_UNREGISTER - 1) {
                        if (msg.what == AgooPushObserverService.MessageCode.MSG_TIMEOUT_REGISTER - 1) {
                            this.service.setState(AgooPushObserverService.State.STATE_IDLE);
                            sendMessage(obtainMessage(AgooPushObserverService.MessageCode.MSG_REGISTER - 1));
                            String flagKey = ImFeatureFlags.agooKey;
                            ImFeatureFlags.isTestEnabled();
                            // Code 2 with no device id marks a register timeout.
                            AgooStats.reportRegisterResult(null, "2");
                            return;
                        }
                        return;
                    }
                    removeMessages(AgooPushObserverService.MessageCode.MSG_TIMEOUT_REGISTER - 1);
                    this.service.setState(AgooPushObserverService.State.STATE_IDLE);
                    sendMessage(obtainMessage(AgooPushObserverService.MessageCode.MSG_REGISTER - 1));
                    String flagKey = ImFeatureFlags.agooKey;
                    ImFeatureFlags.isTestEnabled();
                    return;
                }
                String flagKey = ImFeatureFlags.agooKey;
                ImFeatureFlags.isTestEnabled();
                removeMessages(AgooPushObserverService.MessageCode.MSG_TIMEOUT_REGISTER - 1);
                this.service.setState(AgooPushObserverService.State.STATE_REGISTERED);
                sendMessage(obtainMessage(AgooPushObserverService.MessageCode.MSG_ALIAS_CHECK - 1));
                return;
            case AgooPushObserverService.State.STATE_UNBINDING:
                // Only an alias check is handled here. It counts a bind retry and, while the count
                // is below five, falls through to redo the check as if the state were REGISTERED.
                if (msg.what == AgooPushObserverService.MessageCode.MSG_ALIAS_CHECK - 1) {
                    AgooPushObserverService agooPushObserverService = this.service;
                    agooPushObserverService.bindRetries++;
                    if (this.service.bindRetries >= 5) {
                        this.service.setState(AgooPushObserverService.State.STATE_BIND_FAILED);
                        // Reported with retry false, while the timeout path further down reports
                        // true.
                        AgooStats.reportBindResult(false, "3:Bind fail on retry overtimes");
                        return;
                    }
                } else {
                    return;
                }
            case AgooPushObserverService.State.STATE_REGISTERED:
                if (msg.what == AgooPushObserverService.MessageCode.MSG_ALIAS_CHECK - 1) {
                    String alias = this.service.context.getSharedPreferences("ng_agoo", 0).getString("agoo_alias", "");
                    // The ng_agoo preferences hold the last alias confirmed by a bind. A match
                    // means the alias is already bound, so the state goes straight to BOUND with
                    // no bind call.
                    if (alias == null || !alias.equals(this.service.alias)) {
                        this.service.setState(AgooPushObserverService.State.STATE_BINDING);
                        // Any earlier bind timeout is replaced by a fresh one 30000 ms out.
                        // Pending alias checks are then dropped, so a queued one cannot start a
                        // second bind.
                        removeMessages(AgooPushObserverService.MessageCode.MSG_TIMEOUT_BIND - 1);
                        sendMessageDelayed(obtainMessage(AgooPushObserverService.MessageCode.MSG_TIMEOUT_BIND - 1), 30000);
                        removeMessages(AgooPushObserverService.MessageCode.MSG_ALIAS_CHECK - 1);
                        StatAggregator.getInstance().addStat("agoobindrequest", null);
                        // For packages ending in .love, the first four characters of the alias are
                        // replaced with love, so abcd1234 becomes love1234. The rewritten value
                        // stays in service.alias.
                        if (this.service.context.getPackageName().endsWith(".love")) {
                            this.service.alias = "love" + this.service.alias.substring(4);
                        }
                        String bindKey = ImFeatureFlags.agooKey;
                        ImFeatureFlags.isTestEnabled();
                        AgooRegistrar.bindAlias(this.service.context, this.service.alias, new AgooBindAliasCallback(this.service));
                        return;
                    }
                    String boundKey = ImFeatureFlags.agooKey;
                    ImFeatureFlags.isTestEnabled();
                    this.service.setState(AgooPushObserverService.State.STATE_BOUND);
                    return;
                }
                return;
            case AgooPushObserverService.State.STATE_BINDING:
                // MSG_ALIAS_SAVE completes the bind. The timeout is cancelled, and the alias now
                // held by Config is written with commit before returning, so the next alias check
                // from REGISTERED finds a match.
                if (msg.what == AgooPushObserverService.MessageCode.MSG_ALIAS_SAVE - 1) {
                    removeMessages(AgooPushObserverService.MessageCode.MSG_TIMEOUT_BIND - 1);
                    this.service.setState(AgooPushObserverService.State.STATE_BOUND);
                    String boundAlias = Config.getAlias(this.service.context);
                    SharedPreferences.Editor edit = this.service.context.getSharedPreferences("ng_agoo", 0).edit();
                    edit.putString("agoo_alias", boundAlias);
                    edit.commit();
                    String saveKey = ImFeatureFlags.agooKey;
                    ImFeatureFlags.isTestEnabled();
                    return;
                }
                // BIND_RETRY and the bind timeout both move to UNBINDING and post an alias check,
                // and that check counts the retry.
                if (msg.what == AgooPushObserverService.MessageCode.MSG_BIND_RETRY - 1) {
                    removeMessages(AgooPushObserverService.MessageCode.MSG_TIMEOUT_BIND - 1);
                    this.service.setState(AgooPushObserverService.State.STATE_UNBINDING);
                    sendMessage(obtainMessage(AgooPushObserverService.MessageCode.MSG_ALIAS_CHECK - 1));
                    String retryKey = ImFeatureFlags.agooKey;
                    ImFeatureFlags.isTestEnabled();
                    return;
                } else if (msg.what == AgooPushObserverService.MessageCode.MSG_TIMEOUT_BIND - 1) {
                    this.service.setState(AgooPushObserverService.State.STATE_UNBINDING);
                    sendMessage(obtainMessage(AgooPushObserverService.MessageCode.MSG_ALIAS_CHECK - 1));
                    String timeoutKey = ImFeatureFlags.agooKey;
                    ImFeatureFlags.isTestEnabled();
                    AgooStats.reportBindResult(true, "2:Bind fail on timeout");
                    return;
                } else {
                    return;
                }
            // REGISTER_FAILED, BIND_FAILED and any unknown state ignore every message until
            // onStartCommand resets a failed state to STARTING.
            default:
                return;
        }
        // Reached from STARTING, from BOUND or from a counted IDLE retry, and only a register
        // message starts registration.
        if (msg.what == AgooPushObserverService.MessageCode.MSG_REGISTER - 1) {
            this.service.setState(AgooPushObserverService.State.STATE_REGISTERING);
            removeMessages(AgooPushObserverService.MessageCode.MSG_TIMEOUT_REGISTER - 1);
            // The timeout is reset before registering, and other queued register messages are
            // dropped so that only one attempt runs at a time.
            sendMessageDelayed(obtainMessage(AgooPushObserverService.MessageCode.MSG_TIMEOUT_REGISTER - 1), 30000);
            removeMessages(AgooPushObserverService.MessageCode.MSG_REGISTER - 1);
            String packageName = this.service.context.getPackageName();
            String miPushId = BrivoViaClientApplication.getInstance().getString(R.string.mi_push_id);
            String miPushKey = BrivoViaClientApplication.getInstance().getString(R.string.mi_push_key);
            String ttId = BrivoViaClientApplication.getInstance().getString(R.string.tt_id);
            // Base64 flag 2 is NO_WRAP, and PayloadCodec then turns the decoded bytes into text.
            String appSecret = PayloadCodec.decodeToString(Base64.decode("bTatThF3CG++NeB4e+N9x2TvBqDPuqmLdyokJvFS2FYme5nLXMluDAr7", 2));
            // Packages ending in .love get no Xiaomi key, so the Xiaomi registration below is
            // skipped for them.
            if (!packageName.endsWith(".love")) {
                miPushKey = PayloadCodec.decodeToString(Base64.decode(miPushKey, 2));
            } else {
                miPushKey = null;
            }
            AgooRegistrar.setAgooMode(this.service.context, Mode.TAOBAO);
            AgooRegistrar.setDebug(this.service.context, false, false);
            AgooRegistrar.register(this.service.context, "YOUR_AGOO_APP_KEY", appSecret, ttId);
            if (miPushKey != null) {
                TaobaoRegister.registerXIAOMI(this.service.context, miPushId, miPushKey);
            }
            // When a registration id already exists, MSG_REGISTERED is posted at once, so
            // REGISTERING moves on without waiting for the register timeout.
            if (!TextUtils.isEmpty(AgooRegistrar.getRegistrationId(this.service.context))) {
                this.service.notifyRegistered();
            }
        }
    }
}
