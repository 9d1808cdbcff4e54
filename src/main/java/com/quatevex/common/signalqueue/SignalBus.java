/*
 * Static entry point to one lazily created SignalRegistry. It registers receivers under a signal
 * name, drops or flushes everything for a view id, and dispatches a signal by posting its delivery
 * as a Runnable to Core's message handler.
 */
package com.quatevex.common.signalqueue;

import com.quatevex.common.Core;

public class SignalBus {
	
	private static SignalRegistry manager;
	
	private static synchronized SignalRegistry getManager() {
		if (null == manager) {
			manager = new SignalRegistry();
		}
		return manager;
	}
	
	public static void addReceiver(String signal, SignalQueueInterface receiver) {
		// A null receiver is ignored, so no subscription without a receiver comes through this
		// method.
		if (receiver == null) {
			return;
		}
		getManager().enqueue(new SignalSubscription(signal, receiver));
	}
	
	public static void removeView(String viewId) {
		getManager().removeReceivers(viewId);
	}
	
	public static void flushWaitingSignals(String viewId) {
		getManager().activateWaitingSignals(viewId);
	}

	public static void dispatchSignal(final Signal signal) {
		Core.getMessageHandler().post(new Runnable() {
			@Override
			public void run() {
				getManager().activateSignal(signal);
			}
		});
	}
}
