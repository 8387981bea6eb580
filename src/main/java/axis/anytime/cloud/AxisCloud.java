package axis.anytime.cloud;

import android.app.Activity;

import java.util.HashMap;

/**
 * The cloud key-value store of piAxisAnyTime, kept on the device: strings and data files by key.
 * No caller asks piAxisAnyTime for cloud set-up (code 1), so no cloud server is contacted and the
 * server and sync calls have nothing to do.
 */
public class AxisCloud {
    private HashMap<String, String> m_hashString = new HashMap<String, String>();
    private HashMap<String, byte[]> m_hashFile = new HashMap<String, byte[]>();

    public AxisCloud(Activity activity) { }

    public void initCloud() {
        m_hashString.clear();
        m_hashFile.clear();
    }

    public void setCloudServerIPwithPort(String strIP, int nPort) { }

    public void setUserID(String strUserID) { }

    public void setAutoCloud(int nAutoCloud) { }

    public void checkCloud() { }

    public void syncServerCloud() { }

    public void syncCloud() { }

    public void syncClientCloud() { }

    public void release() {
        initCloud();
    }

    public String getCloudDataStringwithDefaultData(String strKey, String strDefault) {
        String strData = m_hashString.get(strKey);
        return strData == null ? strDefault : strData;
    }

    public byte[] getCloudDataFile(String strKey) {
        return m_hashFile.get(strKey);
    }

    public void setCloudDataStringwithData(String strKey, String strData) {
        m_hashString.put(strKey, strData);
    }

    public void setCloudDataFilewithInfowithData(String strKey, String strInfo, byte[] byteData) {
        m_hashFile.put(strKey, byteData);
    }
}
