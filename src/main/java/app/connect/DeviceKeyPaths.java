/*
 * Holds the external-storage path of the file where the device key is saved and read back.
 */
package app.connect;

public class DeviceKeyPaths {
    //================================================
    //  APP UUID PATH Definition
    //================================================
    public static final String PATH_UUID = "/kr.co.cyvero.StockTalk/deviceKey.txt";
}
