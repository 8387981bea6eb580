package app.screen.host;

import android.graphics.Rect;

/**
 * Holds the screen service (the host activity) and its listener (the screen router), in the same
 * way ConnectMessage does for the connection.
 */
public class ScreenHost {
	/**
	 * Operations the screen router and the menu bar call on their host.
	 */
	public interface ScreenActions
	{
		boolean attachForm		(int windowId, int viewID, String formName, int dataRows);	//창에 폼을 붙인다.
		void closeView			(int windowId);												//창을 닫는다.
		int createPopup			(String code, Rect boundsRect, int popupFlags);				//팝업을 생성한다.
		int createView			(Rect rect);												//창을 생성한다.
		String getFormName		(int position, int formID);									//화면 번호의 폼 이름을 얻어온다.
		Object getMenuInfo		(int info, int data);										//메뉴 정보를 얻어온다.
		Rect getRectInfo		(int nInfo);												//영역 정보를 얻어온다.
		void refreshView		();															//화면을 새로고침 한다.
		void updateMenuBar		(int viewID, int dataRows);									//메뉴바를 갱신한다.
	}
	/**
	 * Requests to the screen router: a request code and its value.
	 */
	public interface ScreenListener
	{
		Object OnRecv			(int as, int gv);
	}

	private ScreenActions service		= null;
	private ScreenListener listener		= null;

	public ScreenActions getInterface()		{return service;}
	public ScreenListener getListener()		{return listener;}
	public void setListener(ScreenListener listener)
	{
		this.listener = listener;
	}

	public ScreenHost(ScreenActions service){this.service = service;}
}
