/*
 * Routes screen changes in portrait and landscape modes. It registers itself as the ScreenHost
 * listener, and OnRecv maps host action codes to navigation, mode switches, going back and status
 * queries. Portrait uses menuViewId and currentScreen, landscape uses popupViewId and popupScreen,
 * and activeViewId picks between them by screenMode. Screens that the host flags are kept on a
 * history stack that goBack pops.
 */
package app.screen;

import android.content.Context;
import android.graphics.Rect;

import java.util.Stack;

import app.screen.host.ScreenHost;
import kr.co.cyvero.StockPredictor.external.AnalyticsLogger;
import kr.co.cyvero.StockPredictor.main.MainActivity;
import kr.co.cyvero.StockPredictor.main.bridge.ActionBridge;

// 화면 전환 및 히스토리 처리
public class ScreenRouter implements ScreenHost.ScreenListener
{
 	private Context context = null;												//활동 컨택스트
 	private ActionBridge mainInterface = null;											//메인 인터페이스
 	private ScreenHost screenHost = null;												//화면 정보 데이터
	private int menuViewId = -1;                   //세로 모드 뷰 번호
	private int popupViewId = -1;												//가로 모드 뷰 번호
	private int currentScreen = -1;											//현재 화면 번호(스크린)
	private int popupScreen = -1;												//가로 모드 현재 화면 번호
	private int screenMode = -1;												//현재 화면 모드

	private Rect screenRect;

	private Stack<Integer> history = new Stack<Integer>(); 								//히스토리
	private AnalyticsLogger eventSender = null;												//이벤트 전송기
	//==========================================================================================
	public ScreenRouter(Context context, ScreenHost screenHost)
	{
		this.context 		=  context;
		this.mainInterface	= MainActivity.getMainInterface();
        this.screenHost 	=  screenHost;
        screenHost.setListener(this);
        initialize();
	}

	private void initialize()
	{
		changeMode(ScreenConstants.SM_SCREEN_MODE_PORTRAIT);
	}

	/**
	 * Landscape always replaces the popup view and reloads popupScreen. Portrait creates the view
	 * and loads currentScreen only the first time; once a menu view exists, it closes any popup
	 * view, refreshes the menu bar and returns without reloading.
	 */
	private void changeMode(int mode)
	{
		screenMode = mode;
		
		if(screenMode == ScreenConstants.SM_SCREEN_MODE_LANDSCAPE){
			screenRect = screenHost.getInterface().getRectInfo(4);			// 가로 모드 영역
		}else{
			screenRect = screenHost.getInterface().getRectInfo(3);			// 세로 모드 영역

			if(menuViewId > -1){
				if(popupViewId > -1)
					screenHost.getInterface().closeView(popupViewId);

				screenHost.getInterface().updateMenuBar(currentScreen, screenMode);				// update menubar
				screenHost.getInterface().refreshView();
				return;
			}
		}
        openView(screenRect);
        navigate(activeViewId(), currentScreen, true);
	}

	private void showPopup(int gv, Rect rect, int ws)
	{
		String clientId;
		if(screenMode == ScreenConstants.SM_SCREEN_MODE_LANDSCAPE)
			clientId = screenHost.getInterface().getFormName(gv, 4);
		else
 			clientId = screenHost.getInterface().getFormName(gv, 3);

		screenHost.getInterface().createPopup(clientId, rect, ws);
	}

	private int topHistoryScreen()
    {
        int sizeOfHistory = history.size();
        
        if(sizeOfHistory > 0)
            return history.get(sizeOfHistory - 1);
        else
            return -1;
    }

	/**
	 * Returns 0 without moving when there is at most one entry or the current screen is home.
	 * Otherwise it pops and shows the new top: history [200, 300, 400] becomes [200, 300] and
	 * loads 300, and pushHistory keeps only one 300.
	 */
	private int goBack()
	{
		if(history.size() <= 1)
			return 0;

		if(currentScreen == ScreenConstants.SI_SCREEN_INDEX_HOME)
			return 0;

		history.pop();
		int gold = history.peek();
        navigate(activeViewId(), gold, true);

		return 1;
	}

	/**
	 * Unless isInit is set, asking for the screen already shown does nothing. The previous screen
	 * is kept in silver so it can be restored if attaching fails.
	 */
	private void navigate(int viewId, int gold, boolean isInit)
	{
		String clientId;
		int silver;
        if(screenMode != ScreenConstants.SM_SCREEN_MODE_LANDSCAPE)
        {
				if(!isInit && currentScreen == gold)
					return;

				silver = currentScreen;
				currentScreen = gold;

				// 화면 진입 이벤트 전송
				switch(gold)
				{
					case ScreenConstants.SI_SCREEN_INDEX_HOME:
						sendEvent("홈");
						break;
					case 300:
						sendEvent("현재가");
						break;
					case 311:
						sendEvent("추정실적");
						break;
					case 313:
						sendEvent("기업정보");
						break;
					case 320:
						sendEvent("미래주가");
						break;
					case 330:
						sendEvent("재무차트");
						break;
					case 400:
						sendEvent("관심종목");
						break;
					case 500:
						sendEvent("미래랭킹");
						break;
					case 600:
						sendEvent("일급비밀");
						break;
					case 700:
						sendEvent("명인종목");
						break;
				}
                
            clientId = screenHost.getInterface().getFormName(gold, 3);
		}else{
				if(!isInit && popupScreen == gold)
					return;

				silver = popupScreen;
				popupScreen = gold;
            clientId = screenHost.getInterface().getFormName(gold, 4);
        }

        // The host must return a Boolean for info code 17, because the result is cast and unboxed.
        boolean to = (Boolean)screenHost.getInterface().getMenuInfo(17, gold);		// 히스토리 저장 여부
        if(clientId != null)
        {
            if(screenHost.getInterface().attachForm(viewId, gold, clientId, screenMode))
            {
                if(to)
                {
                    pushHistory(gold);
                }
            }else if(screenMode != ScreenConstants.SM_SCREEN_MODE_LANDSCAPE){
                currentScreen = silver;
                screenHost.getInterface().updateMenuBar(currentScreen, screenMode);
            }else
				popupScreen = silver;
        }
	}

	private void pushHistory(int gold)
	{
		// A screen already on top (goBack loads the new top again) is popped before the push, so
		// it stays once on top and earlier visits keep their places.
		if(history.size() > 0 && history.peek() == gold)
			history.pop();

		history.push(gold);
	}

	private int activeViewId()
	{
		int i = 0;

		if(screenMode == ScreenConstants.SM_SCREEN_MODE_LANDSCAPE)
			i = popupViewId;
		else
			i = menuViewId;

		return i;
	}

	/**
	 * Closing the current mode's view before creating a new one keeps at most one view id per
	 * mode.
	 */
	private void openView(Rect rect)
	{
        int vid = activeViewId();
        if(vid > -1)
            screenHost.getInterface().closeView(vid);

        if(screenMode == ScreenConstants.SM_SCREEN_MODE_LANDSCAPE)
			popupViewId = screenHost.getInterface().createView(rect);
		else
			menuViewId = screenHost.getInterface().createView(rect);
	}

	private void sendEvent(String category)
    {
        // The logger is created on first use and reused, and the category is sent as both event
        // arguments.
        if(eventSender == null)
            eventSender = new AnalyticsLogger(context);

        eventSender.sendEvent(category, category);
    }

	/**
	 * Codes 1, 3 and 4 return null. Code 5 returns "0" or "1", 7 returns "1" only in portrait, 8
	 * returns the view id as a string, 9 returns the top history screen as an Integer, and any
	 * other code returns null.
	 */
	@Override
	public Object OnRecv(int as, int gv)
    {
		Object ret = null;
		
		switch(as)
		{
			case 1:				// 화면 이동
				// The host's navigation always passes isInit true, so requesting the screen
				// already shown reloads it.
				navigate(activeViewId(), gv, true);
				break;
			case 3:				// 세로 모드 전환
				changeMode(ScreenConstants.SM_SCREEN_MODE_PORTRAIT);
				break;
			case 4:				// 가로 모드 전환
				changeMode(ScreenConstants.SM_SCREEN_MODE_LANDSCAPE);
				break;
			case 5:				// 뒤로 가기
				ret = "" + goBack();
				break;
			case 7:				// 세로 모드 여부
				if(screenMode == ScreenConstants.SM_SCREEN_MODE_PORTRAIT)
					ret = "1";
				break;
			case 8:				// 현재 뷰 번호
				ret = "" + activeViewId();
				break;
			case 9:				// 히스토리 최상단 화면
				ret = topHistoryScreen();
				break;
		}
		
		return ret;
	}
}
