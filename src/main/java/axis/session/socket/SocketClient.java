/*
 * Frames and carries the session's byte messages over one TCP socket on its own daemon thread.
 * open stores the target and starts the thread; run connects, posts the result to the handler,
 * then feeds every received byte through a five-state frame parser, and dispatchCommand acts on
 * each complete frame by acknowledging it, joining fragments, inflating payloads and posting them
 * to the handler. sendData runs on the caller's thread and splits, compresses and frames outgoing
 * data onto the same output stream that control replies and pings use. close stops the loop and
 * releases the socket, and read or write failures while running go through reportError, which
 * closes and posts message -1.
 */
package axis.session.socket;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import axis.common.util.axMisc;
import axis.session.define.SessionHeader;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketClient extends Thread
{
    /**
     * Reads take at most 16384 bytes at a time; the receive buffer is twice that, 32768, and a
     * header announcing a larger payload is dropped, while each outgoing chunk must fit the
     * 16384-byte send buffer together with its 12-byte header.
     */
    private static final int READ_BUFFER_SIZE     = 16384;
    private static final int RECEIVE_BUFFER_SIZE  = READ_BUFFER_SIZE * 2;
    private static final int SEND_BUFFER_SIZE     = READ_BUFFER_SIZE;

    /**
     * Only outgoing chunks longer than 4096 bytes are offered to the compressor; shorter ones go
     * out as they are.
     */
    private static final int COMPRESS_MIN_SIZE = 4096;

    /**
     * Times in milliseconds; the read timeout is set on the socket, and since a timed-out read
     * throws an IOException, a minute with no incoming bytes ends the reader through reportError.
     */
    private static final int READ_TIMEOUT        = 60000;
    private static final int CONNECT_TIMEOUT     = 5000;

    private Handler handler;
    /**
     * readBuffer holds raw socket bytes, dataBuffer one frame's payload, headerBuffer the 12
     * header bytes being collected, and controlBuffer the 12-byte frames built by sendControl and
     * sendPing.
     */
    private byte readBuffer[]     = null;
    private byte dataBuffer[];
    private byte sendBuffer[];
    private byte headerBuffer[];
    private byte controlBuffer[];

    private byte compressBuffer[] = null;
    private byte decompressBuffer[] = null;
    /**
     * lastDecompressedLength above zero means the payload was replaced by its inflated bytes;
     * compressedLength is used only when it is at least zero and shorter than the chunk.
     */
    private int compressedLength;
    private int lastDecompressedLength;

    private DataInputStream input;
    private DataOutputStream output;

    private int bytesRead = 0;
    private axCompress compressor = null;

    /**
     * Parser state lives across reads, so a header or payload split over two reads is finished by
     * the next one; receivedLength and frameData hold the fragments of a message joined so far.
     */
    private int position = 0;
    private SessionHeader header = null;
    private int receivedLength = 0;
    private FrameState state = FrameState._frameF;
    private byte[] frameData;

    /**
     * Set only after a successful connect and cleared first thing in close; writes and error
     * reports check it.
     */
    private boolean running = false;

    /********************************************************************************
     * Socket
     *******************************************************************************/
    private Socket socket = null;
    /**
     * open clears it so that run performs the connect.
     */
    private boolean connected = true;
    private String host = "";
    private int port = 0;
    private int uid = -1;
	/**
	 * Goes out as byte 3 of data frames and pings, and comes back to the handler as arg2 of every
	 * message.
	 */
	public byte channel = 1;

    public SocketClient()
    {
    	readBuffer = new byte[READ_BUFFER_SIZE];
    	dataBuffer = new byte[RECEIVE_BUFFER_SIZE];
    	sendBuffer = new byte[SEND_BUFFER_SIZE];
    	headerBuffer = new byte[12];
    	
    	controlBuffer = new byte[12];
    	header = new SessionHeader();
    	
        compressor = axCompress.getInstance();
        compressBuffer = new byte[SEND_BUFFER_SIZE];
        decompressBuffer = new byte[READ_BUFFER_SIZE];
    }
    
    public static class MessagePayload {
        public Object data;
        public Object sender;
    }

    /**
     * Every message has what = msgID, arg1 = size, arg2 = channel and a payload naming this client
     * as sender, so one handler can serve several clients. Ids used here: 0 for the connect result
     * (arg1 1 connected, 0 failed), -1 for a lost connection, -2 for text and special frames,
     * otherwise the frame's flags.
     */
    private void postMessage(byte[] data, int size, int msgID)
    {
    	Message msg = new Message();
        msg.what = msgID;

        MessagePayload payload = new MessagePayload();
        payload.data = data;
        payload.sender = this;
        msg.obj = payload;
        
        msg.arg1 = size;
        msg.arg2 = channel;
        handler.sendMessage(msg);
    }

    /**
     * Copies from the start of src only.
     */
    private static void copyBytes(byte [] dst, int dstPos, byte [] src, int size)
    {
        System.arraycopy(src, 0, dst, dstPos, size);
    }

    /**
     * Returns true without writing when the reply is skipped, so a skipped reply never counts as a
     * failure.
     */
    private boolean sendControl(byte code)
    {
    	// control replies are only sent when the received header asks for them; code 4 is always answered
    	if((header.level & 1) == 0)
    	{
            if(code != 4)
            {
                return true;
            }
    	}

        // 12-byte header: two 0xFE start bytes, kind, channel, flags, two spaces, five-digit size
        for(int i = 0; i < 2; i++)
            controlBuffer[0 + i] = (byte)0xFE;
        // Control replies carry channel 1 in byte 3 and 0x20 as flags; the size field is five '0'
        // digits, meaning no payload.
        controlBuffer[2] = code;
        controlBuffer[4] = 0x20;
        controlBuffer[3] = 1;
        for(int i = 0; i < 2; i++)
            controlBuffer[5 + i] = 0x20;
        for (int i = 0; i < 5; i++)
            controlBuffer[7 + i] = '0';
        return writeBytes(controlBuffer, 12);
	}
    
    /**
     * Writes and flushes at once; returns false without trying when not running or no stream is
     * open.
     */
    private boolean writeBytes(byte[] buffer, int writeLength)
    {
        if ((!running) || (output == null))
            return false;

        try
        {
            output.write(buffer, 0, writeLength);
            output.flush();
            return true;
        }
        catch (IOException e)
        {
            // close clears running before closing the streams, so a write that fails because of
            // close posts no error.
            if (running)
            {
                reportError();
            }
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Closes first, then posts message -1 with no data.
     */
    private void reportError()
    {
        try
        {
            close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        postMessage(null, 0, -1);
    }

    /**
     * Returning false makes the reader report an error and stop.
     */
    private boolean dispatchCommand()
    {
    	boolean result = true;
    	
    	// For these two header types the payload goes to the handler as message -2, as the
    	// dataBuffer itself rather than a copy; -103 then ends the reader, -112 is acknowledged
    	// with code 2.
    	if( (header.type == -112) || (header.type == -103) )
    	{
            postMessage(dataBuffer, header.count, -2);
            
            if(header.type == -103)
            	return false;
            else
            	return sendControl((byte)2);
    	}

        switch(header.type)
        {
        case 1:
            // data + response
            lastDecompressedLength = 0;
            // Level bit 2 marks a compressed payload; it is inflated into the 16384-byte
            // decompressBuffer, and on failure the raw bytes are kept with their own length.
            if((header.level & 2) != 0)
            {
                lastDecompressedLength = compressor.axDecompress(dataBuffer, header.count, decompressBuffer, READ_BUFFER_SIZE);
                if(lastDecompressedLength > 0)
                {
                    header.count = lastDecompressedLength;
                }
            }
            // A continuing fragment grows frameData: the bytes kept so far are copied into a new
            // array long enough for this fragment too. Example: 16344 kept plus 7312 new gives
            // 23656.
            if(receivedLength != 0)
            {
                byte[] oldBuffer = frameData;

                frameData = new byte[receivedLength + header.count];
                copyBytes(frameData, 0, oldBuffer, receivedLength);
            }
            else
            {
                frameData = new byte[header.count];
            }

            // The source is whichever buffer header.count now describes.
            if(lastDecompressedLength > 0)
                copyBytes(frameData, receivedLength, decompressBuffer, header.count);
            else
                copyBytes(frameData, receivedLength, dataBuffer, header.count);
            
            receivedLength += header.count;
            
            // Each fragment is acknowledged as it arrives, before the message is complete; a
            // failed acknowledgement still lets a last fragment be delivered before the reader
            // stops.
            if(false == sendControl((byte)2))
            {
                result = false;
            }

            // last fragment: deliver the assembled frame
            if((header.level & 8) == 0)
            {
                switch(header.flags)
                {
                case 6:
                    postMessage(frameData, receivedLength, header.flags);
                    break;

                case 2:
                    {
                        // A delivered frame of at least 150 bytes whose byte 2 has bit 0x10 set
                        // gets its first 150 bytes sent back through sendData, with byte 1 set to
                        // 0x83.
                        int logicalFrameLength = 150;
                        postMessage(frameData, receivedLength, header.flags);
                        if((receivedLength >= logicalFrameLength) && (frameData[2] & 0x10) != 0)
                        {
                            byte[] echoData = new byte[logicalFrameLength];
                            copyBytes(echoData, 0, frameData, logicalFrameLength);
                            echoData[1] = (byte)0x83;
                            sendData(echoData, logicalFrameLength, false);
                        }
                    }
                    break;

                default:
                    postMessage(frameData, receivedLength, header.flags);
                    break;
                }
                
                // Reset after delivery so the next frame starts a new message.
                receivedLength = 0;
            }
            break;
        case 2:
            // just response
	    	break;
	    // Writes the ASCII text over dataBuffer and posts it as message -2.
	    case 3:
		    {
                int i = 0;
			    String msg = "AXIS/NAK ERROR ... Check server program";
			    for(i = 0; i < msg.length(); i++)
			    {
				    dataBuffer[i] = (byte)msg.charAt(i);
			    }  
			    postMessage(dataBuffer, msg.length(), -2);
		    }
		    break;
	    case 4:
            // answered with the same code
		    if(!sendControl((byte)4))
            {
                result = false;
            }
            break;
        default:
            // send error
            if(!sendControl((byte)3))
            {
                result = false;
            }
            break;
        }

        return result;
    }

    public int processData(byte[] buffer, int length)
    {
        return -1;
    }
    
    /**
     * A second call does nothing. Clears running before interrupting and waiting up to 250 ms for
     * the reader, then shuts the socket down and closes both streams.
     */
    public void close() throws IOException
	{
        if ( running == true )
        {
			running = false;

            interrupt();
            try
			{
                join(250);
			}
            catch (InterruptedException e)
			{
                e.printStackTrace();
            }

            if(socket != null)
            {
                // Shutting input down ends a blocked read, and with running already false the
                // reader posts no error.
                socket.shutdownInput();
                socket.shutdownOutput();
                socket.close();
                socket = null;
            }

            if(input != null)
            {
                input.close();
                input = null;
            }

            if(output != null)
            {
                output.close();
                output = null;
            }
         }
    }

    /**
     * Stores the target and starts the thread, so each client object connects once; tag is what
     * getTag returns.
     */
    public void open(String host, int port, Handler handler, byte channel, int tag)
    {

        this.host = host;
        this.port = port;
        this.channel = channel;

		connected = false;
        this.uid = tag;
        this.handler = handler;
        
        // A daemon thread does not keep the process alive.
        setDaemon( true );
        Log.d("AXIS", String.format("openSock [%s] [%d] [%d]", host, port, tag));
        start();
	}

    /**
     * Synchronized so chunks from two callers never interleave; each chunk gets its own 12-byte
     * header and is written at once, and the result is that of the last chunk's write.
     */
    public synchronized boolean sendData(byte[] buffer, int bufferLength, boolean encrypt)
    {
        int tranmitLength;
        int position = 0;
        byte level;

		boolean result = true;

        while(position < bufferLength)
        {
            tranmitLength = bufferLength - position;
            // Chunks are capped at 16384 - 40 = 16344 bytes. Example: 40000 bytes go out as 16344,
            // 16344 and 7312, the first two with level bit 8.
            if(tranmitLength > (READ_BUFFER_SIZE - 40))
                tranmitLength = (READ_BUFFER_SIZE - 40);
            for(int i = 0; i < 2; i++)
                sendBuffer[0 + i] = (byte)0xFE;
            sendBuffer[2] = 1;
            // Level: bit 1 for encrypt and 0x20 always; bits 8 and 2 are added below.
            level = (byte)((encrypt ? 1 : 0) | 0x20);
            sendBuffer[4] = level;
            sendBuffer[3] = channel;
            for(int i = 0; i < 2; i++)
                sendBuffer[5 + i] = 0x20;
            position += tranmitLength;
            // more fragments follow
            if(position < bufferLength)
                sendBuffer[4] |= 8;
            byte [] sourceBuffer = new byte[tranmitLength];
            axMisc.copyMemory(sourceBuffer, 0, buffer, position - tranmitLength, tranmitLength);
            compressedLength = -1;
            // Channel 2 is never compressed.
            if(channel != 2)
            {
                if(tranmitLength > COMPRESS_MIN_SIZE)
                    compressedLength = compressor.axCompress(sourceBuffer, tranmitLength, compressBuffer, SEND_BUFFER_SIZE);
            }
            // The compressed form is sent only when shorter; the size field then holds its length
            // and level bit 2 is set.
            if(compressedLength >= 0 && compressedLength < tranmitLength)
            {
                tranmitLength = compressedLength;
                String sizeString = String.format("%05d", compressedLength);
                for(int i = 0; i < 5; i++)
                    sendBuffer[7 + i] = (byte)sizeString.charAt(i);
                copyBytes(sendBuffer, 12, compressBuffer, compressedLength);
                sendBuffer[4] |= 2;
            }
            else
            {
                String sizeString = String.format("%05d", tranmitLength);
                for(int i = 0; i < 5; i++)
                    sendBuffer[7 + i] = (byte)sizeString.charAt(i);
                copyBytes(sendBuffer, 12, sourceBuffer, tranmitLength);
            }
            
			result = writeBytes(sendBuffer, 12 + tranmitLength);
        }

		return result;
    }

    public boolean isConnected()
    {
        // True between a successful connect and close.
        return (running & (output != null));
    }

    /**
     * A 12-byte frame of kind 5 with flags 0 and this client's channel, sent whatever the last
     * received header asked for.
     */
    public boolean sendPing()
    {
        for(int i = 0; i < 2; i++)
            controlBuffer[0 + i] = (byte)0xFE;
        controlBuffer[2] = 5;
        controlBuffer[4] = 0;
        controlBuffer[3] = channel;
        for(int i = 0; i < 2; i++)
            controlBuffer[5 + i] = 0x20;
        for (int i = 0; i < 5; i++)
            controlBuffer[7 + i] = '0';

        return writeBytes(controlBuffer, 12);
    }

    public int getTag() {
        return uid;
    }

	@Override
	public void run()
    {
        // Runs once per thread: the connect block leaves through the label on success and returns
        // on any failure.
        connect:
        if(!connected)
        {
            // socket connect
            try
            {
                socket = new Socket();

                InetSocketAddress soadd = new InetSocketAddress(InetAddress.getByName(host), port);
                socket.connect(soadd, CONNECT_TIMEOUT);

                socket.setSoTimeout(READ_TIMEOUT);
                socket.setKeepAlive(true);
                socket.setReuseAddress(true);
                socket.setSendBufferSize(SEND_BUFFER_SIZE);
                socket.setReceiveBufferSize(RECEIVE_BUFFER_SIZE);
                socket.setTcpNoDelay(true);

                input = new DataInputStream(socket.getInputStream());
                output = new DataOutputStream(socket.getOutputStream());

                connected = true;
                running = true;

                // Message 0 with arg1 1 reports the connection before any read.
                postMessage(null, 1, 0);
                break connect;
            }
            catch (UnknownHostException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // Message 0 with arg1 0 reports that the connect failed; the thread then ends.
            postMessage(null, 0, 0);
            
            return;

        }
        
        int byteCount;

        while(running)
        {
            try
            {
                // With a minimum of zero, one 0xFE byte is enough to start collecting a header,
                // and that byte stays as the header's first of 12.
                final int MIN_HEADER_LENGTH = 0;
                bytesRead = input.read(readBuffer, 0, READ_BUFFER_SIZE);

                // A read of -1 means the peer closed; it is reported only while running and while
                // input was not shut down here.
                if(bytesRead <= 0)
                {
                    if(socket != null && (!socket.isInputShutdown()))
                    {
                        if((running))
                            reportError();
                    }
                    return;
                }

                // One read may finish several frames, and each is dispatched as soon as its last
                // byte is seen.
                for(byteCount = 0; byteCount < bytesRead; byteCount++)
                {
                    switch(state)
                    {
                    case _frameF:
                        // Any other byte restarts the search with the position at zero.
                        if(readBuffer[byteCount] == (byte)0xFE)
                        {
                            headerBuffer[position++] = readBuffer[byteCount];
                            if(position >= MIN_HEADER_LENGTH)
                                state = FrameState._frameH_;
                        }
                        else
                            position = 0;
                        break;
                    case _frameH_:
                        headerBuffer[position++] = readBuffer[byteCount];
                        if(position >= 12)
                        {
                            header.parse(headerBuffer);
                            position = 0;
                            // A size below zero or over 32768 drops the frame and waits for the
                            // next start byte.
                            if((header.count < 0) || (header.count > dataBuffer.length))
                            {
                                state = FrameState._frameF;
                            }
                            else if(header.count == 0)
                            {
                                // Level bit 4 adds one check byte after the payload.
                                if((header.level & 4) != 0)
                                    state = FrameState._frameBCC_;
                                else
                                    state = FrameState._frameE_;
                            } else
                                state = FrameState._frameD_;
                        }
                        break;
                    case _frameD_:
                        dataBuffer[position++] = readBuffer[byteCount];
                        if(position >= header.count)
                        {
                            if((header.level & 4) != 0)
                                state = FrameState._frameBCC_;
                            else
                                state = FrameState._frameE_;
                        }
                        break;
                    case _frameBCC_:
                        {
                            // The check byte is the XOR of all payload bytes with bit 0x20 set.
                            // Example: payload 0x01, 0x03 gives 0x02, so 0x22 must follow; a
                            // mismatch drops the frame.
                            byte bcc = 0;
                            for(int i = 0; i < header.count; i++)
                                bcc ^= dataBuffer[i];
                            if(readBuffer[byteCount] != (byte)(bcc | 0x20))
                            {
                                state = FrameState._frameF;
                                position = 0;
                            }
                            else
                                state = FrameState._frameE_;
                        }
                        break;
                    }
                    // The parser is reset before dispatch, so the next byte starts a new search.
                    if(state == FrameState._frameE_)
                    {
                        position = 0;
                        state = FrameState._frameF;
                        if(false == dispatchCommand())
                        {
                            if((running))
                                reportError();
                            return;
                        }
                    }
                }            
            }
            catch (IOException e) {
                // Covers read timeouts and socket errors: reported only while running, then the
                // thread ends.
                if((running))
                    reportError();
                e.printStackTrace();
                return;
            }

        }
    }

    enum FrameState
    {
        _frameF,         // waiting for start byte
        _frameH_,        // header
        _frameD_,        // data
        _frameBCC_,      // checksum
        _frameE_         // complete frame
    }
}
