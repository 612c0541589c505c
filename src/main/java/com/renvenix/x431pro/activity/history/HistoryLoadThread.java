/*
 * Waits 100 ms on its own thread, then asks the owning fragment to run its fault-code load
 * request; an interrupted sleep is only printed and the request still goes out.
 */
package com.renvenix.x431pro.activity.history;

final class HistoryLoadThread extends Thread {

	final HistoryShowAllFragment owner;

	HistoryLoadThread(final HistoryShowAllFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		owner.request(owner.loadDtcRequestCode, false);
	}

}
