/*
 * Builds a horizontally scrolling row of card tiles on top of a form and rebuilds it whenever card
 * data arrives. The constructor registers itself as the form's listener, then puts a scroll view
 * holding a FrameLayout into the parent of the "lbType" label. An event 4 named "SetCardData"
 * carries tab-separated lines. The existing cards are freed and CreateTile turns each line into a
 * card, then adds one extra type "04" card at the end. Event 5 frees the cards and drops every
 * view and reference.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxCardTileView;
import axis.form.objects.axLabel;

import java.util.ArrayList;

public class HomeTileView implements piAxisFormListener {
	/**
	 * Card sizes are converted once, through the shared layout, when the class loads; makeCardTile
	 * steps cards along by LEFT plus WIDTH.
	 */
	private static final int CARD_VIEW_TOP = (int)AxisLayout.sharedLayout().convertToHeight(10.0f);
	private static final int CARD_VIEW_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(5.0f);
	private static final int CARD_VIEW_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(192.0f);
	private static final int CARD_VIEW_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(146.0f);
	private static final int DETAIL_CARD_POS = 10;

	private Context m_pContext = null;
	private AxisFormInterface m_pFormInterface = null;

	private HorizontalScrollView m_HScrollView = null;
	private FrameLayout m_Container = null;

	private ViewGroup m_viewForm = null;

	/**
	 * Every card now in the container, including the trailing detail card, so that all of them can
	 * be freed before a rebuild or at teardown.
	 */
	private ArrayList<AxCardTileView> m_CardArry = new ArrayList<AxCardTileView>();

	public HomeTileView(Context context, AxisFormInterface aInterface) {
		m_pContext = context;
		m_pFormInterface = aInterface;
		// The listener is assigned before the setListener calls that subscribe it to events.
		m_pFormInterface.m_Listener = this;
		m_pFormInterface.setListener("FMEVENT_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");

		Initialize();
	}

	private void Initialize() {
		axLabel label = (axLabel)m_pFormInterface.m_FormInterface.getObject("lbType");
		// Requires a label named "lbType" in the form; its parent view is taken as the whole
		// background that the scroll view is added to.
		m_viewForm = (ViewGroup)label.getView().getParent();	// 전체 Background View

		m_HScrollView = new HorizontalScrollView(m_pContext);
		m_HScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		m_HScrollView.setHorizontalScrollBarEnabled(false);
        m_Container = new FrameLayout(m_pContext);
        m_Container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The FrameLayout is the scroll view's only child, because a HorizontalScrollView accepts
        // just one direct child; all cards go into it.
        m_HScrollView.addView(m_Container);
        m_viewForm.addView(m_HScrollView);
	}

	/**
	 * Each entry is a ';'-separated line: an optional 9-digit RGB color, a type, and then the
	 * data. Each entry makes one card at the position of its index.
	 */
	private void CreateTile(String[] sarr){
		int count = sarr.length;
		int line = 0;
		// Not reset inside the loop, so a line with a blank or non-9-character color field reuses
		// the color from the line before it.
		int lineColor = AxisColor.getARGB(69);
		int cardCount = count;
		
        for (int f = 0; f < cardCount; f++){
        	String[] strArr = sarr[line].split(";");
        	if(!strArr[0].trim().isEmpty()){
        		// Three digits per channel, e.g. "255128000" gives r=255, g=128, b=0. Non-digit
        		// text makes parseInt throw NumberFormatException.
        		if(strArr[0].length() == 9){
        			String sr = strArr[0].substring(0, 3);
        			String sg = strArr[0].substring(3, 6);
        			String sb = strArr[0].substring(6, 9);
        			lineColor = Color.argb(255, Integer.parseInt(sr),Integer.parseInt(sg),Integer.parseInt(sb));
        			
        		}
        	}
        	
			// Each line needs at least three fields, or these indexes throw.
			String type = strArr[1];
			String makedata = strArr[2];
			
			AxCardTileView cardtile = makeCardTile(f, lineColor, type);

			// A type "03" card gets only field 2 as a banner. Other types get fields 2 onward
			// joined again with ';', e.g. "A;B;C" stays "A;B;C".
			if(type.equals("03")){
				cardtile.lu_setBanner(makedata);
			}else{
				for (int i = 3; i < strArr.length; i++) {
                    makedata += ";" + strArr[i];
				}
                cardtile.lu_setData(makedata);
			}
			
			m_Container.addView(cardtile.getView());
            m_CardArry.add(cardtile);
			// line moves in step with f, so line i of the input always builds card i.
			line++;
        }

		// detail card placed after the last tile
		AxCardTileView detailCardtile = makeCardTile(cardCount, 20, "04");

		m_Container.addView(detailCardtile.getView());
        m_CardArry.add(detailCardtile);
	}

    private AxCardTileView makeCardTile(int index, int color, String type) {
		int left = CARD_VIEW_LEFT;
    	int top = CARD_VIEW_TOP;
    	int width = CARD_VIEW_WIDTH;
    	int height = CARD_VIEW_HEIGHT;

        // Cards are placed side by side, with x starting at (left+width)*index. With a left of 5
        // and a width of 192, index 2 runs from x=394 to x=586.
        Rect r = new Rect((left + width) * index, top, width + ((left + width) * index), top + height);

        fmProperties.foLayoutProperties properties = new fmProperties.foLayoutProperties();
        properties.m_properties = 2L;
        properties.m_paintColor = color;
        properties.m_alpha = 100;
        properties.m_rect = r;
		properties.m_data = "Type=" + type;

		AxCardTileView cardtile = new AxCardTileView(m_pContext, properties, width, height);

		return cardtile;
	}

	@Override
	public void onRecv(int event, Message msg) {
		switch (event) {
		case 4:
            AxisEvents.evArgs evr = (AxisEvents.evArgs) msg.obj;
			// Old views are removed and each card is freed before the list is cleared, so no card
			// is left in the container or the list when CreateTile rebuilds.
			if(evr.m_obj[0].equals("SetCardData")){

				String[] tmp = ((String) evr.m_obj[1]).split("\t");
				m_Container.removeAllViews();
				for (AxCardTileView card : m_CardArry) {
					if (card != null) {
						card.free();
					}
				}
				m_CardArry.clear();
				CreateTile(tmp);
			}
			break;
        // Teardown: clears the references first, then empties the views from the outside in,
        // freeing each card on the way.
        case 5:
            m_pContext = null;
            m_pFormInterface = null;

            // Removes every child of the background view, including the scroll view that was added
            // in Initialize.
            m_viewForm.removeAllViews();

            if(m_Container != null) {
                m_Container.removeAllViews();

                if(m_CardArry != null) {
                    for(int i = 0; i < m_CardArry.size(); i++) {
                        if(m_CardArry.get(i) != null) {
                            m_CardArry.get(i).free();
                        }
                    }
                }
                m_Container = null;
            }


            if(m_HScrollView != null) {
                m_HScrollView.removeAllViews();
                m_HScrollView = null;
            }

            m_viewForm = null;
            break;
        }

	}

}
