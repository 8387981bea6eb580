package axis.custom;
import android.os.Message;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestCellInfo;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.InterestFooterView;
import axis.form.objects.axButton;
import axis.form.objects.axGridEx;
import axis.form.util.ObjectUtils;
import java.util.ArrayList;
import java.util.HashMap;

public class InterestView implements piAxisFormListener {
    private static boolean m_bInitGroupCodeList = false;
    private static String CURRENT_GROUPCODE = null;
    private static InterestGroupInfo RECENT_GROUP_INFO = null;
    private static InterestGroupInfo KOSPI_GROUP_INFO = null;
    private static InterestGroupInfo KOSDAQ_GROUP_INFO = null;
    private static HashMap<String, InterestGroupInfo> GROUP_INFO = null;
    private static ArrayList<String> GROUP_LIST = null;
    private static ArrayList<InterestView> VIEW_LIST = null;
    private InterestType m_type = InterestType.Home;
    private InterestFooterView.InterestFooterType m_Tab = InterestFooterView.InterestFooterType.Recent;
    private InterestSubType m_SubtTab = InterestSubType.Basic;
    private axButton m_btnGroupCombo = null;
    private axButton m_btGroupCombo = null;
    private boolean m_bGroupCodeListDelete = false;
    private int m_nRequestedGroupCodeIndex = 0;
    private String m_strNextPage = "n";
    private boolean m_bHomeFlicking = false;

    /**
     * Replies are fixed-width: a 1-byte continuation flag, a 4-byte record count, then 28-byte
     * records (code 2, sequence 2, name 20, count 4). For example, 3 groups take 5 + 3 * 28 = 89
     * bytes.
     */
    private void dispatchGroupTR(byte[] out, int outlen) {
        int nSize = 0;
        int nPos = 0;

        try {
            // The group map and list are static and shared by every view, and they are emptied
            // before parsing. A null, empty or rejected reply therefore leaves all views with no
            // groups.
            if (GROUP_INFO == null) {
                GROUP_INFO = new HashMap<>();
            } else {
                GROUP_INFO.clear();
            }

            // The recent, KOSPI and KOSDAQ entries are static, built once and never put into
            // GROUP_INFO here. Clearing the map does not reset them.
            if (RECENT_GROUP_INFO == null) {
                RECENT_GROUP_INFO = new InterestGroupInfo();
                RECENT_GROUP_INFO.m_strGroupCode = "RC";
                RECENT_GROUP_INFO.m_strGroupName = "최근조회";
                RECENT_GROUP_INFO.m_strSeqn = "00";
                RECENT_GROUP_INFO.m_nCodeCount = 0;
            }

            if (KOSPI_GROUP_INFO == null) {
                KOSPI_GROUP_INFO = new InterestGroupInfo();
                KOSPI_GROUP_INFO.m_strGroupCode = "KP";
                KOSPI_GROUP_INFO.m_strGroupName = "코스피";
                KOSPI_GROUP_INFO.m_strSeqn = "00";
                KOSPI_GROUP_INFO.m_nCodeCount = 30;
            }

            if (KOSDAQ_GROUP_INFO == null) {
                KOSDAQ_GROUP_INFO = new InterestGroupInfo();
                KOSDAQ_GROUP_INFO.m_strGroupCode = "KD";
                KOSDAQ_GROUP_INFO.m_strGroupName = "코스닥";
                KOSDAQ_GROUP_INFO.m_strSeqn = "00";
                KOSDAQ_GROUP_INFO.m_nCodeCount = 30;
            }

            if (GROUP_LIST == null) {
                GROUP_LIST = new ArrayList<>();
            } else {
                GROUP_LIST.clear();
            }

            if (out == null || out.length < 1) {
                return;
            }

            String strNextPage = getSubByteToString(out, nPos, 1).trim(); //연속여부
            nPos += 1;

            // Only a flag of "1" is accepted. Any other value aborts through the catch below,
            // after the lists have already been cleared.
            if (strNextPage == null || strNextPage.equals("1") == false) {
                throw new Exception();
            }

            // A count that is not a number makes parseInt throw, and the catch below swallows it
            // like any other failure.
            nSize = Integer.parseInt(getSubByteToString(out, nPos, 4).trim()); //레코드건수
            nPos += 4;

            if (nSize == 0) {
                throw new Exception();
            }

            boolean bFindCode = false;
            InterestGroupInfo info = null;
            for (int i = 0; i < nSize; i++) {
                info = new InterestGroupInfo();
                // The group code is kept untrimmed, so map keys and CURRENT_GROUPCODE comparisons
                // use the raw 2 bytes. The name is trimmed.
                info.m_strGroupCode = getSubByteToString(out, nPos, 2); //그룹코드
                nPos += 2;
                info.m_strSeqn = getSubByteToString(out, nPos, 2); //순번
                nPos += 2;
                info.m_strGroupName = getSubByteToString(out, nPos, 20).trim(); //그룹명
                nPos += 20;

                String strTemp = getSubByteToString(out, nPos, 4).trim(); //그룹이 담고있는 종목수
                nPos += 4;
                if (ObjectUtils.isFloat(strTemp)) {
                    info.m_nCodeCount = Integer.parseInt(strTemp);
                } else {
                    info.m_nCodeCount = 0;
                }
                if(ObjectUtils.isStringExist(CURRENT_GROUPCODE)) {
                    if (CURRENT_GROUPCODE.equals(info.m_strGroupCode)) {
                        bFindCode = true;
                    }
                }

                // A duplicate group code overwrites the map entry but adds a second list entry, so
                // the list can be longer than the map.
                GROUP_INFO.put(info.m_strGroupCode, info);
                GROUP_LIST.add(info.m_strGroupCode);
            }

            if (GROUP_LIST.size() == 0) {
                return;
            }

            // The selected group survives a reload only if the reply still contains it. Otherwise
            // selection falls back to the first group received.
            if (ObjectUtils.isEmpty(CURRENT_GROUPCODE)) {
                CURRENT_GROUPCODE = GROUP_LIST.get(0);
            } else if (bFindCode == false) {
                CURRENT_GROUPCODE = GROUP_LIST.get(0);
            }

            if (m_type == InterestType.Interest) {
                setGroupName(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName.trim());
            }

            if (m_btGroupCombo != null) {
                if (m_type == InterestType.Home) {
                    m_btGroupCombo.lu_settext(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName.trim());
                }
            }

            // The code-list walk restarts at index 0 and is re-marked as not initialised. The
            // first request always goes to the first group, not to the selected one.
            m_nRequestedGroupCodeIndex = 0;
            m_bInitGroupCodeList = false;

            requestCodeListTR(GROUP_LIST.get(0), 152);

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Header is 1 + 4 bytes. Each record is 119 bytes: 12 + 12 + 40 + 4 * 9 + 1 + 9 + 9. For
     * example, 2 records occupy bytes 5 to 242.
     */
    private void dispatchHomeTr(byte[] out, InterestGroupInfo info) {
        int nSize = 0;
        int nPos = 0;

        String strNextPage = getSubByteToString(out, nPos, 1).trim(); //연속여부
        nPos += 1;

        nSize = Integer.parseInt(getSubByteToString(out, nPos, 4).trim()); //레코드건수
        nPos += 4;

        // The continuation flag is stored only on the KOSPI and KOSDAQ tabs. Other tabs keep the
        // previous value of m_strNextPage.
        if (m_Tab == InterestFooterView.InterestFooterType.Kosdaq || m_Tab == InterestFooterView.InterestFooterType.Kospi) {
            m_strNextPage = strNextPage;
        }

        InterestCellInfo cellData = null;

        for (int i = 0; i < nSize; i++) {
            cellData = new InterestCellInfo();
            String strTemp = getSubByteToString(out, nPos, 12).trim();
            nPos += 12;

            // Blank fields are skipped rather than stored, so the cell keeps its default value and
            // the code lists get no entry for that record.
            if (!(strTemp == null || strTemp.length() <= 0)) {
                info.m_arrRTSCodeList.add(strTemp);
                cellData.m_strRTSCode = strTemp;
            }

            strTemp = getSubByteToString(out, nPos, 12).trim();
            nPos += 12;
            if (!(strTemp == null || strTemp.length() <= 0)) {
                info.m_arrCodeList.add(strTemp);
                cellData.m_strCode = strTemp;
            }

            strTemp = getSubByteToString(out, nPos, 40).trim();
            nPos += 40;
            if (!(strTemp == null || strTemp.length() <= 0)) {
                cellData.m_strCodeName = strTemp;
            }

            strTemp = getSubByteToString(out, nPos, 9).trim();
            nPos += 9;
            if(!(strTemp == null || strTemp.length() <=0 )){
                cellData.m_strValue = strTemp;
            }

            strTemp = getSubByteToString(out, nPos, 9).trim();
            nPos += 9;
            if(!(strTemp == null || strTemp.length() <=0 )){
                cellData.m_strCurrent = strTemp;        //현재가
            }

            strTemp = getSubByteToString(out, nPos, 9).trim();
            nPos += 9;
            if(!(strTemp == null || strTemp.length() <=0 )){
                cellData.m_strDiff = strTemp;           //전일대비 & 부호
            }

            strTemp = getSubByteToString(out, nPos, 9).trim();
            nPos += 9;
            if(!(strTemp == null || strTemp.length() <=0 )){
                cellData.m_strRate = strTemp;           //등락율
            }

            strTemp = getSubByteToString(out, nPos, 1).trim();
            nPos += 1;
            if(!(strTemp == null || strTemp.length() <=0 )){
                cellData.m_strTPredict = strTemp;
            }

            strTemp = getSubByteToString(out, nPos, 9).trim();
            nPos += 9;
            if(!(strTemp == null || strTemp.length() <=0 )){
                cellData.m_strFPredict = strTemp;
            }

            strTemp = getSubByteToString(out, nPos, 9).trim();
            nPos += 9;
            if(!(strTemp == null || strTemp.length() <=0 )){
                cellData.m_strNextDisRate = strTemp;
            }

            // Cells are keyed by RTS code. A blank RTS code becomes a null key, and a repeated
            // code replaces the earlier cell. The lists are appended to and never cleared here, so
            // the caller must reset them before each reply.
            info.m_hashCellData.put(cellData.m_strRTSCode, cellData);
        }
    }

    /**
     * Every record starts with a shared 64-byte prefix (12 + 12 + 40), then a tail whose layout
     * depends on m_SubtTab. Basic 99 bytes, Trade 19, Today 28, Future 45, Invest 36. For example,
     * a Basic record is 163 bytes. m_SubtTab must match the layout of the request that produced
     * this reply, or every later offset drifts.
     */
    private void dispatchInterestTr(byte[] out, InterestGroupInfo info) {
        int nSize = 0;
        int nPos = 0;

        String strNextPage = getSubByteToString(out, nPos, 1).trim(); //연속여부
        nPos += 1;
        nSize = Integer.parseInt(getSubByteToString(out, nPos, 4).trim()); //레코드건수
        nPos += 4;

        if (m_Tab == InterestFooterView.InterestFooterType.Kosdaq || m_Tab == InterestFooterView.InterestFooterType.Kospi) {
            m_strNextPage = strNextPage;
        }

        InterestCellInfo cellData = null;

        for (int i = 0; i < nSize; i++) {
            cellData = new InterestCellInfo();
            String strTemp = getSubByteToString(out, nPos, 12).trim();
            nPos += 12;

            if (!(strTemp == null || strTemp.length() <= 0)) {
                info.m_arrRTSCodeList.add(strTemp);
                cellData.m_strRTSCode = strTemp;
            }

            strTemp = getSubByteToString(out, nPos, 12).trim();
            nPos += 12;
            if (!(strTemp == null || strTemp.length() <= 0)) {
                info.m_arrCodeList.add(strTemp);
                cellData.m_strCode = strTemp;
            }

            strTemp = getSubByteToString(out, nPos, 40).trim();
            nPos += 40;
            if (!(strTemp == null || strTemp.length() <= 0)) {
                cellData.m_strCodeName = strTemp;
            }

            if(m_SubtTab == InterestSubType.Basic) {
                strTemp = getSubByteToString(out, nPos, 9).trim();
                nPos += 9;
                if (!(strTemp == null || strTemp.length() <= 0)) {
                    cellData.m_strValue = strTemp;
                }

                strTemp = getSubByteToString(out, nPos, 9).trim();
                nPos += 9;
                if (!(strTemp == null || strTemp.length() <= 0)) {
                    cellData.m_strCurrent = strTemp;         //현재가
                }

                strTemp = getSubByteToString(out, nPos, 9).trim();
                nPos += 9;
                if (!(strTemp == null || strTemp.length() <= 0)) {
                    cellData.m_strVolume = strTemp;         //거래량
                }

                strTemp = getSubByteToString(out, nPos, 9).trim();
                nPos += 9;
                if (!(strTemp == null || strTemp.length() <= 0)) {
                    cellData.m_strDiff = strTemp;         //전일대비 & 부호
                }

                strTemp = getSubByteToString(out, nPos, 9).trim();
                nPos += 9;
                if (!(strTemp == null || strTemp.length() <= 0)) {
                    cellData.m_strRate = strTemp;         //등락율
                }

                strTemp = getSubByteToString(out, nPos, 9).trim();
                nPos += 9;
                if (!(strTemp == null || strTemp.length() <= 0)) {
                    cellData.m_strStart = strTemp;         //시가
                }

                strTemp = getSubByteToString(out, nPos, 9).trim();
                nPos += 9;
                if (!(strTemp == null || strTemp.length() <= 0)) {
                    cellData.m_strHigh = strTemp;         //고가
                }

                strTemp = getSubByteToString(out, nPos, 9).trim();
                nPos += 9;
                if (!(strTemp == null || strTemp.length() <= 0)) {
                    cellData.m_strLow = strTemp;         //저가
                }

                strTemp = getSubByteToString(out, nPos, 9).trim();
                nPos += 9;
                if (!(strTemp == null || strTemp.length() <= 0)) {
                    cellData.m_strLastPrice = strTemp;         //전일종가
                }

                strTemp = getSubByteToString(out, nPos, 9).trim();
                nPos += 9;
                if (!(strTemp == null || strTemp.length() <= 0)) {
                    cellData.m_strUpper = strTemp;         //상한가
                }

                strTemp = getSubByteToString(out, nPos, 9).trim();
                nPos += 9;
                if (!(strTemp == null || strTemp.length() <= 0)) {
                    cellData.m_strLower = strTemp;         //하한가
                }
            } else {
                // The trade flag is a single byte, so this tail is 9 + 9 + 1 = 19 bytes.
                if(m_SubtTab == InterestSubType.Trade) {
                    strTemp = getSubByteToString(out, nPos, 9).trim();
                    nPos += 9;
                    if (!(strTemp == null || strTemp.length() <= 0)) {
                        cellData.m_strFGVol = strTemp;         //외국인잔량
                    }

                    strTemp = getSubByteToString(out, nPos, 9).trim();
                    nPos += 9;
                    if (!(strTemp == null || strTemp.length() <= 0)) {
                        cellData.m_strKGVol = strTemp;         //기관계잔량
                    }

                    strTemp = getSubByteToString(out, nPos, 1).trim();
                    nPos += 1;
                    if (!(strTemp == null || strTemp.length() <= 0)) {
                        cellData.m_strTradeFlag = strTemp;
                    }
                }else{
                    // This tail is 9 + 1 + 9 + 9 = 28 bytes. The 1-byte field sits between two
                    // 9-byte fields.
                    if(m_SubtTab == InterestSubType.Today){
                        strTemp = getSubByteToString(out, nPos, 9).trim();
                        nPos += 9;
                        if (!(strTemp == null || strTemp.length() <= 0)) {
                            cellData.m_strRate = strTemp;         //등락율
                        }

                        strTemp = getSubByteToString(out, nPos, 1).trim();
                        nPos += 1;
                        if (!(strTemp == null || strTemp.length() <= 0)) {
                            cellData.m_strTPredict = strTemp;
                        }

                        strTemp = getSubByteToString(out, nPos, 9).trim();
                        nPos += 9;
                        if (!(strTemp == null || strTemp.length() <= 0)) {
                            cellData.m_strIntensity = strTemp;         //매수호가잔량체결강도
                        }

                        strTemp = getSubByteToString(out, nPos, 9).trim();
                        nPos += 9;
                        if (!(strTemp == null || strTemp.length() <= 0)) {
                            cellData.m_strVariation = strTemp;         //변화율
                        }
                    }else{
                        if(m_SubtTab == InterestSubType.Future){
                            strTemp = getSubByteToString(out, nPos, 9).trim();
                            nPos += 9;
                            if (!(strTemp == null || strTemp.length() <= 0)) {
                                cellData.m_strCurrent = strTemp;          //현재가
                            }

                            strTemp = getSubByteToString(out, nPos, 9).trim();
                            nPos += 9;
                            if (!(strTemp == null || strTemp.length() <= 0)) {
                                cellData.m_strNStockPrice = strTemp;         //순가격
                            }

                            strTemp = getSubByteToString(out, nPos, 9).trim();
                            nPos += 9;
                            if (!(strTemp == null || strTemp.length() <= 0)) {
                                cellData.m_strDisRate = strTemp;         //근월물이격도
                            }

                            strTemp = getSubByteToString(out, nPos, 9).trim();
                            nPos += 9;
                            if (!(strTemp == null || strTemp.length() <= 0)) {
                                cellData.m_strNProfit = strTemp;         //순이익
                            }

                            strTemp = getSubByteToString(out, nPos, 9).trim();
                            nPos += 9;
                            if (!(strTemp == null || strTemp.length() <= 0)) {
                                cellData.m_strNextDisRate = strTemp;         //차월물이격도
                            }
                        }else{
                            if(m_SubtTab == InterestSubType.Invest){
                                strTemp = getSubByteToString(out, nPos, 9).trim();
                                nPos += 9;
                                if (!(strTemp == null || strTemp.length() <= 0)) {
                                    cellData.m_strPBR = strTemp;          //PBR
                                }

                                strTemp = getSubByteToString(out, nPos, 9).trim();
                                nPos += 9;
                                if (!(strTemp == null || strTemp.length() <= 0)) {
                                    cellData.m_strPER = strTemp;         //PER
                                }

                                strTemp = getSubByteToString(out, nPos, 9).trim();
                                nPos += 9;
                                if (!(strTemp == null || strTemp.length() <= 0)) {
                                    cellData.m_strROE = strTemp;         //ROE
                                }

                                strTemp = getSubByteToString(out, nPos, 9).trim();
                                nPos += 9;
                                if (!(strTemp == null || strTemp.length() <= 0)) {
                                    cellData.m_strROA = strTemp;         //ROA
                                }
                            }
                        }
                    }
                }
            }

            // Same keying rule as the home reply: one cell per RTS code, the last record wins.
            info.m_hashCellData.put(cellData.m_strRTSCode, cellData);
        }
    }

    /**
     * Replies are routed by TR id. Ids 149 and 151 are handled identically, 148 is ignored, and
     * any id not listed goes to the chart handler.
     */
    private void dispatchTR(byte[] out, int outlen, int id) {
        if (id == 153) {
            dispatchGroupTR(out, outlen);
        } else if (id == 152) {
            // Ids 152 and 150 differ only in the flag passed on. Id 150 also ends home flicking
            // for a Home view.
            dispatchCodeTR(out, outlen, false);
        } else if (id == 150) {
            dispatchCodeTR(out, outlen, true);
            if (m_type == InterestType.Home) {
                m_bHomeFlicking = false;
            }
        } else if (id == 149) {
            // Every Interest or Home view is told to refresh through message 1 with no delay,
            // because group contents are shared statically.
            for (InterestView view : VIEW_LIST) {
                if ((view.m_type == InterestType.Interest || view.m_type == InterestType.Home)) {
                    view.m_pHandler.sendEmptyMessageDelayed(1, 0);
                }
            }

            if (m_type == InterestType.GroupList) {
                String msg = "관심종목으로 등록되었습니다.";

                // The delete flag only chooses the text and is reset at once, so it affects just
                // one confirmation message.
                if(m_bGroupCodeListDelete)
                    msg="관심종목에서 삭제되었습니다.";

                m_bGroupCodeListDelete = false;
                Message message = new Message();
                message.what = 4;
                message.obj = msg;
                m_pHandler.sendMessage(message);
            }
        } else if (id == 151) {
            for (InterestView view : VIEW_LIST) {
                if ((view.m_type == InterestType.Interest || view.m_type == InterestType.Home)) {
                    view.m_pHandler.sendEmptyMessageDelayed(1, 0);
                }
            }

            if (m_type == InterestType.GroupList) {
                String msg = "관심종목으로 등록되었습니다.";

                if(m_bGroupCodeListDelete)
                    msg="관심종목에서 삭제되었습니다.";

                m_bGroupCodeListDelete = false;
                Message message = new Message();
                message.what = 4;
                message.obj = msg;
                m_pHandler.sendMessage(message);
            }
        } else if (id == 148) {
            // nothing to dispatch for this TR
        } else {
            dispatchChartTR(out, outlen, id);
        }
    }

    /**
     * Grid rows here are 1-based. Column 3 holds the code and column 2 the name.
     */
    private  void editCodesToSelectedGroup(axGridEx gridData) {
        ArrayList<String> arrCodes = new ArrayList<>();//arrCodes는 수정후 코드 리스트

        for(long i = 1; i <= gridData.lu_getrows(); i++) {
            String strCode = gridData.lu_getGridData(i, 3);
            arrCodes.add(strCode);
        }

        String[] codes = new String[arrCodes.size()];
        for (int i = 0; i < arrCodes.size(); i++) {
            codes[i] = arrCodes.get(i);
        }

        InterestGroupInfo info = GROUP_INFO.get(CURRENT_GROUPCODE);
        if (info != null) {
            // The cached cells are rebuilt from the grid. They are keyed by plain code, not by RTS
            // code as in the dispatch methods, and carry only code and name until the next reply.
            info.m_hashCellData.clear();
            info.m_arrRTSCodeList.clear();

            for (long i = 1; i <= gridData.lu_getrows(); i++) {
                InterestCellInfo cellInfo = new InterestCellInfo();

                cellInfo.m_strCode = gridData.lu_getGridData(i, 3);
                cellInfo.m_strCodeName = gridData.lu_getGridData(i, 2);
                info.m_arrRTSCodeList.add(cellInfo.m_strCode);
                info.m_hashCellData.put(cellInfo.m_strCode, cellInfo);
            }
        }

        // Only the first Interest or Home view sends the update. One request is enough because the
        // group data is shared. If there is no such view, nothing is sent.
        for (InterestView view : VIEW_LIST) {
            if (view.m_type == InterestType.Interest || view.m_type == InterestType.Home) {
                view.requestGroupCodeUpdateTR(codes);
                break;
            }
        }
    }

    /**
     * getItemData is indexed from 0, unlike lu_getGridData above.
     */
    private void editGroup(axGridEx gridData) {
        int nRows = (int) gridData.lu_getrows();
        String[] strGroupCode = new String[nRows];
        // Group "99" is not taken from the grid. It is remembered before the clear and re-added
        // last, so its presence survives the reorder and it always ends at the end of the list.
        boolean bAllGroup = GROUP_LIST.contains("99");

        GROUP_LIST.clear();
        for (int i = 0; i < nRows; i++) {
            strGroupCode[i] = gridData.getItemData(i, 1);
            GROUP_LIST.add(strGroupCode[i]);
        }

        if (bAllGroup)
            GROUP_LIST.add("99");

        requestGroupEditTR(strGroupCode, bAllGroup);
    }

    private void editGroupName(axGridEx gridData, String seletedIndex) {
        // A blank or non-numeric index is ignored without any request being sent.
        if (seletedIndex == null || seletedIndex.trim().length() <= 0)
            return;

        try {
            int nSelected = Integer.parseInt(seletedIndex.trim());
            String strGroupCode = gridData.getItemData(nSelected, 1);
            String strGroupName = gridData.getItemData(nSelected, 0);

            requestGroupNameUpdateTR(strGroupCode, strGroupName);
            // Combo labels are updated only when the renamed group is the selected one. The
            // fallback button is updated only when this view, not the iterated view, is Home.
            if (CURRENT_GROUPCODE.equals(strGroupCode)) {
                for (InterestView view : VIEW_LIST) {
                    if (view.m_btnGroupCombo != null) {
                        view.m_btnGroupCombo.lu_settext(strGroupName);
                    } else {
                        if (m_type == InterestType.Home) {
                            if (view.m_btGroupCombo != null) {
                                view.m_btGroupCombo.lu_settext(strGroupName);
                            }
                        }
                    }
                }
            }

            InterestGroupInfo info = null;

            // The cached name is replaced after the request is sent, without waiting for a reply.
            info = GROUP_INFO.get(strGroupCode);
            info.m_strGroupName = strGroupName;
        } catch (NumberFormatException e) {
        }
    }

    public enum InterestType {
        Home,
        Interest,
        AddCode,
        CodeEdit,
        GroupEdit,
        GroupList,
        CodeList,
        HistoryEdit
    }

    enum InterestSubType {
        Basic,
        Trade,
        Today,
        Future,
        Invest
    }
}
