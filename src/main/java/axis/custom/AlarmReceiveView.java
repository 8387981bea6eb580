/*
 * Shows a paged list of received push alarms kept in the shared PushMessagePage singleton, and
 * sends list, delete and detail requests as JSON through the main activity's listener. Replies
 * come back through onRecv. The constructor registers this object as the form listener, binds an
 * adapter to the "ctList" list object, builds the handler and starts the first page request.
 * m_bSend holds back list requests until a non-detail onAnyTime reply clears it. m_bPopup holds
 * back detail requests until a detail reply or a one-second handler timer clears it. Reaching the
 * last row queues the next page when PushMessagePage reports more data, and key 5 in onRecv drops
 * all references and pending handler messages.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxListView;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.services.login.axLogin;

import app.market.data.PushMessage;
import app.market.data.PushMessagePage;

import kr.co.cyvero.StockPredictor.R;
import kr.co.cyvero.StockPredictor.main.MainActivity;
import kr.co.cyvero.StockPredictor.main.bridge.ActionBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmReceiveView implements piAxisFormListener {

	/**
	 * Font name looked up through AxisFont in initialize(); the resulting typeface is shared by
	 * every text view in the item rows.
	 */
	private final static String FONT_NAME = "나눔바른고딕";

	/**
	 * Message codes for m_pHandler; each one maps to a single case in the switch built by
	 * initialize().
	 */
	private final static int HANDLER_KEY_CREATE_VIEW = 1;
	private final static int HANDLER_KEY_LIST_SEARCH_FIRST_SEND = 2;
	private final static int HANDLER_KEY_LIST_SEARCH_NEXT_SEND = 3;
	private final static int HANDLER_KEY_POPUP = 5;
	private final static int HANDLER_KEY_POPUP_COMPLETE = 6;
	private final static int HANDLER_KEY_DELETE = 7;

	public final static String OBJNAME_LIST_LIST = "ctList";

	/**
	 * Pixel sizes converted once, when the class loads, from design units by the shared
	 * AxisLayout, then truncated to int.
	 */
	private final static int DATE_LAYOUT_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(54F);
	private final static int DATE_LINE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(1F);

	private final static int NAME_LAYOUT_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(54F);
	private final static int NAME_LAYOUT_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(15F);
	private final static int NAME_LAYOUT_RIGHT = (int) AxisLayout.sharedLayout().convertToWidth(15F);

	private final static int DATE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(15F);
	private final static int DATE_RIGHT = (int) AxisLayout.sharedLayout().convertToWidth(15F);
	private final static int NAME_LINE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(1F);
	private final static int GUBN_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(30F);
	private final static int GUBN_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(30F);

	private final static int ICON_SISE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(37F);
	private final static int ICON_SISE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(37F);
	private final static int NAME_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(10F);
	private final static int NAME_RIGHT = (int) AxisLayout.sharedLayout().convertToWidth(10F);
	private final static int NAME_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(280F);
	private final static int TIME_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(60F);

	/**
	 * Text sizes already in pixels, so the item views apply them with COMPLEX_UNIT_PX rather than
	 * sp.
	 */
	private final static int FONT_SIZE_DATE = AxisFont.getInstance().getFontSizePixelsFromPoints(24);
	private final static int FONT_SIZE_NAME = AxisFont.getInstance().getFontSizePixelsFromPoints(24);
	private final static int FONT_SIZE_NAME_TIME = AxisFont.getInstance().getFontSizePixelsFromPoints(20);

	private Context m_pContext = null;
	private ActionBridge m_pMainInterface = null;
	private AxisFormInterface m_pFormInterface = null;

	private AxListView m_pList = null;
	private AlarmReceiveAdapter m_pAdapter = null;

	private Typeface m_pTypeFace = null;

	private Handler m_pHandler = null;

	/**
	 * m_bSend is true while a list or delete request awaits its reply; m_bPopup is true while a
	 * detail request is pending.
	 */
	private boolean m_bSend = false;
	private boolean m_bPopup = false;

	/**
	 * Empty for the first page; the next-page request copies the continue key held by
	 * PushMessagePage into it.
	 */
	private String m_strContinueKey = "";


	/**
	 * The listener field is set before the setListener calls, and initialize() builds the typeface
	 * and handler before the first request, so the adapter and item views can use them once rows
	 * arrive.
	 */
	public AlarmReceiveView(Context context, AxisFormInterface formInterface) {
		m_pContext = context;
		m_pMainInterface = MainActivity.getMainInterface();
		m_pFormInterface = formInterface;
		m_pFormInterface.m_Listener = this;

		m_pFormInterface.setListener("FMEVENT_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");

		// If no "ctList" object exists, m_pList and m_pAdapter stay null, and lu_clear and
		// lu_refresh skip them.
		m_pList = (AxListView) m_pFormInterface.m_FormInterface.getObject(OBJNAME_LIST_LIST);
		if (m_pList != null) {
			m_pAdapter = new AlarmReceiveAdapter();
			m_pList.lu_setAdapter(m_pAdapter);
		}

		initialize();

		lu_requestTR_ListSearchFirst();
	}

	private void getObjects() {

	}

	private void initialize() {
		m_pTypeFace = AxisFont.getInstance().getFont(FONT_NAME, Typeface.NORMAL, Typeface.NORMAL);
		m_pTypeFace = Typeface.create(m_pTypeFace, Typeface.NORMAL);

		// A Handler made without a Looper argument binds to the constructing thread's looper, so
		// every case below runs on that thread.
		m_pHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case HANDLER_KEY_CREATE_VIEW:
						getObjects();
						break;
					case HANDLER_KEY_LIST_SEARCH_FIRST_SEND:
						// Clearing m_bSend first lets this forced reload pass the guard in
						// lu_requestTR_ListSearchFirst even while another request is pending.
						m_bSend = false;
						lu_requestTR_ListSearchFirst();
						break;
					case HANDLER_KEY_LIST_SEARCH_NEXT_SEND:
						lu_requestTR_ListSearchNext();
						break;
					case HANDLER_KEY_POPUP:
						// onPopup sends this code as an empty message, so msg.obj is null here;
						// dispatchTR_Popup does not read it.
						dispatchTR_Popup((byte[]) msg.obj);
						break;
					case HANDLER_KEY_POPUP_COMPLETE:
						m_bPopup = false;
						break;
					case HANDLER_KEY_DELETE:
						lu_requestTR_Delete();
						break;
				}
			}
		};
	}

	/**
	 * Whatever the data, this schedules m_bPopup to be cleared after 1000 ms, so a lost detail
	 * reply blocks new detail taps for about one second.
	 */
	private void dispatchTR_Popup(byte[] data) {
		m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_POPUP_COMPLETE, 1000L);
	}


	/**
	 * Sends a delete request (gubn "D", code 7) for checked messages, and sends nothing when none
	 * are checked. The first pass counts checked messages, stopping at 100.
	 */
	private void lu_requestTR_Delete() {
		try {
			int nCount = 0;
			for ( int i = 0; (i < PushMessagePage.getInstance().size()) && (nCount < 100); i++) {
				PushMessage pPushMessage = PushMessagePage.getInstance().get(i);
				if (pPushMessage.getCheck()) {
					// 체크된것만
					nCount++;
				}
			}
			// Example: two rows checked gives nCount 2, so the request is built, and m_bSend stays
			// true until the reply arrives.
			if (nCount < 1) {
				// 선택된 데이터가 없으면
				m_bSend = false;
			} else {
				m_bSend = true;

				JSONObject jObject = new JSONObject();

				jObject.put("registrationInGubn", "D");
                jObject.put("userID", axLogin.sharedService().m_user);
                jObject.put("uniqueUserID", m_pMainInterface.getListener().getDeviceUUID());

				JSONArray aActionTrIDs = new JSONArray();
				// While nCount stays below 100, this pass puts each checked, non-null message's
				// search key into the searchKey array.
				for ( int i = 0; (i < PushMessagePage.getInstance().size()) && (nCount < 100); i++ ) {
					PushMessage pPushMessage = PushMessagePage.getInstance().get(i);
					if ( pPushMessage==null || !pPushMessage.getCheck() ) continue;
					aActionTrIDs.put(pPushMessage.getSearchKey());
				}
				jObject.put("searchKey", aActionTrIDs);
				m_pMainInterface.getListener().onAnyTimeSend(7, jObject.toString(), "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the list request (gubn "L", code 4) with the current continue key, and raises m_bSend
	 * before sending.
	 */
	private void lu_requestTR_ListSearch() {
		try {
			m_bSend = true;

			JSONObject jObject = new JSONObject();
			jObject.put("registrationInGubn", "L");
		    jObject.put("userID", axLogin.sharedService().m_user);
		    jObject.put("uniqueUserID", m_pMainInterface.getListener().getDeviceUUID());
			jObject.put("continueKey", m_strContinueKey);
			m_pMainInterface.getListener().onAnyTimeSend(4, jObject.toString(), "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void lu_requestTR_ListSearchFirst() {
		// Only one list or delete request may be in flight. m_bSend is cleared when any
		// non-detail "onAnyTime" reply arrives in onRecv, including "whatError", so a lost reply blocks
		// further paging.
		if (m_bSend == true) return;
		// Emptying the list and the shared page first makes the reply rebuild the rows from an
		// empty page instead of appending to old ones.
		lu_clear();
		m_strContinueKey = "";
		lu_requestTR_ListSearch();
	}

	/**
	 * getView can fire repeatedly for the last row, and the m_bSend guard keeps those calls from
	 * sending duplicate page requests.
	 */
	private void lu_requestTR_ListSearchNext() {
		if (m_bSend == true) return;
		m_strContinueKey = PushMessagePage.getInstance().getContinueKey();
		lu_requestTR_ListSearch();
	}

	/**
	 * Builds the detail request (gubn "S", code 6), passing the search key again as the third
	 * argument. This request does not touch m_bSend, so it can overlap a list request.
	 */
	private void lu_requestTR_Popup(String searchKey) {
		try {
			JSONObject jObject = new JSONObject();
			jObject.put("registrationInGubn", "S");
			jObject.put("uniqueUserID", m_pMainInterface.getListener().getDeviceUUID());
			jObject.put("searchKey", searchKey);
			m_pMainInterface.getListener().onAnyTimeSend(6, jObject.toString(), searchKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the view, the singleton page and the adapter in that order, so the adapter redraws
	 * from an empty page.
	 */
	public void lu_clear() {
		if (m_pList != null) m_pList.clear();
		PushMessagePage.getInstance().clear();
		if (m_pAdapter != null) m_pAdapter.notifyDataSetChanged();
	}

	public void lu_refresh() {
		if (m_pAdapter != null) m_pAdapter.notifyDataSetChanged();
	}


	/**
	 * Key 4 carries events whose m_obj[0] names the event kind and, for "onAnyTime", m_obj[1]
	 * names the reply. Key 5 tears this object down.
	 */
	@Override
	public void onRecv(int key, Message message) {
		switch (key) {
			case 4:
			{
				AxisEvents.evArgs ar = (AxisEvents.evArgs) message.obj;
				if ( ar.m_obj[0].equals("refresh") ) {
					lu_refresh();
				}

				if ( ar.m_obj[0].equals("onAnyTime") ) {
					// Every onAnyTime reply except a detail reply ends the pending request.
					if ( !ar.m_obj[1].equals("whatPushListDetail") && !ar.m_obj[1].equals("whatPushDetail") ) m_bSend = false;
					// A list reply only triggers a redraw, and the adapter then reads whatever
					// PushMessagePage now holds.
					if ( ar.m_obj[1].equals("whatPushList") ) {
						lu_refresh();
						return;
					} else
					if ( ar.m_obj[1].equals("whatPushListDetail")
							|| ar.m_obj[1].equals("whatPushDetail") ) {
						m_bPopup = false;
						return;
					} else
					if ( ar.m_obj[1].equals("whatPushDelete") ) {
						// After a delete reply the list reloads from the first page; m_bSend was
						// cleared just above, so the guard lets the reload through.
						lu_requestTR_ListSearchFirst();
						return;
					} else
					if ( ar.m_obj[1].equals("whatError") ) {
						return;
					}
				}
			}
				break;
			case 5:
				m_pContext = null;
				m_pMainInterface = null;
				m_pFormInterface = null;

				m_pList = null;
				m_pAdapter = null;

				m_pTypeFace = null;
				// Removing queued messages stops delayed next-page, delete or popup-complete steps
				// from running after the references are cleared.
				if (m_pHandler != null) m_pHandler.removeCallbacksAndMessages(null);
				m_pHandler = null;
				break;
		}

	}

	/**
	 * One list row, laid out vertically: a date band, a divider, a name row (icon, message text,
	 * time, delete button) and a second divider. The date band and its divider collapse when the
	 * message has no date header.
	 */
	public class AlarmReceiveItemView extends LinearLayout {
		public LinearLayout m_pDateLayout = null;
		public LinearLayout m_pDateLineLayout = null;
		public LinearLayout m_pNameLayout = null;
		public LinearLayout m_pNameLineLayout = null;
		private TextView m_tvDateHeader = null;
		private ImageView m_ivSiseIcon = null;
		private TextView m_tvName = null;
		private TextView m_tvTime = null;
		private axButton m_btDel = null;

		/**
		 * left and top are not applied; only width and height reach the layout params, and FIT_XY
		 * stretches the image to them.
		 */
		private ImageView makeImageView(Context context, int left, int top, int width, int height) {
			ImageView iv = new ImageView(context);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
			lp.setMargins(0, 0, 0, 0);
			iv.setLayoutParams(lp);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			return iv;
		}

		private void makeDateLayout(Context context) {
			m_pDateLayout = new LinearLayout(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DATE_LAYOUT_HEIGHT, 19F);
			m_pDateLayout.setLayoutParams(lp);
			m_pDateLayout.setPadding(0, 0, 0, 0);
			m_pDateLayout.setGravity(Gravity.CENTER);
			m_pDateLayout.setBackgroundColor(Color.TRANSPARENT);
			m_pDateLayout.setBackgroundColor(Color.rgb(245, 245, 245));
			addView(m_pDateLayout);
		}

		private void makeDateLineLayout(Context context) {
			m_pDateLineLayout = new LinearLayout(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DATE_LINE_HEIGHT, 19F);
			lp.setMargins(0, 0, 0, 0);
			m_pDateLineLayout.setLayoutParams(lp);
			m_pDateLineLayout.setBackgroundColor(Color.rgb(181, 188, 178));
			addView(m_pDateLineLayout);
		}

		private void makeDateHeader(Context context) {
			m_tvDateHeader = new TextView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 19f);
			lp.setMargins(DATE_LEFT, 0, DATE_RIGHT, 0);
			m_tvDateHeader.setLayoutParams(lp);
			m_tvDateHeader.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			m_tvDateHeader.setBackgroundColor(Color.TRANSPARENT);
			m_tvDateHeader.setBackgroundColor(Color.rgb(245, 245, 245));
			m_tvDateHeader.setTypeface(m_pTypeFace);
			m_tvDateHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_DATE);
			m_tvDateHeader.setTextColor((int) AxisColor.getColor(3L));
			m_pDateLayout.addView(m_tvDateHeader);
		}

		private void makeNameLayout(Context context) {
			m_pNameLayout = new LinearLayout(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, NAME_LAYOUT_HEIGHT, 19F);

			m_pNameLayout.setLayoutParams(lp);
			m_pNameLayout.setPadding(NAME_LAYOUT_LEFT, 0, NAME_LAYOUT_RIGHT, 0);
			m_pNameLayout.setGravity(Gravity.CENTER);
			// A tap anywhere on the name row asks for the message detail through onPopup.
			m_pNameLayout.setBackgroundResource(R.drawable.item_selector);
			m_pNameLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onPopup();
				}
			});
			addView(m_pNameLayout);
		}

		private void makeNameLineLayout(Context context) {
			m_pNameLineLayout = new LinearLayout(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, NAME_LINE_HEIGHT, 19F);
			lp.setMargins(0, 0, 0, 0);
			m_pNameLineLayout.setLayoutParams(lp);
			m_pNameLineLayout.setBackgroundColor(Color.rgb(204, 204, 204));
			addView(m_pNameLineLayout);
		}

		/**
		 * On a click (code 101), the button marks this row's message as checked, then posts
		 * HANDLER_KEY_DELETE 100 ms later. The delete request covers every checked message in the
		 * page, not just this row.
		 */
		private void makeDel(Context context) {
			m_btDel = makeButton(0, 0, GUBN_WIDTH, GUBN_HEIGHT, "img_close.png", "삭제", "", "");
			m_btDel.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
				@Override
				public int createView(Rect cRect, ViewGroup cParent) {
					return 0;
				}

				@Override
				public void closeView(int returnCode, ViewGroup vg) {

				}

				@Override
				public boolean attachForm(int nCode, String strParam) {
					return false;
				}

				@Override
				public boolean getWait() {
					return false;
				}

				@Override
				public Object getObject(String strObjectName) {
					return null;
				}

				@Override
				public Message OnObject(Message msg, Object params) {
					// 101: button click
					if (msg.what == 101) {
						Message hMessage = new Message();
						hMessage.what = HANDLER_KEY_DELETE;
						onCheck(true);
						m_pHandler.sendMessageDelayed(hMessage, 100L);
					}
					return null;
				}
			});
			m_pNameLayout.addView(m_btDel.getView());
		}

		/**
		 * Builds an axButton from layout properties with the background image and text given. With
		 * left and top at 0, as in makeDel, the rect is Rect(0, 0, width, height).
		 */
		private axButton makeButton(int left, int top, int width, int height, String img, String text, String id, String forcus) {
			final fmProperties.foLayoutProperties layoutProp = new fmProperties.foLayoutProperties();
			final Rect cRect = new Rect(left, top, (left + width), height);

			layoutProp.m_alpha = 100;
			layoutProp.m_sdHome = AxisEnvironments.sdHomePath;
			layoutProp.m_properties = 3L;
			layoutProp.m_rect = cRect;
			layoutProp.m_backImage = img;
			layoutProp.m_data = text;
			layoutProp.m_fontSize = 16;
			layoutProp.m_name = id;
			layoutProp.m_Margin = "0,0,0,0";

			return new axButton(m_pContext, layoutProp, cRect);
		}

		/**
		 * The icon image itself is set in setData from the message's icon name; this step only
		 * creates and adds the view.
		 */
		private void makeSiseIcon(Context context, String msgGubn) {
			m_ivSiseIcon = makeImageView(context, 0, 0, ICON_SISE_WIDTH, ICON_SISE_HEIGHT);
			m_ivSiseIcon.setVisibility(VISIBLE);
			m_pNameLayout.addView(m_ivSiseIcon);
		}

		private void makeName(Context context) {
			m_tvName = new TextView(context);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(NAME_WIDTH, LinearLayout.LayoutParams.FILL_PARENT, 19F);

			lp.setMargins(NAME_LEFT, 0, NAME_RIGHT, 0);
			m_tvName.setLayoutParams(lp);
			m_tvName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			m_tvName.setBackgroundColor(Color.TRANSPARENT);
			m_tvName.setTypeface(m_pTypeFace);
			m_tvName.setEllipsize(TextUtils.TruncateAt.END);
			m_tvName.setSingleLine();
			m_tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_NAME);
			m_tvName.setTextColor((int) AxisColor.getColor(3L));
			m_pNameLayout.addView(m_tvName);
		}

		private void makeTime(Context context) {
			m_tvTime = new TextView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(TIME_WIDTH, LinearLayout.LayoutParams.FILL_PARENT, 19F);
			lp.setMargins(0, 0, 0, 0);
			m_tvTime.setLayoutParams(lp);
			m_tvTime.setGravity(Gravity.CENTER);
			m_tvTime.setBackgroundColor(Color.TRANSPARENT);
			m_tvTime.setTypeface(m_pTypeFace);
			m_tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_NAME_TIME);
			m_tvTime.setTextColor((int) AxisColor.getColor(3L));
			m_pNameLayout.addView(m_tvTime);
		}

		/**
		 * The containers must exist before their children, because the header goes into
		 * m_pDateLayout and the icon, name, time and button go into m_pNameLayout. setData runs
		 * last, once every view exists.
		 */
		public AlarmReceiveItemView(Context context, int position, String msgGubn) {
			super(context);
			setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP));
			setBackgroundColor(Color.TRANSPARENT);
			setOrientation(LinearLayout.VERTICAL);
			// 레이아웃 생성
			makeDateLayout(context);
			makeDateLineLayout(context);
			makeNameLayout(context);
			makeNameLineLayout(context);
			// 멤버 생성
			makeDateHeader(context);
			makeSiseIcon(context, msgGubn);
			makeName(context);
			makeTime(context);
			makeDel(context);
			// 데이터 갱신
			setData(position);
		}

		/**
		 * Fills the row from the page entry at position, and returns early, keeping the old
		 * contents, when that entry is null. The tag is set last, so onCheck and onPopup act on
		 * the message currently shown.
		 */
		public void setData(int position) {
			PushMessage pPushMessage = PushMessagePage.getInstance().get(position);
			if ( pPushMessage == null ) return;

			// DateHeader 판정
			if ( pPushMessage.getDateHeader() == null || pPushMessage.getDateHeader().trim().length() < 1 ) {
				m_pDateLayout.setVisibility(View.GONE);
				m_pDateLineLayout.setVisibility(View.GONE);
				m_tvDateHeader.setText("");
			} else {
				m_pDateLayout.setVisibility(View.VISIBLE);
				m_pDateLineLayout.setVisibility(View.VISIBLE);
				m_tvDateHeader.setText(pPushMessage.getDateHeader());
			}


			m_ivSiseIcon.setImageDrawable( axImageManager.getImageVolatile(this.getContext(), AxisEnvironments.sdHomePath, pPushMessage.getIconImage()) );
			m_tvName.setText(pPushMessage.getMessage());
			// The time string's first four characters become HH:MM; for example "093512" shows as
			// "09:35". The string must have at least four characters, or substring throws.
			m_tvTime.setText(String.format("%s:%s", pPushMessage.getTime().substring(0, 2), pPushMessage.getTime().substring(2, 4)));

			this.setTag(pPushMessage);
		}

		/**
		 * Marks the message bound to this row, so a later delete request includes its search key;
		 * a row with no tag is ignored.
		 */
		public void onCheck(boolean bChecked) {
			PushMessage pPushMessage = (PushMessage) this.getTag();
			if ( pPushMessage == null ) return;
			pPushMessage.setCheck( bChecked );
		}

		/**
		 * Ignores taps while a detail request is pending. Otherwise it sends the request, then
		 * queues HANDLER_KEY_POPUP, which starts the one-second timer that clears m_bPopup.
		 */
		public void onPopup() {
			if (m_bPopup == true) return;

			PushMessage pPushMessage = (PushMessage) this.getTag();
			if (pPushMessage == null) return;
			m_bPopup = true;
			lu_requestTR_Popup( pPushMessage.getSearchKey() );
			m_pHandler.sendEmptyMessage(HANDLER_KEY_POPUP);
		}

	}


	/**
	 * Reads PushMessagePage directly rather than keeping a copy, so changes to the page show up
	 * after notifyDataSetChanged.
	 */
	public class AlarmReceiveAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return PushMessagePage.getInstance().size();
		}

		@Override
		public Object getItem(int position) {
			return PushMessagePage.getInstance().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a new row when there is no recycled view, and rebinds a recycled one through
		 * setData. If the entry at position is null and there is nothing to recycle, it returns
		 * null.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				PushMessage pPushMessage = (PushMessage) getItem(position);
				if (pPushMessage != null) {
					AlarmReceiveItemView ic = new AlarmReceiveItemView(m_pContext, position, pPushMessage.getMsgGubn());
					ic.setTag(pPushMessage);
					v = ic;
				}
			} else {
				// 데이터 갱신
				AlarmReceiveItemView ic = (AlarmReceiveItemView) v;
				ic.setData(position);
			}

			// Only the last row of a list longer than one asks for more. Example: with 20
			// messages, row 19 triggers the request, while a one-row list never pages. The 100 ms
			// delay moves the request out of the layout pass.
			if (position > 0 && position == PushMessagePage.getInstance().size() - 1) {
				// 리스트맨아래에 도달함
				if ( PushMessagePage.getInstance().isNext() == true ) {
					// 연속조회 자료가 있슴
					m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_LIST_SEARCH_NEXT_SEND, 100L);
				}
			}

			return v;
		}

	}

}
