package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @brief  UI에 표시되지 않지만, Timer 작업을 수행하는 개체
 */
public class AxTimer extends AxisForm
{
    /**
     * Message code the timer thread posts so the change event is raised on the Handler's thread.
     */
    private static final int HANDLER_KEY_CHANGE_EVENT = 1;  /**< onChange 이벤트 핸들러 발생 코드 */

    private Context m_pContext = null; /**< Context 객체 */
    private Rect m_Rect = null;

    private FrameLayout m_pFrameView = null; /**< 개체 간의 관리를 위한 객체 */

    /**
     * The Timer runs its task on its own background thread. Every tick replaces this field with a
     * new Timer, and null means no timer is running.
     */
    private Timer m_pTimer = null;
    /**
     * Ticks since the last lu_stop. lu_stop resets it to zero only when a timer was running, and
     * lu_start never resets it.
     */
    private int m_nCount = 0;
    private int m_nMax = 0;
    /**
     * Delay and period are in milliseconds. The defaults give the first tick after one second.
     */
    private int m_nDelay = 1000;
    private int m_nPeriod = 1000;
    private Handler m_pHandler = null;

    /**
     * @brief 생성자
     * @param context Context
     * @param properties
     * @param rect  크기 정보
     */
    public AxTimer(Context context, fmProperties.foLayoutProperties properties, Rect rect)
    {
        super(context, properties, rect);

        m_pContext = context;
        m_Rect = rect;

        // Properties 설정
        setProperties(properties);

        // 핸들러 선언
        m_pHandler = new Handler()
        {

            /**
             * @brief 핸들러 메시지 핸들링
             * @param msg 메시지
             */
            @Override
            public void handleMessage(Message msg)
            {
                // The no-argument Handler is bound to the Looper of the thread that ran the
                // constructor. The change event therefore reaches onChangeEvent on that thread,
                // not on the Timer thread, and the constructor needs a thread with a Looper.
                if(msg.what == HANDLER_KEY_CHANGE_EVENT)
                {
                    onChangeEvent();
                }
            }

        };
    }

    /**
     * @brief 데이터 변경시 호출 되는 함수
     */
    private void onChangeEvent()
    {
        ObjectUtils.eventCall(this, 103);
    }

    /**
     * @brief Properties 설정
     * @param properties Properties
     */
    private void setProperties(fmProperties.foLayoutProperties properties)
    {
        // 데이터가 있는 경우에만 정보를 추출 한다.
        if(ObjectUtils.isStringExist(properties.m_data))
        {
            try
            {
                // The data is colon-separated key=value pairs with times in seconds. For example,
                // "Max=3:Delay=2:Period=1" gives m_nMax 3, m_nDelay 2000 and m_nPeriod 1000. Keys
                // are case-sensitive, and unknown keys are ignored.
                String[] lines = properties.m_data.split(":");

                for (int index = 0; index < lines.length; index++)
                {
                    String[] pairs = lines[index].split("=");

                    // A piece with no '=', or an empty value such as "Max=", splits to one element
                    // and is skipped, so the default is kept.
                    if(pairs.length > 1)
                    {
                        if(pairs[0].equals("Max"))
                        {
                            m_nMax = Integer.parseInt(pairs[1]);
                        }
                        else if(pairs[0].equals("Delay"))
                        {
                            // Timer.schedule throws IllegalArgumentException for a negative delay
                            // or a period of zero or less, so lu_start needs both products to stay
                            // positive. Seconds above 2147483 overflow int when multiplied by
                            // 1000.
                            m_nDelay = Integer.parseInt(pairs[1]) * 1000;
                        }
                        else if(pairs[0].equals("Period"))
                        {
                            m_nPeriod = Integer.parseInt(pairs[1]) * 1000;
                        }
                    }
                }

            }
            catch(Exception e)
            {
                // A non-numeric value ends parsing here. Keys read before it keep their new
                // values, and the rest keep their defaults.
                e.printStackTrace();
            }
        }
    }

    /**
     * @brief 데이터를 Setting한다.
     * @param string Data String
     * @param isNotify Data 변경에 대해 Event 발생 여부
     */
    @Override
    public void setData(String string, boolean isNotify)
    {
    }

    /**
     * @brief 데이터를 Setting한다. (Grid 특화)
     * @param string data
     * @param rowIndex Data Row 위치
     * @param colIndex Data Column 위치
     * @param isNotify Data 변경에 대해 Event 발생 여부
     */
    @Override
    public void setItemData(String string, int rowIndex, int colIndex, boolean isNotify)
    {
    }

    /**
     * @brief 데이터를 Setting한다. (Grid 특화)
     * @param data 2차원 배열의 Data
     */
    @Override
    public void setAllData(String data)
    {
    }

    /**
     * @brief 데이터를 가져온다.
     * @return Data
     */
    @Override
    public String getData()
    {
        return null;
    }

    /**
     * @brief Data를 Push한다. 맨 아래 부터 Push한다.
     * @param data Data String
     */
    @Override
    public void pushData(String data)
    {
    }

    @Override
    public void pushItemData(String data, int row, int col)
    {
    }

    /**
     * @brief Data를 Push한다.
     * @param data Data String
     * @param Index Index 위치
     */
    @Override
    public void insert(int Index, String data)
    {
    }

    /**
     * @brief Data를 remove한다.
     * @param Index 삭제 위치
     */
    @Override
    public void remove(int Index)
    {
    }

    /**
     * @brief 지정 위치의 Item 데이터를 가져온다.(Grid 전용)
     * @param rowIndex Row 위치
     * @param colIndex Column 위치
     * @return Item 데이터
     */
    @Override
    public String getItemData(int rowIndex, int colIndex)
    {
        return null;
    }

    /**
     * @brief 잠긴 개체의 Data를 갱신한다.(Document 전용)
     * @param name  DataName
     * @param pushes
     * @param document Document
     */
    @Override
    public void pushObject(String name, ArrayList<axis.common.AxisPush> pushes, AxisPush document)
    {
    }

    /**
     * @brief Item의 배경색을 설정한다.(List형식을 제외한 Grid)
     * @param backColor 배경색
     */
    @Override
    public void setBackColor(long backColor)
    {
    }

    /**
     * @brief Item의 전경색 설정한다.(List형식을 제외한 Grid)
     * @param textColor 전경색
     */
    @Override
    public void setTextColor(long textColor)
    {
    }

    /**
     * @brief Item의 배경색을 가져온다.(List형식을 제외한 Grid)
     * @return 배경색
     */
    @Override
    public long getBackColor()
    {
        return 0;
    }

    /**
     * @brief Item의 전경색을 가져온다.(List형식을 제외한 Grid)
     * @return 전경색
     */
    @Override
    public long getTextColor()
    {
        return 0;
    }

    /**
     * @brief 실제 데이터가 포함된 Row의 개수를 알려주는 함수(Grid 전용)
     * @return Row Count
     */
    @Override
    public int getValidRowCount()
    {
        return 0;
    }

    /**
     * @brief Grid의 열의 개수를 알려주는 함수(Grid 전용)
     * @return Column Count
     */
    @Override
    public int getColCount()
    {
        return 0;
    }


    /**
     * @brief 데이터를 지운다.
     */
    @Override
    public void clear()
    {
    }

    /**
     * @brief 모든 데이터를 지운다.
     */
    @Override
    public void reload()
    {
    }

    /**
     * @brief Merge 한다.
     */
    @Override
    public void refresh()
    {
    }

    /**
     * @brief Grid의 Row개수를 알려주는 함수 (Grid 전용)
     * @return Row form Count
     */
    @Override
    public int getRowCount()
    {
        return 0;
    }

    /**
     * @brief Grid의 Header문자열을 설정하는 함수.(Grid 전용)
     * @param header header string
     */
    @Override
    public void setGridHeader(String header)
    {
    }

    /**
     * @brief Grid의 Header문자열을 가져오는 함수.(Grid 전용)
     * @return header string
     */
    @Override
    public String getGridHeader()
    {
        return null;
    }

    /**
     * @brief Grid의 Header태그 문자열의 길이 반환.(Grid 전용)
     * @return Grid의 Header태그 문자열 길이
     */
    @Override
    public int getGridHeaderLength()
    {
        return 0;
    }

    /**
     * @brief Domino 설정
     */
    @Override
    public void setDomino()
    {
    }

    /**
     * @brief byte 배열의 데이터를 Setting한다.
     * @param data Data
     * @param start 시작 위치
     * @param len 길이
     */
    @Override
    public void setData(byte[] data, int start, int len)
    {
    }

    /**
     * @brief 개체의 View return
     * @return View
     */
    @Override
    public View getView()
    {
        // This form builds no view of its own, and m_pFrameView is never assigned here, so this
        // returns null.
        return m_pFrameView;
    }

    /**
     * @brief 개체가 Focus를 가질 때 Focus Event 발생을 위해 Focus 설정을 시도 한다.
     */
    @Override
    public void setFocus()
    {
    }

    /**
     * @brief 개체의 Enable 상태를 알려 주는 함수
     * @return true:가능, false:불가능
     */
    @Override
    public boolean isEnable()
    {
        return false;
    }

    /**
     * @brief 개체의 영역을 얻어옴
     * @return Rect
     */
    @Override
    public Rect getRect(boolean bEnd)
    {
        return null;
    }

    /**
     * @brief FrameView의 LayoutParams를 설정한다.
     */
    @Override
    public void setRect(Rect rect)
    {
    }

    /**
     * @brief 개체 Visible 설정
     * @param isVisible Visible 설정
     */
    @Override
    public void setVisible(boolean isVisible)
    {
    }

    /**
     * @brief 개체의 Visible 설정 상태를 알려주는 함수
     * @return true: Visible 설정, false : Visible 미설정
     */
    @Override
    public boolean isVisible()
    {
        return false;
    }

    /**
     * @brief 레이아웃 크기 변경
     * @param rect 새로운 크기
     * @param isAddPadding AddPadding 유무(추가 유무로 기존 값을 초기화 할 필요 유무) true:사용, false:미사용
     */
    @Override
    public void setLayout(Rect rect, boolean isAddPadding)
    {
    }

    /**
     * @brief 개체의 enable 설정
     * @param isEnable Enable 설정 값
     */
    @Override
    public void setEnable(boolean isEnable)
    {
    }

    /**
     * @brief 개체가 해제될 때 불린다.
     */
    @Override
    public void free()
    {
        // Stopping cancels any pending tick, so no new change event is queued after release.
        lu_stop();
        m_pHandler.removeMessages(HANDLER_KEY_CHANGE_EVENT);

        m_pFrameView = null;
    }

    /**
     * @brief Timer 유효시간이 결과값을 받았을 때 사용되는 Timer ID
     * @param timerId Timer ID
     */
    @Override
    public void timeout(int timerId)
    {
    }

    /**
     * Starts counting, or restarts if already running. Any running Timer is cancelled first, so
     * repeated calls leave a single timer. The count carries on from its current value.
     */
    public synchronized void lu_start()
    {
        if(m_pTimer != null)
        {
            m_pTimer.cancel();
            m_pTimer = null;
        }

        final Timer timer = new Timer();
        m_pTimer = timer;
        m_pTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                synchronized(AxTimer.this)
                {
                    if(m_pTimer != timer)
                    {
                        return;
                    }

                    // Each tick restarts the timer from inside its own task, so the next tick waits
                    // m_nDelay again. With Max=3 and Delay=2, ticks come at 2, 4 and 6 seconds. The
                    // third tick makes the count 3, stops the timer and resets the count, so three
                    // change events are sent in all. A Max of 0 or less still gives one tick.
                    m_nCount++;

                    if(m_nCount < m_nMax)
                    {
                        lu_start();
                    }
                    else
                    {
                        // The task may cancel its own Timer. The current run still finishes and sends
                        // the event below.
                        lu_stop();
                    }

                    // 변경 이벤트 호출
                    m_pHandler.sendEmptyMessage(HANDLER_KEY_CHANGE_EVENT);
                }
            }
        }, m_nDelay, m_nPeriod);
    }

    /**
     * Cancels the timer and resets the count. With no timer running it does nothing and leaves the
     * count as it was.
     */
    public synchronized void lu_stop()
    {
        if(m_pTimer != null)
        {
            m_pTimer.cancel();
            m_pTimer = null;

            m_nCount = 0;
        }
    }

    /**
     * Sets the delay in seconds, read at the next lu_start, including the restart on a running
     * timer's next tick. Null or blank input leaves the delay unchanged. Non-numeric input throws
     * NumberFormatException to the caller.
     */
    public void lu_setDelay(String delay)
    {
        if(delay != null && delay.trim().length() > 0)
        {
            m_nDelay = Integer.parseInt(delay.trim()) * 1000;
        }
    }

}
