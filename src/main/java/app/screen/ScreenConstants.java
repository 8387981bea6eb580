package app.screen;

public class ScreenConstants {
    // 화면 모드 식별자
    public static final int SM_SCREEN_MODE_PORTRAIT = 0;
    public static final int SM_SCREEN_MODE_LANDSCAPE = 1;

    // 화면 이동 식별자
    // 기본 화면
    public static final int SI_SCREEN_INDEX_INTRO = 0;
    public static final int SI_SCREEN_INDEX_TERMS = 1;
    public static final int SI_SCREEN_INDEX_TERMS_COMPLETE = 2;
    public static final int SI_SCREEN_INDEX_PERMISSION = 4;
    public static final int SI_SCREEN_INDEX_WITHDRAW = 5;

    // 토탈 화면
    public static final int SI_SCREEN_INDEX_MENU = 100;

    // 홈 화면
    public static final int SI_SCREEN_INDEX_HOME = 200;

    // 알림 화면
    public static final int SI_SCREEN_INDEX_ALARM = 800;

    // 설정 화면
    public static final int SI_SCREEN_INDEX_SETTING = 1600;
}
