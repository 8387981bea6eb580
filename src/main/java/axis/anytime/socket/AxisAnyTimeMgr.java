/*
 * Wraps one AxisAnyTimeSocket per instance: it stamps each outgoing DataHeader with this
 * instance's transaction code and session, connects on first send, and relays socket events to the
 * overridable onReceiveTR and onDisconnect hooks. The server address and port are static, so
 * setServerIp on any instance sets the target for every instance's next connect.
 */
package axis.anytime.socket;

import axis.services.define.KSDebug;

public class AxisAnyTimeMgr implements AxisAnyTimeSocket.SocketEventListener {

    private static int m_nPort;
    private static String m_strServerIP = "";
    private String m_strTranCode = "";
    public AxisAnyTimeSocket m_pSocket = null;
    private int m_nSess;

    public AxisAnyTimeMgr() {
        m_nSess = 0;
    }

    public AxisAnyTimeMgr(int nSess, String strTranCode) {
        m_strTranCode = strTranCode;
        m_nSess = nSess;
    }

    public boolean isConnected() {
        if(m_pSocket == null) {
            return false;
        }
        return m_pSocket.isConnected();
    }

    public void onDisconnect() { }

    public void onReceiveTR(DataHeader pHeader) { }

    @Override
    public void onSocketDisconnect() {
        socketClose();
        onDisconnect();
    }

    @Override
    public void onSocketReceive(DataHeader pHeader) {
        onReceiveTR(pHeader);
    }

    public boolean sendTR(DataHeader pHeader) {
        pHeader.strTranCode = m_strTranCode;
        // Only the low 8 bits of the session survive the cast, so a session of 300 is sent as 44.
        pHeader.byteSess = (byte)m_nSess;

        // Connects only when not already connected; a failed connect closes and drops the socket
        // and runs the disconnect hook before returning false.
        if(!isConnected() && !socketConnect()) {
            onSocketDisconnect();
            return false;
        }

        KSDebug.printHex("ANYTIMESENDTR", pHeader.byteData);

        if(m_pSocket != null) {
            m_pSocket.sendTr(pHeader);
        }

        return true;
    }

    public void setServerIp(String strServerIp, int nPort) {
        m_strServerIP = strServerIp;
        m_nPort = nPort;
    }

    public void socketClose() {
        if(m_pSocket != null) {
            m_pSocket.close();
        }
        // Dropping the reference makes isConnected false and makes the next sendTR build a fresh
        // socket.
        m_pSocket = null;
    }

    public boolean socketConnect() {
        if(m_pSocket == null) {
            m_pSocket = new AxisAnyTimeSocket(this);
        }
        m_pSocket.setServerInfo(m_strServerIP, m_nPort);
        return m_pSocket.connect();
    }
}
