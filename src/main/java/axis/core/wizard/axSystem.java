/*
 * Gives a form's scripts one entry point to host services: code history and lookup through
 * m_piCode, key-value cloud storage through m_piCloud, repository values and window, message and
 * orientation requests through the owning axWizard, plus dialogs, toasts, translation and speech.
 * Both public handles start null and are assigned from outside; until then every code and cloud
 * call does nothing or returns the caller's default, "", 0 or null. Strings can be encrypted and
 * Base64-encoded, or decoded and decrypted, through a lazily fetched axEncrypt. The string
 * push/pop stack uses the same scheme, so its values are held only in encoded form, while a second
 * map holds plain objects. free empties and drops both maps, so no push or pop may follow it.
 */
package axis.core.wizard;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.widget.Toast;

import axis.common.AxisLanguage;
import axis.common.util.axMisc;
import axis.core.define.piAxisCloud;
import axis.core.view.axEncrypt;
import axis.form.define.piAxisCode;

import java.util.HashMap;

@SuppressWarnings("deprecation")
public class axSystem {
	//private
	private axWizard		m_wizard;
	//public
	public piAxisCode		m_piCode;
	public piAxisCloud		m_piCloud;
	
	// constructor
	public axSystem(axWizard wiz) {
		m_piCode = null;
		m_piCloud = null;
		
		// Fetched from axEncrypt.getInstance by the first encode, decode, push or pop call,
		// whichever comes first.
		m_axEncrypt = null;
		m_wizard = wiz;
		// Values in this map are stored encrypted and Base64-encoded by lu_push; objects pushed
		// with lu_pushObj go to m_popsObj unchanged.
		m_pops = new HashMap<String, String>();
		m_popsObj = new HashMap<String, Object>();
	}
	
	public void free() {
		m_pops.clear();
		m_pops = null;
		m_popsObj.clear();
		m_popsObj = null;
	}
	//---------------------------------------------------------------------
	
	public void lu_addHistory(String szCode) {
		if (m_piCode == null) return;
		
		m_piCode.addHistory(szCode);
	}
	
	public void lu_addHistoryWithType(int nType, String szCode, int field) {
		if (m_piCode == null) return;
		m_piCode.addHistoryWithType(nType, szCode, field);
	}
	
	public void lu_clearHistory(int inType) {
		if (m_piCode == null) return;

		m_piCode.clearHistory(inType);
	}
	
	public void lu_createWindow(String szTitle, long inType, long inwizardId, long inParent, long inX, long inY, long inW, long inH) {
		Rect r;
		// With id -2 the window keeps the given position, so x=10, y=20, w=100, h=50 gives
		// Rect(10, 20, 110, 70); any other id gets the same size at origin 0,0. The long arguments
		// are cast to int.
		if (inwizardId == -2) {
			r = new Rect((int) inX, (int) inY, (int) (inX + inW), (int) (inY + inH));
		}
		else {
			r = new Rect(0, 0, (int) inW, (int) inH);
		}
		m_wizard.addWindow((int) inType, (int) inwizardId, (int) inParent, szTitle, r);
	}
	
	// decString : base64 encoded string -> decoded -> decrypted
	private axEncrypt m_axEncrypt;
	public String lu_decString(String szString) {
		if (m_axEncrypt == null) {
			m_axEncrypt = axEncrypt.getInstance();
		}
	
		int inCount = szString.length();
		// An empty input returns at once without touching the decoder; a null input throws here.
		if (inCount == 0) return new String("");
		
		// The plain buffer is allocated 4 bytes shorter than the decoded input. A non-positive count
		// from axdecrypt returns the decoded bytes unchanged.
		byte [] byte0 = Base64.decode(szString, Base64.NO_WRAP);
		inCount = byte0.length;
		byte [] byte1 = new byte[Math.max(inCount - 4, 0)];
		// Only a positive count selects the decrypted buffer, which is turned into a String with
		// the platform default charset, the same one lu_encString's getBytes uses.
		inCount = m_axEncrypt.axdecrypt(byte0, inCount, byte1);
		if (inCount > 0) {
			return new String(byte1);
		}
		return new String(byte0);
	}
	
	/**
	 * These three helpers tolerate a missing engine: while m_tts is null they do nothing or report
	 * that nothing is being spoken.
	 */
	private void StopTTS() {
		if (m_tts != null) m_tts.stop();
	}
	
	private boolean isTTS() {
		if ( m_tts != null) {
			return (m_tts.isSpeaking());	
		}
		return false;
	}
	private void sayTTS_FLUSH(String szLine) {
		if ( m_tts != null) {
			m_tts.speak(szLine,
	                TextToSpeech.QUEUE_FLUSH,
	                null);
		}
	}
	
	public void lu_delHistory(int inRank, String szCode) {
		if (m_piCode == null) return;
		m_piCode.delHistory(inRank, szCode);
	}
	
	public void lu_deleteFile(String szFileName) {
		// Every delete passes level 1 with only the file name, 2 with file and group, and 3 with
		// file, group and key; the Default variants differ only in passing false as the first
		// argument.
		m_wizard.deleteRepository(true, 1, szFileName, null, null);
	}
	
	public void lu_deleteFileDefault(String szFileName) {
		m_wizard.deleteRepository(false, 1, szFileName, null, null);
	}
	
	public void lu_deleteGroup(String szFileName, String szGroup) {
		m_wizard.deleteRepository(true, 2, szFileName, szGroup, null);
	}

	public void lu_deleteGroupDefault(String szFileName, String szGroup) {
		m_wizard.deleteRepository(false, 2, szFileName, szGroup, null);
	}

	public void lu_deleteValue(String szFileName, String szGroup, String szKey) {
		m_wizard.deleteRepository(true, 3, szFileName, szGroup, szKey);
	}
	
	public void lu_deleteValueDefault(String szFileName, String szGroup, String szKey) {
		m_wizard.deleteRepository(false, 3, szFileName, szGroup, szKey);
	}
	
	// encString : szString -> encrypted -> base64 encoded string
	public String lu_encString(String szString) {
		if (m_axEncrypt == null) {
			m_axEncrypt = axEncrypt.getInstance();
		}
		
		int inCount = szString.length();
		if (inCount == 0) return new String("");
		byte [] byte0 = szString.getBytes();
		inCount = byte0.length;
		// The output buffer is 4 bytes longer than the input and, on a positive count, is
		// Base64-encoded in full, so a 10-byte string encodes 14 bytes; lu_decString's buffer, 4
		// bytes shorter than its decoded input, matches this.
		byte [] byte1 = new byte[inCount + 4];
		inCount = m_axEncrypt.axencrypt(byte0, inCount, byte1);
		if (inCount > 0) {
			 return Base64.encodeToString(byte1, Base64.NO_WRAP); 
		}
		return Base64.encodeToString(byte0, Base64.NO_WRAP);
	}
	
	public String lu_getAccount(String szType) {
		// The account type is passed straight through as the key for the wizard's message value.
		return(m_wizard.getMessageValue(szType));
	}
	
	public String lu_getCodeName(String szCode) {
		if (m_piCode == null) return("");
		return(m_piCode.getCodeName(szCode));
	}
	
	public int lu_getCodeType(String szCode) {
		if (m_piCode == null) return(0);
		return(m_piCode.getCodeType(szCode));
	}

	public String lu_getFullCode(String szCode) {
		if (m_piCode == null) return("");
		return(m_piCode.getFullCode(szCode));
	}
	
	public String lu_getHistory(int nKind, boolean bRetHistory) {
		if (m_piCode == null) return("");
		return(m_piCode.getHistory(nKind, bRetHistory));
	}
	
	public int lu_getMetrics(int inCode) {
		return(m_wizard.getScreenSize(inCode));
	}
	
	public String lu_getValue(String szName, String szGroup, String szKey) {
		// Reads use true for lu_getValue and false for lu_getValueDefault, the same split that
		// lu_setValue and lu_setValueDefault use.
		return(m_wizard.getRepositoryValue(true, szName, szGroup, szKey));
	}
	
	public String lu_getValueDefault(String szName, String szGroup, String szKey) {
		return(m_wizard.getRepositoryValue(false, szName, szGroup, szKey));
	}

	public void lu_goPreviousForm() {
		// Posts message 34 with no payload; lu_setOrientation posts 35 with the orientation as the
		// first integer.
		m_wizard.postMessage(34, null, 0, 0);
	}
	
	public boolean lu_loadCloudBool(String szKey, boolean bBool) {
		// Each cloud load returns the caller's default while no cloud handle is set;
		// lu_loadCloudData, which takes no default, returns null.
		if (m_piCloud == null) return bBool;
		
		return (m_piCloud.loadBool(szKey, bBool));
	}
	
	public String lu_loadCloudData(String szKey) {
		if (m_piCloud == null) return null;
		
		return (m_piCloud.loadData(szKey));
	}
	
	public float lu_loadCloudFloat(String szKey, float fFloat) {
		if (m_piCloud == null) return fFloat;

		return (m_piCloud.loadFloat(szKey, fFloat));
	}
	
	public int lu_loadCloudInt(String szKey, int inInt) {
		if (m_piCloud == null) return inInt;

		return (m_piCloud.loadInt(szKey, inInt));
	}
	
	public String lu_loadCloudString(String szKey, String szString) {
		if (m_piCloud == null) return szString;

		return (m_piCloud.loadString(szKey, szString));
	}
	
	/**
	 * Builds and shows an alert with a single OK button using the wizard's context; szTitle must
	 * not be null because its length is read.
	 */
	public void lu_messageBox(String szMessage, String szTitle) {
		// instantiate dialog box
		AlertDialog.Builder dialog = new AlertDialog.Builder(m_wizard.getContext());
		// set the icon (using android's default)
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
		// set the title
        dialog.setTitle(szTitle.length() > 0 ? szTitle : "");
		// provide text for the OK button
        dialog.setPositiveButton("OK", new DismissOnClickListener(this));
		// set the text for the main area of the dialog box
        dialog.setMessage(szMessage);
        
        dialog.show();
	}
	
	private HashMap<String, String> m_pops;
	public String lu_pop(String szName) {
		if (m_axEncrypt == null) {
			m_axEncrypt = axEncrypt.getInstance();
		}
		
		// A null name empties the whole string stack instead of reading from it.
		if (szName == null) {
			m_pops.clear();
			return null;
		}
		else {
			// The entry is read but not removed, so popping the same name again returns the same
			// value, unlike lu_popObj.
			String szValue = m_pops.get(szName);
			if (szValue != null) {
				// Empty values were stored unencoded by lu_push and come back unchanged.
				if (szValue.length() == 0) return szValue;
					
				byte [] byte0 = Base64.decode(szValue, Base64.NO_WRAP);
				int inChar = byte0.length;
				byte [] byte1 = new byte[Math.max(inChar - 4, 0)];
				inChar = m_axEncrypt.axdecrypt(byte0, inChar, byte1);
				String szDecoded;
				if (inChar > 0) {
					 szDecoded = new String(byte1);
				}
				else szDecoded = new String(byte0);
				// Both work buffers are overwritten with spaces (byte 32) so the plain and
				// encrypted bytes do not stay behind in them.
				axMisc.fillMemory(byte0, 0, byte0.length, (byte) 32);
				axMisc.fillMemory(byte1, 0, byte1.length, (byte) 32);
				return szDecoded; 
			}
		}
		return null;
	}
	
	private HashMap<String, Object> m_popsObj;
	public Object lu_popObj(String szName) {
		if (szName == null) {
			m_popsObj.clear();
			return null;
		}
		else {
			Object oT = m_popsObj.get(szName);
			// Here the entry is removed, so a second pop of the same name returns null.
			m_popsObj.remove(szName);
			return oT;
		}
	}

	public void lu_push(String szName, String szValue) {
		if (m_axEncrypt == null) {
			m_axEncrypt = axEncrypt.getInstance();
		}
		// An empty value is stored as is so lu_pop can hand it back without decoding; a null value
		// throws. A later push under the same name replaces the earlier value.
		if (szValue.length() == 0) {
			m_pops.put(szName, szValue);
		}
		else {
			byte [] byte0 = szValue.getBytes();
			byte [] byte1 = new byte[byte0.length + 4];
			String szEncoded;
			// Same scheme as lu_encString: a 4-byte-longer buffer, encoded in full on a positive
			// count, otherwise the plain bytes are encoded.
			int inCount = m_axEncrypt.axencrypt(byte0, byte0.length, byte1);
			if (inCount > 0) {
				 szEncoded = Base64.encodeToString(byte1, Base64.NO_WRAP);
			}
			else {
				szEncoded = Base64.encodeToString(byte0, Base64.NO_WRAP);
			}
			axMisc.fillMemory(byte0, 0, byte0.length, (byte) 32);
			axMisc.fillMemory(byte1, 0, byte1.length, (byte) 32);
			m_pops.put(szName, szEncoded);
		}
	}
	
	public void lu_pushObj(String szName, Object oTag) {
		m_popsObj.put(szName, oTag);
	}
	
	/**
	 * m_tts is static, so one engine is shared by every axSystem and keeps the context and
	 * listener of the instance that first created it.
	 */
	static TextToSpeech m_tts = null; 
	private TextToSpeech.OnInitListener onInitListener = new TtsInitListener(this);
	
	public void lu_runTTS(String szLine) {
		if ( m_tts == null ) {
			m_tts = new TextToSpeech(m_wizard.getContext(), onInitListener);			
		}
		
		// Speech still in progress is stopped before the new line is spoken with QUEUE_FLUSH,
		// which also drops anything still queued.
		if ( isTTS () ) {
			StopTTS();			
		}
	
		sayTTS_FLUSH(szLine);
	}
	
	public void lu_saveCloudBool(String szKey, boolean bBool) {
		// Each cloud save does nothing while no cloud handle is set.
		if (m_piCloud == null) return;

		m_piCloud.saveBool(szKey, bBool);
	}
	
	public void lu_saveCloudData(String szKey, String szData, String szSubkey) {
		if (m_piCloud == null) return;

		m_piCloud.saveData(szKey, szData, szSubkey);
	}
	
	public void lu_saveCloudFloat(String szKey, float fFloat) {
		if (m_piCloud == null) return;

		m_piCloud.saveFloat(szKey, fFloat);
	}
	
	public void lu_saveCloudInt(String szKey, int inInt) {
		if (m_piCloud == null) return;

		m_piCloud.saveInt(szKey, inInt);
	}
	
	public void lu_saveCloudString(String szKey, String szString) {
		if (m_piCloud == null) return;

		m_piCloud.saveString(szKey, szString);
	}
	
	public void lu_setOrientation(int inOrientation) {
		m_wizard.postMessage(35, null, inOrientation, 0);
	}
	
	public void lu_setValue(String szName, String szGroup, String szKey, String szValue) {
		// Writes use true here and false in lu_setValueDefault, mirroring the get and delete
		// pairs.
		m_wizard.setRepository(true, szName, szGroup, szKey, szValue);
	}
	
	public void lu_setValueDefault(String szName, String szGroup, String szKey, String szValue) {
		m_wizard.setRepository(false, szName, szGroup, szKey, szValue);
	}
	
	public void lu_toast(String szLine) {
		Toast.makeText(m_wizard.getContext(), szLine, Toast.LENGTH_SHORT).show();
	}
	
	public String lu_translate(String szLine, String szDefault) {
		return AxisLanguage.translate(szLine);		
	}
	
	public void lu_trigger(String szData, String szGroup, String szKey) {
		// Data, group and key are handed to the wizard unchanged for it to notify its workers.
		m_wizard.notifyWorkers(szData, szGroup, szKey);
	}
}
