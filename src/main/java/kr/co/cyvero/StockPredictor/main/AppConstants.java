package kr.co.cyvero.StockPredictor.main;

import android.os.Environment;

public class AppConstants {
    public static final String PALETTE_FILE_NAME	   	= "PALETTE.INI";
    public static final String RESOURCE_FOLDER_NAME     = "kr.co.cyvero.StockPredictor";
    public static final String RESOURCE_STOCKTALK_FOLDER_NAME = "kr.co.cyvero.StockTalk";
    public static final String RESOURCE_SUB_FOLDER_NAME = "";

    public static String getStrStockTalkResourcePath()
    {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + RESOURCE_STOCKTALK_FOLDER_NAME + "/";
    }

    /**
     * The path ends with "/" so a name can be appended directly: getStrResourcePath() +
     * PALETTE_FILE_NAME ends in "/kr.co.cyvero.StockPredictor/PALETTE.INI".
     */
    public static String getStrResourcePath()
    {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + RESOURCE_FOLDER_NAME + "/";
    }

    public static String getStrRootPath()
    {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    // 최초 base view id
    public static final int MAIN_HEIGHT 				= 923;						//MAIN VIEW 높이
    /**
     * View IDs 0 to 4 must stay distinct from each other.
     */
    public static final int MAIN_VIEW   				= 0;						//MAIN VIEW ID
    public static final int MENU_VIEW   				= 1;						//MENU VIEW ID
    public static final int MENU_HEIGHT 				= 78;						//클라이언트 MENU 높이
    public static final int SIDE_VIEW   				= 2;						//SIDE VIEW ID
    public static final int LAND_VIEW   				= 3;						//LAND VIEW ID
    public static final int SHORTCUT_VIEW   			= 4;						//SHORTCUT VIEW ID

    public static final int FS_WIDTH					= 540;						//조회화면 넓이
    /**
     * Kept equal to MAIN_HEIGHT; both are 923.
     */
    public static final int FS_HEIGHT					= 923;						//조회화면 높이

    /**
     * Evaluates to 865.
     */
    public static final int FS_LAND_WIDTH				= 960 - 95;					//조회가로화면넓이
    public static final int FS_LAND_HEIGHT				= 540;						//조회가로화면높이

    /**
     * The bar spans 676 to 796, inside the 923 of FS_HEIGHT.
     */
    public static final int TILE_TOP					= 676;						//음영바 TOP
    public static final int TILE_HEIGHT				= 120;						//음영바 HEIGHT

    public static final String ORDER_VIEW = "ORDER_VIEW";                          //ORDER VIEW
    public static final String ORDER_VIEW_TAB = "ORDER_VIEW_TAB";                  //ORDER VIEW TAB
    public static final String ORDER_CODE = "ORDER_CODE";                          //ORDER 종목코드
    public static final String ORDER_PRICE = "ORDER_PRICE";                        //ORDER 가격
    public static final String ORDER_USERID = "ORDER_USERID";                      //ORDER 사용자ID

    public static final String PUSH_VIEW = "PUSH_VIEW";                            //PUSH VIEW
    public static final String PUSH_VIEW_TAB = "PUSH_VIEW_TAB";                    //PUSH VIEW TAB
    public static final String PUSH_CODE = "PUSH_CODE";                            //PUSH 종목코드
    public static final String PUSH_SEARCH_KEY = "PUSH_SEARCH_KEY";
    public static final String PUSH_LINK_URL = "PUSH_LINK_URL";
    public static final String HOME_INTEREST_VIEW_TAB = "HOME_VIEW_TAB";           //HOME_INTEREST VIEW TAB

    public static final String MENU_KEY_ENTIRE						= "EntireMenu";		//시작메뉴가져옴
    public static final String MENU_KEY_BOTTOM						= "BottomMenu";		//하단메뉴가져옴

    public  static final int RECONECT = 1;
    /**
     * Message codes 1001 to 1003 must stay distinct. RECONECT (1) sits outside this range.
     */
    public  static final int HM_TIMEOUT 				= 1001;
    public  static final int HM_FINISH 				    = 1002;
    public  static final int HM_RECONNECT_TIME          = 1003;
}
