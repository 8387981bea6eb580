/*
 * Carries transaction data over one TCP connection. sendTr prefixes a middle header, compresses
 * bodies over 512 bytes and splits the result into 16 KiB frames, each behind a 12-byte frame
 * header written by sendFrame. detachMiddleHeader reverses this for a received body and hands a
 * DataHeader to the listener. setServerInfo must run before connect, which starts a receiver
 * thread on the input stream; close and onDisconnect stop that thread and release the streams and
 * socket.
 */
package axis.anytime.socket;

import android.util.Log;

import axis.services.define.KSDebug;
import axis.session.socket.axCompress;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class AxisAnyTimeSocket  {
    private InetAddress m_serverAddress;
    private DataOutputStream m_out;
    private DataInputStream m_in;

    private int m_nPort;


    public interface SocketEventListener {
        void onSocketDisconnect();
        void onSocketReceive(DataHeader pHeader);
    }

    /**
     * Largest body per frame; sendTr splits anything longer into chunks of this size.
     */
    private final int PACKET_SIZE = 16384;
    /**
     * Output capacity given to both the compressor and the decompressor.
     */
    private final int CMPB_SIZE = 65536;
    private Socket m_socket = null;
    private axCompress m_pCompress;
    private SocketEventListener m_pMgr;
    private AxisAnyTimeReceiver m_receiver = null;

    private MiddleHeader m_middleHeader;

    public AxisAnyTimeSocket(SocketEventListener pMgr) {
        m_pMgr = pMgr;
        m_pCompress = axCompress.getInstance();
    }

    /**
     * Returns null when MiddleHeader cannot build the buffer, and then sendTr sends nothing.
     */
    private byte[] attachMiddleHeader(DataHeader pHeader) {
        byte[] pResult = null;

        pResult = MiddleHeader.attachMiddleHeader(pHeader);

        if(pResult == null) {
            return null;
        }

        return pResult;
    }

    public void close() {
        try {
            Log.d("anytime","AxisAnyTimeSocket-close");
            // The receiver is stopped before its input stream is closed, and every field is nulled
            // so isConnected reports false afterwards.
            if(m_receiver != null) {
                m_receiver.setDead();
            }
            m_receiver = null;
            if (m_in != null) {
                m_in.close();
            }
            m_in = null;

            if (m_out != null) {
                m_out.close();
            }
            m_out = null;

            if(m_socket != null) {
                m_socket.close();
            }

            m_socket = null;
        }
        catch(IOException e) {
            e.printStackTrace();
        }
    }

    public boolean connect() {
        try {
            Log.d("anytime","AxisAnyTimeSocket-connect");
            m_socket = new Socket();
            InetSocketAddress isa = new InetSocketAddress(m_serverAddress, m_nPort);
            // Waits at most 5000 ms for the connection; any exception makes connect return false.
            m_socket.connect(isa, 5000);

            m_out = new DataOutputStream(m_socket.getOutputStream());
            m_out.flush();
            m_in = new DataInputStream(m_socket.getInputStream());

            // A receiver left from an earlier connection is told to stop before a new one starts
            // on the new input stream.
            if(m_receiver != null) {
                m_receiver.setDead();
            }
            m_receiver = null;

            m_receiver = new AxisAnyTimeReceiver(this, m_in);
            m_receiver.start();

            return true;
        }
        catch(IOException e) {
            e.printStackTrace();

            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void detachMiddleHeader(FmHeader fmHeader, byte[] byteData) throws IOException {
        byte[] pResult = null;

        // Bit 0 of the frame's compression flag marks a compressed body; a failed decompression
        // leaves pResult null and ends in the IOException below.
        if((fmHeader.m_byteCflg & 1) > 0) {
            byte[] pDecompressBuff = new byte[CMPB_SIZE];

            int nResult = m_pCompress.axDecompress(byteData, byteData.length, pDecompressBuff, CMPB_SIZE);

            if (nResult > 0) {
                pResult = AxisAnyTimeFunction.AllocMemCopy(pDecompressBuff, 0, nResult);
            }
        }
        else {
            pResult = AxisAnyTimeFunction.AllocMemCopy(byteData, 0, byteData.length);
        }

        // A body shorter than the 28-byte middle header is rejected.
        if(pResult == null || pResult.length < 28) {
            throw new IOException("invalid frame data");
        }

        m_middleHeader = MiddleHeader.detachMiddleHeader(pResult);

        String strTrxCode = new String(m_middleHeader.byteTrxC);
        String strResultCode = new String(m_middleHeader.byteTret);

        // payload follows the 28-byte middle header
        byte[] byteLoadData = AxisAnyTimeFunction.AllocMemCopy(pResult, 28,
                pResult.length-28);

        DataHeader pHeader = new DataHeader();

        // Any result code other than 0000 marks the header as an error, but the payload is still
        // delivered.
        if(!strResultCode.equals("0000")) {
            pHeader.bError = true;
        }
        pHeader.byteData = byteLoadData;
        pHeader.strTranCode = strTrxCode;
        pHeader.strErrorCode = strResultCode;

        //cont flag
        if((m_middleHeader.tflg & 2)>0) {
            // Bit 1 of tflg set, e.g. tflg 3, gives 2; otherwise, e.g. tflg 1, byteTflg becomes
            // 32.
            pHeader.byteTflg = 2;
        }
        else {
            pHeader.byteTflg = 32;
        }

        // The listener runs on whichever thread called this method.
        m_pMgr.onSocketReceive(pHeader);
    }

    public boolean isConnected() {
        if(m_socket != null)
            return m_socket.isConnected();
        return false;
    }

    public void onDisconnect() {
        try {
            Log.d("anytime","AxisAnyTimeSocket-onDisconnect");
            if(m_receiver != null) {
                m_receiver.setDead();
            }
            m_receiver = null;
            if (m_in != null) {
                m_in.close();
            }
            m_in = null;

            if (m_out != null) {
                m_out.close();
            }
            m_out = null;

            if(m_socket != null) {
                m_socket.close();
            }

            m_socket = null;
        }
        catch(IOException e) {
            e.printStackTrace();
        }
    }

    public void sendFrame(DataHeader pHeader, byte[] byteData, byte byteEflg) {
        // Sending on a missing or closed socket is skipped without notice.
        if(m_socket == null) {
            return;
        }

        if(m_socket.isClosed()) {
            return;
        }

        try {
            int nLen = byteData.length;
            // The compression flag is ORed with the end flag, so every frame of a compressed send
            // carries bit 0, and every frame of a split send except the last carries 0x02.
            byte[] fmHeaderData = FmHeader.attachFmHeader(pHeader.byteCtrl, pHeader.byteSess,
                    pHeader.byteCflg | byteEflg, nLen);

            // payload follows the 12-byte frame header
            AxisAnyTimeFunction.MemCopy(fmHeaderData, byteData, 12, 0, nLen);

            if(pHeader.bDebug) {
                String strHex = "";

                for(int i=0; i<fmHeaderData.length; i++) {
                    strHex = strHex + String.format("%x", fmHeaderData[i]);
                }
            }

            KSDebug.printHex("sendFrame", fmHeaderData);

            m_out.write(fmHeaderData, 0, fmHeaderData.length);
            m_out.flush();
        }
        catch(IOException e) {
            // With AxisAnyTimeMgr as listener this closes the socket, so later frames of the same
            // split send return at the null check.
            m_pMgr.onSocketDisconnect();

            e.printStackTrace();
        }
    }

    public void sendTr(DataHeader pHeader) {
        byte[] pResult = attachMiddleHeader(pHeader);

        if(pResult == null) {
            return;
        }

        // The size test uses the raw payload; the flag set here stays on the caller's header after
        // the call.
        if(pHeader.byteData.length > 512) {
            pHeader.byteCflg |= (byte)0x01;
        }

        //compress
        if((pHeader.byteCflg & (byte)0x01) > 0) {
            byte[] pDecompressBuff = new byte[CMPB_SIZE];

            int nResult = m_pCompress.axCompress(pResult, pResult.length, pDecompressBuff, CMPB_SIZE);

            if (nResult > 0) {
                pResult = AxisAnyTimeFunction.AllocMemCopy(pDecompressBuff, 0, nResult);
            }
            else {
                // If compression yields nothing, the flag is cleared and the uncompressed buffer
                // is sent.
                pHeader.byteCflg &= (byte)~0x01;
            }
        }
        //split
        if(pResult.length > PACKET_SIZE)
        {
            int nOffset = 0;
            while(nOffset < pResult.length)
            {
                int nLength = Math.min(PACKET_SIZE, pResult.length - nOffset);
                byte[] nData = AxisAnyTimeFunction.AllocMemCopy(pResult, nOffset, nLength);
                nOffset += nLength;

                // Chunks before the last get end flag 0x02 and the last gets 0x00, e.g. 40000
                // bytes go out as 16384 and 16384 flagged 0x02, then 7232 flagged 0x00.
                if(nOffset < pResult.length) {
                    sendFrame(pHeader, nData, (byte)0x02);
                }
                else {
                    sendFrame(pHeader, nData, (byte)0x00);
                }
            }
        }
        else {
            sendFrame(pHeader, pResult, (byte)0x00);
        }
    }

    public void setServerInfo(String strServerIp, int nPort) {
        try{
            // If the host cannot be resolved, the exception is only printed and the previous
            // address and port stay in place, which are unset before the first success.
            m_serverAddress = InetAddress.getByName(strServerIp);
            m_nPort = nPort;
        }
        catch(UnknownHostException e) {
            e.printStackTrace();
        }
    }
}
