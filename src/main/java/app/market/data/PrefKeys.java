/*
 * Holds string constants: a file name, group names and the key names under each group, each GROUP_
 * followed by its KEY_ entries. All are compile-time constants, so classes compiled against them
 * embed the literal values, and changing a value needs those classes rebuilt.
 */
package app.market.data;

public class PrefKeys {
	public static final String SAVE_KEY_FILE_NAME													= "SAVE_KEY";

	// 홈
	public static final String GROUP_HOME															= "HOME";
	/**
	 * Values, not constant names, are what any lookup compares, and the two differ: KEY_HOME_VIEW
	 * holds HOME_VIEW, while the JISU keys below keep the KEY_ prefix in their value.
	 */
	public static final String KEY_HOME_VIEW														= "HOME_VIEW";
	public static final String KEY_HOME_INTEREST_NAME												= "HOME_INTEREST_NAME";
	public static final String KEY_HOME_INTEREST_POS												= "HOME_INTEREST_POS";
	public static final String KEY_HOME_INTEREST_GROUPCODE											= "HOME_INTEREST_GROUPCODE";
	/**
	 * Ten numbered slots, 1 to 10 with no slot 0, so a loop that builds these names from a number
	 * must be 1-based.
	 */
	public static final String KEY_HOME_GLOBAL_JISU1 												= "KEY_HOME_GLOBAL_JISU1";
	public static final String KEY_HOME_GLOBAL_JISU2 												= "KEY_HOME_GLOBAL_JISU2";
	public static final String KEY_HOME_GLOBAL_JISU3 												= "KEY_HOME_GLOBAL_JISU3";
	public static final String KEY_HOME_GLOBAL_JISU4 												= "KEY_HOME_GLOBAL_JISU4";
	public static final String KEY_HOME_GLOBAL_JISU5 												= "KEY_HOME_GLOBAL_JISU5";
	public static final String KEY_HOME_GLOBAL_JISU6 												= "KEY_HOME_GLOBAL_JISU6";
	public static final String KEY_HOME_GLOBAL_JISU7 												= "KEY_HOME_GLOBAL_JISU7";
	public static final String KEY_HOME_GLOBAL_JISU8 												= "KEY_HOME_GLOBAL_JISU8";
	public static final String KEY_HOME_GLOBAL_JISU9 												= "KEY_HOME_GLOBAL_JISU9";
	public static final String KEY_HOME_GLOBAL_JISU10 												= "KEY_HOME_GLOBAL_JISU10";
	/**
	 * Six slots, 1 to 6.
	 */
	public static final String KEY_HOME_JISU1 														= "KEY_HOME_JISU1";
	public static final String KEY_HOME_JISU2 														= "KEY_HOME_JISU2";
	public static final String KEY_HOME_JISU3 														= "KEY_HOME_JISU3";
	public static final String KEY_HOME_JISU4 														= "KEY_HOME_JISU4";
	public static final String KEY_HOME_JISU5 														= "KEY_HOME_JISU5";
	public static final String KEY_HOME_JISU6 														= "KEY_HOME_JISU6";
	/**
	 * Eight slots, 1 to 8; the three JISU series have different counts, so one loop bound cannot
	 * serve all of them.
	 */
	public static final String KEY_HOME_MARKET_JISU1 												= "KEY_HOME_MARKET_JISU1";
	public static final String KEY_HOME_MARKET_JISU2 												= "KEY_HOME_MARKET_JISU2";
	public static final String KEY_HOME_MARKET_JISU3 												= "KEY_HOME_MARKET_JISU3";
	public static final String KEY_HOME_MARKET_JISU4 												= "KEY_HOME_MARKET_JISU4";
	public static final String KEY_HOME_MARKET_JISU5 												= "KEY_HOME_MARKET_JISU5";
	public static final String KEY_HOME_MARKET_JISU6 												= "KEY_HOME_MARKET_JISU6";
	public static final String KEY_HOME_MARKET_JISU7 												= "KEY_HOME_MARKET_JISU7";
	public static final String KEY_HOME_MARKET_JISU8 												= "KEY_HOME_MARKET_JISU8";

	// 주문
	public static final String GROUP_ORDER															= "ORDER";
	/**
	 * Order values are the constant names without the KEY_ prefix.
	 */
	public static final String KEY_ORDER_STOCK														= "ORDER_STOCK";
	public static final String KEY_ORDER_LOGIN_TIME													= "ORDER_LOGIN_TIME";

	// 알람
	public static final String GROUP_ALRAM															= "ALRAM";
	/**
	 * The ALRAM spelling is part of the string values themselves, so respelling it changes the
	 * keys, not only the constant names.
	 */
	public static final String KEY_ALRAM_SET														= "ALRAM_SET";				// 알림설정	
	public static final String KEY_ALRAM_MUSIC														= "ALRAM_MUSIC";			// 알림음악	
	public static final String KEY_ALRAM_COUNT														= "ALRAM_COUNT";			// 알람 카운트
	public static final String KEY_ALRAM_RECV														= "ALRAM_RECV";

	// 접속 공지
	public static final String GROUP_CONNOTICE														= "CONNECTNOTICE";
	public static final String KEY_CONNOTICE_NOTODAY												= "CONNECTNOTICE_NOTODAY";	// 금일 안보기
	public static final String KEY_CONNOTICE_SEQN													= "CONNECTNOTICE_SEQN";		// 공지 Seq	
	public static final String KEY_CONNOTICE_URL													= "CONNECTNOTICE_URL";		// 공지 url

	// 설정
	public static final String GROUP_SETTING														= "SETTING";
	public static final String KEY_SETTING_ALWAYS_ON												= "SETTING_ALWAYS_ON";      // 항시 화면 ON

	// 클라우드
	public static final String GROUP_CLOUD															= "CLOUD";	
	public static final String KEY_CLOUD_USE														= "CLOUD_USE";				// 클라우드 사용유무
	
	// 로그인
	public static final String GROUP_LOGIN															= "LOGIN";
	/**
	 * KEY_LOGIN_ID_NO starts with the same text as KEY_LOGIN_ID, so a prefix match on LOGIN_ID
	 * would catch both.
	 */
	public static final String KEY_LOGIN_ID															= "LOGIN_ID";
	public static final String KEY_LOGIN_ID_NO														= "LOGIN_ID_NO";
	public static final String KEY_LOGIN_NAME														= "LOGIN_NAME";
	
	// 유저 정보
	public static final String GROUP_USER_INFO														= "USER_INFO";
	public static final String KEY_DEVICE_KEY														= "DEVICE_KEY";
	/**
	 * Unlike KEY_DEVICE_KEY just above, this value keeps the KEY_ prefix.
	 */
	public static final String KEY_USER_PHONE														= "KEY_USER_PHONE"; // 폰 번호
	
	// 웹뷰
	public static final String GROUP_WEB_VIEW														= "WEB_VIEW";
	public static final String KEY_WEB_VIEW_ZOOM													= "WEB_VIEW_ZOOM";
	
}
