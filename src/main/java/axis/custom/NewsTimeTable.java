/*
 * Shows a broadcast schedule for one day and one half of the day (AM or PM), fetched as HTML from
 * a web page and parsed into a grid. The constructor binds the form's tab, grid and date label,
 * registers click events, then starts from today's date in the Seoul time zone. Every date change
 * or tab change goes through setDataInGridEx, which posts a delayed handler message. The handler
 * builds the page URL, scrapes the matching rows into mBroadList and copies them into the grid.
 * mBroadList and the date fields are shared between the click handlers and the handler callback,
 * and event 5 clears them all.
 */
package axis.custom;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;

import app.market.data.ServerConfig;
import axis.common.AxisEvents;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.objects.axGridEx;
import axis.form.objects.axLabel;
import axis.form.objects.axTab;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import kr.co.cyvero.StockPredictor.main.AppConstants;

public class NewsTimeTable implements piAxisFormListener {
    private static final int HANDLE_MESSAGE_GET_WEBSOURCE = 1;
    private static final String OBJNAME_TAB_GUBN = "tabGubn";
    private static final String OBJNAME_GRIDEX_TIMETABLE = "gxTimeTable";
    private static final String OBJNAME_LABEL_DATE = "lbDate";
    private static final String OBJNAME_BUTTON_LEFTDATE = "btnLeftDate";
    private static final String OBJNAME_BUTTON_RIGHTDATE = "btnRightDate";

    private AxisFormInterface mFormInterface = null;
    private axTab m_tbGubn = null;
    private axGridEx gxTimeTable = null;
    private axLabel lbDate = null;

    private boolean mTimeGubn = true; //true:오전 false:오후
    private GregorianCalendar mCal = null;
    /**
     * The viewed date is kept in these fields rather than in mCal, with mMonth 1-based and
     * mDayOfWeek running 1 for Monday to 7 for Sunday; mCal only serves as scratch space for month
     * lengths.
     */
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;
    private int mDayOfWeek = 0;

    /**
     * Created in initializeHandler; setDataInGridEx needs it, so it must exist before the first
     * fetch is queued.
     */
    private Handler mHandler = null;

    /**
     * Cleared and refilled by makeHtmlToList on every fetch, then read by putDataInGrid.
     */
    private ArrayList<BroadcastContent> mBroadList = null; //방송 프로그램에 대해 저장되는 컬렉션
    class BroadcastContent {
        private String mTime = "";
        private String mTitle = "";
    }

    /**
     * The form objects are looked up by name, so each of them must exist in the form layout or the
     * matching field stays null.
     */
    public NewsTimeTable(Context pContext, AxisFormInterface pInterface) {
        mFormInterface = pInterface;
        mFormInterface.m_Listener = this;

        mFormInterface.setListener("FMEVENT_LISTENER");
        mFormInterface.setListener("STREAM_LISTENER");
        mFormInterface.setListener("RUNMETHOD_LISTENER");

        m_tbGubn = (axTab) mFormInterface.m_FormInterface.getObject(OBJNAME_TAB_GUBN);
        gxTimeTable = (axGridEx) mFormInterface.m_FormInterface.getObject(OBJNAME_GRIDEX_TIMETABLE);
        lbDate = (axLabel) mFormInterface.m_FormInterface.getObject(OBJNAME_LABEL_DATE);

        //버튼 이벤트 등록
        mFormInterface.m_FormInterface.setFormEvent(OBJNAME_TAB_GUBN, 101);
        mFormInterface.m_FormInterface.setFormEvent(OBJNAME_BUTTON_LEFTDATE, 101);
        mFormInterface.m_FormInterface.setFormEvent(OBJNAME_BUTTON_RIGHTDATE, 101);

        // The order matters: mCal is created here before getDate reads it, and the handler must
        // exist before setDataInGridEx posts to it.
        initializeObjects();
        initializeHandler();
        getDate(); //프로그램을 실행한 그 날의 날짜를 얻는 함수
        setDateString(); //라벨에 'xxxx-xx-xx-요일'을 적어줌
        setDataInGridEx();
    }

    @Override
    public void onRecv(int pEvent, Message pMsg) {
        // Event 3 is a click on one of the registered objects, identified by the name in m_obj[0];
        // event 5 tears the screen down.
        switch (pEvent) {
            case 3 :
                AxisEvents.evArgs evArgs = (AxisEvents.evArgs) pMsg.obj;
                if (evArgs.m_obj[0].equals(OBJNAME_BUTTON_LEFTDATE))
                    showPrev();
                else if (evArgs.m_obj[0].equals(OBJNAME_BUTTON_RIGHTDATE))
                    showNext();
                else if (evArgs.m_obj[0].equals(OBJNAME_TAB_GUBN))
                    changeTime();
                break;
            case 5 :
                m_tbGubn = null;
                if(mBroadList != null)
                    mBroadList.clear();
                mBroadList = null;
                mCal = null;
                mFormInterface = null;
                // Pending fetch messages are removed so the handler does not run makeHtmlToList
                // after the fields it uses have been nulled.
                if (mHandler != null)
                    mHandler.removeMessages(HANDLE_MESSAGE_GET_WEBSOURCE);
                mHandler = null;
                break;
        }
    }

    /**
     * Moves the viewed date one day forward by hand. For example, day 30 of a 30-day month becomes
     * day 1 of the next month, and day 31 of month 12 also increments the year.
     */
    public void showNext () {
        // Pointing mCal at day 1 of the viewed month makes getActualMaximum return that month's
        // length, regardless of what mCal held before.
        mCal.set(mYear, mMonth - 1, 1); //현재 보고 있는 달로 맞춤
        if(mDay == mCal.getActualMaximum(Calendar.DAY_OF_MONTH)) { //말일
            mDay = 1;
            if(mMonth == 12) {
                mMonth = 1;
                mYear += 1;
            } else {
                mMonth += 1;
            }
        } else {
            mDay += 1;
        }

        //요일을 업데이트
        if(mDayOfWeek == 7)
            mDayOfWeek = 1;
        else
            mDayOfWeek += 1;

        setDateString();
        setDataInGridEx();
    }

    /**
     * Mirror of showNext. Day 1 of a month becomes the last day of the previous month, and day 1
     * of month 1 moves to December of the year before.
     */
    public void showPrev () {
        //첫째 날에서 이전 버튼을 누른 경우
        if (mDay == 1) {
            // mMonth - 2 is the previous month in the calendar's 0-based numbering. For January it
            // is -1, which the lenient GregorianCalendar rolls over into December of the prior
            // year, so the month length read next is still right.
            mCal.set(mYear, mMonth - 2, 1); //이전 달로 맞춤
            mDay = mCal.getActualMaximum(Calendar.DAY_OF_MONTH);
            if(mMonth == 1) {
                mMonth = 12;
                mYear -= 1;
            } else {
                mMonth -= 1;
            }
        }
        //첫 날을 제외한 경우
        else {
            mDay -= 1;
        }

        //요일을 업데이트
        if(mDayOfWeek == 1)
            mDayOfWeek = 7;
        else
            mDayOfWeek -= 1;

        setDateString();
        setDataInGridEx();
    }

    /**
     * 주어진 url의 편성표 html을 읽어서 현재 선택된 오전/오후에 해당하는 방송 리스트를 mBroadList에 저장함
     * @param sDate : 편성표 페이지 url
     */
    private void makeHtmlToList (String sDate) {
        // After teardown the list is null, so a late fetch does nothing here.
        if(mBroadList == null) return;

        mBroadList.clear(); //기존에 데이터가 쌓여 있을지 몰라서 초기화해줌.
        // Permitting everything on this thread's policy keeps StrictMode from rejecting the
        // blocking network call made on the handler's thread.
        if (Build.VERSION.SDK_INT > 9) {
            android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            android.os.StrictMode.setThreadPolicy(policy);
        }

        Document doc = null;
        try {
            doc = Jsoup.connect(sDate).get();

            // Each row of the table body is one schedule line. Its first cell holds either a time
            // or an AM/PM marker row.
            Elements boardType = doc.select(".boardType01").select("tbody").select("tr");

            // The marker state carries over from row to row and starts as AM (1). For example, the
            // rows "오전", "06:00", "오후", "13:00" tag 06:00 as AM and 13:00 as PM.
            int checkTime = 1;
            for(int i = 0 ; i < boardType.size() ; i++) {
                //첫 번째 칸: 시간 또는 오전/오후 구분
                String sTime = boardType.get(i).select("td").get(0).text();
                if(sTime.equals("오전")) checkTime = 1;
                else if(sTime.equals("오후")) checkTime = 0;

                // Only rows whose first cell contains ':' are kept, so the marker rows themselves
                // are never stored. A row is also kept only when its half matches the selected
                // tab.
                if( mTimeGubn && checkTime == 1 &&  sTime.contains(":")) //오전
                {
                    //저장한다.
                    BroadcastContent newBroad = new BroadcastContent();
                    newBroad.mTime = sTime;
                    newBroad.mTitle = boardType.get(i).select("td").get(1).text();
                    mBroadList.add(newBroad);
                }
                else if(mTimeGubn == false && checkTime == 0 && sTime.contains(":")) //오후
                {
                    //저장한다.
                    BroadcastContent newBroad = new BroadcastContent();
                    newBroad.mTime = sTime;
                    newBroad.mTitle = boardType.get(i).select("td").get(1).text();
                    mBroadList.add(newBroad);
                }
            }

        } catch (IOException e) {
            // On a network or parse failure the list stays as cleared above, so the grid is
            // redrawn empty.
            e.printStackTrace();
        }
    }

    /**
     * Zero-pads month and day, so month 3 and day 7 give ".03.07" after the year. This form is
     * sent in the page query, unlike the unpadded label text.
     */
    private String dateWithDots () {
        return mYear + "." + String.format("%02d", mMonth) + "." + String.format("%02d", mDay);
    }

    private void getDate () {
        mYear = mCal.get(Calendar.YEAR);
        mMonth = mCal.get(Calendar.MONTH) + 1; //증가해줘야 실제 월과 같음 ex)8월이면 7이 리턴되기 때문
        mDay = mCal.get(Calendar.DAY_OF_MONTH);
        mDayOfWeek = mCal.get(Calendar.DAY_OF_WEEK) - 1; //요일 중 리턴되는 int의 의미가 sunday : 1, saturday : 7, monday : 2 이므로 나와 숫자를 일치시켜 주기 위해서
        if (mDayOfWeek == 0) mDayOfWeek = 7; //일요일은 7
    }

    private void changeTime () {
        // Tab id 1 selects the AM half; any other id selects PM.
        changeTime(m_tbGubn.lu_getid() == 1);
    }

    private void changeTime(boolean pTimeGubn) {
        mTimeGubn = pTimeGubn;
        setDataInGridEx();
    }

    private void initializeObjects () {
        // The zone is fixed to Asia/Seoul so that "today" follows that zone rather than the device
        // setting.
        mCal = new GregorianCalendar(Locale.KOREA);
        mCal.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));

        mBroadList = new ArrayList<BroadcastContent>();
    }

    private void initializeHandler () {
        // The no-argument Handler binds to the looper of the thread that constructs this class.
        // The fetch, the parse and the grid update all run on that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage (Message pMsg) {
                if (pMsg.what == HANDLE_MESSAGE_GET_WEBSOURCE) {
                    // The dev setting points the page at the development server.
                    String web = new ServerConfig(new File(AppConstants.getStrResourcePath(), "dev").exists()).m_strWebUrl;
                    // The page base comes from ServerConfig, with a fixed fallback when it is
                    // null. The query carries the Monday-to-Sunday weekday number and the dotted
                    // date of the viewed day.
                    makeHtmlToList(
                            (web == null ? "http://www.cyvero.co.kr/" : web) + "broad/program/program_table.asp?bcode=" + "T02080500&cate_code=177&mseq=195" + "&dayOfWeek=" + mDayOfWeek + "&date=" + dateWithDots());
                    putDataInGrid();
                }
                super.handleMessage(pMsg);
            }
        };
    }

    /**
     * url에서 html 소스를 구해와서 리턴
     */
    public static String getStringFromURL(String url) {
        HttpURLConnection connection = null;
        BufferedReader bufReader = null;
        StringBuffer strBuffer;
        strBuffer = new StringBuffer();

        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        try {
            URL htmlPage = new URL(url);
            connection = (HttpURLConnection) htmlPage.openConnection();
            if (connection != null) {
                connection.setConnectTimeout(5000);
                connection.setUseCaches(false);
                // Any status other than 200, or any exception, leaves the buffer empty, so callers
                // get "" rather than null.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    bufReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    while (true) {
                        String line = bufReader.readLine();
                        if (line == null) {
                            break;
                        }
                        strBuffer.append(line + "\n");

                    }
                    bufReader.close();
                }
                connection.disconnect();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (bufReader != null) bufReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) connection.disconnect();
        }
        return strBuffer.toString();
    }

    /**
     * Builds the label as year-month-day-weekday without zero padding, for example "-3-7-금" after
     * the year for a Friday. The weekday letter is mapped from the 1 (Monday) to 7 (Sunday)
     * numbering.
     */
    private void setDateString() {
        String sDayOfWeek = null;
        switch (mDayOfWeek) {
            case 1 :
                sDayOfWeek = "월"; break;
            case 2 :
                sDayOfWeek = "화"; break;
            case 3 :
                sDayOfWeek = "수"; break;
            case 4 :
                sDayOfWeek = "목"; break;
            case 5 :
                sDayOfWeek = "금"; break;
            case 6 :
                sDayOfWeek = "토"; break;
            case 7 :
                sDayOfWeek = "일"; break;
        }
        lbDate.lu_settext(String.valueOf(mYear) + "-" + String.valueOf(mMonth) + "-" + String.valueOf(mDay) + "-" + sDayOfWeek);
    }

    /**
     * The 100 ms delay posts the fetch as a later message instead of running it inside the current
     * click or constructor call.
     */
    private void setDataInGridEx () {
        mHandler.sendEmptyMessageDelayed(HANDLE_MESSAGE_GET_WEBSOURCE, 100);
    }

    /**
     * Row i gets the time in column 0 and the title in column 1. The false flag defers drawing
     * until the single refresh at the end.
     */
    private void putDataInGrid() {
        gxTimeTable.clear();
        for(int i = 0 ; i < mBroadList.size() ; i++) {
            gxTimeTable.setItemData(mBroadList.get(i).mTime, i, 0, false);
            gxTimeTable.setItemData(mBroadList.get(i).mTitle, i, 1, false);
        }
        gxTimeTable.refresh();
    }
}
