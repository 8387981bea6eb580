/*
 * Keeps the signed-in user's id, display name and terminal as strings and fills them from a sign
 * record, cutting each fixed-width byte field at its first NUL. Subclasses supply the ledger. The
 * constructor calls the overridable clear(), so an override also runs during construction.
 */
package axis.services.define;

import axis.common.AxisStream;
import axis.common.util.axMisc;

public abstract class AxisLogin {

	public String		m_user;
	public String		m_name;
	public String		m_term;
	
	public AxisLogin() {
		clear();
	}
	
	public void clear()
	{
		m_user = new String("");
		m_name = new String("");
		m_term = new String("");
	}
	public abstract AxisLedger getLedger();
	public abstract void getLedgerData(byte[] outData);
	public String lu_getName()
	{
		return m_name;
	}
	public String lu_getTerm()
	{
		return m_term;
	}
	public String lu_getUser()
	{
		return m_user;
	}
	
	public void	setLogin(AxisStream.axSign pSign)
	{
		if(pSign == null)
		{
			clear();
			return;
		}
		
		int nPos;
		
		// Only the 12-byte id is trimmed; the terminal (8 bytes) and name (20 bytes) keep their
		// spaces, and an empty name becomes Anonymous.
		String strSign = axMisc.getString(pSign.sign, 0, 12);
		
		nPos = strSign.indexOf(0);
		if(nPos != -1){
			strSign = strSign.substring(0, nPos);
		}
		strSign = strSign.trim();
		m_user = strSign;
		
		String strTerm = axMisc.getString(pSign.termN, 0, 8);
		nPos = strTerm.indexOf(0);
		if(nPos != -1)
		{
			strTerm = strTerm.substring(0, nPos);
		}
		m_term = strTerm;
		
		String strName = axMisc.getString(pSign.name, 0, 20);
		nPos = strName.indexOf(0);
		if(nPos != -1)
		{
			strName = strName.substring(0, nPos);
		}
		m_name = strName;
		if(m_name == null || m_name.length() <= 0)
		{
			m_name = new String("Anonymous");
		}
	}
}
