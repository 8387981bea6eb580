package app.chart.setting.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import app.chart.util.ChartUtils;
import app.chart.util.FontUtil;

/**
 * 차트설정 title element(TitleTextView) + ResetButton
 */
public class ResetTitleView extends FrameLayout 
{
	//////////////////////////////////////////////////////
	//Reset구분하기 위한 상수값
	/**
	 * 리셋을 구분하는 gubn값, 변수 초기화
	 */
	public static int RESET_VARIABLES = 0;
	
	/**
	 * 리셋을 구분하는 gubn값, 속성 초기화
	 */
	public static int RESET_PROPERTIES = 1;
	
    /**
     * 리셋을 구분하는 gubn값, MA속성 초기화
     */
    public static int RESET_MAPROPERTY = 10;
    
    /**
     * 리셋을 구분하는 gubn값, sellingbar option 초기화
     */
    public static int RESET_SELLINGBAROPTION = 20;

	
	/**
	 * Reset구분값
	 */
	int gubn = RESET_VARIABLES;
	
	/**
	 * titletextview에 이름텍스트Display
	 */
	TextView titleView;

	/**
	 * 지표설정화면의section Title영역에서 사용하는 초기화버튼
	 */
	SelectableItemView resetButton;

	/**
	 *Reset의 콜롤백
	 */
	ResetListener resetListener;
		
	/**
	 * title 배경 ImageView
	 */
	ImageView topBackground;
		
	/**
	 * 초기화버튼 뒤의 배경 ImageView
	 */
	ImageView bottomBackground;
	
	/**
	 * 창문객체
	 */
	private Context context;
	
	/**
	 * 차트주제표설정title객체가 속한 창문객체를 전달하면서 객체를 창조한다.
	 * @param context 창문객체
	 *
	 */
	public ResetTitleView(Context context)
	{
		super(context);
		// Stored before createView, which reads the orientation from it.
		this.context = context;
		createView();
	}
	
	/**
	 * 지표설정화면의 section의 Title부분에서 자식element를 창조한다.
	 */
	public void createView()
	{		
		//alpha가 있는 title 배경을 설정한다.
		topBackground = new ImageView(getContext());
		// Children are added back to front: the backgrounds first, then the title, then the reset
		// button on top.
		topBackground.setVisibility(VISIBLE);
		topBackground.setBackgroundDrawable(DrawableCache.getInstance().getImage("bg_chart_setting01"));
		addView(topBackground);
		
		// alpha가 있는 title 배경을 설정한다.
		bottomBackground = new ImageView(getContext());
		bottomBackground.setVisibility(VISIBLE);
		bottomBackground.setBackgroundDrawable(DrawableCache.getInstance().getImage("bg_grey_02"));
		addView(bottomBackground);
		
		//section에 선택가능한 이름을 Display
		titleView = new TextView(getContext());
		addView(titleView);
		
		// 초기화 button
		resetButton = new SelectableItemView(getContext());
		resetButton.setVisibility(VISIBLE);
		resetButton.setImgName("btn_reset");
		resetButton.setTitleText("초기화");
		resetButton.setTitleGravity(Gravity.CENTER);
		resetButton.setTitleTextColor(Color.BLACK);
		resetButton.setTitleTextSize(FontUtil.changeFontSize(14));
		resetButton.setClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// gubn is read when the tap happens, so calling setGubn after construction takes
				// effect. With no listener set, the tap does nothing.
				if(resetListener != null)
					resetListener.onReset(getGubn());
			}
		});		

		addView(resetButton);

		// Only portrait and landscape get placement; any other orientation leaves default layout
		// parameters. bottomBackground and resetButton take the same arguments, so the background
		// sits directly behind the reset button.
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			ChartUtils.setFLayoutAuto(topBackground, 0, 0, 490, 50);
			ChartUtils.setFLayoutAuto(bottomBackground, 490, 0, 50, 50);
			ChartUtils.setFLayoutAuto(titleView, 10, 0, 490, 50);
			ChartUtils.setFLayoutAuto(resetButton, 490, 0, 50, 50);
		}else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{			
			ChartUtils.setFLayoutAuto(topBackground, 0, 0, 893, 50);
			ChartUtils.setFLayoutAuto(bottomBackground, 893, 0, 50, 50);
			ChartUtils.setFLayoutAuto(titleView, 10, 0, 893, 50);
			ChartUtils.setFLayoutAuto(resetButton, 893, 0, 50, 50);
		}	
	}
	
	/**
	 * Reset구분값을 돌려준다.
	 * @return Reset구분값
	 */
	public int getGubn()
	{
		return gubn;
	}
	
	/**
	 * Reset구분값을 설정한다.
	 * @param gubn Reset구분값
	 */
	public void setGubn(int gubn)
	{
		// Any int is accepted and passed to onReset unchanged. Because the RESET_ constants are
		// not final, gubn starts with whatever RESET_VARIABLES holds when the view is created.
		this.gubn = gubn;
	}

	 /**
     * Reset의 콜롤백함수를 설정한다.
     * @param listener Reset클릭콜롤백
     */
    public void setOnResetListener(ResetListener listener)
    {
        resetListener = listener;
    }

    /**
     *Reset의 콜롤백함수(interface)
     */
    public static interface ResetListener
    {
        /**
         * Reset버튼을 클릭할 때 호출한다.
         * @param gubn Reset의구분값
         */
        public void onReset(int gubn);
    }
	
	/**
	 * section의 title textview의 gravity값을 설정한다.
	 * @param gravity 문자렬정렬형식값
	 */
	public void setTitleGravity(int gravity)
	{
		titleView.setGravity(gravity);
	}
	
	/**
	 * section의 제목선 label을 설정한다.
	 * @param title 제목달림
	 */
	public void setTitleText(String title)
	{
		titleView.setText(title);
	}
	
	/**
	 * section의 제목선 label의 문자렬색채를 설정한다.
	 * @param color label문자렬색채로 사용할 ColorObject
	 */
	public void setTitleTextColor(int color)
	{
		titleView.setTextColor(color);
	}
	
	/**
	 * section의 제목선 label문자렬의 크기를 설정한다.
	 * @param size font size 값
	 */
	public void setTitleTextSize(int size)
	{
		titleView.setTextSize(size);
	}
	
	/**
	 * section의 제목label에 사용할 문자렬typeface를 설정한다.
	 * @param tf 문자렬Typefaceobject
	 */
	public void setTitleTypeface(Typeface tf)
	{
		titleView.setTypeface(tf);
	}
}
