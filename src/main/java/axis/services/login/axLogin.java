/*
 * Extends the base login with a process-wide instance that parses the sign record's tab-separated
 * info block into named fields, keeps a reused ledger object, and reads device data (IPv4 address,
 * Wi-Fi MAC, SIM serial) through an Android Context. setContext must run before anything that
 * reaches getContext, because the MAC and SIM lookups call getSystemService on it. setLogin fills
 * the base fields first, then refreshes MAC and IP when a context is set, and then splits the info
 * block; the lu_ getters return those fields.
 */
package axis.services.login;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import axis.common.AxisStream;
import axis.common.util.axMisc;
import axis.services.define.AxisLedger;
import axis.services.define.AxisLogin;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class axLogin extends AxisLogin {
	
	/**
	 * Every constructor call assigns this, so the most recently built axLogin is the one
	 * sharedService returns.
	 */
	private static axLogin g_service = null;
	
	public String    		m_commKind;
	public String    		m_media;
	public String    		m_dept;
	public String    		m_deptName;
	public String    		m_svrNo;
	public String    		m_method;
	public String    		m_idNo;
	public String    		m_grade;
	public String    		m_date;
	public String    		m_today;
	public String    		m_lmedia;
	public String    		m_ldate;
	public String    		m_ltime;
	public String    		m_check;
	public String    		m_popup;
	public String    		m_member;
	public String    		m_beforedate;
	public String			m_macaddress;
	public String			m_ipaddress;
	public String m_simnumber;
	public String m_severNumber;
	private Context                 m_context = null;
	
	private axLedger				m_pLedger = null;
	
	public static final int INET4ADDRESS = 1;
	public static final int INET6ADDRESS = 2;
	
	
	public axLogin()
	{
		g_service = this;
	}
	
	/**
	 * Returns the first non-loopback IPv4 address found on any interface, or null if there is none
	 * or the interface list throws SocketException.
	 */
	private String getLocalIpAddress() {
		
		try{
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enuStuff = intf.getInetAddresses(); enuStuff.hasMoreElements();) {
					InetAddress inetAddress = enuStuff.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if(inetAddress instanceof Inet4Address){
							return  inetAddress.getHostAddress().toString();
						}
					}
				}
			}
		}catch(SocketException ex){
			ex.printStackTrace();
		}
		return null;
	}
	/**
	 * Goes through the shared instance's context, so setContext must have supplied one first.
	 */
	private String getMacAddress(){
		WifiManager manager   = (WifiManager) sharedService().getContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = manager.getConnectionInfo();
		String address = info.getMacAddress();
		return address;
	}
	
	/**
	 * Creates an instance only on first call; because the constructor also assigns g_service, any
	 * earlier new axLogin() is returned instead.
	 */
	public static axLogin sharedService(){
		if(g_service == null){
			g_service = new axLogin();
		}
		return g_service;
	}
	
	
	/**
	 * Also runs from the base constructor and from setLogin(null), so a null sign record empties
	 * every field here and drops the cached ledger.
	 */
	@Override
	public void clear()
	{
		super.clear();
		
		m_commKind = new String("");
		m_media = new String("");
		m_dept = new String("");
		m_deptName = new String("");
		m_svrNo	= new String("");
		m_method = new String("");
		m_idNo = new String("");
		m_grade	= new String("");
		m_date 	= new String("");
		m_today = new String("");
		m_lmedia = new String("");
		m_ldate = new String("");
		m_ltime = new String("");
		m_check = new String("");
		m_popup = new String("");
		m_member = new String("");
		m_beforedate = new String("");
		m_macaddress  = new String("");
		m_ipaddress = new String("");
		m_simnumber = new String("");
		m_severNumber	=new String("");
		
		m_pLedger = null;
	}

	
	/**
	 * Returns the shared instance's context even when called on another instance.
	 */
	public Context getContext() { return g_service.m_context; }
	@Override
	public AxisLedger getLedger() {
		// Creates the ledger once and reuses it, but pushes the current user, dept, term and name
		// into it on every call, so values parsed later by setLogin are picked up.
		if(m_pLedger == null)
		{
			m_pLedger = new axLedger();
		}
		m_pLedger.setDefault(m_user, m_dept, m_term, m_name);
		return m_pLedger ;
	}

	@Override
	public void getLedgerData(byte[] outData) {
		
		AxisLedger.getLedgerData(
				outData, m_user, m_dept, m_term, m_name);
	}
	
	/**
	 * Looks up the address again on each call; the value that setLogin stores in m_ipaddress is
	 * not used here.
	 */
	public String lu_getIpAddress() { return getLocalIpAddress(); }
	public String lu_getMacAddress() { return getMacAddress(); }
	public String lu_getSimNumber() {
		TelephonyManager telephoneMgr = (TelephonyManager)sharedService().getContext().getSystemService(Context.TELEPHONY_SERVICE);
		return telephoneMgr.getSimSerialNumber();
	}
	public String lu_getbeforedate() { return m_beforedate; }
	public String lu_getcheck() { return m_check; }
	public String lu_getcommKind() { return m_commKind; }
	public String lu_getdate() { return m_date; }
	public String lu_getdept() { return m_dept; }
	public String lu_getdeptName() { return m_deptName; }
	public String lu_getgrade() { return m_grade; }
	public String lu_getidNo() { return m_idNo; }
	public String lu_getldate() { return m_ldate; }
	public String lu_getlmedia() { return m_lmedia; }
	public String lu_getltime() { return m_ltime; }
	public String lu_getmedia() { return m_media; }
	public String lu_getmember() { return m_member; }
	public String lu_getmethod() { return m_method; }
	public String lu_getpopup() { return m_popup; }
	public String lu_getsvrNo() { return m_svrNo; }
	public String lu_gettoday() { return m_today; }
	

	/**
	 * Only a call that finds the shared context still null stores its argument; later contexts are
	 * ignored.
	 */
	public void setContext(Context context) { if(g_service.m_context == null) g_service.m_context = context;	}

	public void lu_setIpAddress(String newValue) { ; }
	public void lu_setMacAddress(String newValue) { ; }
	public void lu_setSimNumber(String newValue) { ; }
	public void lu_setbeforedate(String newValue) { ;}
	public void lu_setcheck(String newValue) { ;}
	public void lu_setcommKind(String newValue) { ;}
	public void lu_setdate(String newValue) { ;}
	public void lu_setdept(String newValue) { ;}
	public void lu_setdeptName(String newValue) { ;}
	public void lu_setgrade(String newValue) { ;}
	public void lu_setidNo(String newValue) { ;}
	public void lu_setldate(String newValue) { ;}
	public void lu_setlmedia(String newValue) { ;}
	public void lu_setltime(String newValue) { ;}
	public void lu_setmedia(String newValue) { ;}
	public void lu_setmember(String newValue) { ;}
	public void lu_setmethod(String newValue) { ;}
	public void lu_setpopup(String newValue) { ;}
	public void lu_setsvrNo(String newValue) { ;}
	public void lu_settoday(String newValue) { ;}
	

	@Override
	public void	setLogin(AxisStream.axSign pSign)
	{
		// Runs first so that the base id, name and term are set, or everything is cleared when
		// pSign is null; the MAC and IP refresh below still happens in that null case.
		super.setLogin(pSign);
		
		if(m_context != null){
			m_macaddress = getMacAddress();
			m_ipaddress = getLocalIpAddress();
		}
		
		if(pSign == null) return;
		
		// Only the first 192 bytes of infox are read, and fields missing from the block keep their
		// previous values.
		String strInfo = axMisc.getString(pSign.infox, 0, 192);
		strInfo.trim();
		
		int nPos;
		int nCnt = 0;
		String strTemp;
		
		// tab-separated fields, assigned in order
		while(strInfo.length() > 0)
		{
			strTemp = "";
			// Splits at the next tab (char 9). For "A\tB\t\tD" the fields are A, B, empty and D,
			// which land in m_commKind, m_media, m_dept and m_deptName; a trailing tab adds no
			// empty field, because the loop stops once the remainder is empty.
			nPos = strInfo.indexOf(9);
			if(nPos == -1)
			{
				strTemp = strInfo;
				strInfo = "";
			}
			else
			{
				strTemp = strInfo.substring(0, nPos);
				strInfo = strInfo.substring(nPos+1);
			}
			// trim() removes every char at or below a space, NULs included, from both ends of the
			// field.
			if(strTemp != null) strTemp = strTemp.trim();
			
			switch(nCnt)
			{
			case 0:
				m_commKind = strTemp;
				break;
			case 1:
				m_media = strTemp;
				break;
			case 2:
				m_dept = strTemp;
				break;
			case 3:
				m_deptName = strTemp;
				break;
			case 4:
				m_svrNo = strTemp;
				break;
			case 5:
				m_method = strTemp;
				break;
			case 6:
				m_idNo = strTemp;
				break;
			case 7:
				m_grade = strTemp;
				break;
			case 8:
				m_date = strTemp;
				break;
			case 9:
				m_today = strTemp;
				break;
			case 10:
				m_lmedia = strTemp;
				break;
			case 11:
				m_ldate = strTemp;
				break;
			case 12:
				m_ltime = strTemp;
				break;
			case 13:
				m_check = strTemp;
				break;
			case 14:
				m_popup = strTemp;
				break;
			case 15:
				m_member = strTemp;
				break;
			case 16:
				m_beforedate = strTemp;
				break;
			// Field 17 has no case and is skipped, and fields after 18 are read but ignored.
			case 18:
				m_severNumber = strTemp;
				break;
			}
			nCnt++;
		}
	}



	
	/**
	 * Works like the private variant but picks the address family by kind; a kind other than
	 * INET4ADDRESS or INET6ADDRESS scans every address and returns null.
	 */
	public String getLocalIpAddress(int kind) {
			    try {
			        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
			            NetworkInterface intf = en.nextElement();
			            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
			                InetAddress inetAddress = enumIpAddr.nextElement();
			                if (!inetAddress.isLoopbackAddress()) {
			                		if(kind == INET4ADDRESS) {
			                			if(inetAddress instanceof Inet4Address)
			                				return inetAddress.getHostAddress().toString();
			                		}
			                		else if(kind == INET6ADDRESS) {
			                			if(inetAddress instanceof Inet6Address)
			                				return inetAddress.getHostAddress().toString();
			                		}
			                }
			            }
			        }
			    } catch (SocketException ex) {
			        ex.printStackTrace();
			    }
			    return null;
	}

	
}
