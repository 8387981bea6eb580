/*
 * Loads a code list from the main activity's bridge and splits it into three tab groups: domestic,
 * foreign and exchange. The constructor fetches the tab and the grid and sorts the entries into
 * the groups. It then shows the tab that is selected. onClickTab reads the tab id, and
 * initializeDataInGrid fills the grid with code and name for that group. Event 3 naming "tabGubn"
 * repeats this, and event 5 clears the grid and releases the references.
 */
package axis.custom;

import android.content.Context;
import android.os.Message;

import axis.common.AxisEvents;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.objects.axGridEx;
import axis.form.objects.axTab;

import app.market.data.CodeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import kr.co.cyvero.StockPredictor.main.MainActivity;
import kr.co.cyvero.StockPredictor.main.bridge.ActionBridge;

public class JisuCodeSearchSet implements piAxisFormListener {
    // 국내:1, 해외:2, 환율:3
    private static final int TYPE_DOMESTIC  = 1;
    private static final int TYPE_FOREIGN   = 2;
    private static final int TYPE_EXCHANGE  = 3;

    public static final String OBJNAME_TAB_GUBN = "tabGubn";
    public static final String OBJNAME_GRID_SEARCHED = "gxSearchedList";

    public static final int COLUMNINDEX_CODE = 0;
    public static final int COLUMNINDEX_CODENAME = 1;

	private Context m_pContext = null;
	private AxisFormInterface m_pFormInterface = null;

    private ActionBridge m_pMainInterface = null;

	private axTab m_pGubn = null;
	private axGridEx m_pSearchedList = null;

    private ArrayList<CodeInfo> m_arrIndexList = null;
    private ArrayList<CodeInfo> m_arrDomesticList = null;
    private ArrayList<CodeInfo> m_arrForeignList = null;
    private ArrayList<CodeInfo> m_arrExchangeList = null;
    /**
     * Holds the id of the selected tab, compared against the TYPE_ constants.
     */
    private int m_nCurrentType = 0;

	public JisuCodeSearchSet(Context context, AxisFormInterface aInterface) {
		m_pContext = context;
		m_pFormInterface = aInterface;

        m_pMainInterface = MainActivity.getMainInterface();

		m_pFormInterface.m_Listener = this;
		m_pFormInterface.setListener("FMEVENT_LISTENER");
        m_pFormInterface.setListener("STREAM_LISTENER");
        m_pFormInterface.setListener("RUNMETHOD_LISTENER");

        // Both objects must exist in the form under these names; the constructor's later calls go
        // straight through them.
        m_pGubn = (axTab) m_pFormInterface.m_FormInterface.getObject(OBJNAME_TAB_GUBN);
        m_pSearchedList = (axGridEx) m_pFormInterface.m_FormInterface.getObject(OBJNAME_GRID_SEARCHED);

        m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_TAB_GUBN, 101);

        m_arrIndexList = m_pMainInterface.getListener().getCodeList(7);

        m_arrDomesticList = new ArrayList<CodeInfo>();
        m_arrForeignList = new ArrayList<CodeInfo>();
        m_arrExchangeList = new ArrayList<CodeInfo>();

        ArrayList<CodeInfo> arrOther = new ArrayList<CodeInfo>();
        ArrayList<CodeInfo> arrFuture = new ArrayList<CodeInfo>();

        ArrayList<CodeInfo> arrSlash = new ArrayList<CodeInfo>();

        // 가나다순 정렬을 위해 사용함
        Comparator<CodeInfo> comparator = new Comparator<CodeInfo>() {
            @Override
            public int compare(CodeInfo o1, CodeInfo o2) {
                // String.compareTo compares UTF-16 code units, which puts precomposed Hangul
                // syllables in 가나다 order. A null name throws.
                return o1.strCodeName.compareTo(o2.strCodeName);
            }
        };

        // Gubn "1" is domestic. SubGubn "8" is split by a '/' in the name into exchange and
        // arrSlash. SubGubn "0" is foreign, and everything else becomes a future ("9") or other
        // entry.
        for (CodeInfo aInfo : m_arrIndexList) {
            if (aInfo.strGubn.equals("1")) m_arrDomesticList.add(aInfo);
            else if (aInfo.strSubGubn.equals("8")) {
                // 지수를 환율로 그룹화 하기 위해 분류
                if (aInfo.strCodeName.contains("/")) m_arrExchangeList.add(aInfo);
                else arrSlash.add(aInfo);
            }
            else if (aInfo.strSubGubn.equals("0")) m_arrForeignList.add(aInfo);
            else {
                if (aInfo.strSubGubn.equals("9")) arrFuture.add(aInfo);
                else arrOther.add(aInfo);
            }
        }

        // The foreign list keeps its "0" entries in source order, followed by the sorted others,
        // then the sorted futures.
        Collections.sort(arrFuture, comparator);
        Collections.sort(arrOther, comparator);
        for (CodeInfo aInfo : arrOther) m_arrForeignList.add(aInfo);
        for (CodeInfo aInfo : arrFuture) m_arrForeignList.add(aInfo);

        // The exchange list is the sorted '/' names, followed by the sorted names without '/'.
        Collections.sort(m_arrExchangeList, comparator);
        Collections.sort(arrSlash, comparator);
        for (CodeInfo aInfo : arrSlash) m_arrExchangeList.add(aInfo);

        onClickTab();
	}

    private void onClickTab() {
        // The tab's id is narrowed to int and then selects which prebuilt list is shown.
        m_nCurrentType = (int)m_pGubn.lu_getid();
        initializeDataInGrid();
    }

    private void initializeDataInGrid() {
        m_pSearchedList.clear();

        ArrayList<CodeInfo> arrFocused = null;
        // Only ids 1, 2 and 3 select a list.
        if (m_nCurrentType == TYPE_DOMESTIC) arrFocused = m_arrDomesticList;
        else if (m_nCurrentType == TYPE_FOREIGN) arrFocused = m_arrForeignList;
        else if (m_nCurrentType == TYPE_EXCHANGE) arrFocused = m_arrExchangeList;

        int nRow = 0;
        // Row numbers follow list order, starting at 0, and the grid is refreshed only once, after
        // every row is written.
        for (CodeInfo aInfo : arrFocused) {
            m_pSearchedList.setItemData(aInfo.strCode, nRow, COLUMNINDEX_CODE, false);
            m_pSearchedList.setItemData(aInfo.strCodeName, nRow, COLUMNINDEX_CODENAME, false);
            nRow++;
        }

        m_pSearchedList.refresh();
    }

	@Override
	public void onRecv(int event, Message msg) {

		switch (event) {
			// Releases the references and clears the grid's rows before dropping it.
			case 5: {
                m_pContext = null;
                m_pFormInterface = null;
                m_pMainInterface = null;

                m_pGubn = null;

                if (m_pSearchedList != null) {
                    m_pSearchedList.clear();
                    m_pSearchedList = null;
                }

                m_arrIndexList = null;
                m_arrDomesticList = null;
                m_arrForeignList = null;
                m_arrExchangeList = null;
                break;
            }

			case 3: {
                AxisEvents.evArgs evr = (AxisEvents.evArgs) msg.obj;
                // Only an event that names the tab object rebuilds the grid; events from other
                // objects are ignored.
                if (evr.m_obj[0].equals(OBJNAME_TAB_GUBN)) onClickTab();
				break;
            }
        }
	}
}
