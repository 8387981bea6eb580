package app.connect.message;

import android.os.Message;

/**
 * Holds the connection service, its listener and the message codes. All code values in this class
 * are distinct, so keep any new one distinct too.
 */
public class ConnectMessage {
	/**
	 * Operations the connection logic calls on its host. The typecode arguments select which port,
	 * IP, device or user value to return.
	 */
	public interface ConnectService
	{
		  void connect			(int key, String ip, int port, Message msg);						//입력된 키 값에 따라 서버에 접속한다.
		  int  	getPort  			(int typecode);														//접속 정보 포트 정보를 나타낸다.
		  String getIP	  			(int typecode);														//접속 정보 아이피 정보를 나타낸다.
		  void close  				(int key, String message, int axis);								//접속을 종료한다.
		  void versionCheck 		(int key);															//버전을 확인한다.
		  String getPushKey			();																	//푸시 정보를 얻어온다.
		  String getDevice			(int typecode);														//장치 정보를 가져온다.
		  void changeView			(int view);															//화면을 전환한다.
		  boolean getVersionChanged	();
		  void setVersionChanged	(boolean value);
		  void saveVersion			();
		  String  getUserInfo		(int service, int typecode, Object data);											//유저 정보를 가져온다.

	}
	/**
	 * Callbacks into the connection flow. OnRecv receives a key, a message kind and the Android
	 * Message.
	 */
	public interface ConnectListener
	{
		  void setNextStep				();
		  void requestNotice 			();
		  void OnRecv					(int key, int kind, Message msg);
		  void resetReconnectCnt		();
	}
    /*============================================================================/
    / 환경설정                                                                     /
    /============================================================================*/
	public  static final int cn_VERSION				= 5;
	public  static final int cn_ASSET				= 34;
    public static final int cn_CLOUD                = 36;
    public static final int cn_PUSH                 = 37;
	public	static final int	cn_LOGIN					= 7;			//유저 로그인을 요청한다.
	/*============================================================================/
	/ 리스너 동기화                                                                /
	/============================================================================*/
	public	static final int	cn_CHECKKEY				= 6;			//키 확인을 요청한다.
	public	static final int	cn_IOEXCEPTION			= 24;			//입출력 예외처리를 요청한다.
	public	static final int	cn_CONNECTDIALOG		= 18;
	/*============================================================================/
	/ 페이지 요청                                                                  /
	/============================================================================*/
	public	static final int	cn_VERSION_CHECK_CANCEL 	= 100;
	/**
	 * The version-check results use 98 to 100, above every other code here.
	 */
	public	static final int	cn_VERSION_CHECK_UPDATE		= 99;
	public	static final int	cn_VERSION_CHECK_UPDATE_PASS	= 98;
	public 	static final int    cn_SEVER             		= 33;       //서버 명령어
	public 	static final int    cn_GLB					= 35;
	
    /**
     * 3 and 4 sit next to the axis pair 1 and 2.
     */
    public	static final int	cn_LOGINASSET      		= 3;			//자산 로그인을 요청한다.
    public	static final int	cn_CLOSEASSET      		= 4;		//자산 접속 종료를 요청한다.

    //--접속관련
	public	static final int	cn_INIT			  	 	= 49;			//초기화 요청
	public	static final int	cn_CONNECT			    = 50;			//접속 요청
	public	static final int	cn_CONNECTPLUS			= 23;			//접속 요청
	public	static final int	cn_RECONNECT			= 51;			//재접속 요청
	public	static final int	cn_RECONNECTUSER		= 52;			//유저 재접속 요청
	public	static final int	cn_CLOSECONNECT			= 53;			//접속 종료 요청
	public	static final int	cn_CONNECT1SEC			= 22;			//1초후 접속 요청
	//--접속관련

	public	static final int	cn_CREATEKEY			= 54;			//키 생성을 요청한다.
	public	static final int	cn_CONNECTAFTER			= 21;			//지연 접속 요청
	public	static final int	cn_COMPLETE				= 16;			//데이터 처리를 완료한다.
	public	static final int	cn_RECOMPLETE			= 17;			//재처리를 완료한다.
	/**
	 * Device info codes run contiguously from 65 to 69.
	 */
	public	static final int	cn_DEVICE_PHONE_NUMBER	= 65;			//전화번호 정보
	public	static final int	cn_DEVICE_MAC_ADDRESS	= 66;			//맥 주소 정보
	public	static final int	cn_DEVICE_DEVICE_ID		= 67;			//장치 ID 정보
	public	static final int	cn_DEVICE_EMAIL			= 68;			//이메일 정보
	public	static final int	cn_DEVICE_UUID			= 69;			//장치 UUID 정보
	public 	static final int    cn_ANYTIME_CLOUD        = 8;        //클라우드 요청
	public 	static final int    cn_ANYTIME_PUSH         = 9;        //푸시 요청

	public	static final int	cn_NOTICE			    = 19;			//공지 정보를 요청한다.
	public	static final int	cn_NOTICEPOPUP		    = 20;			//공지 팝업창을 출력한다.
	public	static final int	cn_CLOSEAXIS	      	= 2;		//접속 종료를 요청한다.

	public	static final int	cn_LOGINAXIS       		= 1;			//축 로그인을 요청한다.
	public	static final int	cn_USER_UUID	  		= 81;		//유저의 UUID 정보를 요청한다.
	/**
	 * Derived from cn_USER_UUID: temp name is 82 and update URL is 83. Changing cn_USER_UUID moves
	 * both.
	 */
	public	static final int	cn_USER_TEMP_NAME	  	= cn_USER_UUID+1;//유저의 임시이름정보를 요청한다.
	public	static final int	cn_USER_UPDATE_URL	  	= cn_USER_UUID+2;//유저의 URL을 요청한다.

	//==========================================================================================
	private ConnectService service 		= null;												   	//현재 접속 서비스
	private ConnectListener listener	= null;													//메시지 처리용 리스너
	
	/**
	 * Returns the service passed to the constructor, stored without a null check.
	 */
	public ConnectService getInterface()	{return service;}

	/**
	 * Null until setListener is called.
	 */
	public ConnectListener getListener()	{return listener;}
    public void setListener(ConnectListener listener)
    {
    	this.listener = listener;
    }
    
	public  ConnectMessage(ConnectService service){this.service = service;}
}
