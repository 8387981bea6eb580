package axis.custom.interest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One interest group as InterestView keeps it: code, name and order from PIWO2001, the codes of
 * its last PIKOGRID reply and their cells keyed by real-time code. The lists stay null until a
 * reply fills them.
 */
public class InterestGroupInfo {
	public String m_strGroupCode = "";
	public String m_strGroupName = "";
	public String m_strSeqn = "";
	public int m_nCodeCount = 0;
	public ArrayList<String> m_arrCodeList = null;
	public ArrayList<String> m_arrRTSCodeList = null;
	public HashMap<String, InterestCellInfo> m_hashCellData = null;
}
