/*
 * Holds one ActionListener given at construction and hands it back through getListener, so callers
 * reach the host's actions through this object. The nested interface lists the callbacks a host
 * must supply: permission and exit handling, view switching, billing and voucher purchase, audio
 * and radio playback, alarm and power settings, history and code lookups, stored key-value data
 * and device details. Integer constants name the orientation and instrument kinds that are passed
 * around as plain ints.
 */
package kr.co.cyvero.StockPredictor.main.bridge;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;

import axis.core.define.piAxisWizard;
import axis.custom.define.AxisFormInterface;

import app.billing.VoucherBilling;
import app.market.data.CodeInfo;
import app.market.data.NewKeyStore;

import java.util.ArrayList;

public class ActionBridge {

    /**
     * Orientation codes, portrait 0 and landscape 1; nothing in this class reads them, so they
     * exist only as shared values for callers.
     */
    public static final int mv_ORIENTATION_PORTRAIT = 0;
    public static final int mv_ORIENTATION_LANDSCAPE = 1;

    /**
     * Instrument kind codes, stock 1 and ETF 2; unlike the orientation codes they start at 1.
     */
    public static final int mv_STOCK = 1;
    public static final int mv_ETF = 2;

    /**
     * The only state in the class; it is set once by the constructor and never reassigned, since
     * there is no setter.
     */
    private ActionListener listener = null;
    /**
     * Stores the listener exactly as given, with no null check, so a null argument leaves the
     * bridge holding null.
     */
    public ActionBridge(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the same listener the constructor received, or null if null was passed.
     */
    public ActionListener getListener() {
        return this.listener;
    }

    /**
     * The bridge calls none of these methods itself, so each method's behaviour comes entirely
     * from the implementing host.
     */
    public interface ActionListener {
        void checkPermission();
        void exitActivity();
        void moveMainView(int index);
        void changeView(int index);
        void dispatchPurchaseDataList(byte [] body);
        void setBillingInterface(AxisFormInterface bill);
        void onRadioPlay(boolean play, String track);
        void onAudioPlay(int play);
        String getAudioList();
        boolean getRadioState();
        void setOrientation(Message msg);
        void setOrientationUse(boolean use);
        boolean onPackageCheck(String pkg);
        void onSettingAlramRecv();
        void showAlarmRecvView();
        void onSettingAlwaysOn();
        void setIgnorePowerOptimization();
        void onTrigger(String code, String data);
        void onAnyTimeSend(int type, String code, String data);
        void requestInAppPurchaseList();
        void requestPurchaseDataList();
        String getPhoneNumber();
        String getDeviceUUID();
        String getVersion();
        String showHintNumber();
        void loadUrl(String url);
        VoucherBilling getVoucherBilling();
        void onPackageRun(String pkgName, String pkgClass, boolean exitApp);
        Rect getShortCutRect();
        Rect getFrameRect();
        int getMainView();
        void showPdfFile(String fileName);
        void editHisotry(int nType, String strCode, int nTime);
        void clearHisotry(int nType);
        String getHistoryLastCodeType(int nType);
        NewKeyStore getNewKeyList();
        /**
         * Two overloads: this one takes an order ID along with the code, and the next takes only
         * the code.
         */
        void buyingVoucher(String code, String orderID);
        void buyingVoucher(String code);
        CodeInfo getCodeInfo(int nType, String strCode);
        ArrayList<CodeInfo> getCodeList(int nTrCode);
        ArrayList<CodeInfo> getHistroyList(int nHtsCode);
        void makeToast(String msg);
        void onDropOut();
        void onCreateKeyComplete();
        void onWithDraw(String code);
        void closeBillingPopup();
        String getUserTempName();
        void setIntSaveData(String key, String value);
        void setPushData(String key ,String value);
        String getPushData(String key);
        void setRecvVersion(String ver);
        String getRecvVersion();
        void showLandViedoView(String extras, String category, boolean bWeb, boolean bRecv);
        void showDial(String number);
        String getIntLoadData(String key, String defaultValue);
        ViewGroup getView();
        void ActivityStart(Intent it);
        boolean isBatteryOptimization();
        /**
         * Overloads the void requestPurchaseDataList() declared above; this form takes a wizard
         * object and returns a boolean.
         */
        boolean requestPurchaseDataList(piAxisWizard information);
        Object getMenuList(String Group);
        boolean isMenuBar(int subIndex);
        boolean useMenuBar(int subIndex);
    }
}
