/*
 * Keeps process-wide network and send-failure state in static fields guarded by the class lock.
 * State changes record when connectivity was lost and report how long it took to come back. Failed
 * sends are forwarded to one optional listener together with the accumulated failure count and the
 * last two states, after which the count is reset.
 */
package cn.brivovia.im.core.util;

import cn.brivovia.im.core.base.SendResultListener;
import cn.brivovia.im.core.stat.StatReporter;
import cn.brivovia.im.push.MessageContext;
import cn.brivovia.im.push.util.network.NetworkState;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报网络状态信息。
 */
public final class NetworkStateTracker {
	/**
	 * Both states start as UNAVAILABLE, so the first transition to an available network counts as
	 * a change away from UNAVAILABLE.
	 */
	private static NetworkState previousState = NetworkState.UNAVAILABLE;

	private static NetworkState currentState = NetworkState.UNAVAILABLE;

	private static int failureCount = 0;

	private static long lastChangeTime = 0;

	/**
	 * 网络状态发生变化的时候，相关添加如下信息： 1. 收集网络状态 2. 记录网络从不可用恢复所经过的时间
	 */
	public synchronized static void onNetworkStateChanged(MessageContext messageContext, NetworkState newState) {
		// Requiring lastChangeTime above 0 means a recovery is only timed after a loss has
		// actually been recorded, so the first connection at startup is not reported.
		if (NetworkStateTracker.currentState == NetworkState.UNAVAILABLE && newState != NetworkState.UNAVAILABLE
				&& lastChangeTime > 0L) {
			// Measured from the loss, not from the last change to an available state: available at
			// 10000, lost at 15000, back at 18000 gives 3000.
			long costTime = System.currentTimeMillis() - lastChangeTime;

			Map<String, String> property = new HashMap<String, String>();
			property.put("time_inerval", String.valueOf(costTime));
			StatReporter.report("networkStateChangeInterval", property);
		}
		if (NetworkStateTracker.currentState != NetworkState.UNAVAILABLE && newState == NetworkState.UNAVAILABLE) {
			// Records when an available network is lost.
			lastChangeTime = System.currentTimeMillis();
		}
		// The old current state becomes previousState, so the listener later sees the last
		// transition.
		previousState = NetworkStateTracker.currentState;
		NetworkStateTracker.currentState = newState;
		// The fresh signal strength is attached to the new state object on every change, including
		// repeated reports of the same state.
		newState.setSignalStrengthInfo(messageContext.getNetworkStateFetcher().getSignalStrengthInfo());
	}

	/**
	 * 调整发送失败的次数，传入 0 时清零
	 */
	public synchronized static void adjustFailureCount(int value) {
		// Any nonzero value, including a negative one, is added; zero is the only way to reset.
		if (value != 0) {
			failureCount += value;
		} else {
			failureCount = 0;
		}
	}

	public synchronized static void onSendFailed(MessageContext messageContext, int errorType, int errorCode,
			String errorMessage) {
		// The count passed on covers the failures accumulated since the previous report, because
		// it is cleared right after.
		if (listener != null) {
			listener.onSendResult(messageContext, errorType, errorCode, errorMessage, NetworkStateTracker.failureCount,
					previousState, currentState);
		}
		NetworkStateTracker.adjustFailureCount(0);
	}

	private static SendResultListener listener;

	/**
	 * Not synchronized, unlike the other methods; the listener is replaced or removed by
	 * assignment, and null stops forwarding.
	 */
	public static void setListener(SendResultListener listener) {
		NetworkStateTracker.listener = listener;
	}

}
