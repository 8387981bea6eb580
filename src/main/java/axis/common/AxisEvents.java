package axis.common;

/**
 * Shared integer codes. Within each group the values must stay distinct, and the event ids (129 to
 * 154) must not repeat.
 */
public class AxisEvents {
	public final static int normalVIEW 		= 0x0000; 	// 디폴트 형태(다이얼로그가 아닌 실체적 화면)
	public final static int popupVIEW 		= 0x0001;	// 화면내 팝업 화면
	public final static int dialogVIEW 		= 0x0002;	// 다이얼로그 형태의 화면
	/**
	 * View kinds are plain values from 0 to 3, not bit flags.
	 */
	public final static int cancelDialogVIEW= 0x0003;	// 다이얼로그 형태의 화면
	
	public final static int builderFORM 	= 0x0001; 	// 제작도구 화면
	public final static int customFORM 		= 0x0002;	// 동적 파싱 화면
	
	/**
	 * Each status is a single bit from 0x0001 to 0x0040, so statuses can be OR-ed together. A new
	 * status needs the next unused bit, 0x0080.
	 */
	public final static int statENC 		= 0x0001; 	// 암호 상태
	public final static int statCA 			= 0x0002; 	// 공인인증 상태
	public final static int statOOP 		= 0x0004; 	// OnceOnlyPassword 상태
	public final static int statXPUSH 		= 0x0008; 	// XecureFirewallPush 상태

    public final static int statCAf 		= 0x0010; 	// 공인인증 필터상태
    public final static int statCAp 		= 0x0020; 	// 공인인증 검증할 때 버전 상태

	public final static int statEF 			= 0x0040; 	// 전자금융맵 수신 상태
    
	/**
	 * The two negative codes can never collide with the bit flags below. centerPOS is 0, meaning
	 * no bit is set.
	 */
	public final static int userPOS 		= -2;	 	// 사용자 지정 위치 설정
	public final static int fullPOS 		= -1;	 	// 전면 위치 설정
	public final static int centerPOS 		= 0x0000;	// 중앙 위치 설정
	/**
	 * These bits can be combined, for example leftPOS | topPOS = 0x0005.
	 */
	public final static int leftPOS 		= 0x0001;	// 좌측 위치 설정
	public final static int rightPOS 		= 0x0002;	// 우측 위치 설정
	public final static int topPOS 			= 0x0004;	// 위측 위치 설정
	public final static int bottomPOS 		= 0x0008;	// 아래측 위치 설정
	public final static int xCenterPOS 		= 0x0010;	// 상하중앙 위치 설정
	public final static int yCenterPOS 		= 0x0020;	// 좌우중앙 위치 설정
	
	/**
	 * allTRIGGER equals inTRIGGER | outTRIGGER (0x1 | 0x2 = 0x3), so testing either bit also
	 * matches allTRIGGER.
	 */
	public final static  int allTRIGGER 	= 0x0003;	// 조회거래 전송 위치 설정(모두)
	public final static  int inTRIGGER 		= 0x0001;	// 조회거래 전송 위치 설정(입력중)
	public final static  int outTRIGGER 	= 0x0002;	// 조회거래 전송 위치 설정(출력중)
	
	public final static  int shareREPO 		= 0x0001;	// 공통 자료 저장소
	public final static  int userREPO 		= 0x0002;	// 사용자 자료 저장소
	
	/**
	 * valueDEL (0x3) equals fileDEL | groupDEL numerically. A bit test cannot tell it apart from
	 * the other two, so compare these codes for equality.
	 */
	public final static  int fileDEL 		= 0x0001;	// 자료 저장소의 파일 삭제
	public final static  int groupDEL 		= 0x0002;	// 자료 저장소의 그룹 삭제	
	public final static  int valueDEL 		= 0x0003;	// 자료 저장소의 값 삭제	

	public final static  int okMSGBOX 		= 0x0001;	//확인 버튼으로 이루어진 경고 메시지 
	public final static  int yesnoMSGBOX 	= 0x0002;	//예.아니요 버튼으로 이루어진 경고 메시지
	
	public final static String ROTATEEVENT 	= "rotateevent"; // 스크린 방향 전환 이벤트
	
	public final static int metricsWIDTH    = 0x0001;
	public final static int metricsHEIGHT   = 0x0002;
	
	
		// FORM EVENT
	public final static int evEncString 	= 151; 	// String을 해당 KEY로 암화 또는 복호화 하는 이벤트
	/**
	 * Direction sub-codes for evEncString, not event ids. They are only meaningful together with
	 * that event.
	 */
	public final static int evEncStringEncrypt 	= 0;
	public final static int evEncStringDecrypt	= 1;
	
	public final static int evChangeForm 	= 137;	// Form을 변경하는 이벤트
	public final static int evChangeSubForm	= 139;	// SubForm만을 변경하는 이벤트
	public final static int evCloseView 	= 129;	// 현재 열려 있는 창을 닫는 이벤트
	public final static int evCreateView 	= 132;	// SubForm을 오픈하는 이벤트
	public final static int evGetAccount 	= 136;	// 해당 계좌의 정보를 가져 오는 이벤트
	public final static int evGetFormName 	= 143;	// 현재 Form Name을 얻는 이벤트
	public final static int evGetFormObject	= 133;	// FormComponent를 얻는 이벤트
	public final static int evGetUserID 	= 144;	// 사용자 ID 정보를 가져 오는 이벤트
	public final static int evGetUserName 	= 145;	// 사용자 이름 정보를 가져 오는 이벤트
	public final static int evInvokeTR2 	= 146;	// GW 에 직접적으로 전문을 전송하는 이벤트 - FormDataObject 형태로 받아 리턴한다.
	public final static int evInvokeTR  	= 134;	// 조회거래 전송 이벤트
	
	public final static int evPopData 		= 131;	// 입력 데이터를 FormStack에서 POP 해와 정해진 형태로 리턴하는 이벤트
	public final static int evPushData 		= 130;	// 입력 데이터를 FormStack로 PUSH 하는 이벤트
	public final static int evRunProc  		= 135; 	// proc 파일을 실행 시키는 이벤트
	
	public final static int evSecKeyboard	= 138;	// 보안 키패드를 설정하는 이벤트
	
	public final static int evSetValue 		= 140;	// FormStack의 객체의 이름으로부터 Text 값을 바꾸는 이벤트
	public final static int evGetValue 		= 141;	// FormStack의 객체의 이름으로부터 Text 값을 가져 오는 이벤트
	public final static int evDelValue 		= 142;	// FormStack의 객체의 이름으로부터 Text 값을 지우는 이벤트
	
	public final static int evSetRts 		= 147; 	// RTS 정렬 파라 설정 하는 이벤트
	public final static int evFreePush 		= 149;  // 아이픈 자유 푸시 이벤트
	
	public final static int evSetOrder 		= 148; 	// 이벤트 처리 순서를 변경하는 이벤트
	
	public final static int evSetFormListener = 150;// Form 발생 이벤트
	
	public final static int evGetEncKey 	= 152;	// 암호화 키를 얻는 이벤트

	public final static int evCertify 		= 154;	// 공인인증 이벤트
	
	public final static int evSetSecObj 	= 153;


	/**
	 * m_countObj is stored separately from m_obj, and nothing here keeps it equal to m_obj.length.
	 */
	public static class evArgs {
		public int m_countObj = 0;	// var Object Length
		public Object[] m_obj = null;
	}

}
