/*
 * Runs one send per execute on an AsyncTask background thread. It stamps the instance's
 * transaction code and session onto a DataHeader and writes the header through AxisAnyTimeSocket,
 * which is connected lazily on the first send. The server address is static, so setServerIp must
 * be called before the first send and affects every instance. The socket reports back through
 * SocketEventListener: a disconnect closes and drops the socket and then calls onDisconnect, and
 * received data goes to onReceiveTR; both hooks are empty here for subclasses to fill.
 */
package axis.anytime.service.socket;

import android.os.AsyncTask;
import android.util.Log;

import axis.anytime.socket.AxisAnyTimeSocket;
import axis.anytime.socket.DataHeader;

public class AxisAnyTimeServiceMgr extends AsyncTask<DataHeader, Integer, Boolean> implements AxisAnyTimeSocket.SocketEventListener {
	private static String m_strServerIP = "";
	private static int m_nPort = 0;

	public AxisAnyTimeSocket m_pSocket = null;

	private String m_strTranCode = "";
	private int m_nSess = 0;

	public AxisAnyTimeServiceMgr(){
		m_nSess = 0;
	}

	public AxisAnyTimeServiceMgr(int nSess, String strTranCode){
		m_strTranCode = strTranCode;
		m_nSess = nSess;
	}


	@Override
	protected void onPostExecute(Boolean result) {
		
	}

	@Override
	protected Boolean doInBackground(DataHeader... params) {
		sendTR(params[0]);

		return true;
	}


	public void setServerIp(String strServerIp, int nPort)
	{
		m_strServerIP = strServerIp;
		m_nPort = nPort;
	}


	public boolean sendTR(DataHeader pHeader)
	{
		pHeader.strTranCode = m_strTranCode;
		// The cast keeps the low 8 bits, so a session of 200 is sent as -56.
		pHeader.byteSess = (byte)m_nSess;
		Log.d("aytime", "sendTR in ServiceMgr");

		if(!isConnected())
		{
			// A failed connect is routed through onSocketDisconnect, so the socket is closed and
			// onDisconnect fires before false is returned.
			if(!socketConnect()){
				onSocketDisconnect();
				return false;
			}
		}

		if(m_pSocket != null)
			m_pSocket.sendTr(pHeader);

		return true;

	}

	public void onReceiveTR(DataHeader pHeader){


	};

	public void socketClose()
	{
		if(m_pSocket != null){
			m_pSocket.close();
		}
		// Dropping the reference makes the next socketConnect build a fresh socket object.
		m_pSocket = null;
	}

	public boolean socketConnect() {

		if(m_pSocket == null)
			m_pSocket = new AxisAnyTimeSocket(this);

		m_pSocket.setServerInfo(m_strServerIP, m_nPort);

		return m_pSocket.connect();
	}

	public boolean isConnected()
	{
		boolean bRet = false;

		if(m_pSocket == null)
			return bRet;

		bRet = m_pSocket.isConnected();

		return bRet;
	}


	@Override
	public void onSocketDisconnect() {
		socketClose();
		onDisconnect();
	}


	/**
	 * 소켓 연결이 끊겼을 때 호출된다
	 */

	public void onDisconnect(){};

	@Override
	public void onSocketReceive(DataHeader pHeader) {
		onReceiveTR(pHeader);
	}
}
