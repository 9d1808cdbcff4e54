/*
 * Indexes subscriptions two ways, by signal name in signalMap and by parent view id in viewMap,
 * and parks signals for inactive receivers in waitMap by view id. activateSignal delivers at once
 * to active subscriptions and parks the signal for inactive ones. activateWaitingSignals later
 * replays a view's parked signals to that view's subscriptions with matching names.
 * removeReceivers clears a view's subscriptions from both indexes and drops its parked signals.
 * Every public method holds the registry's monitor, and receivers' onSignal runs while it is held.
 */
package com.quatevex.common.signalqueue;

import android.text.TextUtils;

import com.quatevex.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class SignalRegistry {
	private HashMap<String, List<SignalSubscription>> signalMap = new HashMap<String, List<SignalSubscription>>();
	private HashMap<String, List<SignalSubscription>> viewMap = new HashMap<String, List<SignalSubscription>>();
	private HashMap<String, HashSet<Signal>> waitMap = new HashMap<String, HashSet<Signal>>();

	public synchronized void enqueue(SignalSubscription signal) {
		LogUtil.error("SignalQueue", "addToQueue() signal = " + signal.getSignalName());

		if (!signalMap.containsKey(signal.getSignalName())) {
			List<SignalSubscription> list = new ArrayList<SignalSubscription>();
			signalMap.put(signal.getSignalName(), list);
		}
		// SignalSubscription does not override equals, so this check only skips the very same
		// object; SignalBus builds a new one per call, so registering a receiver twice under one
		// name gives two entries.
		if (signalMap.get(signal.getSignalName()).contains(signal)) {
			return;
		}
		signalMap.get(signal.getSignalName()).add(signal);

		// The view id comes from the receiver, or is the empty string when the receiver is null.
		if(!viewMap.containsKey(signal.getParentViewId())){
			List<SignalSubscription> list = new ArrayList<SignalSubscription>();
			viewMap.put(signal.getParentViewId(), list);
		}
		if(viewMap.get(signal.getParentViewId()).contains(signal)){
			return;
		}
		viewMap.get(signal.getParentViewId()).add(signal);
		LogUtil.error("SignalQueue", "addToQueue() viewId = " + signal.getParentViewId() + ",signalMap.size = " + signalMap.size() + ",viewMap.size() =" + viewMap.size());
	}

	public void removeReceivers(String viewId) {
		synchronized(this) {
			if (viewMap.containsKey(viewId)) {
				Iterator<SignalSubscription> iter = viewMap.get(viewId).iterator();
				while (iter.hasNext()) {
					SignalSubscription value = iter.next();
					if (signalMap.containsKey(value.getSignalName())) {
						LogUtil.error("SignalQueue", "removeQueue() signal = " + value.getSignalName());
						signalMap.get(value.getSignalName()).remove(value);
						// Empty lists are removed, so a name key in signalMap means at least one
						// subscriber remains.
						if (signalMap.get(value.getSignalName()).size() == 0) {
							signalMap.remove(value.getSignalName());
						}
					}
				}
				viewMap.remove(viewId);

				// Signals parked for this view are discarded rather than delivered.
				if (waitMap.containsKey(viewId)) {
					waitMap.remove(viewId);
				}
			
				LogUtil.error("SignalQueue", "removeWaitQueue() viewId = " + viewId + ",signalMap.size = " + signalMap.size() + ",signals.size() = " 
						+ waitMap.size()+ ",viewMap.size() =" + viewMap.size());
			}
		}
	}

	public void activateSignal(Signal signal) {
		synchronized(this) {
			if (signalMap.containsKey(signal.getSignalName())) {
				LogUtil.error("SignalQueue", "activeSignalQueue() signal = " + signal.getSignalName());
				// Iterates over a copy, so an onSignal that re-enters the registry on this thread
				// can change the list without disturbing the loop, because the monitor is
				// reentrant.
				List<SignalSubscription> list = new ArrayList<SignalSubscription>(signalMap.get(signal.getSignalName()));
				// Walks from the end, so the most recently registered subscriptions are served
				// first.
				for (int i = list.size() - 1; i >= 0; i--) {
					SignalSubscription subscription = list.get(i);
					if (!subscription.isActive()) {
						LogUtil.error("SignalQueue", "activeSignalQueue() notActive = " + subscription.getParentViewId());
						// waitMap holds sets, so two inactive subscriptions of one view, or a
						// repeated equal signal, park only one entry.
						addToWait(subscription, signal);
					} else {
						LogUtil.error("SignalQueue", "activeSignalQueue() Active = " + subscription.getParentViewId());
						subscription.onSignal(signal);
					}
				}
			
				LogUtil.error("SignalQueue", "activeSignalQueue() signal = " + signal.getSignalName() + ",signalMap.size = " + signalMap.size()  
						+ ",signals.size() = " + waitMap.size()+ ",viewMap.size() =" + viewMap.size());
			}
		}
	}

	public void activateWaitingSignals(String viewId) {
		synchronized(this) {
			if (waitMap.containsKey(viewId)) {
				LogUtil.error("SignalQueue", "activeSignalSubScribes() viewId = " + viewId);
				List<SignalSubscription> list = viewMap.get(viewId);
				
				// HashSet order is unspecified, so parked signals are replayed in no guaranteed
				// order, not in dispatch order.
				Iterator<Signal> iter = waitMap.get(viewId).iterator();
				while(iter.hasNext()){
					Signal signal = iter.next();
					for (SignalSubscription subscription : list) {
						if (subscription.getSignalName().equals(signal.getSignalName())) {
							// Delivered without checking isActive again, and to every subscription
							// of the view whose name matches.
							subscription.onSignal(signal);
						}
					}
				}
				// The parked set is dropped after replay, so each parked signal is replayed once.
				waitMap.remove(viewId);

				LogUtil.error("SignalQueue", "activeSignalSubScribes() viewId = " + viewId + ",signalMap.size = " + signalMap.size() + ",signals.size() = " 
						+ waitMap.size()+ ",viewMap.size() =" + viewMap.size());
			}
		}
	}

	/**
	 * Called only from activateSignal while it holds the monitor, so this method needs no lock of
	 * its own.
	 */
	private void addToWait(SignalSubscription subscription, Signal signal) {
		if (subscription == null) {
			return;
		}

		String viewId = subscription.getParentViewId();
		LogUtil.error("SignalQueue", "addToWait() parentViewId = " + viewId);
		// A subscription with an empty or null view id gets nothing parked, so it misses the
		// signal.
		if (TextUtils.isEmpty(viewId)) {
			return;
		}

		if (!waitMap.containsKey(viewId)) {
			HashSet<Signal> set = new HashSet<Signal>();
			waitMap.put(viewId, set);
		}
		waitMap.get(viewId).add(signal);
	
		LogUtil.error("SignalQueue", "addToWait() signalMap.size = " + signalMap.size() + ",waitMap.size() = " + waitMap.size() + ",viewMap.size() =" + viewMap.size());
	}
}
