package axis.core.wizard;

import axis.core.view.axView;

/**
 * Posted on the main handler when a TR reply for a view has been decoded: fires the form's
 * receive event (event 2) with the TR name and the session.
 */
class ReceiveTask implements Runnable {
	private final axView view;
	private final String trx;
	private final int session;

	ReceiveTask(FormViewManager manager, axView view, String trx, int session) {
		this.view = view;
		this.trx = trx;
		this.session = session;
	}

	@Override
	public void run() {
		view.fireEventWithArgs(2, trx, session);
	}
}
