/*
 * Checked exception that carries a BillingResult. Every constructor ends in the last one, which
 * uses the result's message as the exception text and keeps an optional cause.
 */
package kr.co.cyvero.StockPredictor.external.billing;

public class BillingResultException extends Exception {
    BillingResult result;

    public BillingResultException(int response, String message) {
       this(new BillingResult(response, message));
    }

    public BillingResultException(int response, String message, Exception ex) {
        this(new BillingResult(response, message), ex);
    }

    public BillingResultException(BillingResult r) {
        // A null cause means no cause is recorded.
        this(r, null);
    }

    public BillingResultException(BillingResult r, Exception ex) {
        super(r.getMessage(), ex);
        result = r;
    }

    public BillingResult getResult() { return result; }
}
