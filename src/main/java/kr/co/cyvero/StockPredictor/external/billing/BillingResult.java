/*
 * Pairs a billing response code with a readable message, where zero means success. The message
 * always includes SocketConnection's description of the code.
 */
package kr.co.cyvero.StockPredictor.external.billing;

public class BillingResult {
	int response;
	String message;

	public BillingResult(int response, String message) {
		this.response = response;
		if (message == null || message.trim().length() == 0) {
			this.message = SocketConnection.getResponseDesc(response);
		} else {
			// Example: response 3 with message "fail" gives "fail (response: " plus the
			// description of 3 plus ")".
			this.message = message + " (response: " + SocketConnection.getResponseDesc(response) + ")";
		}
	}

	public String getMessage() {
		return message;
	}

	public int getResponse() {
		return response;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public String toString() {
		return "IabResult: " + getMessage();
	}
}
