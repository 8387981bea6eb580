package axis.common;

import android.os.CountDownTimer;

/**
 * A CountDownTimer that carries the key it was registered under.
 */
public abstract class axCountDownTimer extends CountDownTimer {
	private final String key;

	public axCountDownTimer(long millisInFuture, long countDownInterval, String key) {
		super(millisInFuture, countDownInterval);
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
