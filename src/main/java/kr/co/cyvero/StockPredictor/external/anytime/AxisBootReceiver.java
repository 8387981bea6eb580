/*
 * Handles a broadcast by gathering the push server address and port from DataManager, the stored
 * login ID, and a device key read from external storage. If the key is non-blank, it starts the
 * AnyTime work chain with those values as extras.
 */
package kr.co.cyvero.StockPredictor.external.anytime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import app.data.menu.DataManager;
import app.prefs.PrefStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import kr.co.cyvero.StockPredictor.main.AppConstants;

public class AxisBootReceiver extends BroadcastReceiver {

	private static DataManager helper = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		File Dir = new File(AppConstants.getStrResourcePath(), "dev");
		// The second argument is whether a "dev" folder exists under the resource path.
		helper = new DataManager(context, Dir.exists());
		if (helper != null)
		{
			String strPushIP = (String)helper.OnRecv(19, 0, "");
			int nPushPort = (int)helper.OnRecv(20, 0, "");
			
			String userID = PrefStore.getValue("LOGIN", "LOGIN_ID");
			
			String uniqueUserID = readDeviceKey();
			// Scheduling is skipped when the key file is missing, empty or has a blank first line;
			// readDeviceKey yields "" on read errors and null for an empty file.
			if (uniqueUserID != null && uniqueUserID.trim().length() > 0) {
				Intent pushServer = new Intent();
				pushServer.putExtra("ip", strPushIP);
				// The port travels as a String because AnyTimeRequest and AxisServiceAlarm read it
				// back as a String extra.
				pushServer.putExtra("port", Integer.toString(nPushPort));
				pushServer.putExtra("userID", userID);
				pushServer.putExtra("uniqueUserID", uniqueUserID);
				AnyTimeWorkManager rt = new AnyTimeWorkManager(context, pushServer);
				rt.RunWorkManager();
			}
			helper = null;
		}
		
	}	

	private String readDeviceKey() {
		String strTmp = "";
		FileInputStream fin;
		try {
			// Only the first line is read, decoded as EUC-KR, from a fixed path under the external
			// storage root.
			fin = new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/kr.co.cyvero.StockTalk/deviceKey.txt");
			try {
				InputStreamReader ir = new InputStreamReader(fin, "euc-kr");
				BufferedReader br = new BufferedReader(ir);
				
				strTmp = br.readLine();
				br.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return strTmp;
	}
}
