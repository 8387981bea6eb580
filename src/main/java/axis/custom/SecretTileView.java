/*
 * Builds a scrollable two-column grid of card tiles inside the form view that holds the "lbType"
 * label, and rebuilds it whenever the form sends card data. The constructor registers this object
 * as the form's listener, then wraps a FrameLayout in a ScrollView and attaches it to the form
 * view. onRecv sends event 4 with a "SetCardData" argument to CreateTile, and event 5 to teardown.
 * CreateTile keeps m_CardArry and the container's children in step, index for index, replacing
 * tiles in place and trimming extras. A scroll listener asks the form script to show its buttons
 * once the view scrolls past one card height, and hides them after three seconds or on scrolling
 * back.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxCardTileView;
import axis.form.objects.axLabel;

import java.util.ArrayList;

public class SecretTileView implements piAxisFormListener {
    private Context m_pContext = null;
    private AxisFormInterface m_pFormInterface = null;

    private FrameLayout m_Container = null;
    private ViewGroup m_viewForm = null;

    /**
     * Cards in the same order as the container's child views; CreateTile relies on index i naming
     * the same card in both.
     */
    private ArrayList<AxCardTileView> m_CardArry = new ArrayList<AxCardTileView>();

    private ScrollView m_scrollView = null;
    /**
     * 0 while the script's buttons are hidden, 1 once showButtons "1" has been sent; it keeps the
     * scroll listener from sending the same state again on every scroll step.
     */
    private int m_statButtons = 0;
    private Runnable m_runnable = null;
    private Handler m_pHandler = null;

    /**
     * Tile geometry in pixels, converted once from layout units when the class loads; the left and
     * top margins also serve as the gaps between columns and rows.
     */
    private final static int CARD_VIEW_TOP = (int)AxisLayout.sharedLayout().convertToHeight(15f);
    private final static int CARD_VIEW_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(10f);
    private final static int CARD_VIEW_WIDTH =  (int)AxisLayout.sharedLayout().convertToWidth(256f);
    private final static int CARD_VIEW_HEIGHT =  (int)AxisLayout.sharedLayout().convertToHeight(180f);

    private final static int DETAIL_CARD_POS = 2;           // Detail Review Card Position
    private static final String OBJNAME_LABEL_TYPE = "lbType";

    public SecretTileView(Context pContext, AxisFormInterface pInterface) {
        m_pContext = pContext;
        m_pFormInterface = pInterface;

        m_pFormInterface.m_Listener = this;
        m_pFormInterface.setListener("FMEVENT_LISTENER");
        m_pFormInterface.setListener("STREAM_LISTENER");
        m_pFormInterface.setListener("RUNMETHOD_LISTENER");

        Initialize();
    }

    private void Initialize() {
        // View Interface 생성하고 해당 View에 붙입니다.
        axLabel  label1 = (axLabel)m_pFormInterface.m_FormInterface.getObject(OBJNAME_LABEL_TYPE);
        // The tiles go into the group that holds the label, not into the label itself.
        m_viewForm = (ViewGroup) label1.getView().getParent();

        // 새로 별도 Container 을 하나 만들고, 컨텐츠 및 기타 Action 을 하도록 합니다.
        m_Container = new FrameLayout(m_pContext);
        m_Container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        m_pHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };

        if (m_scrollView == null) {
            m_scrollView = new ScrollView(m_pContext);
        }

        //  addViews in a ScrollView
        m_scrollView.addView(m_Container);

        m_scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (m_scrollView != null) {
                    // Crossing one card height downward shows the buttons and starts the 3-second
                    // hide timer; removing any pending runnable first means only the latest timer
                    // fires.
                    if ( m_scrollView.getScrollY() >= CARD_VIEW_HEIGHT && m_statButtons == 0) {
                        m_pFormInterface.m_FormInterface.runScript("showButtons", "1");
                        m_pHandler.removeCallbacks(m_runnable);
                        m_pHandler.postDelayed(m_runnable, 3000); // 3 sec timeOut -> hide Buttons
                        m_statButtons = 1;
                    } else if (m_scrollView.getScrollY() < CARD_VIEW_HEIGHT && m_statButtons != 0 ) {
                        m_pFormInterface.m_FormInterface.runScript("showButtons", "0");
                        m_statButtons = 0;
                    }
                }
            }
        });

        // The scroll listener reads this field when a scroll happens, so assigning it after the
        // listener is registered still serves any later scroll.
        m_runnable = new Runnable() {
            public void run() {
                m_pFormInterface.m_FormInterface.runScript("showButtons", "0");
                m_statButtons = 0;
            }
        };

        m_viewForm.addView(m_scrollView);
    }

    public void onRecv(int Event, Message Msg) {
        switch (Event) {
            case 4   :
                AxisEvents.evArgs e = (AxisEvents.evArgs)Msg.obj;
                // m_obj[0] names the request and m_obj[1] carries one tab-separated entry per
                // card.
                if (e.m_obj[0].equals("SetCardData")) {
                    String strData = (String)e.m_obj[1];
                    String[] strList = strData.split("\t");
                    CreateTile(strList);
                }
                break;
            case 5        :
                // Event 5 tears the view down: it empties the form view, frees every card and
                // cancels a pending hide so the runnable does not run afterwards.
                m_pContext = null;
                m_pFormInterface = null;

                m_viewForm.removeAllViews();

                if(m_scrollView != null) {
                    m_scrollView.removeAllViews();

                    if ( m_CardArry != null) {
                        for(int i=0; i< m_CardArry.size(); i++) {
                            if (m_CardArry.get(i) != null) {
                                m_CardArry.get(i).free();
                            }
                        }
                    }
                    m_scrollView = null;
                }

                m_viewForm = null;

                m_pHandler.removeCallbacks(m_runnable);
                break;
        }
    }

    private void CreateTile(String[] strList) {
        // Every card gets the same type tag.
        String strCardData = "Type=01";
        int nX = CARD_VIEW_LEFT;
        int nY = CARD_VIEW_TOP;

        int nSize = strList.length;
        // Default tile colour. nColor is not reset per card, so a card without a valid colour
        // field keeps the colour of the card before it.
        int nColor = AxisColor.getARGB(69);
        int nPos = 0;

        // Each new data set starts the view at the top.
        m_scrollView.smoothScrollTo(0, 0);

        for(int i=0; i< nSize; i++) {
            String strLine = strList[i];
            strLine = strLine.trim();
            // A blank entry ends the list, and the trim at the end removes the cards from its slot
            // on.
            if (!strLine.equals("")) {
                if (i < DETAIL_CARD_POS) {
                    // Indices 0 and 1 form the top row, on the same columns as later rows.
                    nX = CARD_VIEW_LEFT + (CARD_VIEW_LEFT * i) + (CARD_VIEW_WIDTH * i);
                    nY = CARD_VIEW_TOP;
                } else {
                    // From index 2 on, odd indices take the right column at x = 2*LEFT + WIDTH,
                    // which matches index 1. Even indices start a new row one card height plus a
                    // gap lower. For example, index 2 sits at y = 2*TOP + HEIGHT and index 3 sits
                    // beside it.
                    int nA = i % 2;
                    if (nA != 0) {
                        nX = (CARD_VIEW_LEFT * 2) + CARD_VIEW_WIDTH;
                    } else {
                        nX = CARD_VIEW_LEFT;
                        nY = nY + CARD_VIEW_TOP + CARD_VIEW_HEIGHT;
                    }
                }

                Rect rect = new Rect(nX, nY, nX + CARD_VIEW_WIDTH, nY+ CARD_VIEW_HEIGHT);
                String strConData = "";
                // A blank entry stops the loop, so nPos equals i here and this reads the current
                // entry. Its first ';' field is the colour and the rest is card content.
                String[] strData = strList[nPos].split(";");

                if (!strData[0].trim().isEmpty()) {
                    // A 9-character colour is three 3-digit decimal channels, e.g. "255128000"
                    // gives red 255, green 128, blue 0. A non-numeric part makes parseInt throw
                    // NumberFormatException out of CreateTile.
                    if (strData[0].length() == 9) {
                        String strRed = strData[0].substring(0, 3);
                        String strGreen = strData[0].substring(3, 6);
                        String strBlue = strData[0].substring(6, 9);
                        nColor = Color.argb(0xff, Integer.parseInt(strRed), Integer.parseInt(strGreen), Integer.parseInt(strBlue));
                    }
                }

                fmProperties.foLayoutProperties bounds = new fmProperties.foLayoutProperties();
                bounds.m_properties = 2L;
                bounds.m_paintColor = nColor;
                bounds.m_alpha = 100;
                bounds.m_rect = rect;
                bounds.m_data = strCardData;

                AxCardTileView cardView = new AxCardTileView(m_pContext, bounds, CARD_VIEW_WIDTH, CARD_VIEW_HEIGHT);
                // Rebuilds the content from field 1 on, with each field followed by ';', so
                // "c;a;b" yields "a;b;".
                for(int j=1; j< strData.length; j++) {
                    strConData += strData[j] + ";";
                }

                // card data apply
                cardView.lu_setData(strConData);

                // An existing tile at this slot is freed and removed from both the list and the
                // container before the new one is inserted at the same index.
                if (m_Container.getChildAt(i) != null && m_CardArry.size() > 0) {
                    m_CardArry.get(i).free();
                    m_CardArry.remove(i);
                    m_Container.removeViewAt(i);
                }

                // Add Views
                m_Container.addView(cardView.getView(), i);
                m_CardArry.add(i, cardView);
                nPos++;
            }
            else {
                // nSize becomes the count of cards placed, which bounds the trim below.
                nSize = nPos;
                break;
            }
        }

        // Drops leftover cards from an earlier, longer data set. Each removal at nSize shifts the
        // next extra card into that slot; e.g. 5 old cards and 3 new ones remove index 3 twice.
        if (m_CardArry.size() > nSize) {
            int nCnt = m_CardArry.size() - nSize;
            for (int i =0; i< nCnt; i++) {
                if (m_CardArry.get(nSize) != null) {
                    m_CardArry.get(nSize).free();
                    m_CardArry.remove(nSize);
                    m_Container.removeViewAt(nSize);
                }
            }
        }

    }
}
