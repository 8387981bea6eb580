/*
 * Shows or hides the top menu bar view for a screen. updateMenuBar creates a view in the frame
 * rectangle and attaches a form when the bridge reports that the screen has and uses a menu bar,
 * and closes the view otherwise. menuKey holds the created view id, and -1 means no view is open.
 */
package app.menu;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import app.screen.ScreenConstants;
import app.screen.host.ScreenHost;
import kr.co.cyvero.StockPredictor.main.bridge.ActionBridge;

// 상단 메뉴 처리
public class MenuBar
{
	private ActionBridge mainInterface 	= null;												//메인 인터페이스
	private ScreenHost screenHost 		= null;												//화면 정보 데이터
 	private Context context 			= null;												//활동 컨택스트

	private int menuKey 				= -1;												//매뉴 번호 정보
	private Rect frameRect 				= null;

	//==========================================================================================
	public MenuBar(Context context, ActionBridge mim, ScreenHost screenHost)
	{
		this.context 		=  context;
		this.mainInterface 	= mim;
		this.screenHost 	= screenHost;

		loadFrameRect 		();
		mmHandler.sendEmptyMessage(FHM_CreateView);
	}

	private void loadFrameRect()
	{
		// The rectangle is fetched once, at construction, and reused for every menu view created
		// later.
		frameRect = mainInterface.getListener().getFrameRect();
	}

	public int getMenuKey() {return menuKey;}

	//상단바 메뉴 선택 표시, 메뉴바가 표시되면 true를 반환한다.
	public boolean updateMenuBar(int gv, int mode)
	{
		// Landscape mode always closes the view and returns false, even when menuKey is already
		// -1.
		if(mode == ScreenConstants.SM_SCREEN_MODE_LANDSCAPE)
		{
			screenHost.getInterface().closeView(menuKey);
			menuKey = -1;
            return false;
		}

		if(mainInterface.getListener().isMenuBar(gv))
		{
			if(mainInterface.getListener().useMenuBar(gv))
			{
				// A view is created only while menuKey is -1, so at most one menu view exists;
				// repeated calls while it is shown return true without recreating it.
				if(menuKey == -1)
				{
					menuKey = screenHost.getInterface().createView(frameRect);
					screenHost.getInterface().attachForm(menuKey, -1, "HJ010100", mode);
				}
			}else{
				screenHost.getInterface().closeView(menuKey);
				menuKey = -1;
                return false;
			}
		}else{
            // A screen that has no menu bar returns false but does not close an open view.
            return false;
		}
        return true;
	}

	public static final int FHM_CreateView		 = 1;
	public static final int FHM_MenuSelected	 = 2;
	public Handler mmHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case FHM_CreateView:							break;
				case FHM_MenuSelected:							break;
				default:										break;
			}
		}
	};
}
