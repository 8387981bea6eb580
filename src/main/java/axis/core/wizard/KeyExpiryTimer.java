/*
 * Countdown whose key is a numeric stream id; when it finishes it removes itself from the outer
 * timer map and drops that stream.
 */
package axis.core.wizard;

import axis.common.axCountDownTimer;

class KeyExpiryTimer extends axCountDownTimer {

	final axCustom 			outer;

	KeyExpiryTimer(axCustom p, long arg1, long arg2, String arg3) {
		super(arg1, arg2, arg3);
		outer = p;
	}
	
	@Override
	public void onTick(long arg) {
		
	}

	@Override
	public void onFinish() {
		int keyId = Integer.parseInt(getKey());
		outer.timers.remove(keyId);
		outer.removeStream(keyId);
	}

}
