package axis.custom;

import android.content.Context;
import android.os.Message;
import android.widget.ListView;
import axis.common.AxisEvents;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestCellInfo;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.InterestFooterView;
import axis.custom.list.InterestInvestSise;
import axis.custom.list.InterestNewsItem;
import axis.custom.list.InterestNextSise;
import axis.custom.list.InterestSiseItem;
import axis.custom.list.InterestTodaySise;
import axis.custom.list.InterestTradeSise;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.define.AxisForm;
import axis.form.objects.axGrid;
import axis.form.objects.axLabel;
import axis.form.util.ObjectUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import kr.co.cyvero.StockPredictor.main.MainActivity;

public class InterestView implements piAxisFormListener{
	/**
	 * Static, so the selected group code is shared by every InterestView instance.
	 */
	private static String CURRENT_GROUPCODE = null;

	private AxisFormInterface m_Interface = null;
	private InterestType m_type = InterestType.Home;
	private InterestSubType m_SubtTab = InterestSubType.Basic;
	private Context m_context = null;

	private ListView m_listHome = null;
	private axGrid m_grHomeNewsList = null;
	private int m_nNewsDataCount = 0;
	private AxListAdapter m_HomeAdapter = null;
	private ListView m_listInterest = null;
	private axGrid m_grInterestNewsList = null;
	private boolean m_bWait = false, m_bShowNewsList = true;
	/**
	 * -1 means no column has been sorted yet.
	 */
	private int m_nSortedColumn = -1;
	private int m_nSortedAscend = 0;

	public enum InterestType {
		Home, Interest, AddCode, CodeEdit, GroupEdit, GroupList, CodeList, HistoryEdit
	}

	private void sendNewsListTR() {
		m_nNewsDataCount = 0;
		// The count is reset even when no request is sent. m_bWait blocks overlapping requests and
		// is cleared only at the end of setNewsList.
		if(m_bWait || m_bShowNewsList == false) return;
		m_bWait = true;
		// 관심과 관련된 뉴스를 요청한다
		ArrayList<String> arr = getGroupInfo(CURRENT_GROUPCODE).m_arrCodeList;
		StringBuffer buf = new StringBuffer();
		// Codes are joined with ';' and no trailing separator, e.g. "A;B;C". An empty group gives
		// "".
		for(int i=0; i<arr.size(); i++) {
			buf.append(arr.get(i));
			if(i < arr.size()-1)
				buf.append(";");
		}

		Message msg = new Message();
		msg.what = 2;
		msg.obj = buf.toString();
		m_pHandler.sendMessage(msg);
	}

	/**
	 * A blank or whitespace-only flag gives "1" and anything else gives "0". A null flag throws.
	 */
	private String setCodeBlockFlag(String strFlag) {
		String strRet = "1";
		if(strFlag.trim().isEmpty())
			strRet = "1";
		else
			strRet = "0";

		return strRet;
	}

	private void setCurrentTabID(String strTabID) {
		MainActivity.getMainInterface().getListener().setIntSaveData("HOME_VIEW_TAB", strTabID);
	}

	private void setGroupName(String strGroupName) {
		Message msg = new Message();
		msg.what = 5;
		msg.obj = strGroupName;
		m_pHandler.sendMessage(msg);
	}

	private void setNewsList() {
		if(m_bShowNewsList == false) return;
		(m_type == InterestType.Home? m_listHome : m_listInterest).post(new Runnable() {
			@Override
			public void run() {
				axGrid grid = m_type == InterestType.Home? m_grHomeNewsList : m_grInterestNewsList;
				ListView list = m_type == InterestType.Home? m_listHome : m_listInterest;
				if(list == null || list.getAdapter() == null) return;
				if(m_Interface == null) return;
				// Home keeps its own adapter field, while Interest takes whatever adapter the list
				// currently holds.
				AxListAdapter adapter = m_type == InterestType.Home? m_HomeAdapter : (AxListAdapter) list.getAdapter();

				ArrayList<ListItemInfo> arr = (ArrayList<ListItemInfo>) adapter.getList();
				if(grid == null) return;

				// Only rows added since the last call are appended. sendNewsListTR resets the
				// count to 0 before a new request.
				for(int i = m_nNewsDataCount; i<grid.getValidRowCount(); i++) {
					ListItemInfo info = new ListItemInfo();
					info.type = ListItemInfo.ItemType.InterestNews;
					// Grid columns 4, 3, 11 and 12 form the row data. Columns 4, 2, 7, 9 and 11 go
					// to the news item view.
					String[] arrData = new String[] {grid.getItemData(i, 4), grid.getItemData(i, 3), grid.getItemData(i, 11), grid.getItemData(i, 12)};
					info.setData(arrData);
					ArrayList<String> arrNewsInfo = new ArrayList<>();
					arrNewsInfo.add(grid.getItemData(i, 4));
					arrNewsInfo.add(grid.getItemData(i, 2));
					arrNewsInfo.add(grid.getItemData(i, 7));
					arrNewsInfo.add(grid.getItemData(i, 9));
					arrNewsInfo.add(grid.getItemData(i, 11));
					InterestNewsItem item = new InterestNewsItem(m_context, arrNewsInfo);
					info.setView(item);
					arr.add(info);
				}
				m_nNewsDataCount = grid.getValidRowCount();
				adapter = m_type == InterestType.Home? m_HomeAdapter : (AxListAdapter) list.getAdapter();
				adapter.updateList(arr);
				m_bWait = false;
			}
		});

	}

	/**
	 * Label text that matches none of the names leaves m_SubtTab unchanged.
	 */
	private void setSubType() {
		String strTextobjectName = "lbSubType";
		axLabel objLb = (axLabel) m_Interface.m_FormInterface.getObject(strTextobjectName);

		if(objLb.lu_gettext().equals("BasicSise"))
			m_SubtTab = InterestSubType.Basic;
		else if(objLb.lu_gettext().equals("TrendSise"))
			m_SubtTab = InterestSubType.Trade;
		else if(objLb.lu_gettext().equals("TodaySise"))
			m_SubtTab = InterestSubType.Today;
		else if(objLb.lu_gettext().equals("FutureSise"))
			m_SubtTab = InterestSubType.Future;
		else if(objLb.lu_gettext().equals("InvestSise"))
			m_SubtTab = InterestSubType.Invest;
	}

	/**
	 * Tab IDs outside 0 to 3 fall back to Recent.
	 */
	private InterestFooterView.InterestFooterType setTab(int nTabID) {
		InterestFooterView.InterestFooterType type = InterestFooterView.InterestFooterType.Recent;

		switch(nTabID) {
			case 0:
				type = InterestFooterView.InterestFooterType.Recent;
				break;
			case 1:
				type = InterestFooterView.InterestFooterType.Interest;
				break;
			case 2:
				type = InterestFooterView.InterestFooterType.Kospi;
				break;
			case 3:
				type = InterestFooterView.InterestFooterType.Kosdaq;
				break;
		}

		return type;
	}

	/**
	 * Unknown label text yields Home. Only Interest also refreshes the sub-tab from its own label.
	 */
	private InterestType setType(axLabel objLb) {
		InterestType type = InterestType.Home;

		String strText = objLb.lu_gettext();
		if(strText.equals("Home")) type = InterestType.Home;
		else if(strText.equals("Interest")) {
			type = InterestType.Interest;
			setSubType();
		} else if(strText.equals("CodeEdit")) type = InterestType.CodeEdit;
		else if(strText.equals("GroupEdit")) type = InterestType.GroupEdit;
		else if(strText.equals("AddCode")) type = InterestType.AddCode;
		else if(strText.equals("GroupList")) type = InterestType.GroupList;
		else if(strText.equals("CodeList")) type = InterestType.CodeList;
		else if(strText.equals("HistoryEdit")) type = InterestType.HistoryEdit;

		return type;
	}

	private void showChartList() {
		Message msg = new Message();
		msg.what = 6;

		m_pHandler.sendMessage(msg);
	}

	enum InterestSubType {
		Basic, Trade, Today, Future, Invest
	}
	private void sortInterestData(final int col) {
		// Clicking the same column again flips the direction. A new column keeps the current
		// direction, and 0 means descending.
		if(m_nSortedColumn == col)
			m_nSortedAscend = m_nSortedAscend == 0? 1: 0;
		m_nSortedColumn = col;

		Comparator<InterestCellInfo> comparator = new Comparator<InterestCellInfo>() {
			@Override
			public int compare(InterestCellInfo o1, InterestCellInfo o2) {
				if(o1 == null || o2 == null) return 0;

				// Read at compare time, so the direction set just above applies to this sort.
				int nAscend = m_nSortedAscend;
				String s1=null, s2=null;
				if(col == 0) {
					s1 = o1.m_strCodeName;
					s2 = o2.m_strCodeName;
				} else if(col == 1) {
					// Columns 1, 7 and 8 drop every '+' and '-', so only magnitudes are compared:
					// "-120" and "+120" sort as equal.
					s1 = o1.m_strCurrent.trim().replace("-", "").replace("+", "").trim();
					s2 = o2.m_strCurrent.trim().replace("-", "").replace("+", "").trim();
				} else if(col == 2) {
					// Strip the signs, then put back a leading '-' so negatives still order below
					// positives. For example " -3.5" gives "-3.5" and "+2.1" gives "2.1". An inner
					// '-' is removed too.
					s1 = o1.m_strRate.trim().replace("-", "").replace("+", "").trim();
					if(o1.m_strRate.trim().length() > 0 && o1.m_strRate.trim().charAt(0) == '-') {
						s1 = "-" + s1;
					}
					s2 = o2.m_strRate.trim().replace("-", "").replace("+", "").trim();
					if(o2.m_strRate.trim().length() > 0 && o2.m_strRate.trim().charAt(0) == '-') {
						s2 = "-" + s2;
					}
				} else if(col == 3) {
					s1 = o1.m_strVolume.trim();
					s2 = o2.m_strVolume.trim();
				} else if(col == 4) {
					s1 = o1.m_strFGVol.trim().replace("-", "").replace("+", "").trim();
					if(o1.m_strFGVol.trim().length() > 0 && o1.m_strFGVol.trim().charAt(0) == '-') {
						s1 = "-" + s1;
					}
					s2 = o2.m_strFGVol.trim().replace("-", "").replace("+", "").trim();
					if(o2.m_strFGVol.trim().length() > 0 && o2.m_strFGVol.trim().charAt(0) == '-') {
						s2 = "-" + s2;
					}
				} else if(col == 5) {
					s1 = o1.m_strKGVol.trim().replace("-", "").replace("+", "").trim();
					if(o1.m_strKGVol.trim().length() > 0 && o1.m_strKGVol.trim().charAt(0) == '-') {
						s1 = "-" + s1;
					}
					s2 = o2.m_strKGVol.trim().replace("-", "").replace("+", "").trim();
					if(o2.m_strKGVol.trim().length() > 0 && o2.m_strKGVol.trim().charAt(0) == '-') {
						s2 = "-" + s2;
					}
				} else if(col == 6) {
					s1 = o1.m_strTPredict.trim();
					s2 = o2.m_strTPredict.trim();
				} else if(col == 7) {
					s1 = o1.m_strIntensity.trim().replace("-", "").replace("+", "").trim();
					s2 = o2.m_strIntensity.trim().replace("-", "").replace("+", "").trim();
				} else if(col == 8) {
					s1 = o1.m_strVariation.trim().replace("-", "").replace("+", "").trim();
					s2 = o2.m_strVariation.trim().replace("-", "").replace("+", "").trim();
				} else if(col == 9) {
					s1 = o1.m_strDisRate.trim().replace("-", "").replace("+", "").trim();
					if(o1.m_strDisRate.trim().length() > 0 && o1.m_strDisRate.trim().charAt(0) == '-') {
						s1 = "-" + s1;
					}
					s2 = o2.m_strDisRate.trim().replace("-", "").replace("+", "").trim();
					if(o2.m_strDisRate.trim().length() > 0 && o2.m_strDisRate.trim().charAt(0) == '-') {
						s2 = "-" + s2;
					}
				} else if(col == 10) {
					s1 = o1.m_strNextDisRate.trim().replace("-", "").replace("+", "").trim();
					if(o1.m_strNextDisRate.trim().length() > 0 && o1.m_strNextDisRate.trim().charAt(0) == '-') {
						s1 = "-" + s1;
					}
					s2 = o2.m_strNextDisRate.trim().replace("-", "").replace("+", "").trim();
					if(o2.m_strNextDisRate.trim().length() > 0 && o2.m_strNextDisRate.trim().charAt(0) == '-') {
						s2 = "-" + s2;
					}
				} else if(col == 11) {
					s1 = o1.m_strPBR.trim();
					s2 = o2.m_strPBR.trim();
				} else if(col == 12) {
					s1 = o1.m_strPER.trim();
					s2 = o2.m_strPER.trim();
				} else if(col == 13) {
					s1 = o1.m_strROE.trim();
					s2 = o2.m_strROE.trim();
				} else if(col == 14) {
					s1 = o1.m_strROA.trim();
					s2 = o2.m_strROA.trim();
				}

				// Compare as numbers only when both sides parse. Otherwise fall back to plain
				// string order, so "10" sorts before "9" as text.
				if(ObjectUtils.isFloat(s1) && ObjectUtils.isFloat(s2)) {
					float f1 = Float.parseFloat(s1);
					float f2 = Float.parseFloat(s2);
					if(f1 == f2) return 0;
					else if(nAscend > 0) return f1 - f2 > 0? 1: -1;
					else return f2 - f1 > 0? 1: -1;
				} else {
					// An empty value sorts last in both directions.
					if(ObjectUtils.isEmpty(s1)) return 1;
					else if(ObjectUtils.isEmpty(s2)) return -1;
					else if(nAscend > 0) return s1.compareTo(s2);
					else return s2.compareTo(s1);
				}
			}
		};

		ArrayList arr = new ArrayList();
		for(ListItemInfo aInfo: ((AxListAdapter)m_listInterest.getAdapter()).getList()) {
			if(aInfo.type == ListItemInfo.ItemType.Sise){
				InterestCellInfo info = null;

				if(m_SubtTab == InterestSubType.Basic) {
					info = ((InterestSiseItem) aInfo.getView()).getInfo();
				} else if(m_SubtTab == InterestSubType.Trade) {
					info = ((InterestTradeSise) aInfo.getView()).getInfo();
				} else if(m_SubtTab == InterestSubType.Today) {
					info = ((InterestTodaySise) aInfo.getView()).getInfo();
				} else if(m_SubtTab == InterestSubType.Future) {
					// Chart data is copied into the cell info so it moves with its row when the
					// rows are reordered below.
					info = ((InterestNextSise) aInfo.getView()).getInfo();
					info.m_strChartData = ((InterestNextSise) aInfo.getView()).getChartData();
					arr.add(info);
					continue;
				} else if(m_SubtTab == InterestSubType.Invest) {
					info = ((InterestInvestSise) aInfo.getView()).getInfo();
				} else continue;

				arr.add(info);
			}
		}
		InterestCellInfo[] arrInfo = new InterestCellInfo[arr.size()];
		for(int i=0; i<arr.size(); i++)
			arrInfo[i] = (InterestCellInfo) arr.get(i);
		Arrays.sort(arrInfo, comparator);

		// Sorted results are written back over the first arr.size() entries of the adapter list,
		// so the Sise rows must come first in that list. Each row's data becomes {new index,
		// code}.
		for(int i=0; i<arr.size(); i++) {
			String[] arrData = new String[]{""+i, arrInfo[i].m_strCode};
			((ListItemInfo)((AxListAdapter) m_listInterest.getAdapter()).getList().get(i)).setData(arrData);
			if(m_SubtTab == InterestSubType.Basic) {
				((InterestSiseItem) ((ListItemInfo) ((AxListAdapter) m_listInterest.getAdapter()).getList().get(i)).getView()).updateInfo(arrInfo[i], false);
			}
			else if(m_SubtTab == InterestSubType.Trade) {
				((InterestTradeSise) ((ListItemInfo) ((AxListAdapter) m_listInterest.getAdapter()).getList().get(i)).getView()).updateInfo(arrInfo[i]);
			}
			else if(m_SubtTab == InterestSubType.Today) {
				((InterestTodaySise) ((ListItemInfo) ((AxListAdapter) m_listInterest.getAdapter()).getList().get(i)).getView()).updateInfo(arrInfo[i]);
			}
			else if(m_SubtTab == InterestSubType.Future) {
				((InterestNextSise) ((ListItemInfo) ((AxListAdapter) m_listInterest.getAdapter()).getList().get(i)).getView()).updateInfo(arrInfo[i]);
				// An empty chart string leaves the row's existing chart untouched.
				if(!arrInfo[i].m_strChartData.isEmpty())
					((InterestNextSise) ((ListItemInfo) ((AxListAdapter) m_listInterest.getAdapter()).getList().get(i)).getView()).setChartData(arrInfo[i].m_strChartData);
			}
			else if(m_SubtTab == InterestSubType.Invest) {
				((InterestInvestSise) ((ListItemInfo) ((AxListAdapter) m_listInterest.getAdapter()).getList().get(i)).getView()).updateInfo(arrInfo[i]);
			}
		}
	}

	// 폼 오브젝트 이벤트 발동 시키는 함수.
	public static void triggerToFormObject(AxisForm form, int nRow, String nColRow, String strPackName) {
		Message msg = new Message();
		// The event is passed straight to the form's OnObjectEvent on the calling thread rather
		// than through a handler. Its arguments are row, column string and pack name, in that
		// order.
		msg.what = 135;
		AxisEvents.evArgs arg = new AxisEvents.evArgs();
		arg.m_countObj = 3;
		arg.m_obj = new Object[3];
		arg.m_obj[0] = nRow;
		arg.m_obj[1] = nColRow;
		arg.m_obj[2] = strPackName;

		msg.obj = arg;
		form.OnObjectEvent(msg, form);
	}

	/**
	 * The view cast must match the sub-tab the row was built for. A strCode missing from
	 * m_hashCellData throws.
	 */
	private void updateSiseInfo(InterestSubType type, ListItemInfo aInfo, InterestGroupInfo sortedGroupInfo, String strCode) {
		if (type == InterestSubType.Basic) {
			InterestSiseItem view = (InterestSiseItem) aInfo.getView();

			// Update only when the cell's code matches the code the view already shows, so a
			// reused row is never overwritten with another stock. Basic passes true here, while
			// the sort passes false.
			if (sortedGroupInfo.m_hashCellData.get(strCode).m_strCode.equals(view.getCode())) {
				view.updateInfo(sortedGroupInfo.m_hashCellData.get(strCode), true);
			}

		} else if (type == InterestSubType.Trade) {
			InterestTradeSise view = (InterestTradeSise) aInfo.getView();

			if (sortedGroupInfo.m_hashCellData.get(strCode).m_strCode.equals(view.getCode())) {
				view.updateInfo(sortedGroupInfo.m_hashCellData.get(strCode));
			}
		} else if (type == InterestSubType.Today) {
			InterestTodaySise view = (InterestTodaySise) aInfo.getView();

			if (sortedGroupInfo.m_hashCellData.get(strCode).m_strCode.equals(view.getCode())) {
				view.updateInfo(sortedGroupInfo.m_hashCellData.get(strCode));
			}
		} else if (type == InterestSubType.Future) {
			InterestNextSise view = (InterestNextSise) aInfo.getView();

			if (sortedGroupInfo.m_hashCellData.get(strCode).m_strCode.equals(view.getCode())) {
				view.updateInfo(sortedGroupInfo.m_hashCellData.get(strCode));
			}

		} else if (type == InterestSubType.Invest) {
			InterestInvestSise view = (InterestInvestSise) aInfo.getView();

			if (sortedGroupInfo.m_hashCellData.get(strCode).m_strCode.equals(view.getCode())) {
				view.updateInfo(sortedGroupInfo.m_hashCellData.get(strCode));
			}
		}
	}
}
