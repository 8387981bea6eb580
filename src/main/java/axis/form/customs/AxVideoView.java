/*
 * Plays a video stream in a black frame, with a network poster image laid over it until playback
 * is prepared, and reports playback and controller state to the form layer. lu_play first asks the
 * user to confirm in a dialog, and onPlay then normalizes the URLs, sets the video URI and shows a
 * loading dialog. The prepared listener starts playback, closes the dialog and hides the poster.
 * Each state change stores a type string and then fires the form event, so the receiver reads the
 * kind through lu_getChangeType. m_bStop, m_bControllerShow and m_bVideoViewClick are shared by
 * the touch listeners, the handler and the inner controller class.
 */
package axis.form.customs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import kr.co.cyvero.StockPredictor.main.MainActivity;
import kr.co.cyvero.StockPredictor.main.bridge.ActionBridge;

/**
 * @brief 동영상을 재생하는 개체.
 */
public class AxVideoView extends AxisForm
{
    /**
     * Values stored in m_strChangeType and returned by lu_getChangeType. Each one marks which
     * state change fired the most recent event.
     */
    private final static String CHANGE_TYPE_PLAY = "play";
    private final static String CHANGE_TYPE_SHOW = "show";
    private final static String CHANGE_TYPE_HIDE = "hide";
    private final static String CHANGE_TYPE_STOP = "stop";

    private static final int HANDLER_KEY_CONTROLLER_HIDE = 1;  /**< 컨트롤러 숨김 핸들러 메시지 코드 */

    /**
     * Context passed to the constructor. It is used to build the views, the confirm dialog and the
     * progress dialog.
     */
    private Context m_pContext = null;
    private Rect m_Rect = null;

    /**
     * Taken from MainActivity at construction. Only lu_showLandViedoView uses it.
     */
    private ActionBridge m_pMainInterface = null;

    private FrameLayout m_pFrameView = null;
    private RelativeLayout m_pLayoutView = null;
    private AxVideoViewEx m_pVideoView = null;
    private AxMediaController m_pMediaController = null;
    private NetworkImageView m_pImageView = null;

    private ProgressDialog m_pProgressDialog = null;

    /**
     * Current URLs after normalization by lu_loadUrl or onPlay. The getters and
     * lu_showLandViedoView return them.
     */
    private String m_strVideoUrl = "";
    private String m_strImageUrl = "";
    private boolean m_bLive = false;

    /**
     * Arguments held by lu_play while its confirm dialog is open. The positive button reads them,
     * so a second lu_play before the answer overwrites the values the first dialog will play.
     */
    private String m_strVideoUrlTemp = "";
    private String m_strImageUrlTemp = "";
    private boolean m_bLiveTemp = false;

    /**
     * Empty until the first state change, then one of the four CHANGE_TYPE values.
     */
    private String m_strChangeType = "";

    /**
     * Whether the controls count as shown. Touches, the delayed hide message and AxMediaController
     * keep it updated.
     */
    private boolean m_bControllerShow = false;

    private Handler m_pHandler = null;

    /**
     * Set by lu_stop and cleared by onPlay. onPrepared checks it so that a prepare arriving after
     * a stop does not start playback. Hide paths check it to report stop instead of hide.
     */
    private boolean m_bStop = false;

    /**
     * Set by the video view's own touch listener for a press on a playing non-live video. If the
     * layout's listener then sees that press, it clears the flag instead of toggling.
     */
    private boolean m_bVideoViewClick = false;

    /**
     * @brief 생성자.
     * @param context Context
     * @param properties Properties
     * @param rect Rect
     */
    @SuppressWarnings("deprecation")
    public AxVideoView(Context context, fmProperties.foLayoutProperties properties, Rect rect)
    {
        super(context, properties, rect);

        m_pContext = context;
        m_Rect = rect;

        // Read once here, so later changes to the main interface are not picked up.
        m_pMainInterface = MainActivity.getMainInterface();

        // Builds every view before the handler exists, which is why the touch listener checks
        // m_pHandler for null.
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
                // Posted 2000 ms after a live-stream show by the layout touch listener. It clears
                // the shown flag and reports stop if playback was stopped, or hide otherwise.
                if(msg.what == HANDLER_KEY_CONTROLLER_HIDE)
                {
                    m_bControllerShow = false;

                    if(m_bStop)
                    {
                        onChangeEvent(CHANGE_TYPE_STOP);
                    }
                    else
                    {
                        onChangeEvent(CHANGE_TYPE_HIDE);
                    }
                }
            }

        };
    }

    /**
     * @brief 상태 변경시 호출 되는 함수
     */
    private void onChangeEvent(String type)
    {
        // The type must be stored before the event fires, because the receiver reads it back
        // through lu_getChangeType during the call.
        m_strChangeType = type;

        ObjectUtils.eventCall(this, 103);
    }

    /**
     * @brief Properties 설정
     * @param properties Properties
     */
    private void setProperties(fmProperties.foLayoutProperties properties)
    {
        // View 생성 및 설정.
        m_pFrameView = new FrameLayout(m_pContext);
        // The outer frame takes the exact width and height of the rect given to the constructor,
        // centered. The inner layout then fills it.
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.CENTER);
        frameLayoutParams.setMargins(0, 0, 0, 0);
        m_pFrameView.setLayoutParams(frameLayoutParams);

        // View 생성 및 설정.
        m_pLayoutView = new RelativeLayout(m_pContext);
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayoutParams.setMargins(0, 0, 0, 0);
        m_pLayoutView.setLayoutParams(relativeLayoutParams);
        m_pLayoutView.setGravity(Gravity.CENTER);
        m_pLayoutView.setBackgroundColor(Color.BLACK);
        // Toggles the controls on ACTION_DOWN, but only while the video is playing. Example for a
        // live stream: first press sets the shown flag, fires show and posts a hide in 2000 ms. A
        // second press within that time fires hide and removes the pending message.
        m_pLayoutView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Any other action, or a paused or stopped video, falls through to return false.
                if(event.getAction() == MotionEvent.ACTION_DOWN && m_pVideoView != null && m_pVideoView.isPlaying())
                {
                    // This press was already marked by the video view's listener, so only the flag
                    // is reset.
                    if(m_bVideoViewClick)
                    {
                        m_bVideoViewClick = false;
                    }
                    else
                    {
                        if(m_bControllerShow)
                        {
                            // Live streams have no media controller attached, so hiding is just
                            // the flag change plus the event.
                            if(m_bLive)
                            {
                                m_bControllerShow = false;
                                onChangeEvent(CHANGE_TYPE_HIDE);
                            }
                            else if(m_pMediaController != null)
                            {
                                // The non-live path goes through AxMediaController.hide, which
                                // updates the flag and fires the event itself.
                                m_pMediaController.hide();
                            }

                            // Cancels any delayed live hide so it cannot fire a second hide later.
                            if(m_pHandler != null)
                            {
                                m_pHandler.removeMessages(HANDLER_KEY_CONTROLLER_HIDE);
                            }
                            else
                            {
                                return false;
                            }
                        }
                        else
                        {
                            // Live path: shows by flag and event only, then schedules the
                            // automatic hide through the handler.
                            if(m_bLive)
                            {
                                m_bControllerShow = true;
                                onChangeEvent(CHANGE_TYPE_SHOW);
                                if(m_pHandler != null)
                                {
                                    m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_CONTROLLER_HIDE, 2000);
                                }
                            }
                            else
                            {
                                // AxMediaController.show sets the flag and fires show. The
                                // controller hides itself after 2000 ms, and its hide override
                                // reports that.
                                if(m_pMediaController != null)
                                {
                                    m_pMediaController.show(2000);
                                }

                                if(m_pHandler != null)
                                {
                                    // A pending live hide message is removed so it cannot report
                                    // hide over the controller's own state.
                                    m_pHandler.removeMessages(HANDLER_KEY_CONTROLLER_HIDE);
                                }
                                else
                                {
                                    return false;
                                }
                            }
                        }
                    }
                }

                // The touch is never consumed, so normal touch handling still runs.
                return false;
            }
        });

        // View 생성 및 설정.
        m_pVideoView = new AxVideoViewEx(m_pContext);
        RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoViewParams.setMargins(0, 0, 0, 0);
        videoViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        m_pVideoView.setLayoutParams(videoViewParams);
        m_pVideoView.setBackgroundColor(Color.BLACK);
        // Playback starts only here, once the media is prepared. If lu_stop ran while loading, the
        // whole block is skipped and the poster and black background stay.
        m_pVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                if(!m_bStop)
                {
                    if(m_pVideoView != null)
                    {
                        m_pVideoView.start();
                    }

                    if(m_pProgressDialog != null)
                    {
                        m_pProgressDialog.dismiss();
                    }

                    if(m_pImageView != null)
                    {
                        // The poster sits above the video in the layout, so it must be hidden for
                        // the video to be seen.
                        m_pImageView.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Completion only closes the loading dialog. The poster stays hidden and no state event is
        // fired.
        m_pVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                if(m_pProgressDialog != null)
                {
                    m_pProgressDialog.dismiss();
                }
            }
        });

        // Marks a press on a playing non-live video for the layout listener. It returns false so
        // the video view's default touch handling still runs.
        m_pVideoView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN && !m_bLive && m_pVideoView.isPlaying())
                {
                    m_bVideoViewClick = true;
                }
                return false;
            }
        });

        // Anchored to the video view here, but onPlay attaches it only for non-live streams.
        m_pMediaController = new AxMediaController(m_pContext);
        m_pMediaController.setAnchorView(m_pVideoView);

        // The video is added before the image, so the image is drawn on top of it within the
        // RelativeLayout.
        m_pLayoutView.addView(m_pVideoView);

        // View 생성 및 설정.
        m_pImageView = new NetworkImageView(m_pContext);
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageViewParams.setMargins(0, 0, 0, 0);
        imageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        m_pImageView.setLayoutParams(imageViewParams);
        // FIT_XY stretches the poster to fill the whole area, ignoring its aspect ratio.
        m_pImageView.setScaleType(NetworkImageView.ScaleType.FIT_XY);
        m_pImageView.setVisibility(View.VISIBLE);
        m_pLayoutView.addView(m_pImageView);

        m_pFrameView.addView(m_pLayoutView);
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
     * @brief 개체가 Focus를 가질 때 Focus Event 발생을 위해 Focus 설정을 시도 한다.
     */
    @Override
    public void setFocus()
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
     * @brief 개체의 Enable 상태를 알려 주는 함수
     * @return true:가능, false:불가능
     */
    @Override
    public boolean isEnable()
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
    public void pushObject(String name, ArrayList<AxisPush> pushes, AxisPush document)
    {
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
        // Returns the outer frame built in setProperties, or null after free.
        return m_pFrameView;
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
     * @brief 개체가 해제될 때 불린다.
     */
    @Override
    public void free()
    {
        // Only references are dropped. Later calls that check these fields for null skip their
        // view work, while m_pImageView and the handler stay set.
        m_pContext = null;
        m_Rect = null;
        m_pFrameView = null;
        m_pLayoutView = null;
        m_pVideoView = null;
        m_pMediaController = null;

        m_pProgressDialog = null;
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
     * Prepares the control without starting playback. It normalizes and stores the URLs, loads the
     * poster and shows it on a black background. It does not touch m_bStop or fire an event.
     */
    public void lu_loadUrl(String videoUrl, String imgUrl, boolean live)
    {
        m_strVideoUrl = videoUrl;
        if (m_strVideoUrl != null)
        {
            m_strVideoUrl = m_strVideoUrl.trim();

            if (m_strVideoUrl.contains("http"))
            {
                // Only the scheme changes: "http://" and "https://" become "rtsp://".
                m_strVideoUrl = m_strVideoUrl.replaceFirst("^https?://", "rtsp://");
            }

            if (m_strVideoUrl.contains("/playlist"))
            {
                int pos = m_strVideoUrl.lastIndexOf("/playlist");
                m_strVideoUrl = m_strVideoUrl.substring(0, pos);
            }

            if (m_strVideoUrl.contains(".mp4"))
            {
                int pos = m_strVideoUrl.indexOf(".mp4");
                m_strVideoUrl = m_strVideoUrl.substring(0, pos + 4);
            }
        }

        m_strImageUrl = imgUrl;
        if (m_strImageUrl != null)
        {
            m_strImageUrl = m_strImageUrl.trim();

            // Same truncation as for ".mp4", keeping up to and including the first ".gif".
            if (m_strImageUrl.contains(".gif"))
            {
                int pos = m_strImageUrl.indexOf(".gif");
                m_strImageUrl = m_strImageUrl.substring(0, pos + 4);
            }
        }

        m_bLive = live;

        if (m_pVideoView != null)
        {
            m_pVideoView.setBackgroundColor(Color.BLACK);
        }

        if (m_pImageView != null)
        {
            // Volley's NetworkImageView loads the poster through the shared image loader from
            // VolleySingleton.
            m_pImageView.setImageUrl(m_strImageUrl, VolleySingleton.getImageLoader());
            m_pImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog warns that data charges may apply when not on Wi-Fi. "실행" plays the stored values
     * through onPlay, and "중지" only closes the dialog. It cannot be cancelled, so one of the two
     * buttons must be chosen.
     */
    public void lu_play(String videoUrl, String imgUrl, boolean live)
    {
        m_strVideoUrlTemp = videoUrl;
        m_strImageUrlTemp = imgUrl;
        m_bLiveTemp = live;

        new AlertDialog.Builder(m_pContext).setTitle("알림").setMessage("와이파이 연결이 아닌 경우 별도의 데이터 이용료가 부과될 수 있습니다.").setPositiveButton("실행", new
                DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        onPlay(m_strVideoUrlTemp, m_strImageUrlTemp, m_bLiveTemp);
                    }
                }).setNegativeButton("중지", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        }).setCancelable(false).show();
    }

    public void lu_stop()
    {
        // The flag is set first so that an onPrepared callback arriving later will not start the
        // video.
        m_bStop = true;

        // Stop is reported before playback is torn down. The poster is then shown again over a
        // black background.
        onChangeEvent(CHANGE_TYPE_STOP);

        if (m_pVideoView != null)
        {
            m_pVideoView.stopPlayback();
            m_pVideoView.setBackgroundColor(Color.BLACK);
        }

        if (m_pImageView != null)
        {
            m_pImageView.setVisibility(View.VISIBLE);
        }

        if (m_pProgressDialog != null)
        {
            m_pProgressDialog.dismiss();
        }
    }

    /**
     * Passes the current normalized URLs and live flag, with false as the last argument, to the
     * main interface's listener. m_pMainInterface must be non-null here.
     */
    public void lu_showLandViedoView()
    {
        m_pMainInterface.getListener().showLandViedoView(m_strVideoUrl, m_strImageUrl, m_bLive, false);
    }

    public boolean lu_getLive()
    {
        return m_bLive;
    }

    public String lu_getVideoUrl()
    {
        return m_strVideoUrl;
    }

    public String lu_getImageUrl()
    {
        return m_strImageUrl;
    }

    /**
     * Read by the event receiver right after onChangeEvent stores the type.
     */
    public String lu_getChangeType()
    {
        return m_strChangeType;
    }

    /**
     * Applies the same URL normalization as lu_loadUrl, then resets the stop, shown and click
     * flags before firing play. A null video URL skips setting the URI and the loading dialog, but
     * the poster is still set.
     */
    public void onPlay(String videoUrl, String imgUrl, boolean live)
    {
        m_strVideoUrl = videoUrl;
        if (m_strVideoUrl != null)
        {
            m_strVideoUrl = m_strVideoUrl.trim();

            if (m_strVideoUrl.contains("http"))
            {
                m_strVideoUrl = m_strVideoUrl.replaceFirst("^https?://", "rtsp://");
            }

            if (m_strVideoUrl.contains("/playlist"))
            {
                int pos = m_strVideoUrl.lastIndexOf("/playlist");
                m_strVideoUrl = m_strVideoUrl.substring(0, pos);
            }

            if (m_strVideoUrl.contains(".mp4"))
            {
                int pos = m_strVideoUrl.indexOf(".mp4");
                m_strVideoUrl = m_strVideoUrl.substring(0, pos + 4);
            }
        }

        m_strImageUrl = imgUrl;
        if (m_strImageUrl != null)
        {
            m_strImageUrl = m_strImageUrl.trim();

            if (m_strImageUrl.contains(".gif"))
            {
                int pos = m_strImageUrl.indexOf(".gif");
                m_strImageUrl = m_strImageUrl.substring(0, pos + 4);
            }
        }

        m_bLive = live;

        m_bStop = false;
        m_bControllerShow = false;
        m_bVideoViewClick = false;

        onChangeEvent(CHANGE_TYPE_PLAY);

        if (m_pVideoView != null)
        {

            if (m_strVideoUrl != null)
            {
                Uri parseUri = Uri.parse(m_strVideoUrl);
                // Routes through AxVideoViewEx.pause, which also notifies its play/pause listener
                // if one is set.
                m_pVideoView.pause();
                m_pVideoView.setVideoURI(parseUri);
                m_pVideoView.setBackgroundColor(Color.TRANSPARENT);

                // One progress dialog is created and then reused across plays. onPrepared,
                // onCompletion and lu_stop dismiss it.
                if (m_pProgressDialog == null)
                {
                    m_pProgressDialog = new ProgressDialog(m_pContext);
                }
                m_pProgressDialog.setTitle("알림");
                m_pProgressDialog.setMessage("Loading, Please Wait...");
                m_pProgressDialog.setIndeterminate(false);
                m_pProgressDialog.setCancelable(false);
                m_pProgressDialog.show();
            }

            // Only non-live streams get the media controller. Live streams rely on the show and
            // hide events driven by the layout touch listener.
            if (m_pMediaController != null && !m_bLive)
            {
                m_pVideoView.setMediaController(m_pMediaController);
            }
            else
            {
                m_pVideoView.setMediaController(null);
            }
        }

        if (m_pImageView != null)
        {
            m_pImageView.setImageUrl(m_strImageUrl, VolleySingleton.getImageLoader());
            m_pImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps the platform MediaController so that every show or hide keeps m_bControllerShow in
     * step and fires the matching state event. Its onPrepared does nothing.
     */
    public class AxMediaController extends MediaController implements MediaPlayer.OnPreparedListener
    {
        public AxMediaController(Context context)
        {
            super(context);
        }

        public AxMediaController(Context context, boolean useFastForward)
        {
            super(context, useFastForward);
        }

        public AxMediaController(Context context, AttributeSet attrs)
        {
            super(context, attrs);
        }

        @Override
        public void hide()
        {
            super.hide();

            // Reports stop rather than hide when playback was stopped, the same way as the delayed
            // handler message.
            m_bControllerShow = false;

            if(m_bStop)
            {
                onChangeEvent(CHANGE_TYPE_STOP);
            }
            else
            {
                onChangeEvent(CHANGE_TYPE_HIDE);
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp)
        {
        }

        @Override
        public void show(int timeout)
        {
            // The timeout is passed on unchanged, so the controller hides itself after it and the
            // hide override fires the event.
            super.show(timeout);

            m_bControllerShow = true;

            onChangeEvent(CHANGE_TYPE_SHOW);
        }
    }
}
