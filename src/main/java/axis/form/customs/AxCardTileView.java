/*
 * Builds one card tile of a form screen as an AxisForm object. The Type code in its layout
 * properties picks a Big or Small card with rate, forecast and title text, a Banner, or a Detail
 * picture, with a NEW icon overhanging the top-right corner. The constructor creates an outer
 * frame at the properties rect holding an inner content frame, then posts makeTile, so the
 * contents are built only after construction finishes. lu_setData and lu_setBanner later post
 * their work to the view. setImage either decodes a cached file under the resource images folder
 * or downloads the picture on a worker thread, whose result returns to the constructor's Handler,
 * making up to five attempts per image. A tap on the cover forwards push data to MainActivity's
 * listener and switches view, and free drops pending handler messages and recycles the background
 * bitmap.
 */
package axis.form.customs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.form.define.AxisForm;
import axis.form.objects.axImageView;
import axis.form.objects.axOutput;
import axis.form.util.ObjectUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import kr.co.cyvero.StockPredictor.main.AppConstants;
import kr.co.cyvero.StockPredictor.main.MainActivity;

/**
 * Holds all shared state of one tile. The inner classes subView and ssubView are non-static, so
 * they read and write these fields directly, which is why the constructor must set CARD_WIDTH,
 * CARD_HEIGHT and m_pTextView before creating subView.
 */
public class AxCardTileView extends AxisForm {

    //숫자 fontSize
    private static final int FONTSIZE_RATE      = 20;
    /**
     * Font sizes handed to makeOutput for the bottom row and the title; FONTSIZE_RATE also serves
     * the D-day output.
     */
    private static final int FONTSIZE_PREDICT   = 20;
    private static final int FONTSIZE_SUBJECT   = 24;

    //NEW
    private static final int NEW_WIDTH          = (int)AxisLayout.sharedLayout().convertToWidth(34);
    /**
     * These pixel sizes are converted once, at class load, through the shared AxisLayout, so every
     * tile uses the same values.
     */
    private static final int NEW_HEIGHT         = (int)AxisLayout.sharedLayout().convertToHeight(35);
    private static final int DDAY_HEIGHT        = (int)AxisLayout.sharedLayout().convertToHeight(20);
    /**
     * POS_CENTER_NEW_X and POS_CENTER_NEW_Y are the gaps between the content frame and the outer
     * frame's right and top edges; the NEW icon overhangs into them.
     */
    private static final int POS_CENTER_NEW_X   = (int)AxisLayout.sharedLayout().convertToWidth(5);  //우측, 상단 New 이미지 공백영역 포함.
    private static final int POS_CENTER_NEW_Y   = (int)AxisLayout.sharedLayout().convertToHeight(8); //우측, 상단 New 이미지 공백영역 포함.

    //Top Rect
    private static final int RATE_HEIGHT        = (int)AxisLayout.sharedLayout().convertToHeight(30);
    //Bottom Rect
    private static final int PREDICT_HEIGHT     = (int)AxisLayout.sharedLayout().convertToHeight(30);
    /**
     * Gap kept between the bottom row and the content frame's bottom edge.
     */
    private static final int PREDICT_BTTOM_MARGIN = (int)AxisLayout.sharedLayout().convertToHeight(5);

    /**
     * Each tile holds its own rects, written by its initRect.
     * makeOutput receives them later from the posted makeTile.
     */
    private Rect RATE_NAME_RECT          = new Rect(); //수익률
    private Rect RATE_RECT               = new Rect(); //수익률(시작값.%)
    private Rect PREDICT_NAME_RECT       = new Rect(); //미래예상
    private Rect PREDICT_RECT            = new Rect(); //미래예상(상승예측.%)
    private Rect SUBJECT_RECT            = new Rect(); //제목
    private Rect NEW_IMAG_RECT           = new Rect(); //NEW 아이콘
    private Rect DDAY_RECT               = new Rect(); //DDAY
    /**
     * Written by the constructor from this tile's size.
     */
    private String DETAIL_MARGIN         = "0,30,0,30";      // Detail Margin

    /**
     * Margin strings passed to axOutput through m_Margin: NAME_MARGIN for the two label outputs,
     * DEFAULT_MARGIN for the two value outputs and DDAY_MARGIN for the D-day strip.
     */
    private static final String NAME_MARGIN     = "0,5,0,0";
    private static final String DEFAULT_MARGIN  = "0,5,0,5";
    private static final String DDAY_MARGIN     = "0,0,0,30";

    /**
     * Image name used as the back of the cover views and of every output made with alphaCheck.
     */
    private static final String BLANK_IMAGE     = "blank.9.png";

    /**
     * NEW_IMAGE is the corner icon; DETAIL_IMAGE is read from AxisEnvironments.sdHomePath as a
     * Detail tile's picture.
     */
    private static final String NEW_IMAGE       = "icon_new.png";
    private static final String DETAIL_IMAGE    = "seceretDetail.png";

    /**
     * Tile size from the constructor; every rect and layout below is derived from these two
     * values.
     */
    private int CARD_WIDTH                      = 0;
    private int CARD_HEIGHT                     = 0;

    /**
     * Key looked for in properties.m_data, as in Type=01.
     */
    private static final String PROP_TYPE       = "Type";

    /**
     * Tile kind chosen by settingType: code 01 is Big, 02 Small, 03 Banner and 04 Detail. Any
     * other code gives None, for which makeTile builds no contents.
     */
    public enum TileType {

        Big,
        Small,
        Banner,
        Detail,
        None
    }

    private TileType m_type = TileType.None;

    /**
     * Passed as the event source to ObjectUtils.eventCall when the content frame is touched.
     */
    private AxCardTileView m_pSelf = null;

    /**
     * Outer frame returned by getView; its m_pSubView is the content frame that all tile contents
     * are added to.
     */
    private subView m_pView = null;

    /**
     * The properties rect. Its left and top place the outer frame, and its width and height size
     * the cover, the banner and the sampling of bitmaps.
     */
    private Rect m_rect = null;

    private Context m_context = null;

    private axOutput m_opRateName       = null; //수익률(시작값)
    private axOutput m_opRate           = null; //수익률(값)
    private axOutput m_opPredictRateName= null; //미래예상
    private axOutput m_opPredictRate    = null; //미래예상(상승예측값)
    private axOutput m_opSubject        = null; //제목

    //D-DAY
    private axOutput m_opDDAY           = null;

    /**
     * Two-line title built by lu_setData and shown in m_pTextView.
     */
    private StringBuffer m_opSubjectCopy= null; //제목 값을 저장

    /**
     * Title text drawn over the card; lu_setData measures with its paint to wrap the title.
     */
    private TextView m_pTextView        = null;

    /**
     * m_ivCover is the transparent layer whose tap events reach m_onObjectEventListener.
     */
    private axImageView m_ivNew         = null;
    private axImageView m_ivCover       = null; //카드전체 -> 클릭용

    /**
     * Background picture, kept GONE until setImage or a Detail tile shows it.
     */
    private ImageView m_ivBG            = null;

    /**
     * Created only for Banner tiles; lu_setBanner does nothing while it is null.
     */
    private AxBannerView m_pBannerView = null;

    //Push Data
    private String m_dgbn               = "";
    /**
     * m_dgbn, m_sgbn and m_ukey take fields 7, 8 and 9 of the lu_setData record and are sent as
     * push data when the card is tapped.
     */
    private String m_sgbn               = "";
    private String m_ukey               = "";

    /**
     * Last downloaded bitmap, written by the download thread and read on the Handler's thread
     * after HM_SETBITMAP.
     */
    private Bitmap m_bitmap             = null;

    /**
     * Made in the constructor with no Looper argument, so it delivers on the constructing thread's
     * looper. free nulls it so that a download finishing afterwards posts nothing.
     */
    private Handler m_pHandler          = null;

    /**
     * HM_LOADBITMAP reports a failed download and triggers a retry; HM_SETBITMAP reports a
     * successful one.
     */
    private static final int HM_LOADBITMAP  = 0;
    private static final int HM_SETBITMAP   = 1;

    /**
     * m_nRetryCount counts failed downloads since the last success; at MAX_RETRYCOUNT the
     * background falls back to m_BGColor.
     */
    private static final int MAX_RETRYCOUNT = 5;
    private int m_nRetryCount = 0;
    /**
     * URL accepted by setImage; the download thread reads this field.
     */
    private String m_strImgUrl = "";
    /**
     * Card colour from the layout properties, set in ssubView.setProperties. It is the fallback
     * background and is sent as TitleColor on tap.
     */
    private int m_BGColor      = 0;

    /**
     * Outer frame at the properties rect, sized CARD_WIDTH by CARD_HEIGHT. It stacks the D-day
     * strip (Big only), the content frame and the NEW icon, added in that order so the icon draws
     * on top.
     */
    private class subView extends FrameLayout {

        private ssubView m_pSubView = null;

        public subView(Context context, fmProperties.foLayoutProperties properties, Rect rect) {

            super(context);

            // settingType must run first because initialize and the branch below depend on m_type.
            // initialize must precede the else branch, which reads back the layout params it sets.
            settingType(properties);
            initialize();

            if (m_type == TileType.Big) {

                // A Big tile reserves DDAY_HEIGHT at the top for the D-day output, so the content
                // frame gets the remaining height.
                m_pSubView = new ssubView(context, properties, CARD_WIDTH, CARD_HEIGHT - DDAY_HEIGHT);
                addView(m_opDDAY.getView());
            } else {

                m_pSubView = new ssubView(context, properties, getLayoutParams().width, getLayoutParams().height);
            }

            addView(m_pSubView);
            addView(m_ivNew.getView());

            // Posting defers makeTile past the rest of the AxCardTileView constructor, so the
            // DETAIL_MARGIN computed there is ready when makeCard reads it.
            post(new Runnable() {

                @Override
                public void run() {

                    // 뷰 생성 이후 타일 구성
                    makeTile(m_type);
                }
            });
        }

        /**
         * UI Type
         * Big, Small, Banner, Detail
         * */
        private void settingType(fmProperties.foLayoutProperties properties) {

            // Example: m_data "Key=9:Type=03" splits into Key=9 and Type=03; only the Type pair
            // matches, giving Banner. If several Type pairs occur the last one decides, and an
            // unknown code leaves None. An empty m_data throws into the empty catch before the
            // reset, so m_type keeps its current value.
            try {

                if (ObjectUtils.isEmpty(properties.m_data))
                    throw new Exception();

                String[] Type = properties.m_data.split(":");

                m_type = TileType.None;

                for (int i = 0 ; i < Type.length ; i++) {

                    String[] split = null;

                    split = Type[i].split("=");

                    // Pairs without an '=' are skipped.
                    if (split == null || split.length < 2)
                        continue;

                    if (!split[0].equals(PROP_TYPE))
                        continue;

                    if (split[1] == null)
                        continue;

                    if (split[1].equals("01"))
                        m_type = TileType.Big;

                    else if (split[1].equals("02"))
                        m_type = TileType.Small;

                    else if (split[1].equals("03"))
                        m_type = TileType.Banner;

                    else if (split[1].equals("04"))
                        m_type = TileType.Detail;
                }
            }
            catch (Exception e) {

            }
        }

        private void initialize() {

            // Places the outer frame at the rect's top-left corner inside its parent.
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(CARD_WIDTH, CARD_HEIGHT, Gravity.LEFT | Gravity.TOP);

            param.leftMargin = m_rect.left;
            param.topMargin = m_rect.top;

            setLayoutParams(param);

            // initRect runs before the views below are created, since they receive DDAY_RECT and
            // NEW_IMAG_RECT.
            initRect();

            if (m_type == TileType.Big) {

                // Only Big tiles get a D-day output; for other types m_opDDAY stays null.
                m_opDDAY = makeOutput(DDAY_RECT, FONTSIZE_RATE, 3, 0, 0, 1, null, DDAY_MARGIN, 0, 53L, false, false);
            }

            m_ivNew = makeImageView(NEW_IMAG_RECT, NEW_IMAGE, 0);
        }

        private void initRect() {

            // Puts the icon flush with the outer frame's top-right corner. Example: CARD_WIDTH 300
            // and NEW_WIDTH 34 give left 266 and right 300.
            NEW_IMAG_RECT.left = CARD_WIDTH - NEW_WIDTH;
            NEW_IMAG_RECT.right = CARD_WIDTH;
            NEW_IMAG_RECT.top = 0;
            NEW_IMAG_RECT.bottom = NEW_HEIGHT;

            if (m_type == TileType.Big) {

                // On a Big tile the content frame starts at DDAY_HEIGHT, so the icon moves down to
                // begin POS_CENTER_NEW_Y above it, the same overhang other tiles get at the top
                // edge. Example: DDAY_HEIGHT 20 and POS_CENTER_NEW_Y 8 put the icon's top at 12.
                NEW_IMAG_RECT.top += DDAY_HEIGHT - POS_CENTER_NEW_Y;
                NEW_IMAG_RECT.bottom += DDAY_HEIGHT - POS_CENTER_NEW_Y;
            }

            // Full-width strip across the top of the outer frame for the D-day output.
            DDAY_RECT.left      = 0;
            DDAY_RECT.top       = 0;
            DDAY_RECT.right     = CARD_WIDTH;
            DDAY_RECT.bottom    = DDAY_HEIGHT;
        }
    }

    /**
     * The content area, inset by POS_CENTER_NEW_X on the right and by POS_CENTER_NEW_Y or the
     * D-day strip at the top. The NEW icon overhangs into that gap. A Big tile's caller already
     * passes the height under the strip.
     */
    private class ssubView extends FrameLayout {

        /**
         * View 사이즈에 따른 Rect 사이즈 연동값 계산.
         * */
        public ssubView(Context context, fmProperties.foLayoutProperties properties, int width, int height) {

            super(context);

            // setProperties runs before initRect because it styles m_pTextView, whose layout
            // params initRect then sets.
            setProperties(properties);
            // The width loses the right gap. For a Big tile the height already excludes the D-day
            // strip; otherwise the top gap is taken off here. Example: a Small 360 by 300 card
            // with gaps 5 and 8 gives 355 by 292.
            initRect(width - POS_CENTER_NEW_X, m_type == TileType.Big ? height : height - POS_CENTER_NEW_Y);
        }

        public void setProperties(fmProperties.foLayoutProperties properties) {

            FrameLayout.LayoutParams param = null;
            int nTopMargin = 0;

            // The frame's size and top margin mirror the values passed to initRect, so the rects
            // fit inside it.
            if (m_type == TileType.Big) {

                param = new FrameLayout.LayoutParams(CARD_WIDTH - POS_CENTER_NEW_X,
                        CARD_HEIGHT - DDAY_HEIGHT, Gravity.LEFT | Gravity.TOP);

                nTopMargin = DDAY_HEIGHT;
            }
            else {

                param = new FrameLayout.LayoutParams(CARD_WIDTH - POS_CENTER_NEW_X,
                        CARD_HEIGHT - POS_CENTER_NEW_Y, Gravity.LEFT | Gravity.TOP);

                nTopMargin = POS_CENTER_NEW_Y;
            }

            param.topMargin = nTopMargin;

            setLayoutParams(param);

            // The colour comes from the layout properties with their alpha and is kept in
            // m_BGColor for the fallback paths and the tap handler.
            int nBackColor = (int)AxisColor.getColor(properties.m_paintColor, properties.m_alpha);
            m_BGColor = nBackColor;

            // Text size follows the card width as CARD_WIDTH / 10 px, so a 360 px card gets 36 px;
            // lu_setData wraps the title with this same paint.
            m_pTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CARD_WIDTH / 10);
            m_pTextView.setBackgroundColor(Color.TRANSPARENT);
            m_pTextView.setTextColor(Color.WHITE);
            m_pTextView.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0), Typeface.BOLD);

            m_pTextView.setText("");
        }

        private void initRect(int nWidth, int nHeight) {

            // Widths are fractions of a 360-unit design. For nWidth 360 the rate label spans
            // 0..80, the rate value 80..240, the forecast label 70..190 and the forecast value
            // 190..360. Integer division rounds each part down, so 355 gives a label right edge of
            // 78.
            RATE_NAME_RECT.left     = 0;

            //left margin
            int nLeftMargin = ( nWidth * 80 / 360) ;

            RATE_NAME_RECT.right    = nLeftMargin;
            RATE_NAME_RECT.top      = 0;
            RATE_NAME_RECT.bottom   = RATE_HEIGHT;

            RATE_RECT.left      = RATE_NAME_RECT.right;
            RATE_RECT.right     = RATE_NAME_RECT.right + ( nWidth * 160 / 360);
            RATE_RECT.top       = 0;
            RATE_RECT.bottom    = RATE_HEIGHT;

            // The forecast label is right-anchored: 120 units wide, ending 170 units before the
            // right edge, with the value filling the rest.
            PREDICT_NAME_RECT.left      = nWidth - (nWidth * 120 / 360) - (nWidth * 170 / 360);
            PREDICT_NAME_RECT.right     = nWidth - (nWidth * 170 / 360);
            // The bottom row sits PREDICT_BTTOM_MARGIN above the frame's bottom edge.
            PREDICT_NAME_RECT.top       = nHeight - PREDICT_HEIGHT - PREDICT_BTTOM_MARGIN;
            PREDICT_NAME_RECT.bottom    = nHeight - PREDICT_BTTOM_MARGIN;

            PREDICT_RECT.left   = PREDICT_NAME_RECT.right;
            PREDICT_RECT.right  = nWidth;
            PREDICT_RECT.top    = nHeight - PREDICT_HEIGHT - PREDICT_BTTOM_MARGIN;
            PREDICT_RECT.bottom = nHeight - PREDICT_BTTOM_MARGIN;

            //중앙 영역
            SUBJECT_RECT.set(0, RATE_HEIGHT, nWidth, PREDICT_NAME_RECT.top);

            // The title TextView takes the subject rect's size but is shifted right by nWidth / 12
            // and down by nHeight / 8. For 360 by 292 that is 30 and 36 px, so it extends past the
            // rect by those amounts.
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(SUBJECT_RECT.width(), SUBJECT_RECT.height(), Gravity.TOP | Gravity.LEFT);
            param.setMargins(SUBJECT_RECT.left + (nWidth / 12), SUBJECT_RECT.top + (nHeight / 8), 0, 0);

            m_pTextView.setLayoutParams(param);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {

            // A release on the content frame is reported as event 101 with the tile itself as the
            // source, and the touch still goes to FrameLayout's own handling.
            if (event.getAction() == MotionEvent.ACTION_UP) {

                ObjectUtils.eventCall(m_pSelf, 101);
            }

            return super.onTouchEvent(event);
        }
    }

    /**************************************************************************
     *
     * Constructors
     *
     ***************************************************************************/

    /**
     * 생성자
     *
     * @param context android context
     * @param properties foLayoutProperties
     * @param width card width
     * @param height card height
     */
    public AxCardTileView(final Context context, fmProperties.foLayoutProperties properties, int width, int height) {

        // The superclass receives the properties rect, while CARD_WIDTH and CARD_HEIGHT come from
        // the separate width and height arguments.
        super(context, properties, properties.m_rect);

        m_pSelf = this;

        m_rect = properties.m_rect;

        m_context = context;

        CARD_WIDTH = width;
        CARD_HEIGHT = height;

        // Must exist before subView is created, because ssubView styles and positions it during
        // construction.
        m_pTextView = new TextView(context);

        m_pView = new subView(context, properties, properties.m_rect);

        // Builds DETAIL_MARGIN from the card size, alternating a vertical and a horizontal value.
        // Example: CARD_HEIGHT 300, RATE_HEIGHT 30 and CARD_WIDTH 360 give (300 - 90) / 6 = 35 and
        // (360 - 300) / 6 = 10, so "35,10,35,10". A card taller than it is wide makes the second
        // value negative.
        int nMargin1 = (CARD_HEIGHT - (RATE_HEIGHT * 3)) / 6;
        String num1 = Integer.toString(nMargin1);

        int nMargin2 = (CARD_WIDTH - CARD_HEIGHT) / 6;
        String num2 = Integer.toString(nMargin2);

        String num3 = Integer.toString(nMargin1);
        String num4 = Integer.toString(nMargin2);

        DETAIL_MARGIN = num1 + "," + num2 + "," + num3 + "," + num4;

        // Receives download results on the constructing thread. Each failure report raises
        // m_nRetryCount and retries while the count is below MAX_RETRYCOUNT; counting from zero,
        // the fifth failure stops and paints m_BGColor instead. A success resets the count for the
        // next image.
        m_pHandler = new Handler() {

            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);

                switch (msg.what) {

                    case HM_LOADBITMAP: {

                        m_nRetryCount++;

                        if (m_nRetryCount < MAX_RETRYCOUNT) {

                            loadImageUrl(m_strImgUrl);
                        } else {

                            m_ivBG.setBackgroundColor(m_BGColor);
                        }
                        break;
                    }

                    case HM_SETBITMAP:
                        m_nRetryCount = 0;
                        setBackgroundBitmap(m_bitmap);
                        break;
                }
            }
        };
    }

    /**************************************************************************
     *
     * Create Views
     *
     ***************************************************************************/

    private void makeTile(TileType eType) {

        // Called once, from the posted runnable, with the parsed type.
        switch (eType) {

            case Big: //case-through
            case Small: {

                makeCard();
                break;
            }

            case Banner: {

                // The banner covers the content frame's area, inset by the same right and top
                // gaps. It is added to the tree only when lu_setBanner first loads a URL.
                Rect rect = new Rect(0, 0, m_rect.width() - POS_CENTER_NEW_X, m_rect.height() - POS_CENTER_NEW_Y);

                fmProperties.foLayoutProperties properties = new fmProperties.foLayoutProperties();
                properties.m_rect = rect;

                m_pBannerView = new AxBannerView(m_context, properties, properties.m_rect);

                break;
            }

            case Detail: {

                // A Detail tile shows a fixed image from the home path instead of a downloaded
                // one, and makes it visible at once.
                m_ivBG = makeImageView(m_context);
                m_ivBG.setImageDrawable(axImageManager.getImageVolatile(m_context,
                                                                        AxisEnvironments.sdHomePath,
                                                                        DETAIL_IMAGE));

                // The cover starts POS_CENTER_NEW_Y down and spans the properties rect's width and
                // height.
                m_ivCover = makeImageView(new Rect(0,
                                                   POS_CENTER_NEW_Y,
                                                   m_rect.width(),
                                                   m_rect.height()),
                                          BLANK_IMAGE,
                                          3);

                m_ivCover.setOnObjectEventListener(m_onObjectEventListener);

                m_ivBG.setVisibility(View.VISIBLE);

                // The background goes in first, so the cover draws above it and receives touches
                // before it.
                m_pView.m_pSubView.addView(m_ivBG);
                m_pView.m_pSubView.addView(m_ivCover.getView());

                break;
            }

            default:
                break;
        }
    }

    /**
     * Creates the five text outputs from the rects initRect set, then adds views bottom to top:
     * background, title output, the four rate outputs, the tap cover and finally the title
     * TextView.
     */
    private void makeCard() {

        //수익률, 수익률(시작값.%)
        m_opRateName = makeOutput(RATE_NAME_RECT, FONTSIZE_RATE, 1, 0, 0, 1, null, NAME_MARGIN, 63L, 0L, true, false); //수익률
        // The rate value gets the mask "0%". Value outputs pass bold, so their up and down colours
        // follow their text colour.
        m_opRate = makeOutput(RATE_RECT,FONTSIZE_RATE, 3, 64L, 64L, 1, "0%", DEFAULT_MARGIN, 63L, 0L, true, true); //수익률(시작값.%)

        //미래예상, 미래예상(상승예측.%)
        m_opPredictRateName = makeOutput(PREDICT_NAME_RECT,FONTSIZE_PREDICT, 1, 0, 0, 1, null, NAME_MARGIN, 192L, 0L, true, false); //미래예상
        m_opPredictRate = makeOutput(PREDICT_RECT,FONTSIZE_PREDICT, 3, 64L, 64L, 1, null, DEFAULT_MARGIN, 192L, 0L, true, true);

        //제목
        m_opSubject = makeOutput(SUBJECT_RECT, FONTSIZE_SUBJECT, 3, 0, 0, 1, null, DETAIL_MARGIN, 0, 1L, true, false);

        // Both image layers are created for every Big or Small card; m_ivBG stays hidden until
        // setImage finds a picture.
        m_ivBG = makeImageView(m_context);
        m_ivCover = makeImageView(new Rect(0, 0, m_rect.width(), m_rect.height()), BLANK_IMAGE, 3);
        m_ivCover.setOnObjectEventListener(m_onObjectEventListener);

        m_pView.m_pSubView.addView(m_ivBG);
        m_pView.m_pSubView.addView(m_opSubject.getView());
        m_pView.m_pSubView.addView(m_opRateName.getView());
        m_pView.m_pSubView.addView(m_opRate.getView());
        m_pView.m_pSubView.addView(m_opPredictRateName.getView());
        m_pView.m_pSubView.addView(m_opPredictRate.getView());
        m_pView.m_pSubView.addView(m_ivCover.getView());
        m_pView.m_pSubView.addView(m_pTextView);
    }

    /**
     * Plain ImageView for the background, stretched with FIT_XY to fill its parent and GONE until
     * shown.
     */
    private ImageView makeImageView(Context context) {

        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        param.setMargins(0,0,0,0);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);

        imageView.setLayoutParams(param);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setVisibility(View.GONE);

        return imageView;
    }

    /**
     * Wraps an image name and rect into layout properties; nImageType goes into m_properties.
     */
    private axImageView makeImageView(Rect rect, String strImageName, int nImageType) {

        fmProperties.foLayoutProperties properties = null;

        properties = new fmProperties.foLayoutProperties();

        properties.m_properties = nImageType;
        properties.m_backImage = strImageName;
        properties.m_rect = rect;

        return new axImageView(m_context, properties, rect);
    }

    /**
     * m_properties starts at 2 and gains 0x800 when alphaCheck is set; such an output also takes the
     * transparent BLANK_IMAGE as its back, so the card's colour shows behind its text. upColor becomes
     * the paint colour and dnColor the text colour. When bold is true, the up and down colours also
     * follow dnColor; otherwise they are 0x05 and 0x06.
     */
    private axOutput makeOutput(Rect rect, int nFontSize, int nFontStyle, long width, long indent, int
            nDataAlign, String mask, String nMargin, long upColor, long dnColor, boolean alphaCheck, boolean bold) {

        fmProperties.foLayoutProperties roRatio = new fmProperties.foLayoutProperties();

        roRatio.m_properties        = 2L;

        if(alphaCheck) {
            roRatio.m_properties |= 0x800L;
            roRatio.m_backImage = BLANK_IMAGE;
        }

        roRatio.m_rect              = rect;
        roRatio.m_fontSize          = nFontSize;
        roRatio.m_fontStyle         = nFontStyle;
        roRatio.m_fontName          = "나눔바른고딕";

        roRatio.m_attribute         = width;
        roRatio.m_subAttribute      = indent;
        roRatio.m_editFormat        = mask;
        roRatio.m_dataAlignment     = nDataAlign;

        roRatio.m_textColor         = dnColor;

        roRatio.m_upColor           = bold ? dnColor : 0x05L;
        roRatio.m_downColor         = bold ? dnColor : 0x06L;

        roRatio.m_paintColor        = upColor;

        roRatio.m_Margin            = nMargin;

        return new axOutput(m_context, roRatio, rect);
    }

    /**************************************************************************
     *
     * Event Observer Methods
     *
     ***************************************************************************/
    private AxisForm.OnObjectEventListener m_onObjectEventListener = new OnObjectEventListener() {
        @Override
        public void closeView(int i, ViewGroup viewGroup) {

        }

        @Override
        public int createView(Rect rect, ViewGroup viewGroup) {
            return 0;
        }

        @Override
        public Message OnObject(Message message, Object o) {

            // Acts only on event 101 raised by this tile's cover; every other event or source
            // falls through to return null.
            if(message.what == 101) {
                if(o == m_ivCover) {
                    if(m_type == TileType.Big || m_type == TileType.Small) {

                        // Big and Small tiles hand the card's three keys and its colour to the
                        // main listener before switching to view 603. The colour is sent as
                        // Integer.toString of the ARGB int, so an opaque colour such as 0xFF112233
                        // goes as "-15654349".
                        MainActivity.getMainInterface().getListener().setPushData("Dgbn_DATA", m_dgbn);
                        MainActivity.getMainInterface().getListener().setPushData("Sgbn_DATA", m_sgbn);
                        MainActivity.getMainInterface().getListener().setPushData("categoryKey_DATA", m_ukey);
                        MainActivity.getMainInterface().getListener().setPushData("TitleColor", Integer.toString(m_BGColor));

                        MainActivity.getMainInterface().getListener().changeView(603);
                    }
                    else if(m_type == TileType.Detail) {

                        // A Detail tile switches to view 600 without sending push data.
                        MainActivity.getMainInterface().getListener().changeView(600);
                    }
                }
            }

            return null;
        }

        @Override
        public boolean getWait() {
            return false;
        }

        @Override
        public Object getObject(String s) {
            return null;
        }

        @Override
        public boolean attachForm(int i, String s) {
            return false;
        }
    };

    /**************************************************************************
     *
     * Axis Development Framework Methods
     *
     *************************************/
    @Override
    public void refresh() {

    }

    @Override
    public void clear() {

    }

    @Override
    public void reload() {

    }

    /**
     * Resets the tile and releases what it owns, finally nulling m_pView, the listener and the
     * self reference.
     */
    @Override
    public void free() {

        m_type = TileType.None;
        m_context = null;

        // Codes 0 and 1 are HM_LOADBITMAP and HM_SETBITMAP. Removing them and nulling the handler
        // means a download thread still running finds m_pHandler null and posts nothing.
        if (m_pHandler != null) {

            if (m_pHandler.hasMessages(0))
                m_pHandler.removeMessages(0);

            if (m_pHandler.hasMessages(1))
                m_pHandler.removeMessages(1);

            m_pHandler = null;
        }

        // Each child output and image view is freed before its reference is cleared below; m_ivBG
        // is a plain ImageView and only has its bitmap recycled.
        if (m_opRateName != null)
            m_opRateName.free();

        if (m_opRate != null)
            m_opRate.free();

        if (m_opPredictRateName != null)
            m_opPredictRateName.free();

        if (m_opPredictRate != null)
            m_opPredictRate.free();

        if (m_opSubject != null)
            m_opSubject.free();

        if (m_ivNew != null)
            m_ivNew.free();

        if (m_ivCover != null)
            m_ivCover.free();

        if (m_pBannerView != null)
            m_pBannerView.free();

        m_opRateName = null;
        m_opRate = null;
        m_opPredictRateName = null;
        m_opPredictRate = null;
        m_opSubject = null;
        m_ivNew = null;
        m_ivCover = null;
        m_pBannerView = null;

        m_opSubjectCopy = null;

        m_rect = null;

        m_dgbn = null;
        m_sgbn = null;
        m_ukey = null;

        if (m_ivBG != null) {

            Drawable drawable = m_ivBG.getBackground();

            // The background drawable wraps either a file-decoded bitmap or m_bitmap itself, so
            // m_bitmap may already be recycled here; the isRecycled check avoids recycling it
            // twice.
            if (drawable instanceof BitmapDrawable) {

                BitmapDrawable bd = (BitmapDrawable)drawable;
                bd.getBitmap().recycle();
            }

            if (m_bitmap != null && !m_bitmap.isRecycled()) {

                m_bitmap.recycle();
            }
        }

        if (m_onObjectEventListener != null)
            m_onObjectEventListener = null;

        if (m_pView != null)
            m_pView = null;

        if (m_pSelf != null)
            m_pSelf = null;
    }

    @Override
    public void timeout(int second) {

    }

    /**
     * Grid, enable and visibility queries in this group return fixed values; the tile keeps no
     * grid or form data of its own.
     */
    @Override
    public String getGridHeader() {
        return null;
    }

    @Override
    public int getGridHeaderLength() {
        return 0;
    }

    @Override
    public boolean isEnable() {
        return false;
    }

    @Override
    public void setEnable(boolean enable) {

    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void setVisible(boolean visible) {

    }

    /**
     * The outer frame is what the form places in its layout.
     */
    @Override
    public View getView() {
        return m_pView;
    }

    @Override
    public Rect getRect(boolean inModal) {
        return null;
    }

    @Override
    public void setRect(Rect rect) {

    }

    @Override
    public void setLayout(Rect rect, boolean wChange) {
    }

    @Override
    public void setFocus() {

    }

    @Override
    public int getColCount() {
        return 0;
    }

    @Override
    public int getRowCount() {
        return 0;
    }

    @Override
    public int getValidRowCount() {
        return 0;
    }

    @Override
    public void insert(int type, String index) {

    }

    @Override
    public void remove(int type) {

    }

    @Override
    public long getBackColor() {
        return 0;
    }

    @Override
    public void setBackColor(long colorRef) {

        // Colours the outer frame, not the content frame that setImage paints.
        int nColor = (int)AxisColor.getColor(colorRef, 100);

        m_pView.setBackgroundColor(nColor);
        m_pView.invalidate();
    }

    @Override
    public long getTextColor() {
        return 0;
    }

    @Override
    public void setTextColor(long colorRef) {

    }

    @Override
    public String getData() {
        return null;
    }

    @Override
    public void setData(String data, boolean focusOut) {

    }

    @Override
    public void setAllData(String data) {

    }

    @Override
    public String getItemData(int row, int col) {
        return null;
    }

    @Override
    public void setItemData(String data, int row, int col, boolean refresh) {

    }

    @Override
    public void setGridHeader(String header) {
    }

    @Override
    public void setData(byte[] memoryImage, int left, int top) {

    }

    @Override
    public void pushData(String data) {

    }

    @Override
    public void pushItemData(String data, int row, int col) {

    }

    @Override
    public void pushObject(String header, ArrayList<AxisPush> releateDB, AxisPush parentPush) {

    }

    @Override
    public void setDomino() {
    }

    /**
     * Posts to the view, so it may be called from any thread. It has an effect only on a Banner
     * tile whose banner makeTile has already built. The banner view is added on the first call
     * only; later calls just load another URL.
     */
    public void lu_setBanner(final String url) {

        m_pView.post(new Runnable() {
            @Override
            public void run() {

                try {

                    if (m_pBannerView == null)
                        return;

                    m_pBannerView.lu_loadUrl(url);

                    if (m_pBannerView.getView().getParent() == null) {

                        m_pView.m_pSubView.addView(m_pBannerView.getView());
                    }
                }

                catch (Exception e) {

                }
            }
        });
    }

    /**************************************************************************
     *
     * Custome
     *
     *************************************/
    public void lu_setData(final String data) {

        // Expects a ';'-separated record: 0 rate label, 1 rate value, 2 forecast percentage, 3
        // title with '_' for spaces, 4 NEW flag, 5 and 6 image URLs, 7 to 9 push keys, 10 D-day
        // text. Tiles without rate outputs (Banner, Detail, None) return at once. A record cut
        // short past field 2 stops at the first missing index inside the try, leaving earlier
        // fields applied.
        m_pView.post(new Runnable() {
            @Override
            public void run() {

                try {

                    if (m_opRateName == null)
                        return;

                    String[] arValue = data.split(";");

                    // A record of three fields or fewer leaves the card unchanged. Field 2 shows
                    // with '%' appended, as "3.25%", except exactly "0.00", which becomes the
                    // fixed not-estimable text.
                    if (arValue == null || arValue.length <= 2)
                        return;

                    //수익률(시작값)
                    m_opRateName.setData(arValue[0], true);
                    //수익률
                    m_opRate.setData(arValue[1].trim(), true);

                    //미래예상
                    m_opPredictRateName.setData("미래예상", true);
                    //미래예상(상승예측값.%)
                    m_opPredictRate.setData((arValue[2].trim().equals("0.00") ? "추정불가" : (arValue[2].trim() + "%")), true);

                    String strSubject = arValue[3].replace("_", " ");

                    // 한 줄에 들어가는 글자 수
                    int nCnt = m_pTextView.getPaint().breakText(strSubject, true, SUBJECT_RECT.width() - 60, null);
                    // nCnt is how many title characters fit on one line at the TextView's text
                    // size, within 60 px less than the subject width. The first line is the first
                    // nCnt characters. The second is the rest if only spaces lie beyond 2 * nCnt,
                    // otherwise characters nCnt to 2 * nCnt - 2 plus "...". Example: nCnt 10 and a
                    // 25-letter title give letters 0..9, a newline, then letters 10..17 and "...";
                    // an 18-letter title keeps letters 10..17 whole.
                    m_opSubjectCopy = new StringBuffer();

                    m_opSubjectCopy.append(strSubject.substring(0, nCnt));
                    m_opSubjectCopy.append("\n");

                    String subString = strSubject.substring(Math.min(nCnt*2, strSubject.length()), strSubject.length()).replace(" ", "");

                    if (subString.isEmpty()) {

                        subString = strSubject.substring(nCnt, strSubject.length());
                        m_opSubjectCopy.append(subString);
                    } else {

                        m_opSubjectCopy.append(strSubject.substring(nCnt, nCnt*2-2));
                        m_opSubjectCopy.append("...");
                    }

                    m_pTextView.setText(m_opSubjectCopy.toString());

                    //arValue[4] == 1  new 설정
                    if (arValue[4].equals("1")) {

                        // The NEW icon is only ever turned on here; a later record with another
                        // flag leaves it as it is.
                        m_ivNew.setVisible(true);
                    }

                    //이미지 Url : arValue[5], 없으면 arValue[6]
                    String strUrl = arValue[5].isEmpty() ? "" : arValue[5];
                    // Field 5 is used when non-empty, otherwise field 6. Both empty gives "",
                    // which makes setImage show the plain card colour.
                    strUrl = strUrl.isEmpty() ? (arValue[6].isEmpty() ? "" : arValue[6]) : strUrl;

                    setImage(strUrl);

                    // Kept for the tap handler, which forwards them as push data.
                    m_dgbn = arValue[7];
                    m_sgbn = arValue[8];
                    m_ukey = arValue[9];

                    // Only Big tiles have m_opDDAY. For other tiles this step throws into the
                    // empty catch after every other field has been applied.
                    if (arValue[10] != null)
                        m_opDDAY.setData(arValue[10], true);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Web Url에서 이미지 가져오기
     *
     * @param urlStr iamge url
     * @return bitmap
     */
    public Bitmap getImageFromURL(String urlStr) {

        // Blocking network and disk work, called from the loadImageUrl worker thread. It returns
        // null when connecting or decoding fails, and the caller reports that as a failed attempt.
        BufferedInputStream in = null;
        Bitmap bitmap = null;

        HttpURLConnection connection = null;

        try {

            URL url = new URL(urlStr);

            // The URL's last path segment becomes the cache file name, the same name setImage
            // derives when it looks for a cached copy.
            String[] name = urlStr.split("/");

            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            int contentLength = connection.getContentLength();

            //size에 따른 sampling size
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The sample size comes from the response length, not from the image dimensions; see
            // getSamplingSize.
            options.inSampleSize = getSamplingSize(contentLength);

            in = contentLength > 0 ? new BufferedInputStream(connection.getInputStream(), contentLength)
                                   : new BufferedInputStream(connection.getInputStream());
            Rect rect = new Rect(0, 0, m_rect.width(), m_rect.height());
            bitmap = BitmapFactory.decodeStream(in, rect, options);

            // The decoded bitmap is cached as JPEG at quality 100 under images/ in the resource
            // path. The next setImage with the same name then decodes the file instead of
            // downloading.
            File file = new File(AppConstants.getStrResourcePath(), "images/" + name[name.length-1]);
            OutputStream outputStream = null;

            try {
                file.createNewFile();
                outputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream); //이미지 캐싱
            }

            catch (Exception e) {
                e.printStackTrace();
            }

            finally {

                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        catch (Exception ex) {
            ex.printStackTrace();
        }

        finally {
            if (in != null) {

                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Stream and connection are closed on every path, failures included.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return bitmap;
    }

    /**
     * 응답 크기에 따른 samplingSize를 리턴 합니다.
     *      samplingSize = 1 원본
     *      samplingSize = 8 --> 1/8 로 줄인다.
     *
     * @param responseLength http response contentLength
     * @return samplingSize
     */
    private int getSamplingSize(long responseLength) {

        // Example: a 300000-byte response is below 450000 but not below 250000, so it decodes at a
        // quarter of each side. An unknown length of -1 decodes at full size.
        return responseLength < 150000 ? 1 : (responseLength < 250000 ? 2 : (responseLength < 450000 ? 4 :
            (responseLength < 850000 ? 8 : 16)));
    }

    /**
     * Returns a power of two for inSampleSize from bounds read with inJustDecodeBounds. Example: a
     * 2000 by 1000 image for a 180 by 100 target has halves 1000 and 500; the loop goes 1, 2, 4, 8
     * and stops when 500 / 8 = 62 is no longer above 100, returning 8. An image within the target
     * in both dimensions returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int nWidth, int nHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > nHeight || width > nWidth) {

            final int half_height = height / 2;
            final int half_width = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both height and width larger than the requested height and width.
            while ((half_height / inSampleSize) > nHeight && (half_width / inSampleSize) > nWidth) {

                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Size in bytes of a cached image under images/, or 0 when the file doesn't exist.
     */
    private long getFileSize(String strFile) {

        File file = new File(AppConstants.getStrResourcePath(), "images/" + strFile);
        long lSize = 0;

        if (file.exists()) {

            lSize = file.length();
        }

        return lSize;
    }

    /**
     * Vertical two-colour gradient with square corners; setBackgroundBitmap passes the same colour
     * twice, which gives a flat tint.
     */
    private GradientDrawable getGradient(int startColor, int endColor) {

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {startColor, endColor});
        gd.setCornerRadius(0f);

        return gd;
    }

    public void lu_setgrid(Object grid) {

    }

    public void lu_setindex(int idx) {

    }

    /**
     * Shows the picture at strPath over the card, or the card colour when the path is blank. Only
     * paths ending in .bmp, .jpg or .png, matched case-sensitively, go further; any other path
     * clears m_strImgUrl and returns with the background unchanged. A cached file named after the
     * path's last segment is decoded at once; otherwise the picture is downloaded asynchronously.
     */
    public void setImage(String strPath) {

        String strUrl = "";
        String[] arPaths = null;
        String strName = "";

        if (strPath == null || strPath.trim().length() < 1) {

            if (m_ivBG != null)
                m_ivBG.setVisibility(View.GONE);

            // The content frame takes the colour, since m_ivBG has just been hidden.
            m_pView.m_pSubView.setBackgroundColor(m_BGColor);

            return;
        }

        arPaths = strPath.split("/");

        if (arPaths.length > 0)
            strName = arPaths[arPaths.length-1].trim();

        strUrl = strPath.trim();

        // lastIndexOf equal to length - 4 means the extension is the string's last four
        // characters.
        if (strUrl.lastIndexOf(".bmp") == strUrl.length() - 4 ||
            strUrl.lastIndexOf(".jpg") == strUrl.length() - 4 ||
            strUrl.lastIndexOf(".png") == strUrl.length() - 4) {

            m_strImgUrl = strUrl;
        } else {

            m_strImgUrl = "";
            return;
        }

        if (IsFileExit(strName)) {

            // 저장된 이미지 파일 사용
            BitmapFactory.Options options = new BitmapFactory.Options();

            // The first pass reads only the dimensions, so calculateInSampleSize can pick a factor
            // for half the rect's size before the real decode; a 360 by 300 rect targets 180 by
            // 150.
            options.inJustDecodeBounds = true;
            String strTempPath = AppConstants.getStrResourcePath() + "images/" + strName;

            BitmapFactory.decodeFile(strTempPath, options);

            options.inSampleSize = calculateInSampleSize(options, (m_rect.width()/2), (m_rect.height()/2));
            options.inJustDecodeBounds = false;

            Bitmap bit = null;

            bit =  BitmapFactory.decodeFile(strTempPath, options);

            setBackgroundBitmap(bit);
            m_ivBG.setVisibility(View.VISIBLE);

        } else {

            // Hidden until a downloaded bitmap arrives; tiles without m_ivBG skip the download.
            if (m_ivBG != null)
                m_ivBG.setVisibility(View.GONE);

            if (m_ivBG == null)
                return;

            // The worker thread reads m_strImgUrl, set above.
            loadImageUrl(m_strImgUrl);
            m_ivBG.setVisibility(View.VISIBLE);
        }
    }

    private boolean IsFileExit(String strName) {

        File file = new File(AppConstants.getStrResourcePath(), "images/" + strName);

        if (file.exists()) {

            return true;
        }

        return false;
    }

    /**
     * Downloads on a new thread so the network stays off the UI thread. The outcome returns
     * through m_pHandler after 10 ms: HM_SETBITMAP when m_bitmap was filled, HM_LOADBITMAP when it
     * is null.
     */
    private void loadImageUrl(final String strUrl) {

        new Thread(new Runnable() {

            @Override
            public void run() {

                try {

                    m_bitmap = getImageFromURL(m_strImgUrl);
                } catch (Exception e) {

                    if ( m_pHandler != null ) {

                        m_pHandler.sendEmptyMessageDelayed(HM_LOADBITMAP, 10);
                    }
                } finally {

                    if ( m_pHandler != null ) {

                        if (m_bitmap != null) {

                            m_pHandler.sendEmptyMessageDelayed(HM_SETBITMAP, 10);
                        } else {

                            m_pHandler.sendEmptyMessageDelayed(HM_LOADBITMAP, 10);
                        }
                    }
                }
            }
        }).start();
    }

    private void setBackgroundBitmap(Bitmap bitmap) {

        if (m_ivBG == null || bitmap == null)
            return;

        // The bitmap becomes the background and the gradient the foreground, laying
        // semi-transparent black over the picture beneath the white title text.
        Resources res = m_context.getResources();
        BitmapDrawable bitmapDrawable = new BitmapDrawable(res, bitmap);
        m_ivBG.setBackgroundDrawable(bitmapDrawable); //비트맵 셋

        GradientDrawable gr = getGradient(0x4D000000, 0x4D000000);
        m_ivBG.setImageDrawable(gr);
    }
}
