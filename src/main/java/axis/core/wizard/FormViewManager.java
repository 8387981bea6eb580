/*
 * Keeps the forms (views) of one wizard window, keyed by view id, and routes data between them,
 * the owning window, registered child windows and the wizard connection. Outgoing requests go
 * through sendPending or sendFormUpdate, which reset a shared byte buffer, let buildPacket append
 * a 24-byte header plus encoded body per view, send the buffer, then start countdowns and raise
 * the wait state. Replies arrive in receiveStream, which finds the view by unit id or by a
 * registered key slot, hands it the data and calls releaseWait. The wait state is a per-view
 * statusFlag counter plus a set of wait ids, and the owner's wait bit is cleared only through
 * releaseWait.
 */
package axis.core.wizard;

import android.graphics.Rect;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;

import axis.common.AxisPush;
import axis.common.AxisStream;
import axis.common.fmProperties;
import axis.common.util.axMisc;
import axis.core.script.axScript;
import axis.core.view.axParser;
import axis.core.view.axView;
import axis.form.define.AxisForm;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FormViewManager implements axWorks.FormHandler {

	// !Buffer Size.
	private static final int BUFFER_SIZE = 129 * 1024;

	// !Command Parser
	private axParser 						m_ps;
	
	// !View Owner
	public axWorks 							m_owner;

	// !Form Views.
	private SparseArray<axView> 			m_View;
	
	// !Key Locations.
	private SparseArray<String> 			m_kmap;
	
	// !WorkS Stack
	private SparseArray<axWorks> 			m_cwork;
	
	// !Wait Ids
	private SparseIntArray 					m_waitids;
	
	// !The number of view.
	private int m_nviews;
	
	// !Data Packet Buffer.
	private byte[]							m_buffer;
	/**
	 * Bytes already written to m_buffer; buildPacket writes each new packet at this offset and
	 * advances it by header plus body, and each send resets it to zero.
	 */
	private int								m_bsize;

	/**
	 * Starts with no views, no key slots and no buffer; the buffer is allocated only when a send
	 * begins.
	 */
	public FormViewManager(axWorks owner) {
		m_owner = owner;
		m_View = new SparseArray<axView>();
		m_kmap = new SparseArray<String>();
		m_cwork = new SparseArray<axWorks>();
		m_waitids = new SparseIntArray();
		m_ps = new axParser(m_owner.getContext());
		m_nviews = 0;
		m_buffer = null;
		m_bsize = 0;
	}
	
	/**
	 * Depth-first walk: each view whose parentId matches is written to ids[idx] and released, then
	 * its own children follow before the next sibling, and the next free index (the count) is
	 * returned. Example: from parent 1, with children 2 and 3 and view 4 under 2, ids becomes [2,
	 * 4, 3] and 3 is returned. The caller sizes ids by the number of views.
	 */
	private int collectChildIds(int[] ids, int idx, int parentId) {
		for ( int i = 0; i < m_View.size(); i++ ) {
			axView child_view = m_View.valueAt(i);
			if (child_view.parentId == parentId) {
				ids[idx] = child_view.viewId;
				child_view.releaseForm(true);
				idx++;
				idx = collectChildIds(ids, idx, child_view.viewId);
			}
		}
		return idx;
		
	}
	
	// @ Inner operations.
	private void mergeKeys(axView view, SparseArray<Object> keys) {
		// Builds, in keys, the union of markMap groups of this view and its descendants: each
		// group id maps to a SparseIntArray whose keys are every inner key seen. Storing the array
		// back is needed because a newly created group array is not otherwise in keys. It also
		// drops key slots whose first field is this view's id, then recurses into non-root views
		// found among ids 0 to m_nviews-1 whose parentId is this view.
		int i, j;
		for ( i = 0; i < view.markMap.size(); i++ ) {
			SparseIntArray amap = (SparseIntArray) keys.get(view.markMap.keyAt(i));
			SparseIntArray vmap = (SparseIntArray) view.markMap.valueAt(i);
			if ( amap == null ) amap = new SparseIntArray();
			for ( j = 0; j < vmap.size(); j++ ) {
				int key = vmap.keyAt(j);
				amap.put(key, key);
			}
			keys.put(view.markMap.keyAt(i), amap);
		}
		// !Remove the keys registered by this view.
		for ( i = m_kmap.size() - 1; i >= 0; i-- ) {
			// The loop runs backwards so removing an entry leaves the indices still to be visited
			// unchanged.
			int id = m_kmap.keyAt(i);
			if ( getKeyType(id) == view.viewId ) {
				m_kmap.remove(id); 
			}
		}
		for ( i = 0; i < m_nviews; i++ ) {
			axView subView = m_View.get(i);
			if ( subView == null ) continue;
			if ( subView.isRoot() == true ) continue;
			if ( subView.parentId == view.viewId ) {
				mergeKeys(subView, keys);
			}
		}
	}

	private void releaseBuffer(byte[] buffer) {
	}

	private axView copyView(axView oldView, int level) {
		// A root view is returned as is; any other view is replaced by its navigation target.
		if (oldView.isRoot() == true) return oldView;
		return (axView) oldView.getNavigationTarget(false);
	}

	public void refreshRoot() {
		// Re-sends the marks of view 0 without clearing the key slots.
		if ( m_View.size() > 0 ) {
			notifyViewChanged(m_View.get(0), false);
		}
	}

	private void refreshChildren(axView view) {
		// Marks the view started, then recurses into views among ids 0 to m_nviews-1 whose
		// parentId is this view; id 0 is skipped so the root is never visited as someone's child.
		view.markStarted();
		for ( int i = 0; i < m_nviews; i++ ) {
			axView subView = m_View.get(i);
			if ( subView == null ) continue;
			if ( subView.viewId == 0 ) continue;
			if ( subView.parentId == view.viewId ) {
				refreshChildren(subView);
			}
		}
	}

	private void notifyViewChanged(axView view, boolean resetKeys) {
		// For a root view, every markMap group key across all views is sent to the wizard window
		// once with view id -1 and empty text, and resetKeys also clears every key slot. For
		// another view, the subtree's groups from mergeKeys are sent per group as a string where
		// each inner key becomes one char (key 65 gives 'A'); empty groups are not sent.
		int i;
		if ( view.isRoot() == true ) {
			SparseIntArray merged = new SparseIntArray();
			for (int v = 0, vs = m_View.size(); v < vs; v++) {
				if ( m_View.get(v) != null ) {
					axView subView = m_View.get(v);
					for ( i = 0; i < subView.markMap.size(); i++ ) {
						int key = subView.markMap.keyAt(i);
						merged.put(key, Integer.valueOf(key));
					}
				} else {
					// A missing id extends the scan by one so gaps still let it reach as many
					// present views as the array holds. Example: ids 0 and 2 give vs 2, then 3 at
					// id 1, and both views are read.
					vs++;
				}
			}
			for ( i = 0; i < merged.size(); i++ ) {
				m_owner.sendToWizardWindow(-1,
							"", 
							merged.keyAt(i),
							resetKeys);
			}
			if ( resetKeys == true ) m_kmap.clear();
			merged.clear();
		} else {
			SparseArray<Object> objs = new SparseArray<Object>();
			mergeKeys(view, objs);
			for ( i = 0; i < objs.size(); i++ ) {
				StringBuilder sb = new StringBuilder();
				SparseIntArray vgroup = (SparseIntArray) objs.valueAt(i);
				for (int j = 0; j < vgroup.size(); j++) {
					sb.append((char) vgroup.keyAt(j));
				}
				if ( sb.length() > 0 ) {
					m_owner.sendToWizardWindow(view.viewId,
								sb.toString(), 
								Integer.valueOf(objs.keyAt(i)).intValue(),
								resetKeys);
				}
			}
			objs.clear();
		}
	}

	private boolean isReady(int wizardId) {
		// Asks each view among ids 0 to m_nviews-1 to accept a transaction; only a refusing root
		// view makes the result false, refusing non-root views are passed over.
		for ( int i = 0; i < m_nviews; i++ ) {
			axView view = m_View.get(i);
			if ( view == null ) continue;
			if ( view.sendTransaction(null, wizardId) == true ) continue;
			if ( view.isRoot() ) return false;
		}
		return true;
	}

	private String buildPacket(axView view,
	                           String trx_name,
	                           int wizardId)
	{
		// Appends one packet for the view at m_bsize: a 24-byte header then the encoded recipe,
		// optionally certified and encrypted, and returns the countdown key "kind:slot:name". An
		// empty name falls back to the view's own transaction code; null is returned when there is
		// none or encoding, certification or encryption fails, and m_bsize is then left unchanged.
		if ((trx_name == null) || (trx_name.length() <= 0))
		{
			trx_name = view.getTrCode();
			if ((trx_name == null) || (trx_name.length() <= 0))
			{
				return null;
			}
		}
		String target;
		AxisStream stream = new AxisStream();
		byte[] header = new byte[24];
		// The header is zeroed so fields never set are zero in the first makeAxisH call.
		axMisc.fillMemory(header, 0, header.length, (byte) 0);
		stream.msgK = 32;
		stream.winK = (byte) m_owner.wizardId;
		stream.unit = (byte) view.viewId;
		// msgK stays 32 unless recipe format 3 turns it into 34; format 2 instead sets aux bits
		// 0x30.
		switch (view.getRecipeFormat(trx_name))
		{
		case 3:
			stream.msgK = 34;
			break;
		case 2:
			stream.auxs |= 0x30;
			break;
		}
		if ((m_owner.state & 0x10) != 0)
		{
			stream.auxs |= 4;
		}
		target = view.getRecipeLabel(trx_name);
		byte[] label = axMisc.getBytes(target);
		// The label fills at most 8 bytes of trxC and the service name at most 4 bytes of svcN;
		// longer values are cut.
		axMisc.copyMemory(stream.trxC, 0, label, 0, Math.min(label.length, 8));
		target = getServiceName();
		if ((target != null) && (target.length() > 0))
		{
			byte[] service = axMisc.getBytes(target);
			axMisc.copyMemory(stream.svcN, 0, service, 0, Math.min(service.length, 4));
		}
		// !The data is encoded after the room left for its header.
		int length = view.encodeRecipe(trx_name, m_buffer, m_bsize + 24);
		// Nothing encoded means no packet; because m_bsize was not advanced, any bytes written
		// there are overwritten by the next packet.
		if (length == 0)
		{
			return null;
		}
		// Copy of header and plain body made before certification and encryption change the
		// buffer; it is only passed to logPacket, and its header still lacks trxS and datL.
		byte[] bytes = new byte[24 + length];
		stream.makeAxisH(header);
		axMisc.copyMemory(bytes, 0, header, 0, header.length);
		axMisc.copyMemory(bytes, header.length, m_buffer, m_bsize + 24, length);
		m_owner.wizard.logPacket(0, bytes, bytes.length, wizardId);
		int recipeFlags = view.getRecipeFlags(trx_name);
		// Certification runs only when session flag 32 is off and recipe flag bit 1 or 2 is set;
		// it may change the length and a negative result drops the packet. Flag 2 also sets aux
		// bit 2.
		if (!m_owner.wizard.hasSessionFlag(wizardId, (byte) 32) &&
		    (recipeFlags & 3) != 0)
		{
		    length = m_owner.wizard.certifyBuffer(m_buffer, m_bsize + 24, length, recipeFlags);
			if (length < 0)
			{
				return null;
			}
			stream.auxs |= 8;
			if ((recipeFlags & 2) != 0)
			{
				stream.auxs |= 2;
			}
		}
		// Encryption runs only when session flag 16 is off and recipe flag 0x10 is set; a zero
		// length drops the packet.
		if (!m_owner.wizard.hasSessionFlag(wizardId, (byte) 16) &&
		    (recipeFlags & 0x10) != 0)
		{
			length = m_owner.wizard.cryptBuffer(wizardId, true, m_buffer, m_bsize + 24, length);
			if (length == 0)
			{
				return null;
			}
			stream.stat |= 2;
		}
		stream.trxS = (byte) view.allocateKey(trx_name);
		stream.datL = length;
		// The header is rebuilt with the final slot and length and written in front of the body.
		// Example: a first body of 100 bytes leaves m_bsize at 124, so the next header starts at
		// 124 and its body at 148.
		stream.makeAxisH(header);
		axMisc.copyMemory(m_buffer, m_bsize, header, 0, header.length);
		m_bsize += (length + 24);
		view.addMark(view.viewId, wizardId);
		// Recipe flag 0x100 gives kind 2, which sendFormUpdate does not wait on; slot 5 and name
		// ABC otherwise give "1:5:ABC", the same form receiveStream cancels.
		if ((recipeFlags & 0x100) != 0)
		{
			target= String.format("2:%d:%s", stream.trxS, trx_name);
		}
		else
		{
			target = String.format("1:%d:%s", stream.trxS, trx_name);
		}
		return target;
	}

	//! Get KeyParts
	private String[] getKeyParts(int key) {
		// Slot values are "cons:keyId:tag", so a tag containing ':' gives more than three parts.
		String skey = m_kmap.get(key);
		if ( skey != null ) {
			return skey.split(":");
		}
		return null;
	}
	
	//! Get KeyType
	private int getKeyType(int key) {
		// The first part is the cons value passed to registerKey, which receiveStream and
		// mergeKeys treat as a view id; -1 when the slot is empty or has fewer than three parts.
		String[] params = getKeyParts(key);
		// !Parameters can be found.
		if ( params != null && params.length >= 3 ) {
			int cons = Integer.parseInt(params[0]);
			return cons;
		}
		return -1;
	}

	//! Register Key Value.
	public int registerKey(int cons, int keyId, String tag) {
		// Scans slots 254 down to 0: a slot holding the same string is returned as is, otherwise
		// the string goes into the highest free slot. Example: with 254 and 253 taken by other
		// keys, a new key lands in 252. When all 255 slots are taken, nothing is stored and -1 is
		// returned.
		int empty = -1;
		String nval = String.format("%d:%d:%s", cons, keyId, tag);
		for (int i = 254; i >= 0; i--) {
			String value = m_kmap.get(i);
			//! Highest free slot, used when the key is not found.
			if ( value == null ) {
				if ( empty == -1 ) empty = i;
				continue;
			}
			if ( value.compareTo(nval) == 0 ) {
				return i;
			}
		}
		if ( empty != -1 ) m_kmap.put(empty, nval);
		// !Newly inserted slot, or -1 when no slot is free.
		return empty;
		
	}

	//! Attach View
	public fmProperties attachView(axView view,
	                               String formName,
	                               int oldId)
	{
		// Reads the form map from the wizard home path; on an exception or no result, null is
		// returned and the view is not registered.
		fmProperties props = null;
		try {
			props = m_ps.readMap(m_owner.wizard.homePath, formName);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if ( props == null ) return null;
		int viewId = 0;
		// A new id is one above the highest id in use, capped at m_nviews, which then grows by
		// one. Example: with no views lastId is 0, 1 >= 0, so the first view gets id 0 and
		// m_nviews becomes 1; with views 0 to 2 the next gets 3 and m_nviews 4.
		if ( oldId == -1 ) {
			// !Get the next view id
			int lastId = 0;
			for ( int i = 0; i < m_View.size(); i++ ) {
				axView ev =	m_View.valueAt(i);
				if ( lastId < ev.viewId ) {
					lastId = ev.viewId;
				}
			}
			viewId = lastId + 1;
			if ( viewId >= m_nviews ) {
				// !Register This View.
				viewId = m_nviews++;
			}
		} else {
			viewId = oldId;
		}
		view.viewId = viewId;
		m_View.put(viewId, view);
		return props;
		
	}

	public Object getView(int viewId, boolean result) {
		
		axView view = null;
		// With result true, view 0 is returned whatever viewId is.
		if ( result == true ) {
			view = m_View.get(0);
		} else {
			view = m_View.get(viewId);
		}
		return view;
		
	}

	@Override
	public void detach() {
		// Sends the root marks with resetKeys true, which also clears all key slots.
		if ( m_View.size() > 0 ) {
			axView view = m_View.get(0);
			this.notifyViewChanged(view, true);			
		}
	}

	@Override
	public void setActive(boolean oldActive) {
		int i;
		// !WAIT Form / Event.
		this.releaseWait((axView) null,true);
		// !Remove all views.
		for ( i = 0; i < m_View.size(); i++ ) {
			axView view = m_View.valueAt(i);
			view.releaseForm(true);
		}
		m_View.clear();
		m_nviews = 0;
		// !Buffer.
		m_kmap.clear();
		m_cwork.clear();
		m_waitids.clear();
		if ( oldActive == true ) {
			m_ps = null;
			m_buffer = null;
			m_bsize = 0;
			m_cwork = null;
			m_waitids = null;
		}
	}

	@Override
	public void sendCommand(String formName) {
	}
	
	public void dispatchEvent(int currentView,
								int eventFlags,
								String nameFrom,
								String value,
								String scriptName,
								String scriptArgument)
	{
		// Only bit 1 of eventFlags spreads the value locally: the named field in every other view
		// gets the value and, when a script name is given, views defining it run name("argument").
		// Child works receive "name\tvalue" and the same call. The event is passed to
		// broadcastText in every case.
		if ((eventFlags & 1) != 0)
		{
			boolean updateForm = false;
			if ((scriptName != null) && (scriptName.length() > 0))
			{
				updateForm = true;
			}
			else
			{
				updateForm = false;
			}
			String gen;
			gen = "";
			if (updateForm == true)
				gen = String.format("%s(\"%s\")", scriptName, scriptArgument);
			int ntotal = m_View.size();
			for (int i = 0; i < ntotal; i++)
			{
				if (m_View.keyAt(i) == currentView) continue; //! View to ignore.
				axView westView = m_View.valueAt(i);
				if (westView == null) continue;
				AxisForm form;
				form = (AxisForm) westView.getObject(nameFrom);
				if (form != null)
				{
					form.setData(value, true);
					if (updateForm == true)
						if (westView.hasScriptFunction(scriptName))
							westView.runScript(gen);
				}
			}
			// !Send data to Others
			if (m_cwork != null)
			{
				StringBuilder sb;
				sb = new StringBuilder(String.format("%s\t%s", nameFrom, value));
				for (int w = 0; w < m_cwork.size(); w++)
				{
					axWorks work = m_cwork.valueAt(w);
					work.sendKeyValueIndexed(sb.toString(), gen);
				}
			}
		}
		m_owner.wizard.broadcastText(m_owner.wizardId, eventFlags, nameFrom, value, scriptName, scriptArgument);
	}

	@Override
	public void receiveStream(AxisStream aStream, byte[] data, int size, int wizardId) {
		axView view = null;
		String nameFrom;
		AxisStream.axAux  pAux;
		// Any stat bit above 0x7f means data starts with a 10-byte aux header followed by a name
		// of datL bytes and then the value. Example: size 30 and datL 5 leave size 15, the name is
		// bytes 10 to 14 and the value, bytes 15 to 29, is moved to the start of data.
		if ( (aStream.stat & ~0x7f) != 0 ) {
			pAux = new AxisStream.axAux(data, 0);
			// !Skip Event Header.
			size = size - 10;
			// !Get Parameter Length.
			int il = pAux.datL & 0xff;
			if ( size <= 0 ) return;
			size = size - il;
			if ( size < 0 ) return;
			// !Name.
			nameFrom = axMisc.getString(data, 10, il);
			// !Value
			ByteBuffer.wrap(data, 10 + il, size).get(data, 0, size);
		} else {
			pAux = null;
			nameFrom = "";
		}
		boolean signal_hit = false;
		switch (aStream.msgK)
		{
		case 32:
		case 34:
		{
			// Replies of kind 32 or 34 name the view by unit id; a missing view sets signal_hit,
			// so releaseWait below zeros every view's wait.
			view = m_View.get(aStream.unit);
			if (view == null)
			{
				signal_hit = true;
				break;
			}
			String trx_label = axMisc.getString(aStream.trxC, 0, 8);
			String recipeName = view.decodeRecipe(trx_label, data, size, aStream.trxS & 0xff);
			if (recipeName != null)
			{
				trx_label = recipeName;
			}
			int recipeFlags = view.getRecipeFlags(trx_label);
			// Only requests without flag 0x100 raised a wait in sendFormUpdate, so only those
			// lower statusFlag here; releaseWait is later called without a second decrement.
			if ((recipeFlags & 0x100) == 0 && view.statusFlag > 0)
				view.statusFlag--;
			m_owner.wizard.handler.post(new ReceiveTask(this, view, trx_label, wizardId));
			// !Send dismissal.
			String target;
			if ((recipeFlags & 0x100) != 0)
			{
				target = String.format("2:%d:%s", aStream.trxS, trx_label);
			} else {
				target = String.format("1:%d:%s", aStream.trxS, trx_label);
			}
			// The key has the same "kind:slot:name" form buildPacket returned, so it stops the
			// countdown started for that request.
			view.cancelCountdown(target);
		}
			break;
		case 38:
		{
			// Here unit is a key slot; its registered string gives the view id, key id and field
			// name.
			int k = aStream.unit & 0xff;
			String[] parts = getKeyParts(k);
			if ( parts != null && parts.length >= 3 ) {
				int viewId = Integer.parseInt(parts[0]);
				view = m_View.get(viewId);
				if ( view != null ) {
					// !View Found.
					AxisForm form;
					form =	(AxisForm) view.getObject(parts[2]);
					String target;
					if ( form != null ) {
						form.setData(data, size, Integer.parseInt(parts[1]));
					} else {
						// !Directly notify Event.
						view.m_formInterface.onStream(data, size, Integer.parseInt(parts[1]));
					}
					// The data goes to the named field, or to the view's onStream when no field
					// has that name, then countdown "0:keyId:name" is cancelled and the wait
					// released; the return skips the guide text step.
					target = String.format("0:%d:%s",
											Integer.parseInt(parts[1]),
											parts[2]);
					// !Dismiss this event.
					view.cancelCountdown(target);
					this.releaseWait(view, true);
					return;
				} else {
					signal_hit = true;
					break;
				}
			} else {
				return;
			}
		}
		// This message kind only releases every wait.
		case -103:
			signal_hit = true;
			break;
		default:
			return;
		}
		if ( (aStream.stat & ~0x7f) != 0 ) {
			// Type 49 first tries the view's own guide text; other types, a missing view or a
			// refused text go to the wizard's setGuide.
			if ( pAux.type != 49 || view == null || view.setGuideText(nameFrom, -1) == false ) {
				m_owner.wizard.setGuide(pAux.type, nameFrom);
			}
		}
		this.releaseWait(view, signal_hit);
	}

	public void acquireWait(axView view) {
		// Each call raises the view's counter and bit 1 of the owner state; with a null view only
		// the owner's wait display is turned on.
		if (view!= null) {
			view.statusFlag++;
			m_owner.state |= 1;  
		}
		m_owner.setWait(true);
	}

	public void resolveView(axView pView, int subViewID) {
		// Steps from pView toward the item to focus: result 1 moves into the sub view at the
		// index, restarting at index 0 when it is shown, or tries the next index when none exists.
		// Result 2 moves to the navigation target, and any other result ends the walk. nL caps
		// missing sub views and target moves at m_nviews.
		int nL = 0;
		while (nL < m_nviews) {
			int iKT = pView.nextFocusable(subViewID);
			switch (iKT) {
			case 1: // !Sub view
				axView found = pView.findSubViewByIndex(subViewID);
				if (found != null) pView = found;
				if (found == null) {
					nL++;
					// !search next one.
					subViewID++;
				} else if (pView.isShown()) {
					// !Focus the form first
					subViewID = 0;
				}
				break;
			case 2: // !Child view
				nL++;
				pView = copyView(pView, subViewID);
				break;
			default:
				nL = m_nviews;
				break;
			}
		}
		pView.focusByIndex(subViewID);
	}

	public void releaseWait(axView pView, boolean bNoException) {
		// With a view, the counter is lowered when bNoException is true, and the wait stays while
		// any view still has a positive counter. With null and bNoException, all counters are
		// zeroed: nothing pending returns early, otherwise the unlock is forced. Example: counters
		// 1 and 2 give pending 3 and unlock even while wait ids remain.
		boolean bUnlock = false;
		if (pView != null) {
			if (bNoException)
				pView.statusFlag--;
			/* as long as we have a blocker, we need to keep blocking */
			// ! Scan view one by one.
			for (int z = 0; z < m_nviews; z++) {
				axView blockView = m_View.get(z);
				if (blockView == null) continue;
				if (blockView.statusFlag > 0) {
					return; // !Nothing is released.
				}
			}
		} else if (bNoException) {
			int pending = 0;
			for (int i = 0; i < m_nviews; i++) {
				axView daView = m_View.get(i);
				if (daView == null) continue;
				pending += daView.statusFlag;
				daView.statusFlag = 0;
			}
			if (pending == 0)
				return;
			bUnlock = true;
		}
		// Unless forced, any registered wait id keeps the wait on.
		if (!bUnlock && m_waitids != null && m_waitids.size() > 0) return;
		m_owner.state &= (~1);
		m_owner.setWait(false);
	}

	public void dispatchOrStore(boolean bWizardApp, axView view, 
			String trxName, int wizardId) {
		// A wizard application sends the pending data of all views; otherwise only the given
		// view's form is sent.
		if (bWizardApp) {
			sendPending(wizardId);
			return;
		}
		sendFormUpdate(view, trxName, wizardId);
	}

	public boolean sendPending(int wizardId) {
		// Nothing is packed when a root view refuses. Each view whose sendPending is false adds
		// one packet, all go out in a single send, and only after a successful send with a
		// positive timeout does each packed view get its countdown and a wait.
		if ( this.isReady(wizardId) == false ) return false;
		HashMap<axView,String> timerMap = new HashMap<axView, String>();
		m_bsize = 0;
		releaseBuffer(m_buffer);
		m_buffer = new byte[BUFFER_SIZE];
		for ( int i = 0; i < m_View.size(); i++ ) {
			axView view = m_View.valueAt(i);
			if ( view == null ) continue;
			if ( view.sendPending == false ) {
				String timerKey = buildPacket(view, null, wizardId);
				if ( timerKey != null ) {
					timerMap.put(view, timerKey);
				}
			}
		}
		if ( m_bsize > 0 && m_owner.sendBytesToWizard(m_buffer, m_bsize, wizardId, true) == true ) {
			if ( m_owner.wizard.timeoutMs > 0 ) {
				for ( Map.Entry<axView, String> entry : timerMap.entrySet() ) {
					entry.getKey().startCountdown(entry.getValue());
					this.acquireWait(entry.getKey());			    
				}
			}
			timerMap.clear();
			releaseBuffer(m_buffer);
			return true;
		}
		timerMap.clear();
		releaseBuffer(m_buffer);
		return false;
	}

	@Override
	public void setWaitAt(int signal, boolean enableFlag) {
		// Enabling registers the id and turns the wait display on; disabling removes it and clears
		// the wait once no id remains, without checking view counters.
		if ( m_waitids == null ) return;
		if ( enableFlag == true ) {
			// !Add Wait id.
			m_waitids.put(signal, signal);
			// !Set current view as waiting.
			acquireWait((axView) null);
		} else {
			m_waitids.delete(signal);
			// !Set current view as no more waiting .
			releaseWait((axView) null, false);
		}
	}

	@Override
	public void setWaitEnabled(boolean enabled) {
		// Zeros every view's counter and clears the wait when any were pending.
		releaseWait((axView) null, true);
		
	}

	@Override
	public void sendText(String keyAndData) {
		// Passes the same notice text to every view.
		for ( int i = 0; i < m_View.size(); i++ ) {
			axView view = m_View.valueAt(i);
			view.broadcastNotice(keyAndData);
		}
	}

	@Override
	public void dispatchCommand(int subViewID, String form_name) {
		// Replaces the form of view subViewID: its marks are sent with resetKeys, every descendant
		// view is released and removed, and the form is reloaded under the same id with the old
		// offsets. When loading fails the view is released and removed. While owner state bit 8 is
		// set, the child refresh is skipped.
		axView daView;
		daView = m_View.get(subViewID);
		if (daView != null) {
			int[] ids = new int[m_View.size()];
			int removeCount;
			this.notifyViewChanged(daView, true);
			removeCount = collectChildIds(ids, 0, subViewID);
			for ( int i = 0; i < removeCount; i++ ) {
				m_View.remove(ids[i]);
			}
			fmProperties props = daView.property;
			int oldTop = props.m_topOffset;
			int oldLeft = props.m_leftOffset;
			daView.releaseForm(false);
			props = attachView(daView, form_name, subViewID);
			if ( props != null ) {
				props.m_leftOffset = oldLeft;
				props.m_topOffset = oldTop;
				daView.loadForm(props);
				if ( (m_owner.state&8) == 0 ) {
					this.refreshChildren(daView);
				}
			} else {
				daView.releaseForm(true);
				m_View.remove(subViewID);
			}
		}
		return;
	}

	public boolean sendMessage(int messageId, String formName) {
		// Id 0 switches the owner to the form directly; any other id posts message 139 to the
		// wizard event listener with the form name, wizard id and message id. The result is always
		// true.
		if ( messageId == 0 ) {
			m_owner.goToForm(formName);
			return true;
		} else {
			Message msg = new Message();
			msg.what = 139;
			msg.obj = formName;
			msg.arg1 = m_owner.wizardId;
			msg.arg2 = messageId;
			m_owner.wizard.event.onEvent(msg);
		}
		return true;
	}

	public void toggleChildWorks(int wizardId, boolean bActive) {
		// Registered works receive dispatchEvent data and are checked by isWaiting and
		// setRtsEnabled; the removal key is the wizard id they were added under.
		if (m_cwork == null) return;
		if ( bActive == false ) {
			// !Remove child works.
			m_cwork.remove(wizardId);
		} else {
			// !Add new child works
			axWorks daWork = m_owner.wizard.getWindow(wizardId, true);
			if ( daWork == null ) return;
			daWork.setOwner(m_owner);
			// !Add work into worklist.
			m_cwork.put(wizardId, daWork);
		}
	}

	@Override
	public boolean attachForm(String form_name) {
		// The new view fills the owner bounds and takes the next free id. Bit 8 is set around
		// refreshChildren, so dispatchCommand skips its own child refresh during that call.
		axView subView;
		subView = new axView(this, new Rect(0, 0,
		                     m_owner.bounds.width(),
							 m_owner.bounds.height()));
		fmProperties props = this
				.attachView(subView, form_name, -1);
		if (props == null) {
			subView.releaseForm(true);
			return false;
		}
		subView.loadForm(props);
		m_owner.state |= 8;
		refreshChildren(subView);
		m_owner.state &= (~8);
		m_owner.addView(subView.getContentView());
		return true;
	}

	public int findKey(int cons, int keyId, String tag) {
		// Same search as registerKey but never stores; -1 when no slot holds the key.
		int pos = -1;
		String nval = String.format("%d:%d:%s", cons, keyId, tag);
		for (int i = 254; i >= 0; i--) {
			String value = m_kmap.get(i);
			if (value != null) {
				if (value.compareTo(nval) == 0) {
					return i;
				}
			}
		}
		// !Error occured.
		return pos;
	}

	public boolean sendFormUpdate(axView sView, String form_name, int wizard_id) {
		// !Check Form Submit.
		if ( sView.sendTransaction(form_name, wizard_id) == false ) return false;
		m_bsize = 0;
		releaseBuffer(m_buffer);
		m_buffer = new byte[BUFFER_SIZE];
		String timerKey = this.buildPacket(sView, form_name, wizard_id);
		if ( timerKey != null && timerKey.charAt(0) != '2' ) {
			this.acquireWait(sView);
		}
		if ( m_bsize > 0 && m_owner.sendBytesToWizard(m_buffer, m_bsize, wizard_id, true) == true ) {
			if ( timerKey != null && m_owner.wizard.timeoutMs > 0 ) {
				sView.startCountdown(timerKey);
			}
			releaseBuffer(m_buffer);
			return true;
		} else if ( timerKey != null && timerKey.charAt(0) != '2' ) {
			this.releaseWait(sView, true);
		}
		releaseBuffer(m_buffer);
		return false;
	}

	@Override
	public Object getValue(String path) {
		// Walks a dotted path from view 0: each part is first tried as an object in the current
		// view and the first AxisForm found is returned, even if parts remain; otherwise the walk
		// descends into the sub view of that name. Example: "grid.price" looks up price inside sub
		// view grid. Null when a sub view is missing or no part names a form.
		axView view = m_View.get(0);
		Object form = null;
		axView parentView = view;
		String[] splittedPath = path.split("\\.");
		if ( splittedPath.length <= 0 ) {
			// !No more path to travel
			form = (AxisForm) parentView.getObject(path);
			return form;
		} else {
			// !Travel
			for ( int i = 0; i < splittedPath.length; i++ ) {
				form = parentView.getObject(splittedPath[i]);
				if ( form instanceof AxisForm ) {
					return form;
				} else {
					// !View might exist.
					parentView = parentView.getSubView(splittedPath[i]);
					if ( parentView == null ) return null;
				}
			}
		}
		return null;
	}

	public boolean isWaiting() {
		// True when bit 1 of the state is set on any child work or on the owner.
		int w;
		if ( this.m_cwork != null ) {
			for ( int i = 0; i < m_cwork.size(); i++ ) {
				w = m_cwork.valueAt(i).state;
				if ( (w&1) != 0 ) return true;
			}
		}
		w = m_owner.state;
		if ( (w&1) != 0 ) return true;
		return false;
	}

	public void setRtsEnabled(boolean enabled) {
		// The same flag goes to the owner and to every child work.
		m_owner.setRtsOn(enabled);
		if ( m_cwork != null ) {
			for ( int i = 0; i < m_cwork.size(); i++ ) {
				m_cwork.valueAt(i).setRtsOn(enabled);
			}
		}
		
	}

	public String getServiceName() {
		// The title resolved from the topmost owner's form name; buildPacket copies up to 4 bytes
		// of it into each header.
		axWorks ownerWork = m_owner.getTopOwner();
		return (m_owner.wizard.resolveTitle(ownerWork.formName));
	}

	@Override
	public String getTitle() {
		// The description of view 0, or null when no view has id 0.
		axView view = m_View.get(0);
		if ( view != null ) {
			return view.property.m_description;
		}
		return null;
	}

	@Override
	public void sendKeyValue(String key, String value) {
		// Builds key("value") with the value escaped for a Lua string and runs it only in views
		// defining key. Example: key onPrice and value 10 give onPrice("10"); a null value is
		// formatted as null.
		String p = value == null ? null : axScript.toLuaStringContent(value);
		String exec = String.format("%s(\"%s\")", key, p);
		for ( int i = 0; i < m_View.size(); i++ ) {
			axView view = m_View.valueAt(i);
			if ( view.hasScriptFunction(key) ) {
				view.runScript(exec);
			}
		}
		
	}

	@Override
	public void sendKeyValueIndexed(String keyAndData, String keyAndValue, int option) {
		// keyAndData is "name\tvalue"; keyAndValue is "script\targument", giving
		// script("argument"), or a bare name, giving script(). Example: "price\t10" and "onPrice"
		// set field price to 10 and run onPrice() where defined.
		int tabOrder = keyAndData.indexOf('\t');
		// !Invalid data is discarded.
		if (tabOrder == -1) return;
		String gen;
		boolean updateForm = false;
		String data;
		if ((keyAndValue != null) && (keyAndValue.length() > 0))
		{
			updateForm = true;
		}
		else
		{
			updateForm = false;
		}
		data = keyAndData.substring(tabOrder + 1);
		String name = keyAndData.substring(0, tabOrder);
		String scriptName = "";
		gen = "";
		if (updateForm == true)
		{
			tabOrder = keyAndValue.indexOf('\t');
			if (tabOrder != -1)
			{
				scriptName = keyAndValue.substring(0, tabOrder);
				String scriptArgument = keyAndValue.substring(tabOrder + 1);
				gen = String.format("%s(\"%s\")", scriptName, scriptArgument);
			}
			else
			{
				scriptName = keyAndValue;
				gen = String.format("%s()", scriptName);
			}
		}
		for (int k = 0, l = m_View.size(); k < l; k++)
		{
			axView westView = m_View.valueAt(k);
			if (westView == null) continue;
			AxisForm field;
			field = (AxisForm) westView.getObject(name);
			if (field != null)
			{
				field.setData(data, true);
				if (updateForm == true)
					if (westView.hasScriptFunction(scriptName))
						westView.runScript(gen);
			}
		}
		
	}

	@Override
	public void sendPushes(String key, ArrayList<AxisPush> push, AxisPush xpush) {
		// Hands the key, push list and extra push to every view.
		for ( int i = 0; i < m_View.size(); i++ ) {
			axView view = m_View.valueAt(i);
			view.pushData(key, push, xpush);
		}
	}

}
