/*
 * Hosts numbered work windows inside a frame layout and runs the client side of a framed socket
 * protocol for them. Outgoing packets get a 24-byte header from an AxisStream and, depending on
 * option bits and per-session flags, may be certified, compressed or encrypted before they go to
 * the session callback. Incoming bytes arrive through handleEvent, which hands them to parseFrames
 * or parseRecords; these split the bytes and dispatch them to the matching window or to the host.
 * Connection progress is kept both in the shared SessionState field and in a per-session ViewState
 * inside sessionStates. Results meant for the UI are posted as Message objects to the AxisWizard
 * host rather than applied here. Form and custom classes are found by reflection, optionally from
 * dex files, and their constructors are cached by name.
 */
package axis.core.wizard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import axis.common.AxisEnvironments;
import axis.common.AxisPush;
import axis.common.AxisStream;
import axis.common.fmProperties;
import axis.common.util.axMisc;
import axis.common.util.axRepository;
import axis.common.util.typeChange;
import axis.core.define.AxisWizard;
import axis.core.define.HeaderParser;
import axis.core.define.PacketHeaderReader;
import axis.core.view.axParser;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.define.AxisForm;
import axis.services.auth.AxisCertify;
import axis.services.auth.AxisEncrypt;
import axis.services.define.AxisLogin;
import axis.services.define.piAxisCertify;
import axis.services.define.piAxisEncrypt;
import axis.services.login.axLogin;
import axis.session.define.SessionCallback;
import axis.session.socket.SocketSession;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnDismissListener so that a dialog closed by the user also tears down its work
 * window. Implements OnCertifyEventListener so that certifier results come back through OnCertify.
 */
public class axWizard extends FrameLayout implements DialogInterface.OnDismissListener, piAxisCertify.OnCertifyEventListener {
    private String userName;
    private String signCode;
    /**
     * When set, this code replaces the default transaction code that sendLogon writes into the
     * logon packet header.
     */
    public String trxCode = null;
    public Object holder = null;
    /**
     * Created by createLayer. When layoutMode is not 0, new windows (ids 128 to 191) are attached
     * here, so the layer must exist before such windows are added.
     */
    public FrameLayout secondaryLayer = null;
    /**
     * 0 gives new windows ids 32 to 127 and places them on this view. Any other value gives ids
     * 128 to 191 on secondaryLayer. resetWindows sets it back to 0.
     */
    public int layoutMode = 0;
    /**
     * Constructors found by loadFormCtor, keyed by type name only, so one type loaded with and
     * without useCustom shares one entry.
     */
    private HashMap<String, Constructor<Object>> formCtorCache;
    /**
     * Cache shared by loadCustomCtor, loadInterfaceCtor and loadObjectCtor, keyed by the bare
     * name. A failed lookup is not stored, so it is retried on the next call.
     */
    private HashMap<String, Constructor<Object>> dexCtorCache;
    /**
     * Open work windows keyed by id. Ids are handed out by addWindow or addWorkWindow and freed by
     * removeWindow, closeAll and resetWindows.
     */
    private SparseArray<axWorks> worksById;
    /**
     * Dialogs for windows added with a nonzero type, stored under the same id as their window in
     * worksById; onDismiss relies on that pairing.
     */
    private SparseArray<OutsideTouchDialog> dialogById;
    public SessionCallback session = null;
    public axEvent event;
    /**
     * Lists of item indices built from tag-73 records and keyed by the header's listId. Tag-68
     * records look them up to map their tab-separated values onto those indices.
     */
    private SparseArray<Object> listById;
    /**
     * Reused for every record header in parseRecords. The tag it holds after the loop decides
     * whether the collected pushes are dispatched.
     */
    private HeaderParser headerParser;
    /**
     * Holds the header of the packet parseFrames is currently dispatching; the header is
     * overwritten for each packet.
     */
    private AxisStream stream;
    public axSystem system;
    public AxisLogin login;
    /**
     * Key/value pairs from token 1 of a successful sign response. Read by getMessageValue and
     * emptied by clearTokens.
     */
    private HashMap<String, String> valueMap;
    /**
     * Key/value pairs from token 2 of a sign response. Unlike valueMap, it keeps entries whose
     * value is empty.
     */
    private HashMap<String, String> configMap;
    private AxisWizard wizardHost;
    public piAxisEncrypt encryptor = null;
    public piAxisCertify certifier = null;
    private BroadcastReceiver connReceiver;
    private IntentFilter connFilter = null;
    /**
     * Set by registerNetwork: 0 means no active network, 1 mobile, 2 Wi-Fi, and 3 means the active
     * network matches network type 7. sendWorkRequest refuses to connect while this is 0.
     */
    int connType = 0;
    /**
     * Wall-clock time stamped at the start of every parseFrames call, even when the buffer holds
     * no complete packet.
     */
    public long lastReceiveTime = 0; //msec
    /**
     * Starts at 30000 and is replaced by the sign response's transaction field in seconds times
     * 1000.
     */
    public int timeoutMs;
    /**
     * In logPacket, bit 1 enables dumps of sent and received packets and bit 2 enables real-time
     * record dumps. Other dump types are always logged.
     */
    public int traceFlags = 0;
    /**
     * True while secureForm waits for text from a secure keyboard. setObjectSecKeyboard will not
     * replace the form during this time.
     */
    private boolean secureKbActive;
    /**
     * Per-session ViewState keyed by session id. closeAll sets it to null and setExecState creates
     * it again on its next call.
     */
    private  SparseArray<ViewState> sessionStates;
    private AxisForm secureForm;
    public Handler handler;
    private String guideText;
    public int lastSendStatus = 0;
    public int lastRecvStatus = 0;
    public Method certifyMethod = null;
    public Method encryptMethod = null;
    public int pendingFlags = 0;
    public Method decryptMethod = null;
    /*============================================================================
     * Inner Definition Part
     *===========================================================================*/
    public static class ViewState {
        public int sessionId = 0;
        public ExecState execState = ExecState.cNONE;
        /**
         * Set by setSessionFlags from the sign response. Bit 1 makes enterRunState start the
         * encryption exchange. In sendCrypted, bit 16 turns off encryption and bit 32 turns off
         * the certify/compress step.
         */
        public byte flags = 0x00;
        /**
         * A session that is already in cXEC when it connects becomes cXECC in setExecState. When
         * the encryption exchange answers, cXECC becomes cXECR, and cRUN marks a session that is
         * fully running. cCONN marks a plain connection.
         */
        public static enum ExecState {
            cNONE, cXEC, cXECC, cCONN, cXECR, cRUN;
        }
    }

    public static enum EngineMode {
        emWS, emRM, emXEC;
    }

    /**
     * Progress shared by all sessions: esNO none, esCON connected, esSIGN the state
     * handleSignResponse expects before it continues to certification, esCA certifying, esXEC
     * encrypting, esRUN running.
     */
    public static enum SessionState {
        esNO, esCON, esSIGN, esCA, esXEC, esRUN;
    }

    /*============================================================================
     * Variable Definition Part
     *===========================================================================*/
    public SessionState state;
    public String groupName;
    public String homePath;
    /**
     * The rect given to the constructor. getScreenSize reports its width and height.
     */
    public Rect bounds;

    /*============================================================================
     * Constant Definition Part
     *===========================================================================*/
    public final static int MODE_NONE = 0x00;
    public final static int MODE_WS = 0x01;
    public final static int MODE_RM = 0x02;
    public final static int MODE_XEC = 0x03;

    /**
     * Bits of broadcastText's type argument; only FLAG_WRITE is tested there.
     */
    private final static int FLAG_READ = 1;
    private final static int FLAG_WRITE = 2;
    private final static int FLAG_READ_WRITE = 3;

	/**
	 * Window ids run from 32 to 127 when layoutMode is 0 and from 128 to 191 otherwise. closeAll
	 * and closeDialog scan the whole range 32 to 191.
	 */
	private final static int DIALOG_ID_START = 32;

    private final static int WINDOW_ID_START = 128;
    private final static int WINDOW_ID_END = 192;

    /**
     * Log tag under which logTrace writes every packet dump.
     */
    public static final String TRACE_TAG = "axTrace";

    /**
     * Builds only the FrameLayout. Maps, session and handler stay null, so the other methods would
     * throw NullPointerException on an instance made this way.
     */
    public axWizard(Context context) {
        super(context);
    }
    
    /**
     * Creates every collaborator and starts with user Anonymous and state esNO. Lays itself out as
     * a top-gravity child sized to rect, with rect's left and top as margins, then adds itself to
     * parent. Registering the connectivity receiver comes last so that connType is already known
     * when the first connection request arrives.
     */
    public axWizard(AxisWizard wizard, ViewGroup parent, Rect rect) {
        super(parent.getContext());
        wizardHost = wizard;
        handler = new Handler();
        dexCtorCache = new HashMap<>();
        formCtorCache = new HashMap<>();
        worksById = new SparseArray<>();
        dialogById = new SparseArray<>();
        session = new SocketSession();
        event = new axEvent(this);
        listById = new SparseArray<>();
        headerParser = new HeaderParser();
        stream = new AxisStream();
        system = new axSystem(this);
        login = new axLogin();
        valueMap = new HashMap<>();
        configMap = new HashMap<>();
        valueMap.clear();
        configMap.clear();
        timeoutMs = 30000;
        state = SessionState.esNO;
        bounds = rect;
        homePath = AxisEnvironments.sdHomePath;
        groupName = null;
        secureKbActive = false;
        secureForm = null;
        resetUserName();
        sessionStates = new SparseArray<>();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
        params.gravity = Gravity.TOP;
        params.setMargins(rect.left, rect.top, 0, 0);
        setLayoutParams(params);
        parent.addView(this);
        layoutMode = 0;
        axParser.formListFree();
        // Sets connType and registers the connectivity receiver; closeAll unregisters it.
        registerNetwork();
    }

    /**
     * Creates a window in the first free id of the range chosen by layoutMode. It is shown as a
     * plain view for type 0 or as a dialog for other types, and is then asked to load form objName
     * with objId. Returns the new id. Returns 0 when no id is free, and also 0 when the form load
     * fails, in which case the window is removed again first.
     */
    public int addWindow(int type, int loc, int objId, String objName, Rect rect) {
        // Status bar height, or 0 when the resource is missing. It shrinks full-screen windows and
        // pushes dialogs down on screens that are not extra-large.
        int resId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resId > 0) {
            height = getContext().getResources().getDimensionPixelSize(resId);

        }
        
        // loc -1 asks for a full-screen window: rect is replaced by the display size, less the
        // status bar except on extra-large screens. loc then becomes -2 so the dialog uses
        // top-left gravity. Example: a 1080x1920 phone display with a 63-pixel bar gives Rect(0,
        // 0, 1080, 1857).
        if (loc == -1) {
            WindowManager manager = (WindowManager)getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
    		Display display = manager.getDefaultDisplay();
    		// Display.getSize exists from API 13. Older releases read width and height directly
    		// and always subtract the bar.
    		if (Build.VERSION.SDK_INT >= 13) {
    			Point size = new Point();
    			display.getSize(size);
    			if (axWizard.isLargeScreen(getContext())) {
    				rect = new Rect(0, 0, size.x, size.y);
    			} else {
                    rect = new Rect(0, 0, size.x, size.y - height);					
    			}
    		} else {
    			int width = display.getWidth();
    			int displayHeight = display.getHeight();
                rect = new Rect(0, 0, width, displayHeight - height);					
    		}
            loc = -2;
        }
        
        axWorks works = null;
        int start = WINDOW_ID_START;
        int end = WINDOW_ID_END;
        int workId = 0;
        if (layoutMode == 0) {
            start = DIALOG_ID_START;
            end = WINDOW_ID_START;
        }
        // Linear scan for the first unused key. Example: in mode 0 with 32 and 33 taken, the new
        // window gets 34.
        for (int id = start; id < end; id++) {
            if (worksById.indexOfKey(id) < 0) {
                works = new axWorks(this, rect, id);
                worksById.put(id, works);
                workId = id;
                break;
            }
        }
        if (works == null) {
            return 0;
        }
        // Type 0 attaches the window directly and records nothing in dialogById, so closeDialog
        // and onDismiss never affect it.
        if (type == 0) { // add as view
            if (layoutMode == 0) {
                this.addView(works);
            } else {
                this.secondaryLayer.addView(works);
            }
        } else { // add as dialog
    		OutsideTouchDialog dialog = new OutsideTouchDialog(getContext(), 
                    android.R.style.Theme_Translucent_NoTitleBar, workId);
            dialog.setOnDismissListener(this);
    		// Type 2 calls setPassThrough. Type 3 does the same and also makes the dialog
    		// non-cancelable. Type 1 keeps the dialog defaults.
    		if (type == 2) {
    			dialog.setPassThrough();
    		} else if (type == 3) {
    			dialog.setCancelable(false);
    			dialog.setPassThrough();
    		}
    		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
            int gravity = 0;
            // loc -2 means top-left and 0 means centered. Any other loc is a bit mask: 1 left, 2
            // right, 4 top, 8 bottom. Example: loc 9 gives LEFT|BOTTOM.
            if (loc == -2) {
                gravity = Gravity.TOP | Gravity.LEFT;
            } else if (loc == 0) {
    			gravity = Gravity.CENTER;
    		} else {
    			if ((loc & 1) != 0) {
    				gravity |= Gravity.LEFT;
    			}
    			if ((loc & 2) != 0) {
    				gravity |= Gravity.RIGHT;
    			}
    			if ((loc & 8) != 0) {
    				gravity |= Gravity.BOTTOM;
    			}
    			if ((loc & 4) != 0) {
    				gravity |= Gravity.TOP;
    			}
            }
            // Except on extra-large screens, the top margin adds the status bar height. Example:
            // rect.top 100 with a 63-pixel bar gives a top margin of 163.
            if (axWizard.isLargeScreen(getContext())) {
                params.setMargins(rect.left, rect.top, 0, 0);
            } else {
                params.setMargins(rect.left, rect.top + height, 0, 0);               
            }
            dialog.showAt(works, params, gravity);
            // The dialog is registered before show() so that an early dismissal can already find
            // it through onDismiss.
            dialogById.put(workId, dialog);
            dialog.show();
        }

        // A failed form load is rolled back with removeWindow, which dismisses any dialog and
        // detaches the view.
        if (!sendWork(workId, objName, objId)) {
            removeWindow(workId, null);
            return 0;
        }
        return workId;
    }

    /**
     * Sends text to a window: a zeroed 24-byte header, message kind 80 for a broadcast or 81
     * otherwise, the window id and unit bytes, then the text bytes right after the header. A subId
     * below 0 becomes unit byte -1.
     */
    public void sendMessage(int workId, int subId, String txt, int sesId, boolean isBroadcast) {
        AxisStream packet = new AxisStream();
        byte[] packetBytes = new byte[280];
        axMisc.fillMemory(packetBytes, 0, 24, (byte)0);
        packet.msgK = isBroadcast ? (byte) 80 : (byte) 81;
        packet.winK = (byte)workId;
        packet.unit = subId < 0 ? (byte) -1 : (byte)subId;
        if (txt != null && txt.length() > 0) {
            byte[] bytes = axMisc.getBytes(txt);
            // The 280-byte buffer grows only when the text exceeds 256 bytes. Example: a 300-byte
            // text gives a 324-byte array, and 324 bytes are sent.
            packetBytes = Arrays.copyOf(packetBytes, Math.max(packetBytes.length, 24 + bytes.length));
            axMisc.copyMemory(packetBytes, 24,
                    bytes, 0, bytes.length);
            packet.datL = bytes.length;
        } else {
            packet.datL = 0;
        }
        packet.makeAxisH(packetBytes);
        logPacket(0, packetBytes, 
            packet.datL + 24, sesId);		
        sendRaw(packetBytes, packet.datL + 24, sesId, false);
    }
    
	/**
	 * Does nothing unless type has the FLAG_WRITE bit. Sends "key1\tval1" and, when key2 is
	 * non-empty, "key2\tval2" to every window except the sender (fromId) and windows whose state
	 * has bit 2, which getWindow sets. A null key1 or val1 is concatenated as the text "null".
	 */
	public void broadcastText(int fromId, int type, 
            String key1, String val1, String key2, String val2) {
		if ((type & FLAG_WRITE) == 0) {
			return;
        }
        String keyPart1 = key1 + "\t" + val1;
        String keyPart2 = "";
        if (key2 != null && key2.length() > 0) {
            keyPart2 = key2 + "\t" + val2;
        }
		for (int id = 0; id < worksById.size(); id++) {
			axWorks works = worksById.valueAt(id);
            if (works != null && works.wizardId != fromId &&
                    (works.state & 2) == 0) {
				works.sendKeyValueIndexed(keyPart1, keyPart2);
			}
		}
    }
    
    /**
     * Dismisses the dialog first, then detaches the view, resets the window and forgets it.
     * Without a parent, ids below 128 are removed from this view and higher ids from
     * secondaryLayer. Deleting the dialog entry first means onDismiss skips this window when its
     * callback arrives afterwards.
     */
    public void removeWindow(int workId, ViewGroup parent) {
		OutsideTouchDialog dialog = dialogById.get(workId);
		if (dialog != null) {
            dialog.dismiss();
			dialogById.delete(workId);
		}
		axWorks works = worksById.get(workId);
		if (works != null) {
            if (parent == null) {
                if (workId < WINDOW_ID_START) {
                    this.removeView(works);
                } else {
                    this.secondaryLayer.removeView(works);
                }
            } else {
                parent.removeView(works);
            }
            works.reset(true);
            worksById.delete(workId);
		}
    }

    // -1 closes every window shown as a dialog
    public void closeDialog(int workId) {
        // Removes every window in 32 to 191 that has a dialog; windows added as plain views stay
        // open.
        if (workId == -1) {
            for (int id = DIALOG_ID_START; id < WINDOW_ID_END; id++) {
                if (dialogById.get(id) != null) {
                    removeWindow(id, null);
                }
            }
            return;
        }
        removeWindow(workId, null);
    }
    
    @Override
    public void OnCertify(int status, Object obj, int siz, int sesId) {
        switch (status) {
            case 1:
                if (obj != null) {
                    sendCrypted(-127, 0, 0, "AXISENCA", (byte[])obj, siz, 
                            0, null, sesId);
                }
                break;
            case 2:
                if (obj != null) {
                    postMessage(5, obj, 0, 0);
                }
                break;
            case 3:
                if (obj != null) {
                    postMessage(5, obj, 1, 0);
                }
                break;
            case 4:
                postMessage(7, null, 0, 0);
                break;
        }
    }
    
	/**
	 * Full teardown. Dismisses all dialogs, detaches every window from whatever parent holds it,
	 * and calls releaseSessions(true) to report active sessions to the session callback. Then it
	 * drops sessionStates, unregisters the receiver, frees the encryptor and drops the certifier.
	 * Always returns true.
	 */
	public boolean closeAll() {
        for (int id = DIALOG_ID_START; id < WINDOW_ID_END; id++) {
            OutsideTouchDialog dialog = dialogById.get(id);
            if (dialog != null) {
                dialog.dismiss();
                dialogById.delete(id);
            }
        }
        for (int id = DIALOG_ID_START; id < WINDOW_ID_END; id++) {
            axWorks works = worksById.get(id);
            if (works != null) {
                if (works.getParent() instanceof ViewGroup) {
                    ((ViewGroup) works.getParent()).removeView(works);
                }
                works.reset(true);
                worksById.delete(id);
            }
        }
        releaseSessions(true);
        sessionStates = null;
        Context context = getContext();
        if (context != null && connReceiver != null) {
            context.unregisterReceiver(connReceiver);
            connReceiver = null;
        }
        if (encryptor != null) {
            encryptor.free();
            encryptor = null;
        }
        if (certifier != null) {
            certifier = null;
        }
        return true;
    }

    /**
     * Copies the given range into a new array only to log it through logPacket under the given
     * mode.
     */
    private void processBlock(int mode, byte[] packet, int position, int size, int sessionId) {
        ByteBuffer dataBuffer = ByteBuffer.wrap(packet, position, size);
        byte[] message = new byte[size];
        dataBuffer.get(message, 0, size);
        logPacket(mode, message, size, sessionId);
    }

    /**
     * If the sleep is interrupted, the method returns early without rethrowing.
     */
    public void sleepMillis(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Calls clearWait(false) on every window in 32 to 191.
     */
    private void resetWorkers(boolean clearValues) {
    	axWorks works;
        for (int id = DIALOG_ID_START; id < WINDOW_ID_END; id++) {
        	works = worksById.get(id);
    		if (works != null) {
    			works.clearWait(false);
        	}
        }
    }
    
    private void parseAuxHeader(byte[] packet, int size) {
        if (size < 3) {
            return;
        }
        int error = new PacketHeaderReader(packet).error;
        size -= 3;
    }

    // splits the stream into packets and dispatches each by its message kind
    private void parseFrames(byte[] data, int size, int sessionId) {
        // Stamped before any length check, so a partial buffer also counts as received traffic.
        lastReceiveTime = System.currentTimeMillis();
        int offset = 0;
        // Each packet is a 24-byte header plus datL body bytes. The loop stops when less than a
        // header remains or a body is incomplete, and the leftover bytes are not kept by this
        // method. Example: size 100, first datL 50, handles 74 bytes and leaves 26; if the next
        // header has datL 10, only 2 body bytes are left, so the loop breaks.
        while (size >= 24) {
            stream.constructAxisH(data, offset);
            int dataOffset = offset + 24;
            int remain = size - 24;
            int dataLength = stream.datL;
            if (dataLength > remain) {
                break;
            }
            // Decrypts in place only when stat bit 2 is set and the session's isReady returns
            // false. The decrypted length is used for dispatch, while advancing uses the header's
            // datL. On failure, type 5 is posted and the packet is skipped.
            if (!session.isReady(sessionId) && (stream.stat & 2) != 0) {
                int decrypted = cryptBuffer(sessionId, false, data, dataOffset, dataLength);
                if (decrypted == 0) {
                    postMessage(5, "Fail to decrypt received data", 0, 0);
                    offset = dataOffset + dataLength;
                    size = remain - dataLength;
                    continue;
                }
                dataLength = decrypted;
            }
            // Logs header and body as received (mode 1) before the packet is dispatched.
            processBlock(1, data, offset, dataLength + 24, sessionId);
            boolean toWorks = false;
            // msgK is a signed byte, which is why some message kinds are negative.
            switch (stream.msgK) {
            case -112:
                handleBroadcast(data, dataLength, dataOffset);
                break;
            case -111:
                postMessage(20, axMisc.getString(data, dataOffset, dataLength), 0, 0);
                break;
            case -108:
                postMessage(21, axMisc.getString(data, dataOffset, dataLength), 0, stream.winK);
                break;
            case -128:
            case -127:
                handleCryptResponse(stream.unit, data, dataLength, dataOffset, sessionId);
                break;
            case -126:
                handleSignResponse(data, dataLength, dataOffset, sessionId);
                break;
            case 32:
            case 34:
                // Kinds 32 and 34 for window 30 go to the host as a copied payload posted as type
                // 16, with the unit in arg2. The same kinds for any other window go to that
                // window.
                if (stream.winK == 30) {
                    // A stat with its top bit set means a 10-byte aux header plus aux.datL bytes
                    // come before the data and are skipped. Example: datL 40 with aux datL 5 skips
                    // 15 bytes and leaves a 25-byte payload. If the aux part exceeds what remains,
                    // the whole call returns and later packets are not handled.
                    if ((stream.stat & ~0x7f) != 0) {
                        AxisStream.axAux aux = new AxisStream.axAux(data, dataOffset);
                        remain -= 10;
                        int auxLength = aux.datL & 0xff;
                        if (remain <= 0) {
                            return;
                        }
                        remain -= auxLength;
                        if (remain <= 0) {
                            return;
                        }
                        auxLength += 10;
                        dataOffset += auxLength;
                        dataLength -= auxLength;
                    }
                    ByteBuffer dataBuffer = ByteBuffer.wrap(data, dataOffset, dataLength);
                    byte[] payload = new byte[dataLength];
                    dataBuffer.get(payload, 0, dataLength);
                    postMessage(16, payload, dataLength, stream.unit);
                    break;
                }
                toWorks = true;
                break;
            case 36:
            case 38:
            case 39:
            case 40:
                toWorks = true;
                break;
            default:
                break;
            }
            if (toWorks) {
                // winK is a signed byte, so masking with 0xff is needed for ids above 127.
                // Example: window 130 arrives as byte -126 and maps back to 130.
                axWorks works = worksById.get(stream.winK & 0xff);
                if (works != null) {
                    works.appendStreamData(stream, data, dataLength, dataOffset, sessionId);
                } else if ((stream.stat & ~0x7f) != 0) {
                    AxisStream.axAux aux = new AxisStream.axAux(data, dataOffset);
                    remain -= 10;
                    int auxLength = aux.datL & 0xff;
                    if (remain <= 0) {
                        return;
                    }
                    remain -= auxLength;
                    if (remain < 0) {
                        return;
                    }
                    String guide = axMisc.getString(data, dataOffset + 10, auxLength);
                    auxLength += 10;
                    dataOffset += auxLength;
                    byte type = aux.type;
                    if (type != 49) {
                        setGuide(type, guide);
                    }
                }
            }
            // Advances by the header's datL rather than by the adjusted dataLength, so decryption
            // or aux skipping never shifts the next header.
            int length = stream.datL;
            offset += 24 + length;
            size -= 24 + length;
        }
    }

    // answers of the encryption (unit 1) and certification exchange
    private void handleCryptResponse(int unit, byte[] data, int size, int offset, int sessionId) {
        // Unit 1 before esCA or esRUN: the payload goes to encryptPayload, and a result of 0 means
        // the exchange is finished. A session in cXECC, which was waiting on this before reporting
        // its connect, moves to cXECR and posts type 1. Any other session moves to cRUN and state
        // esRUN, and type 4 is posted.
        if (unit == 1) {
            if (state != SessionState.esCA && state != SessionState.esRUN) {
                ByteBuffer dataBuffer = ByteBuffer.wrap(data, offset, size);
                byte[] payload = new byte[size];
                dataBuffer.get(payload, 0, size);
                if (encryptPayload(payload, size, sessionId) == 0) {
                    if (getExecState(sessionId) == ViewState.ExecState.cXECC) {
                        state = SessionState.esCON;
                        setExecState(sessionId, ViewState.ExecState.cXECR);
                        postMessage(1, null, sessionId, 1);
                        return;
                    }
                    setExecState(sessionId, ViewState.ExecState.cRUN);
                    state = SessionState.esRUN;
                    postMessage(4, null, 0, 0);
                }
                return;
            }
            // In esCA or esRUN, the payload goes to the certifier. Only a -1 result stops here;
            // otherwise the session moves on through enterRunState.
            byte[] payload = new byte[size];
            axMisc.copyMemory(payload, 0, data, offset, size);
            if (certifyPayload(payload, size, sessionId) == -1) {
                return;
            }
            enterRunState(sessionId);
            return;
        }
        // Unit 2 carries error text. During esCA the certifier may claim it through certifyErr,
        // which suppresses the message; otherwise it is posted as type 5.
        if (unit == 2) {
            if (state == SessionState.esCA && size > 0 && certifyError(axMisc.getString(data, offset, size))) {
                return;
            }
            postMessage(5, axMisc.getString(data, offset, size), 0, 0);
            return;
        }
        // Unit 3 counts only for a session in cXECC: the connect is reported without changing the
        // exec state.
        if (unit != 3 || getExecState(sessionId) != ViewState.ExecState.cXECC) {
            return;
        }
        state = SessionState.esCON;
        postMessage(1, null, sessionId, 1);
    }
    
	/**
	 * Parses a buffer of records, each a 6-byte header followed by headerParser.size body bytes.
	 * Tag 73 stores a list of item indices under its listId. Tag 68 carries "name\tv1\tv2..."
	 * whose values are recorded as offsets into AxisPush objects keyed by name. After the loop the
	 * pushes are handed to the windows and cleared.
	 */
	private void parseRecords(byte[] packet, int size, int sessionId) {
        if (size < 6) {
            return;
        }
        ArrayList<Integer> nameList;
        HashMap<String, AxisPush> listByName = new HashMap<>();
        HashMap<String, ArrayList<AxisPush>> groupList = new HashMap<>();
        // The whole buffer as one string. The AxisPush begin and end positions are offsets into
        // this string, tracked through datF.
        String recordData = axMisc.getString(packet, 0, size);
        int datF = 0;
        int pointer = 0;
        while (size > 6) {
            headerParser.parse(packet, pointer);
			int dataSize = headerParser.size;
			// A size of 0 or less ends parsing of the rest of the buffer.
			if (dataSize <= 0) { //data size 0 or negative is error
				break; 
			}
			// A record is logged only when its body fits in what remains.
			if ((size - 6) >= dataSize) {
                int block = dataSize + 6;
				processBlock(2, packet, pointer, block, sessionId);
			}
            size -= 6;
            pointer += 6;
            datF += 6;
			dataSize = headerParser.size;
			// A truncated body ends parsing.
			if (size < dataSize) {
				break; 
			}
			String value = axMisc.getString(packet, pointer, dataSize);
			int valueLength = value.length();
            switch (headerParser.tag) {
            case 73: {
                // Example: "3\t5\t7" becomes the list [3, 5, 7], and a trailing tab simply ends
                // the list. A value containing an empty field ("\t\t") is ignored and leaves any
                // earlier list for that listId in place.
                if (value.indexOf("\t\t") == -1) {
                    nameList = new ArrayList<>();
                    String name, remain;
                    while (value.length() != 0) {
                        int index = value.indexOf('\t');
                        if (index != -1) {
                            name = value.substring(0, index);
                            remain = value.substring(index + 1);
                        } else { // last item
                            name = value;
                            remain = "";
                        }
                        int counts = typeChange.getInt(name);
                        nameList.add(counts);
                        value = remain;
                    }
                    if (!nameList.isEmpty()) {
                        Object o = listById.get(headerParser.listId);
                        if (o != null) {
                            listById.put(headerParser.listId, nameList);
                        } else {
                            listById.put(headerParser.listId, nameList);
                        }
                    }
                }
                break;
            }
			case 68: {
				// A tag-68 record is dropped unless a tag-73 record with the same listId arrived
				// earlier, in this call or a previous one.
				nameList = (ArrayList<Integer>)listById.get(headerParser.listId);
				if (nameList == null) {
					break; 
				}
	            int index = value.indexOf('\t');
	            if (index != -1) {
	            	int total = value.length();
	        		String name = value.substring(0, index);
                    // base is the offset of the first value in recordData: datF is already past
                    // the header, and index + 1 skips the name and its tab. Example: datF 6 with
                    // name "ABC" gives base 10.
                    int base = datF + index + 1;
	        		String remain = value.substring(index + 1);
	        		// Values end at the first NUL, so padding after it is ignored.
	        		int end = remain.indexOf('\0');
	        		if (end != -1) {
	        			remain = remain.substring(0, end);
	        		}
                    AxisPush push = listByName.get(name);
                    if (push == null) {
                        push = new AxisPush(recordData);
                    }
	        	    // With style bit 0x10 clear, only the latest values per name are kept. Value i
	        	    // is mapped to item nameList[i], and mapping stops at the last value or when
	        	    // the list runs out. Example: list [3, 5], values "10\t20", base 10 gives
	        	    // setData(3, 10, 12) and setData(5, 13, 15).
	        	    if ((headerParser.style & 0x10) == 0) {
                        int begin = 0;
	            	    for (int subValIdx = 0; subValIdx < nameList.size(); subValIdx++) {
	                	    int next = remain.indexOf('\t', begin);
	                	    if (next == -1) {
	                    		push.setData(nameList.get(subValIdx).intValue(), base + begin, 
                                        base + remain.length());
	                    	    break;
	                	    }
	                        push.setData(nameList.get(subValIdx).intValue(), base + begin, 
                                    base + next);
                            begin = next + 1;
	            	    }
	        		    listByName.put(name, push);
	        		} else {
                        // With style bit 0x10 set, the values also go into a separate record for
                        // this name, inserted at the front of groupList so the newest comes first.
                        ArrayList<AxisPush> records = groupList.get(name);
	        			if (records == null) {
	        				records = new ArrayList<>();
	        			}
	        			AxisPush revealItem = new AxisPush(recordData);
                        int begin = 0;
	            	    for (int subValIdx = 0; subValIdx < nameList.size(); subValIdx++) {
	                	    int next = remain.indexOf('\t', begin);
                            int itemIdx = nameList.get(subValIdx).intValue();
	                	    if (next != -1) {
	            	            push.setData(itemIdx, base + begin, base + next);
	            	            revealItem.setData(itemIdx, base + begin, base + next);
                                begin = next + 1;
	                	    } else {
	                    		push.setData(itemIdx, base + begin, base + remain.length());
	                    		revealItem.setData(itemIdx, base + begin, base + remain.length());
	                    	    break;
	                	    }
	            	    }
	            	    if (records.isEmpty()) {
	            	    	records.add(revealItem);	            	    	
                        } else { // latest item first
                            records.add(0, revealItem);
	            	    }
	            	    listByName.put(name, push);
	        			groupList.put(name, records);
	        		}

	            }
				break;
            }
            default:
                break;
			}
            pointer += headerParser.size;
            datF += valueLength;
			size -= headerParser.size;
		}
		ArrayList<AxisPush> records;
        // Dispatch depends on the tag parsed last. If it is not 68, the collected pushes are left
        // unsent.
        if (headerParser.tag != 68) {
            return;
        }
        // Grouped names go first: each window whose state lacks bit 0x10 receives the name, its
        // records and the latest push. Then everything for that name is cleared.
        for (Map.Entry<String, ArrayList<AxisPush>> entry : groupList.entrySet()) {
            String name = entry.getKey();
            records = entry.getValue(); 
            if (records.size() > 0) {
                AxisPush subPush = listByName.get(name);
                for (int id = 0; id < worksById.size(); id++) {
                    axWorks works = worksById.valueAt(id);
                    if ((works.state & 0x10) == 0) {
                        works.sendPushes(name, records, subPush);
                    }
                }
                // Removing the name keeps the second loop from sending the same push again without
                // its records.
                if (subPush != null) {
                    listByName.remove(name);
                    subPush.clear();
                }
                for (AxisPush push : records) {
                    push.clear();
                }
                records.clear();
            }
        }
        groupList.clear();
        // Names that have no grouped records are sent with only their latest push.
        for (Map.Entry<String, AxisPush> entry : listByName.entrySet()) {
        	String name = entry.getKey();
			AxisPush push = entry.getValue(); 
            for (int id = 0; id < worksById.size(); id++) {
                axWorks works = worksById.valueAt(id);
                if ((works.state & 0x10) == 0) {
                    works.sendPushes(name, null, push);
                }
            }
            push.clear();
		}
		listByName.clear();
    }

	/**
	 * Requires the fixed 418-byte sign block; tokens follow it. signK 3 is a refusal: state
	 * becomes esNO and type 5 is posted with arg1 1. signK 1 parses the tokens and stores the
	 * login, timeout, sign code and user name. signK 2 clears tokens and login. The login wait
	 * indicator is cleared in every case that reaches it.
	 */
	private void handleSignResponse(byte[] sign, int strLen, int si, int sessionId) {
		if (strLen < 418) {
			return;
        }
		AxisStream.axSign signH = new AxisStream.axSign(sign, si);
        setLoginWait(false);
		String message = axMisc.getString(signH.guide, 0, 70);
		String dnsInfoStr = "";
		if (signH.signK == 3) {
			state = SessionState.esNO;
			postMessage(5, message, 1, 0);
			return;
		}
		if (signH.signK == 1) {
            dnsInfoStr = parseTokens(sign, si + 418, strLen - 418);
			login.setLogin(signH);
			String trx = axMisc.getString(signH.trx, 0, 3).trim();
			trx = trx.trim();
			// Example: a transaction field of " 45" gives a timeout of 45000 ms.
			timeoutMs = typeChange.getInt(trx) * 1000;
			signCode = axMisc.getString(signH.sign, 0, 12).trim();
            userName = axMisc.getString(signH.name, 0, 20).trim();
            if (userName.length() <= 0) {
                userName = "Anonymous";
            }
		} else if (signH.signK == 2) {
			clearTokens();
            login.setLogin(null);
		}

		// Only in esSIGN does the answer lead on to certification or encryption. Flag 0x20 clears
		// bit 8 and flag 0x10 clears bit 1 before the byte is stored for the session. Example:
		// 0x29 becomes 0x21, so the CA step is skipped and bit 1 later requests encryption.
		if (state == SessionState.esSIGN) {
			boolean isCA = (signH.flag & 8) == 0 ? false : true;
			boolean useCA = (signH.flag & 0x20) == 0 ? false : true;
			if (!certifyIfNeeded(sessionId, false, isCA, useCA)) {
				state = SessionState.esCON;
			}
			if ((signH.flag & 0x20) != 0) {
	            signH.flag &= ~8;
			}
			if ((signH.flag & 0x10) != 0) {
	            signH.flag &= ~1;
			}
            setSessionFlags(sessionId, signH.flag);
			// The CA step needs the DNS token (tag 9). The certifier is first called with null,
			// then fed the DNS bytes; a -1 result drops the state back to esCON.
			if ((signH.flag & 8) != 0) {
				if (dnsInfoStr.length() <= 0) {
                    state = SessionState.esNO;
                    postMessage(5, "received dns information error", 0, 0);
				} else {
	    			state = SessionState.esCA;
		    		certifyPayload(null, 0, sessionId);
                    byte[] dnsBytes = axMisc.getBytes(dnsInfoStr);
		    		if (certifyPayload(dnsBytes, dnsBytes.length, sessionId) == -1) {
                        state = SessionState.esCON;
		    		}
            	}
			} else {
                // Without the CA step, the message is posted and the session enters the run state
                // directly.
                postMessage(5, message, 0, 0);
				enterRunState(sessionId);
			}
		} else {
            postMessage(5, message, 0, 0);
		}
    }

    /**
     * Sends the text to every open window and then posts it to the host as type 18.
     */
    private void handleBroadcast(byte[] packet, int size, int si) {
    	String msg = axMisc.getString(packet, si, size);
		for (int workId = 0; workId < worksById.size(); workId++) {
			axWorks works = worksById.valueAt(workId);
            works.sendText(msg);
		}
        postMessage(18, msg, 0, 0);
    }

    /**
     * For each session not in cNONE, reports an error to the session callback. With readyArray
     * true, each is also set back to cNONE, and then all entries are removed.
     */
    private void releaseSessions(boolean readyArray) {
        for (int i = 0; i < sessionStates.size(); i++) {
            ViewState viewState = sessionStates.valueAt(i);
			if (viewState.execState != ViewState.ExecState.cNONE) {
				session.onError(viewState.sessionId);
				if (readyArray) {
					setExecState(viewState.sessionId, ViewState.ExecState.cNONE);
				}
			}
		}
        sessionStates.clear();
    }

    //return encrypted buffer size
    private int encryptPayload(byte[] sendData, int size, int sessionId) {
        if (sendData == null && size == 0 && encryptor != null &&
            	getExecState(sessionId) == ViewState.ExecState.cXECR) {
            postMessage(4, null, 0, 0);
            return 0;
        }
        if (encryptor == null) {
            encryptor = new AxisEncrypt();
        }
        byte[] encBuff = new byte[1024];
        int encSize = encryptor.onEncrypt(sendData, encBuff, sessionId);
        if (encSize == -1) {
            return -1;
        } else if (encSize == 0) {
    		return 0;
    	} else {
            if (!sendCrypted(-128, 0, 0, "AXISENCX",
                    encBuff, encSize, 0, null, sessionId)) {
                return -1;
            }
        }
        return encSize;
    }

    /**
     * If session flag bit 1 is set and the session is not already in cXECR, starts the encryption
     * exchange in esXEC, falling back to esCON on failure. Otherwise moves to esRUN and posts type
     * 4.
     */
    private void enterRunState(int sessionId) {
        if (hasSessionFlag(sessionId, (byte) 1) && getExecState(sessionId) != ViewState.ExecState.cXECR) {
            state = SessionState.esXEC;
            if (encryptPayload(null, 0, sessionId) == -1) {
                state = SessionState.esCON;
            }
            return;
        }
        state = SessionState.esRUN;
        postMessage(4, null, 0, 0);
    }

    /**
     * True for every exec state except cNONE and cXEC.
     */
    public boolean isConnectedState(int sesId) {
    	ViewState.ExecState state = getExecState(sesId);
    	if (state == ViewState.ExecState.cXECC || state == ViewState.ExecState.cCONN
    			|| state == ViewState.ExecState.cXECR || state == ViewState.ExecState.cRUN) {
    		return true;
    	}
    	return false;
    }

    /**
     * Returns -1 without a certifier, 0 when the certifier produced an empty array and nothing is
     * sent, and the length when the output went out as AXISENCA. A null output or a failed send
     * returns -1.
     */
    private int certifyPayload(byte[] sendData, int size, int sessionId) {
        if (certifier == null) {
            return -1;
        }
        byte[] catData = certifier.onCertify(sendData, size, userName, sessionId);
        if (catData != null && catData.length == 0) {
        	return 0;
        }
        if (catData != null && sendCrypted(-127, 0, 0, "AXISENCA",
                catData, catData.length, 0, null, sessionId)) {
            return catData.length;
        }
        return -1;
    }

    private boolean certifyError(String msg) {
        if (certifier == null) {
            return false;
        }
        return certifier.certifyErr(msg);
    }

	/**
	 * Copies the range, encrypts or decrypts it, writes the result back at the same offset and
	 * returns its length. Returns 0 without an encryptor or when the result is null. The array
	 * must have room for a longer result, which is why sendCrypted and sendLogon allocate spare
	 * space.
	 */
	public int cryptBuffer(int sId, boolean isEnc, byte[] data, int si, int siz) {
        if (encryptor != null) {
            ByteBuffer dataBuffer = ByteBuffer.wrap(data, si, siz);
            byte[] message = new byte[siz];
            dataBuffer.get(message, 0, siz);
            byte[] encData = isEnc ?
                    encryptor.encrypt(message, sId) :
                    encryptor.decrypt(message, sId);
            if (encData != null) {
                axMisc.copyMemory(data, si, encData, 0, encData.length);
                return encData.length;
            }
		}
        return 0;
	}
    
    /**
     * Reads tokens made of a tag byte followed by a length or count byte. Tag 8 sets the guide
     * text and tag 9 the DNS info. Tags 1 and 2 hold count NUL-terminated "key\tvalue" pairs for
     * valueMap and configMap. An unknown tag ends parsing and returns the DNS info found so far.
     * Example: bytes 9, 4, "abcd" yield "abcd" and use 6 bytes.
     */
    private String parseTokens(byte[] tokens, int si, int strLen) {
        String dnsInfoStr = "";
        while (strLen > 0) {
            int stat = tokens[si++];
            switch (stat) { 
            case 8:
            {
                int gLen = tokens[si++] & 0xff;
                strLen -= 2;
                guideText = axMisc.getString(tokens, si, gLen);
                si += gLen;
                strLen -= gLen;
            }
            break;
            case 9:
            {
                int tokenLen = tokens[si++] & 0xff;
                strLen -= 2;
                dnsInfoStr = axMisc.getString(tokens, si, tokenLen);
                si += tokenLen;
                strLen -= tokenLen;
            }
            break;
			case 1:
			{
                int count = tokens[si++] & 0xff;
				strLen -= 2;
				int index; 
				for (int i = 0; i < count; i++) {
			        // The index is relative to si and the search is bounded by strLen. A pair uses
			        // index + 1 bytes including its NUL. A missing NUL ends the token.
			        index = indexOfByte(tokens, si, strLen, '\0');
                    if (index < 0) {
                        break;
                    }
					int gLen = index + 1;
                    String keyValue = axMisc.getString(tokens, si, index);
                    si += gLen;
					strLen -= gLen;
					int separator = keyValue.indexOf('\t');
					if (separator == -1) {
						continue;
					}
                    String key = keyValue.substring(0, separator).trim();
					keyValue = keyValue.substring(separator + 1);
					// valueMap drops pairs with an empty key or value; configMap below keeps empty
					// values.
					if (key.length() > 0 && keyValue.length() > 0) {
						valueMap.put(key, keyValue);
					}
				}
			}
			break;

			case 2:
			{
                int count = tokens[si++] & 0xff;
                strLen -= 2;
				int index; 
				for (int i = 0; i < count; i++) {
					index = indexOfByte(tokens, si, strLen, '\0');
                    if (index < 0) {
                        break;
                    }
					int gLen = index + 1;
					String keyValue = axMisc.getString(tokens, si, index);
                    si += gLen;
					strLen -= gLen;
					int separator = keyValue.indexOf('\t');
					if (separator == -1) {
						continue;
					}
                    String key = keyValue.substring(0, separator).trim();
					keyValue = keyValue.substring(separator + 1);
					if (key.length() > 0) {
						configMap.put(key, keyValue);
					}
				}
			}
			break;
			default:
                return dnsInfoStr;
			}
		}
        return dnsInfoStr;
	}
    /**
     * Returns the position relative to si, or -1 when nothing matches or length is 0 or less.
     * Bytes are signed, so only targets 0 to 127 can ever match.
     */
    private int indexOfByte(byte[] array, int si, int length, char target) {
        if (array == null || length <= 0) {
            return -1;
        }
        for (int i = 0; i < length; i++) {
            if (array[si + i] == target) {
                return i;
            }
        }
        return -1;
    }
	/**
	 * With allowSetState, sets state bit 2, which excludes the window from later broadcastText
	 * calls.
	 */
	public axWorks getWindow(int id, boolean allowSetState) {
		axWorks works = worksById.get(id);
		if (works != null) {
			if (allowSetState) {
				works.state |= 2;
			}
			return works;
		}
		return null;
	}
	/**
	 * An empty key returns null, and a null key throws on length().
	 */
	public Object getWorkData(int workId, String key) {
		axWorks works = worksById.get(workId);
        if (works != null && key.length() > 0) {
			return works.getValue(key);
		}
		return null;
	}
    public String getWorkName(int workId) {
        axWorks works = worksById.get(workId);
        if (works != null) {
            return works.getName();
        }
        return null;
    }
    /**
     * For transaction logs, returns the sign code, which is empty until a successful sign
     * response. Otherwise returns the user name, falling back to Anonymous.
     */
    public String getUserName(boolean forTrxLog) {
        if (forTrxLog) {
            return signCode;
        } else {
            if (userName.length() <= 0) {
                userName = "Anonymous";
            }
            return userName;
        }
    }
    /**
     * The private scope opens a repository per user under homePath; the shared one is per homePath
     * only.
     */
    public String getRepositoryValue(boolean isPrivate, String path, String key, String defaultValue) {
        axRepository repository;
        if (isPrivate) {
            if (userName.length() <= 0) {
                userName = "Anonymous";
            }
            repository = axRepository.getInstance(homePath, userName);
        } else {
            repository = axRepository.getInstance(homePath);
        }
        return repository.getValue(path, key, defaultValue);
    }
	/**
	 * Checks the cache first. With dexLoad, tries files/<homePath>/dev/<name>.dex, using the
	 * AxisDex directory for optimized output, then falls back to the app class loader. Looks for a
	 * (Context, Rect) constructor. Returns null on failure without caching it.
	 */
	public Constructor<Object> loadCustomCtor(String name) {
        Constructor<Object> constructor = dexCtorCache.get(name);
        if (constructor != null) {
            return constructor;
        }
        String dexFilePath = getContext().getFilesDir().getAbsolutePath() +
                "/" + homePath + "/dev/" + name + ".dex";
        File file = getContext().getDir("AxisDex", 0);
        if (AxisEnvironments.dexLoad) {
            DexClassLoader classLoader = new DexClassLoader(dexFilePath, file.getAbsolutePath(),
                    null, getContext().getClassLoader());
            try {
                constructor = (Constructor<Object>) classLoader.loadClass("axis.custom." + name)
                        .getConstructor(Context.class, Rect.class);
            } catch (Exception e) {
                try {
                    Class<?> clas = Class.forName("axis.custom." + name);
                    constructor = (Constructor<Object>) clas.getConstructor(Context.class, Rect.class);
                } catch (Exception ex) {    
                    ex.printStackTrace();
                    return null;
                }
            }
        } else {
            try {
                Class<?> clas = Class.forName("axis.custom." + name);
                constructor = (Constructor<Object>) clas.getConstructor(Context.class, Rect.class);
            } catch (Exception ex) { 
                ex.printStackTrace();
                return null;
            }
        }
        dexCtorCache.put(name, constructor);
        return constructor;
    }
    /**
     * Like loadCustomCtor, but the class is in the customs or objects package depending on
     * useCustom, and the constructor takes Context, layout properties, Rect and an object event
     * listener. Results go to formCtorCache.
     */
    public Constructor<Object> loadFormCtor(String type, boolean useCustom) {
        Constructor<Object> constructor = formCtorCache.get(type);
        if (constructor != null) {
            return constructor;
        }
        if ((constructor = dexCtorCache.get(type)) != null) {
            return null;
        }
        String className = useCustom ? "axis.form.customs." :
                "axis.form.objects.";
        className += type;
        String dexFilePath = getContext().getFilesDir().getAbsolutePath() +
                "/" + homePath + "/dev/" + type + ".dex";
        File file = getContext().getDir("AxisDex", 0);
        if (AxisEnvironments.dexLoad) {
            DexClassLoader classLoader = new DexClassLoader(dexFilePath, file.getAbsolutePath(),
                    null, getContext().getClassLoader());
            try {
                constructor = (Constructor<Object>) classLoader.loadClass(className)
                        .getConstructor(Context.class, fmProperties.foLayoutProperties.class,
                                Rect.class,
                                AxisForm.OnObjectEventListener.class);
            } catch (Exception e) {
                try {
                    Class<?> clas = Class.forName(className);
                    constructor = (Constructor<Object>) clas.getConstructor(Context.class,
                            fmProperties.foLayoutProperties.class, Rect.class,
                            AxisForm.OnObjectEventListener.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }
        } else {
            try {
                Class<?> clas = Class.forName(className);
                constructor = (Constructor<Object>) clas.getConstructor(Context.class,
                        fmProperties.foLayoutProperties.class, Rect.class,
                        AxisForm.OnObjectEventListener.class);
            } catch (Exception e) {
                // This fallback returns null without printing the stack trace, unlike the other
                // loaders.
                return null;
            }
        }
        formCtorCache.put(type, constructor);
        return constructor;
    }
    /**
     * Same lookup order as loadCustomCtor for a (Context, AxisFormInterface) constructor, stored
     * in dexCtorCache under the bare name.
     */
    public Constructor<Object> loadInterfaceCtor(String name) {
        Constructor<Object> constructor = dexCtorCache.get(name);
        if (constructor != null) {
            return constructor;
        }
        String dexFilePath = getContext().getFilesDir().getAbsolutePath() +
                "/" + homePath + "/dev/" + name + ".dex";
        File file = getContext().getDir("AxisDex", 0);
        if (AxisEnvironments.dexLoad) {
            DexClassLoader classLoader = new DexClassLoader(dexFilePath, file.getAbsolutePath(),
                    null, getContext().getClassLoader());
            try {
                constructor = (Constructor<Object>) classLoader.loadClass("axis.custom." + name)
                        .getConstructor(Context.class, AxisFormInterface.class);
            } catch (Exception e) {
                try {
                    Class<?> clas = Class.forName("axis.custom." + name);
                    constructor = (Constructor<Object>) clas.getConstructor(Context.class,
                            AxisFormInterface.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }
        } else {
            try {
                Class<?> clas = Class.forName("axis.custom." + name);
                constructor = (Constructor<Object>) clas.getConstructor(Context.class,
                        AxisFormInterface.class);
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }
        dexCtorCache.put(name, constructor);
        return constructor;
    }
    /**
     * Like loadFormCtor without the listener parameter, and stored in dexCtorCache.
     */
    public Constructor<Object> loadObjectCtor(String type, boolean useCustom) {
        Constructor<Object> constructor = dexCtorCache.get(type);
        if (constructor != null) {
            return constructor;
        }
        String className = useCustom ? "axis.form.customs." :
                "axis.form.objects.";
        className += type;
        String dexFilePath = getContext().getFilesDir().getAbsolutePath() +
                "/" + homePath + "/dev/" + type + ".dex";
        File file = getContext().getDir("AxisDex", 0);
        if (AxisEnvironments.dexLoad) {
            DexClassLoader classLoader = new DexClassLoader(dexFilePath, file.getAbsolutePath(),
                    null, getContext().getClassLoader());
            try {
                constructor = (Constructor<Object>) classLoader.loadClass(className)
                        .getConstructor(Context.class, fmProperties.foLayoutProperties.class,
                                Rect.class);
            } catch (Exception e) {
                try {
                    Class<?> clas = Class.forName(className);
                    constructor = (Constructor<Object>) clas.getConstructor(Context.class,
                            fmProperties.foLayoutProperties.class, Rect.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }
        } else {
            try {
                Class<?> clas = Class.forName(className);
                constructor = (Constructor<Object>) clas.getConstructor(Context.class,
                        fmProperties.foLayoutProperties.class, Rect.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        dexCtorCache.put(type, constructor);
        return constructor;
    }
    /**
     * Forwards to the window's dispatch; an unknown id is ignored.
     */
    public void setWorkText(int workId, int type, String text) {
        axWorks Works = worksById.get(workId);
        if (Works == null) {
            return;
        }
        Works.dispatch(type, text);
    }
    /**
     * Arguments start at index 2. objType 1 deletes a file, 2 a group and 3 a value. Arrays too
     * short for the chosen type are ignored.
     */
    public void deleteRepositoryArgs(boolean private_scope, int objType, Object[] arg3) {
    	axRepository rm;
    	if (private_scope) {
            if (userName.length() <= 0) {
                userName = "Anonymous";
            }
            rm = axRepository.getInstance(homePath, userName);
    	} else {
    		rm = axRepository.getInstance(homePath);
    	}
        String path, file, key;
        switch (objType) {
		case 1:
			if (arg3.length >= 3) {
				path = (String)arg3[2];
				rm.deleteFile(path);
			}
			break;
		case 2:
			if (arg3.length >= 4) {
				path = (String)arg3[2];
				file = (String)arg3[3];
    			rm.deleteGroup(path, file);
			}
			break;
		case 3:
			if (arg3.length >= 5) {
				path = (String)arg3[2];
				file = (String)arg3[3];
				key = (String)arg3[4];
				rm.deleteValue(path, file, key);
			}
			break;
		default:
			break;
		}    	
	}
    /**
     * Makes sure a certifier exists, creating one with this as its listener, before handing it the
     * id.
     */
    public void setCertifyId(byte[] certifyData, int sessionId) {
        certifyIfNeeded(sessionId, true, true, false);
        if (certifier != null) {
            certifier.certifyId(certifyData);
        }
    }
    /**
     * Without a certifier, returns siz unchanged. With mode bit 2, the result replaces the data at
     * si; otherwise it is appended after the data. Example: siz 100 with a 64-byte result in mode
     * 1 returns 164. A result of 0 or less is returned as is. Output is limited to a 131072-byte
     * buffer.
     */
    public int certifyBuffer(byte[] data, int si, int siz, int mode) {
        if (certifier != null) {
            ByteBuffer dataBuffer = ByteBuffer.wrap(data, si, siz);
            byte[] readBuffer = new byte[siz];
            dataBuffer.get(readBuffer, 0, siz);
            byte[] buffer = new byte[131072];
            int ret = certifier.certify(readBuffer, buffer, mode);
            if (ret > 0) {
                if ((mode & 2) != 0) {
                    axMisc.copyMemory(data, si, buffer, 0, ret);
                    return ret;
                }
                axMisc.copyMemory(data, si + siz, buffer, 0, ret);
                return siz + ret;
            }
            return ret;
        }
        return siz;
    }
	/**
	 * Same id allocation as addWindow, but with no dialog and no form load, and it can attach to a
	 * given parent. Returns 0 when the range is full.
	 */
	public int addWorkWindow(Rect rect, ViewGroup parent) {
        int start = WINDOW_ID_START;
        int end = WINDOW_ID_END;
        if (layoutMode == 0) {
            start = DIALOG_ID_START;
            end = WINDOW_ID_START;
        }
        for (int id = start; id < end; id++) {
			axWorks works;
			if (worksById.indexOfKey(id) < 0) {
                works = new axWorks(this, rect, id);
                worksById.put(id, works);
			} else {
				continue;
			}
            if (parent == null) {
                if (layoutMode == 0) {
                    this.addView(works);
                } else {
                    this.secondaryLayer.addView(works);
                }
            } else {
                parent.addView(works);
            }
			return id;
		}
		return 0;
	}
	/**
	 * An objId of 0 or an unknown window returns false without asking the window.
	 */
	public boolean sendWork(int workId, String objName, int objId) {
        axWorks Works = worksById.get(workId);
        if (Works == null || objId == 0) {
            return false;
        }
        return Works.setForm(objName, objId);
	}
	/**
	 * Returns workId whether or not the window exists or the listener is null.
	 */
	public int setFormListener(int workId, piAxisFormListener listener) {
		axWorks w = worksById.get(workId);
		if (w != null && listener != null) {
			w.formListener = listener;
		}
		return workId;
	}
	public boolean sendRaw(byte[] send, int size, int sessionId, boolean release) {
        return session.send(send, size, sessionId, false);
    }
    /**
     * Builds the packet in a 132096-byte buffer, with trx cut to 8 characters and the service name
     * to 4 bytes, and logs the plain packet. Then it applies, in order: certify or compress,
     * encryption, aux bits, and a rebuilt header with the final length. Example: option 0x13 with
     * no session flags runs certifyBuffer in mode 3, sets aux bits 8 and 2, then encrypts and sets
     * stat bit 2.
     */
    public boolean sendCrypted(int msgK, int winK, int unit, String trx, byte[] data, int dataLength,
            int option, String service, int sessionId) {
        if (trx == null) {
            return false;
        }
        AxisStream packet = new AxisStream();
        byte[] packetBytes = new byte[132096];
        axMisc.fillMemory(packetBytes, 0, 24, (byte)0);
        packet.msgK = (byte)msgK;
        packet.winK = (byte)winK;
        packet.unit = (byte)unit;
        axMisc.copyMemory(packet.trxC, 0, axMisc.getBytes(trx), 0, Math.min(trx.length(), 8));
        if (service != null && service.length() > 0) {
            axMisc.copyMemory(packet.svcN, 0, axMisc.getBytes(service), 0, Math.min(axMisc.getBytes(service).length, 4));
        }
        axMisc.copyMemory(packetBytes, 24, data, 0, dataLength);
        packet.makeAxisH(packetBytes);
        logPacket(0, packetBytes, dataLength + 24, sessionId);
        // Option 2 requests signing and option 0x10 compression; option 0x20 adds mode bit 4.
        // Session flag 32 skips this step.
        if (!hasSessionFlag(sessionId, (byte) 32) && (option & 0x12) != 0) {
            int signFlag = option & 2;
            int mode = signFlag != 0 ? 1 : 0;
            int compFlag = option & 0x10;
            if (compFlag != 0) {
                mode |= 2;
            }
            dataLength = certifyBuffer(packetBytes, 24, dataLength, (option & 0x20) != 0 ? mode | 4 : mode);
            if (dataLength < 0) {
                return false;
            }
            if (signFlag != 0) {
                packet.auxs |= 8;
            }
            if (compFlag != 0) {
                packet.auxs |= 2;
            }
        }
        // Option 1 requests encryption and session flag 16 skips it. When isReady returns true,
        // the bytes are not encrypted here, but stat bit 2 is still set.
        if (!hasSessionFlag(sessionId, (byte) 16) && (option & 1) != 0) {
            if (!session.isReady(sessionId)) {
                dataLength = cryptBuffer(sessionId, true, packetBytes, 24, dataLength);
                if (dataLength == 0) {
                    return false;
                }
            }
            packet.stat |= 2;
        }
        // Option 4 sets aux bits 0x30, option 8 sets bit 4, and option 0x40 sets the top bit.
        if ((option & 4) != 0) {
            packet.auxs |= 0x30;
        }
        if ((option & 8) != 0) {
            packet.auxs |= 4;
        }
        if ((option & 0x40) != 0) {
            packet.auxs |= 0xffffff80;
        }
        packet.datL = dataLength;
        packet.makeAxisH(packetBytes);
        return sendRaw(packetBytes, dataLength + 24, sessionId, false);
    }
    /**
     * Shortcut for message kind 32 with no service name.
     */
    public boolean sendData(int winK, int unit, String trx, byte[] data, int dataLength, int option,
            int sessionId) {
        return sendCrypted(32, winK, unit, trx, data, dataLength, option, null, sessionId);
    }
    /**
     * Collects the ids of windows whose formName matches first, then sets the value, so
     * setWorkValue never runs while worksById is being iterated. The SparseArray holds each id
     * once.
     */
    public void notifyWorkers(String formName, String key, String value) {
        SparseArray<Integer> termArray = new SparseArray<>();
		axWorks Works;
        for (int id = 0; id < worksById.size(); id++) {
            Works = worksById.valueAt(id);
			if (Works != null && Works.formName != null) {
	            if (Works.formName.compareTo(formName) == 0) {
					termArray.put(Works.wizardId, Works.wizardId);
				}
			}
		}
        for (int i = 0; i < termArray.size(); i++) {
			setWorkValue(termArray.valueAt(i).intValue(), key, value);        	
        }
        termArray.clear();
    }
    /**
     * Roaming disconnects the whole session. Otherwise this session is set to cNONE and reported
     * to the session callback as an error.
     */
    public void setSessionMode(boolean socketMode, int sesId) {
        if (socketMode) {
        	session.disconnect();
        } else {
	    	setExecState(sesId, ViewState.ExecState.cNONE);
	    	session.onError(sesId);
        }
    }
    /**
     * Same as deleteRepositoryArgs with the path, file and key given directly.
     */
    public void deleteRepository(boolean private_scope, int objType, String _1, String _2, String _3) {
    	axRepository rm;
    	if (private_scope) {
            if (userName.length() <= 0) {
                userName = "Anonymous";
            }
            rm = axRepository.getInstance(homePath, userName);
    	} else {
    		rm = axRepository.getInstance(homePath);
    	}
    	switch (objType) {
		case 1:
			{
				String path = _1;
				rm.deleteFile(path);
			}
			break;
		case 2:
			{
				String path = _1;
				String file = _2;
    			rm.deleteGroup(path, file);
			}
			break;
		case 3:
			{
				String path = _1;
				String file = _2;
				String key = _3;
				rm.deleteValue(path, file, key);
			}
			break;
		default:
			break;
		}    	
	}
    /**
     * With isCa, creates the certifier on first use and registers this as its listener; certifyEx
     * runs only when useCa is also true. Returns true in every case.
     */
    private boolean certifyIfNeeded(int sesId, boolean use, boolean isCa, boolean useCa) {
        if (isCa) {
            if (certifier == null) {
                certifier = new AxisCertify(this.getContext());
                certifier.setOnCertifyEventListener(this);
            }
            if (isCa && useCa) {
                certifier.certifyEx();
            }
        }
        return true;
    }
    /**
     * Checks the size bits of screenLayout against the extra-large value. Example: a large layout
     * (3) gives false and an extra-large one (4) gives true. Releases before API 9 always give
     * false.
     */
    public static boolean isLargeScreen(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return false;
        }
        int screenSize = context.getResources().getConfiguration().screenLayout;
        return (screenSize & Configuration.SCREENLAYOUT_SIZE_XLARGE) ==
               Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }
    /**
     * Ignored for a session without a ViewState.
     */
    private void setSessionFlags(int sessionId, byte flags) {
        ViewState state = sessionStates.get(sessionId);
        if (state != null) {
            state.flags = flags;
        }
    }
    /**
     * Returns a boxed Boolean that callers unbox in conditions; an unknown session counts as
     * having no flags.
     */
    public Boolean hasSessionFlag(int sessionId, byte flag) {
        ViewState state = sessionStates.get(sessionId);
        if (state != null) {
            return (state.flags & flag) != 0 ? true : false;
        }
        return Boolean.FALSE;
    }
    private void logTrace(int mode, String msg) {
        Log.d(TRACE_TAG, msg);
    }
 
    /**
     * Dropped when there is no host. Otherwise wraps type, param, arg1 and arg2 in a new Message
     * and hands it to the host's sendMessageAtTime with 10.
     */
    public void postMessage(int type, Object param, int arg1, int arg2) {
        if (wizardHost == null) {
            return;
        }
		Message msg = new Message();
		msg.obj = param;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.what = type;
        wizardHost.sendMessageAtTime(msg, 10L);
    }

    public void setConnected(boolean connected) {
        state = connected ? SessionState.esCON : SessionState.esNO;
    }

    /**
     * Marks the secure keyboard active, stores the form and posts type 80 with the session and
     * window ids. form must be an AxisForm or the cast throws.
     */
    public void setSecureForm(Object form, int sesId, int workId) {
        secureKbActive = true;
        secureForm = (AxisForm) form;
        postMessage(80, null, sesId, workId);
    }
    /**
     * Does nothing while a secure keyboard is already active, so the first form keeps the request.
     */
    public void setObjectSecKeyboard(Object form) {
        if (secureKbActive) {
            return;
        }
        secureKbActive = true;
        secureForm = (AxisForm) form;
    }
    /**
     * Applies the text only when a keyboard is active and the text is non-null. The active flag is
     * cleared in every case, so a new request can take over.
     */
    public void setSecureKeyboardText(String customKeyData) {
        if (secureKbActive) {
            if (customKeyData != null) {
                secureForm.setData(customKeyData, true);
            }
        }
        secureKbActive = false;
    }
    public String getMessageValue(String key) {
        return valueMap.get(key);
    }
    /**
     * anchorId identifies the window. It is removed only while still registered, so dismissals
     * caused by removeWindow or closeAll, which already deleted the entry, do nothing here.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialog == null) {
            return;
        }
        OutsideTouchDialog touchDialog = (OutsideTouchDialog)dialog;
        int viewId = touchDialog.anchorId;
		if (dialogById.get(viewId) != null) {
            this.removeWindow(viewId, null);
		}
	}

    // type 0: sent, 1: received, 2: realtime data, other: test dump
    public void logPacket(int type, byte[] packetPtr, int dataLength, int sessionId) {
        StringBuilder buffer = new StringBuilder();
        String str;
        switch (type) {
        case 0:
            if ((traceFlags & 1) == 0) return;
            str = String.format("SND [%d]server [%d]bytes", sessionId, dataLength);
            break;
        case 1:
            if ((traceFlags & 1) == 0) return;
            str = String.format("RCV [%d]server [%d]bytes", sessionId, dataLength);
            break;
        case 2:
            if ((traceFlags & 2) == 0) return;
            str = String.format("RTM [%d]server [%d]bytes", sessionId, dataLength);
            break;
        default:
            str = String.format("TEST [%d]server [%d]bytes", sessionId, dataLength);
            break;
        }
        buffer.append(str);
        if (dataLength != 0) {
            buffer.append('\n');

            // row LOOP
            boolean shift = false;
            for (int i = 0; i < (dataLength / 20 + 1); i++ ) {
                StringBuilder hexPart = new StringBuilder();
                StringBuilder textPart = new StringBuilder();
                int rowStart = 20 * i;
                int rowEnd = 20 * (i + 1);
                hexPart.append(String.format("%06d : ", rowStart));
                // col LOOP
                for (int k = rowStart; k < rowEnd; k++) {
                    str = (k < dataLength) ? String.format("%02x ", packetPtr[k]) : "   ";
                    hexPart.append(str);
                    if (k == (rowStart + 9)) {
                        hexPart.append(" ");
                    }
                    if (k < dataLength) {
                        char val = (char) packetPtr[k];
                        if (val == '\0') {
                            textPart.append('\u007f');
                        } else {
                            switch (val) {
                                case '\b': case '\t': case '\n': case '\r':
                                    val = ' ';
                                break;
                                default:break;
                            }
                            if (shift && (k == rowStart) && (val < '\0')) {
                                textPart.append(" ");
                            } else {
                                textPart.append(val);
                            }
                            if (val < '\0') {
                                shift = !shift;
                            }
                            if ((k == rowEnd - 1) && shift && (k + 1 < dataLength)) {
                                textPart.append((char) packetPtr[k + 1]);
                                shift = true;
                            }
                        }
                    } else {
                        textPart.append(" ");
                    }
                } // EO col

                buffer.append(hexPart.append(textPart.append('\n')));
            } // EO row
        }
        logTrace(type, buffer.toString());
    }
    
    /**
     * Writes to the per-user repository for the private scope, falling back to Anonymous, and to
     * the shared one otherwise.
     */
    public void setRepository(boolean private_scope, String path, String file, String key, String value) {
        axRepository rm;
        if (private_scope) {
            if (userName.length() <= 0) {
                userName = "Anonymous";
            }
            rm = axRepository.getInstance(homePath, userName);
        } else {
            rm = axRepository.getInstance(homePath);
        }
        rm.setValue(path, file, key, value);
    }
    /**
     * Asks the host (event 19) for a replacement and uses it when it is non-empty and differs from
     * title ignoring case. Otherwise returns characters 2 to 5 of title. Examples: "AB1234XY"
     * gives "1234", "ABC" gives "C" and "A" gives "".
     */
    public String resolveTitle(String title) {
        if (title == null) {
            return null;
        }
        String text = new String(title);
        if (wizardHost != null) {
            Message event = new Message();
            event.obj = text;
            event.arg1 = 0;
            event.arg2 = 0;
            event.what = 19;
            text = (String) wizardHost.onWizard(event);
        }
        if (text != null && text.length() > 0 && !text.equalsIgnoreCase(title)) {
            return text;
        }
        return title.substring(Math.min(2, title.length()), Math.min(6, title.length()));
    }
	/**
	 * Session events. 0 means connected: the report (type 1) is held back when setExecState
	 * started an encryption exchange. 1 means disconnected: type 2 is posted. 2 posts type 3
	 * unless already esNO. 4 and 99 post types 6 and 5. 10, 11 and 12 carry received bytes, with
	 * flag as the byte count.
	 */
	public void handleEvent(int eventId, Object data, int flag, int sessionId) {
		switch (eventId) {
		case 0:
			state = SessionState.esCON;
			if (sessionId == -1 || !setExecState(sessionId, ViewState.ExecState.cCONN)) {
				postMessage(1, null, sessionId, flag);
			}
			break;
		case 1:
    		state = SessionState.esNO;
    		if (sessionId != -1) {
    			setExecState(sessionId, ViewState.ExecState.cNONE);
    		}
    		postMessage(2, null, sessionId, 0);
			break;
		case 2:
			if (state == SessionState.esNO) {
				break;
			}
	    	postMessage(3, null, 0, 0);
			break;
		case 4:
			postMessage(6, data, 0, 0);
			break;
		case 99:
			postMessage(5, data, 0, 0);
			break;
		case 10:
			parseFrames((byte[])data, flag, sessionId);
			break;
		case 11:
			parseRecords((byte[])data, flag, sessionId);
			break;
		case 12:
			parseAuxHeader((byte[])data, flag);
			break;
		}
	}
	/**
	 * Registers for network changes if not done yet. Posts type 23 and returns false when
	 * registration fails or there is no active network. For session 0 it clears window waits and,
	 * when not roaming, the sign tokens. Roaming connects with the group key; otherwise it
	 * connects by session id.
	 */
	public boolean sendWorkRequest(String serverInfo, int port, boolean roaming, int sesId) {
		if (connFilter == null) {
            if (registerNetwork() < 0) {
                postMessage(23, null, 0, 0);
                return false;
            }
		}
	    setSessionMode(roaming, sesId);
	    if (sesId == 0) {
	    	resetWorkers(false);
        }
        if (connType == 0) {
            postMessage(23, null, 0, 0);
            return false;
        }
        if (roaming) {
            session.connectWithKey(serverInfo, port, homePath, groupName);
        } else {
            session.connect(serverInfo, port, homePath, sesId);
            if (sesId == 0) {
                clearTokens();
            }
        }
        return true;
    }
    /**
     * Posts type 65 with arg1 1 to show the wait and 0 to hide it; sendLogon shows it and
     * handleSignResponse hides it.
     */
    public void setLoginWait(boolean isShow) {
        postMessage(65, null, isShow ? 1 : 0, 0);
    }
    /**
     * Sends one key/value to a window; an unknown id is ignored.
     */
    public void setWorkValue(int workId, String key, String value) {
		axWorks Works = worksById.get(workId);
        if (Works != null) {
			Works.sendKeyValue(key, value);
		}
    }
    /**
     * Sets connType by comparing the active network's type name with the mobile, Wi-Fi and type-7
     * networks, so a later match overrides an earlier one. Returns -1 without a
     * ConnectivityManager. The filter and receiver are created once, but registration repeats on
     * every call.
     */
    public int registerNetwork() {
        Context context = getContext();
        if (context != null && context.isRestricted() && connReceiver != null) {
            context.unregisterReceiver(connReceiver);
        }
        ConnectivityManager conManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conManager == null) {
            connType = 0;
            return -1;
        }
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        NetworkInfo mobInfo = conManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = conManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo wmxInfo = conManager
                .getNetworkInfo(7); 
        if (networkInfo != null) {
            if (wifiInfo != null && wifiInfo.getTypeName().equalsIgnoreCase(networkInfo.getTypeName())) {
                connType = 2;
            }
            if (mobInfo != null && mobInfo.getTypeName().equalsIgnoreCase(networkInfo.getTypeName())) {
                connType = 1;
            }
            if (wmxInfo != null && wmxInfo.getTypeName().equalsIgnoreCase(networkInfo.getTypeName())) {
                connType = 3;
            }
        } else {
            connType = 0;
        }
        if (connFilter == null) {
            connFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            connFilter.addAction("noConnectivity");
            connFilter.addAction("extraInfo");
            connReceiver = new ConnectivityReceiver(this);
    	}
        context.registerReceiver(connReceiver, connFilter);
        return 0;
    }
    
	/**
	 * Returns cNONE for a session without a ViewState.
	 */
	public ViewState.ExecState getExecState(int sesId) {
    	ViewState vss = sessionStates.get(sesId);
    	if (vss != null) {
    		return vss.execState;
    	}
    	return ViewState.ExecState.cNONE;
    }
    /**
     * Creates the map and the ViewState when missing. Connecting a session in cXEC turns it into
     * cXECC and starts encryption; the result is true when encryptPayload returned nonzero,
     * meaning the connect report must wait. Every other change is stored directly and returns
     * false.
     */
    public boolean setExecState(int sesId, ViewState.ExecState eState) {
    	if (sessionStates == null) {
    		sessionStates = new SparseArray<>();
    	}
        ViewState vss = sessionStates.get(sesId);
        if (vss == null) {
        	vss = new ViewState();
        	vss.sessionId = sesId;
        }
        if (eState == ViewState.ExecState.cCONN && vss.execState == ViewState.ExecState.cXEC) {
            vss.execState = ViewState.ExecState.cXECC;
            sessionStates.put(sesId, vss);
            if (encryptPayload(null, 0, sesId) != 0) {
                return true;
            }
        } else {
        	vss.execState = eState;
            sessionStates.put(sesId, vss);
        }
        return false;
    }
    /**
     * Must run before windows are added while layoutMode is not 0, since those windows go into
     * secondaryLayer.
     */
    public boolean createLayer(ViewGroup parent, Rect rect) {
		secondaryLayer = new FrameLayout(parent.getContext());
        FrameLayout.LayoutParams params =  new FrameLayout.LayoutParams(rect.width(), rect.height());
        params.gravity = Gravity.TOP;
        params.setMargins(rect.left, rect.top, 0, 0); 
        secondaryLayer.setLayoutParams(params);
        parent.addView(secondaryLayer);
		return true;
	}
    public boolean containsWorks(axWorks works) {
        return worksById.indexOfValue(works) >= 0;
    }
    /**
     * Sends a logon packet with message kind -126 and MTSLOGON, or trxCode when set, as the
     * transaction code. The buffer keeps 1024 spare bytes for encryption growth. A session in
     * cXECR whose isReady returns false is encrypted in place, and stat bit 2 is set. A successful
     * send shows the login wait.
     */
    public boolean sendLogon(Object data, int size, int sesId) {
        AxisStream packet = new AxisStream();
        int packetSize = size + 24;
        byte[] packetBytes = new byte[packetSize + 1024];
        String trx = new String("MTSLOGON");
        axMisc.fillMemory(packetBytes, 0, 24, (byte)0);
        packet.msgK = -126;
        if (trxCode == null) {
            axMisc.copyMemory(packet.trxC, 0, trx.getBytes(), 0, trx.length());
        } else {
            axMisc.copyMemory(packet.trxC, 0, trxCode.getBytes(), 0, trxCode.length());
        }
        axMisc.copyMemory(packetBytes, 24,
                (byte[])data, 0, size);
        packet.makeAxisH(packetBytes);
        logPacket(0, packetBytes, packetSize, sesId);
        ViewState.ExecState estate = getExecState(sesId);
        if (estate == ViewState.ExecState.cXECR) {
        	if (!session.isReady(sesId)) {
                size = cryptBuffer(sesId, true, packetBytes, 24, size);
        		if (size == 0) {
        			return false;
        		}
        	}
            packet.stat |= 2;
        }
        packet.datL = size;
        packet.makeAxisH(packetBytes);
        boolean ret = sendRaw(packetBytes, size + 24, 
            sesId, false);
        if (ret) {
	        setLoginWait(true);
        }
        return ret;
    }
    
    /**
     * Closes only windows 128 to 191 and their dialogs, then returns to layoutMode 0.
     * secondaryLayer itself stays attached.
     */
    public boolean resetWindows() {
        for (int id = WINDOW_ID_START; id < WINDOW_ID_END; id++) {
            OutsideTouchDialog dialog = dialogById.get(id);
            if (dialog != null) {
                dialog.dismiss();
                dialogById.delete(id);
            }
        }
        for (int id = WINDOW_ID_START; id < WINDOW_ID_END; id++) {
            axWorks works = worksById.get(id);
            if (works != null) {
                if (works.getParent() instanceof ViewGroup) {
                    ((ViewGroup) works.getParent()).removeView(works);
                }
                works.reset(true);
                worksById.delete(id);
            }
        }
        layoutMode = 0;
        return true;
    }
	/**
	 * 1 gives the width of bounds, 2 the height, and anything else 0.
	 */
	public int getScreenSize(int widthOrHeight) {
        switch (widthOrHeight) {
        case 1:
            return bounds.width();
        case 2:
            return bounds.height();
        default:
            break;
        }
        return 0;
	}
    public boolean hasDialogs() {
        return dialogById.size() > 0;
    }
    /**
     * Sends a header-only packet with message kind 95 for the window to every session not in
     * cNONE.
     */
    public void setRtsOn(int workId) {
		int i;
        ViewState state;
        AxisStream packet = new AxisStream();
        byte[] packetBytes = new byte[24];
        axMisc.fillMemory(packetBytes, 0, 24, (byte)0);
        packet.msgK = 95;
        packet.winK = (byte)workId;
        packet.datL = 0;
        packet.makeAxisH(packetBytes);
        for (i = 0; i < sessionStates.size(); i++) {
            state = sessionStates.valueAt(i);
			if (state.execState != ViewState.ExecState.cNONE) {
                logPacket(0, packetBytes, 24, sessionStates.keyAt(i));
		        sendRaw(packetBytes, 24, sessionStates.keyAt(i), false);
            }
        }
    }
    private void clearTokens() {
        valueMap.clear();
        configMap.clear();
        guideText = "";
    }
    /**
     * Id 52 drops the first character, so "!Hello" becomes "Hello". Ids 52, 49 and 50 post type 5
     * with arg1 0, id 51 posts with arg1 1, and any other id is ignored. The id goes in arg2.
     */
    public void setGuide(int id, String message) {
        int pf = 1;
        switch (id) {
        case 52:
            message = message.substring(1);
            // falls through
        case 49:
        case 50:
            pf = 0;
            break;
        case 51:
            break;
        default:
            return;
        }
        postMessage(5, message, pf, id);
    }

    public void resetUserName() {
        signCode = "";
        userName = "Anonymous";
    }

    /**
     * Ignored for windows shown as dialogs. A mode high nibble of 16 sets visibility from bit 1,
     * and 32 with bit 1 applies param as the new rect.
     */
    public void setView(int workId, int mode, Object param) {
        if (dialogById.get(workId) != null) {
            return;
        }
        axWorks works = worksById.get(workId);
        int kind = mode & 0xf0;
        if (kind == 16) {
            works.setVisibility((mode & 1) == 1 ? View.VISIBLE : View.INVISIBLE);
        } else if (kind == 32 && (mode & 1) == 1) {
            works.setRect((Rect) param);
        }
    }

    public void setWizardLayout(int mode) {
        this.layoutMode = mode;
    }
}
