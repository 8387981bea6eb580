/*
 * Reconciles store purchases with the server's purchase records. requestInAppPurchaseList loads
 * JSON purchase strings from the billing object into purchases. requestPurchaseDataList refreshes
 * that list, encodes it as fixed-width records behind a four-digit count, and sends it through the
 * wizard. dispatchPurchaseDataList parses the server reply and, for each record of kind "4", looks
 * up the matching store purchase token in purchases and asks billing to consume it. The purchases
 * list is the state these methods share, so a dispatch matches against the list most recently
 * loaded.
 */
package app.connect;

import android.os.Message;

import axis.common.AxisEvents;
import axis.core.define.piAxisWizard;
import axis.custom.define.AxisFormInterface;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.billing.VoucherBilling;
import kr.co.cyvero.StockPredictor.main.MainActivity;
import kr.co.cyvero.StockPredictor.main.bridge.ActionBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseSync {

    /**
     * Purchase JSON strings from billing; null until loaded, or when no billing object exists.
     */
    private ArrayList<String> purchases = null;
    private ActionBridge mainInterface = null;
    /**
     * Only appended to by dispatchPurchaseDataList; no shown code clears it.
     */
    private ArrayList<String> purchaseRecords = new ArrayList<String>();
    private AxisFormInterface axisForm = null;
    private String productKey = "";

    public PurchaseSync() {
        mainInterface = MainActivity.getMainInterface();
    }

    /**
     * Returns the purchaseToken of the first purchase whose trimmed productId equals productId;
     * returns "" when none matches, the list is null or the JSON cannot be read.
     */
    private String findPurchaseToken(String productId) {
        try {
            if (purchases == null) {
                return "";
            }
            StringBuffer header = new StringBuffer();
            header.append(String.format("%04d", purchases.size()));
            for (int i = 0; i < purchases.size(); i++) {
                String item = purchases.get(i);
                JSONObject object = new JSONObject(item);
                String pid = object.getString("productId");
                if (pid != null && pid.trim().equals(productId)) {
                    return object.getString("purchaseToken");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Decodes length bytes at offset as MS949; returns null when length is below 1 or the range
     * runs past the payload. For an 85-byte payload, offset 81 with length 4 works, but length 5
     * gives null.
     */
    private String decodeField(byte[] payload, int offset, int length) {
        if (payload.length < offset + length || length < 1) {
            return null;
        }
        byte[] buffer = new byte[length];
        for (int i = offset; i < offset + length; i++) {
            buffer[i - offset] = payload[i];
        }
        try {
            return new String(buffer, "MS949");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reply layout: 1-byte result flag, an 80-byte field that is skipped, a 4-digit count, then
     * count records of 26 bytes. A count of "0002" puts records at offsets 85 and 111, so the
     * reply needs 137 bytes.
     */
    public void dispatchPurchaseDataList(byte[] data) {
        try {
            if (data == null || data.length < 1) {
                return;
            }
            int offset = 0;
            int length = 1;
            String rsltFlag = this.decodeField(data, offset, length);
            offset += length;
            length = 20 * 4;
            this.decodeField(data, offset, length);
            offset += length;
            length = 4;
            String listCnt = this.decodeField(data, offset, length);
            offset += length;
            // A missing or non-numeric count throws; the catch-all below then ends the call with
            // nothing consumed.
            int count = Integer.parseInt(listCnt);
            length = 26;
            for (int i = 0; i < count; i++) {
                String item = this.decodeField(data, offset, length);
                this.purchaseRecords.add(item);
                offset = offset + length;
            }
            if (listCnt == null || listCnt.trim().length() < 1) {
                return;
            }
            for (int i = 0; i < purchaseRecords.size(); i++) {
                String item = purchaseRecords.get(i).trim();
                if (item == null) continue;
                // Record layout: 1 kind character, 9 state characters, then the product id.
                // Offsets count from the first non-blank character, because the record was
                // trimmed. A kind "4" record with id "abc" looks up "ps_abc".
                String gbn = item.substring(0, 1).trim();
                if (gbn == null || gbn.trim().length() < 1) continue;
                if (gbn.trim().equals("4")) {
                    String purchaseState = item.substring(1, 10).trim();
                    if (purchaseState == null || purchaseState.trim().length() < 1) continue;
                    String id = item.substring(1 + 9);
                    if (id == null || id.trim().length() < 1) continue;
                    this.productKey = "ps_" + id.trim();
                    String pToken = this.findPurchaseToken(this.productKey);
                    // Records whose product is not among the loaded store purchases are skipped.
                    if (pToken == null || pToken.trim().length() < 1) continue;
                    VoucherBilling billing = mainInterface.getListener().getVoucherBilling();
                    if (id.trim() == null) continue;
                    billing.ConsumePurchaseItem(pToken);
                }
            }
            rsltFlag.trim().equals("0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears purchases first, so it stays null when no billing object is available; the main
     * interface is fetched again if it is missing.
     */
    public void requestInAppPurchaseList() {
        this.purchases = null;
        if (mainInterface == null) {
            mainInterface = MainActivity.getMainInterface();
        }
        if (mainInterface.getListener().getVoucherBilling() != null) {
            this.purchases = mainInterface.getListener().getVoucherBilling().getPurchases();
        }
    }

    /**
     * Each purchase adds fields of widths 1, 9, 16, 37, 12 and 1024, totalling 1099 characters.
     * Two purchases give 4 + 2 × 1099 = 2202. A purchase without one of the keys read through
     * getString throws JSONException, which stops the whole send.
     */
    public boolean requestPurchaseDataList(piAxisWizard wizard) {
        try {
            this.requestInAppPurchaseList();
            if (this.purchases == null) {
                this.purchases = new ArrayList<String>();
            }
            int listCnt = this.purchases.size();
            StringBuffer valueBuf = new StringBuffer();
            valueBuf.append(String.format("%04d", listCnt));
            for (int i = 0; i < this.purchases.size(); i++) {
                String item = this.purchases.get(i);
                JSONObject object = new JSONObject(item);
                String purchaseState = object.getString("purchaseState");
                // Store states 0, 1 and 2 are shifted to 1, 2 and 3; any other value is sent
                // unchanged.
                if (purchaseState.equals("0")) {
                    purchaseState = "1";
                } else if (purchaseState.equals("1")) {
                    purchaseState = "2";
                } else if (purchaseState.equals("2")) {
                    purchaseState = "3";
                }
                valueBuf.append(
                        purchaseState == null || purchaseState.trim().length() <= 0 ?
                                ObjectUtils.convertStringToNString("", 1, true) :
                                ObjectUtils.convertStringToNString(purchaseState.trim(), 1, true)
                );
                String staffId = object.getString("developerPayload");
                if (staffId == null || staffId.trim().length() <= 0) {
                    staffId = ObjectUtils.convertStringToNString("", 9, true);
                } else {
                    // Only the part before the first '_' is sent, at width 9.
                    String[] token = staffId.split("_");
                    if (token != null && token.length > 0) {
                        staffId = token[0];
                        staffId = staffId == null || staffId.trim().length() <= 0 ?
                                ObjectUtils.convertStringToNString("", 9, true) :
                                ObjectUtils.convertStringToNString(staffId.trim(), 9, true);
                    } else {
                        staffId = ObjectUtils.convertStringToNString("", 9, true);
                    }
                }
                valueBuf.append(staffId);
                String productId = object.getString("productId");
                // Dropping the first three characters reverses the "ps_" prefix that
                // dispatchPurchaseDataList adds before its lookup.
                productId = productId.substring(3);
                productId = productId == null || productId.trim().length() <= 0 ?
                        ObjectUtils.convertStringToNString("", 16, true) :
                        ObjectUtils.convertStringToNString(productId.trim(), 16, true);
                valueBuf.append(productId);
                String orderId = null;
                if (object.has("orderId"))
                    orderId = object.getString("orderId");
                orderId = orderId == null || orderId.trim().length() <= 0 ?
                        ObjectUtils.convertStringToNString("", 37, true) :
                        ObjectUtils.convertStringToNString(orderId.trim(), 37, true);
                valueBuf.append(orderId);
                String pTime = object.getString("purchaseTime");
                SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
                // purchaseTime is read as epoch milliseconds and formatted in the default time
                // zone.
                Date resultdate = new Date(Long.parseLong(pTime));
                pTime = sdf.format(resultdate);
                pTime = pTime == null || pTime.trim().length() <= 0 ?
                        ObjectUtils.convertStringToNString("", 12, true) :
                        ObjectUtils.convertStringToNString(pTime.trim(), 12, true);
                valueBuf.append(pTime);
                String pToken = object.getString("purchaseToken");
                pToken = pToken == null || pToken.trim().length() <= 0 ?
                        ObjectUtils.convertStringToNString("", 1024, true) :
                        ObjectUtils.convertStringToNString(pToken.trim(), 1024, true);
                valueBuf.append(pToken);
            }
            // The record is encoded in the platform default charset.
            byte[] payload = valueBuf.toString().getBytes();
            if (wizard != null) {
                wizard.sendPacket("PIBOGPAY", 10, payload, payload.length, 0, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // True is returned even when no wizard was given or the JSON failed.
        return true;
    }

    public void requestTR(int kind, String trcode, byte[] txBuffer, int txLength) {
        // Wraps the request in a message with code 134 and a six-slot argument array; slot 0 is
        // left unset, and the message is handed straight to the form's OnMessage.
        Message msg = new Message();
        msg.what = 134;
        AxisEvents.evArgs args = new AxisEvents.evArgs();
        args.m_countObj = 6;
        args.m_obj = new Object[args.m_countObj];
        args.m_obj[1] = kind;
        args.m_obj[2] = trcode;
        args.m_obj[3] = txBuffer;
        args.m_obj[4] = txBuffer.length;
        args.m_obj[5] = txLength;
        msg.obj = (Object) args;
        axisForm.m_FormInterface.OnMessage(msg);
    }
}
