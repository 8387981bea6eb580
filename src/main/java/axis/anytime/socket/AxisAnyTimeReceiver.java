package axis.anytime.socket;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads frames from the AnyTime socket, joins the frames of one message (flag bit 1 = more follow)
 * and hands each message to the socket. At the end of the stream it tells the socket, unless it
 * was marked dead first.
 */
public class AxisAnyTimeReceiver extends Thread {
    private AxisAnyTimeSocket m_pSocket;
    private DataInputStream m_in;
    private volatile boolean m_bDead = false;

    public AxisAnyTimeReceiver(AxisAnyTimeSocket pSocket, DataInputStream in) {
        m_pSocket = pSocket;
        m_in = in;
        setDaemon(true);
    }

    public void setDead() {
        m_bDead = true;
    }

    @Override
    public void run() {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        byte[] byteHeader = new byte[FmHeader.LENGTH];

        try {
            while(!m_bDead) {
                m_in.readFully(byteHeader);
                FmHeader fmHeader = FmHeader.detachFmHeader(byteHeader);

                byte[] byteData = new byte[fmHeader.m_nLength];
                m_in.readFully(byteData);
                message.write(byteData);

                if((fmHeader.m_byteCflg & 2) > 0) {
                    continue;
                }

                byte[] byteMessage = message.toByteArray();
                message.reset();
                m_pSocket.detachMiddleHeader(fmHeader, byteMessage);
            }
        }
        catch(IOException | NumberFormatException e) {
            Log.d("anytime", "AxisAnyTimeReceiver-end " + e);
            if(!m_bDead) {
                m_pSocket.onDisconnect();
            }
        }
    }
}
