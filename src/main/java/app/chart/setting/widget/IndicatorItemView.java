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
import app.chart.indicator.ma.SubIndicatorView;
import app.chart.setting.ChartSettingView;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartUtils;
import app.chart.util.FontUtil;

/**
 * 차트주제표 설정화면표렬에서 지표항목 View
 */
public class IndicatorItemView extends FrameLayout implements SubIndicatorView.TitleChangeListener
{
	/**
	 * 차트주제표 설정화면표렬에서 지표항목 View
	 * 《Indicator》항목의 지표항목선택Button
	 */
	CheckableIndexButton selectView;

	/**
	 * 차트주제표 설정화면표렬에서 지표항목 View
	 * 《Indicator》항목의 지표항목【favorite】Button
	 */
	SelectableItemView favoriteButton;
	
	/**
	 * 차트주제표 설정화면표렬에서 지표항목 View
	 * 《Indicator》항목의 지표상세설정Button
	 */
	SelectableItemView subIndicatorButton;
	
	/**
	 * 차트주제표 설정화면표렬에서 지표항목 View
	 * 《Indicator》항목의 지표이름을 표시하는Label
	 */
	TextView titleView;
	
	/**
	 * 차트주제표 설정화면표렬에서 지표항목 View
	 * 《Indicator》항목의 오른쪽 배경 ImageView
	 */
	ImageView settingIcon;
	
	/**
	 * 차트주제표 설정화면표렬에서 지표항목 View
	 * View들사이의 구분선
	 */
	ImageView divider;
	
	/**
	 * 지표의 즐겨찾기여부
	 */
	boolean favorite = false;
	
	/**
	 * 지표표식
	 */
	String indicatorKey = "";
	
	/**
	 * indicatorlistbutton들을 건채할 때 호출하는 콜롤백
	 */
	public IndicatorListClickListener mListener;
	
	/**
	 * 창문객체
	 */
	private Context context;
	
	/**
	 * 창문객체를 전달하면서 객체를 창조한다.
	 */
	public IndicatorItemView(Context context)
	{
		super(context);
		// The context is stored before createView runs, because the layout step at the end of
		// createView reads the screen orientation from it.
		this.context = context;
		setBackgroundColor(Color.TRANSPARENT);

		createView();
	}

	/**
	 * indicator list button들의 콜롤백함수
	 */
	public static interface IndicatorListClickListener
	{
		/**
		 * indicatorlistbutton들을 건채할 때 호출한다.
		 * @param indicatorKey 지표표식
		 */
		public void onIndicatorListItemClick(String indicatorKey);
	}
	
	/**
	 * 하위 View들을 창조한다.
	 */
	public void createView()
	{
		// This background replaces the transparent colour set in the constructor, because
		// createView runs after it.
		setBackgroundDrawable(DrawableCache.getInstance().getImage("bg_chart_setting01"));

		// Added first, so it is drawn beneath favoriteButton, which later gets the same layout
		// arguments and so sits on top of it.
		settingIcon = new ImageView(getContext());
		settingIcon.setVisibility(VISIBLE);
		settingIcon.setBackgroundDrawable(DrawableCache.getInstance().getImage("bg_grey_02"));
		addView(settingIcon);
		
		// 안내정보
		titleView = new TextView(getContext());
		titleView.setTypeface(FontUtil.tfNormal);
		titleView.setTextColor(ChartColorManager.sharedChartColorManager().getIntColor("chart_setting_subtitle_color", ""));
		addView(titleView);
		
		// 지표선택화면의 상태 View를 창조한다.
		selectView = new CheckableIndexButton(getContext());
		// A tap on the check button is forwarded to the row, so both run the same add or remove
		// handler below.
		selectView.setOnClickListener(new View.OnClickListener() 
		{
			@Override  
			public void onClick(View v) 
			{
				performClick();
			}
		});
		addView(selectView);
		
		// 지표를 건채하는 경우
		setOnClickListener(new View.OnClickListener() 
		{
			@Override  
			public void onClick(View v) 
			{
				// Without a chart channel the tap is ignored, and mListener is not called either.
				if(ChartSettingView.sharedChartSetting().m_pChartChannel == null) return;

				// The current chosen state decides the action: chosen removes the indicator,
				// otherwise it is added. The check state itself is not changed in this handler.
				if(selectView.getChosen())
				{
					ChartSettingView.sharedChartSetting().m_pChartChannel.removeSubIndicatorwithKey(-2, indicatorKey);
					// Removing SUB_VOLUME also removes SUB_VOLUME_MA. Adding SUB_VOLUME does not
					// add it back.
					if(indicatorKey.equals("SUB_VOLUME"))
						ChartSettingView.sharedChartSetting().m_pChartChannel.removeSubIndicatorwithKey(-2, "SUB_VOLUME_MA");
					
				}	
				else
				{
					ChartSettingView.sharedChartSetting().m_pChartChannel.addSubIndicatorwithKey(-2, indicatorKey);
				}
				
				// mListener is called without a null check, so
				// setOnIndicatorListButtonClickListener must be called before the row can be
				// tapped.
				mListener.onIndicatorListItemClick(indicatorKey);
			} 
		});
		
		// 지표즐겨찾기【favorite】단추
		favoriteButton = new SelectableItemView(getContext());
		favoriteButton.setVisibility(VISIBLE);
		favoriteButton.setImgName("btn_favorite");
		favoriteButton.setTitleText("즐겨\n찾기");
		favoriteButton.setTitleGravity(Gravity.CENTER);
		favoriteButton.setTitleTextColor(Color.BLACK);
		favoriteButton.setTitleTextSize(FontUtil.changeFontSize(14));
		favoriteButton.setClickListener(new View.OnClickListener() 
		{
			@Override  
			public void onClick(View v) 
			{
				// The field is flipped before the channel is updated. This handler reads
				// m_pChartChannel without the null check the row tap has, so the channel must
				// already exist.
				if(getFavorite())
				{
					setFavorite(false);
					ChartSettingView.sharedChartSetting().m_pChartChannel.removeFavoriteIndicatorKey(indicatorKey);
				}	
				else
				{
					setFavorite(true);
					ChartSettingView.sharedChartSetting().m_pChartChannel.addFavoriteIndicatorKey(indicatorKey);
				}	
			} 
		});
		
		// 지표세부설정단추
		subIndicatorButton = new SelectableItemView(getContext());
		subIndicatorButton.setVisibility(VISIBLE);
		subIndicatorButton.setImgName("btn_right");
		subIndicatorButton.setTitleText("설정");
		subIndicatorButton.setTitleGravity(Gravity.CENTER);
		subIndicatorButton.setTitleTextColor(Color.BLACK);
		subIndicatorButton.setTitleTextSize(FontUtil.changeFontSize(14));
		subIndicatorButton.setClickListener(new View.OnClickListener() 
		{
			@Override  
			public void onClick(View v) 
			{
				// Each tap builds a new SubIndicatorView. This row is registered as its title
				// listener, so a rename there reaches titleView through onTitleChange.
				SubIndicatorView sub = new SubIndicatorView(getContext());
				sub.setIndicatorView(indicatorKey);
				sub.setOnSubIndicatorListBtnTitleChangeListener(IndicatorItemView.this);
				ChartSettingView.sharedChartSetting().addSubView(sub);
			} 
		});
		
		addView(favoriteButton);
		
		// 구분선을 창조한다.
		divider = new ImageView(getContext());
		// One changeUnit step high, full width, and pinned to the bottom edge so it separates this
		// row from the next.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
		(
			LayoutParams.MATCH_PARENT, (int) FontUtil.changeUnit(1f, false), Gravity.LEFT|Gravity.BOTTOM
		);
		params.setMargins(0,0,0,0);
		divider.setLayoutParams(params);
		divider.setBackgroundColor(ChartUtils.colorFromString("0xffe2e4e7"));
		addView(divider);
		
		// subIndicatorButton is added after the divider, so it draws over the divider where they
		// overlap.
		addView(subIndicatorButton);
		
		// Only portrait and landscape get explicit placement. Any other orientation leaves the
		// children with their default layout parameters.
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			ChartUtils.setFLayoutAuto(settingIcon, 440, 0, 50, 50);
			ChartUtils.setFLayoutAuto(titleView, 60, 0, 340, 50);
			ChartUtils.setFLayoutAuto(selectView, 5, 5, 40, 40);
			ChartUtils.setFLayoutAuto(favoriteButton, 440, 0, 50, 50);
			ChartUtils.setFLayoutAuto(subIndicatorButton, 490, 0, 50, 50);
		}else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			// In landscape the right-hand slots move by density-scaled offsets. With a density
			// ratio of 2, the first value becomes 843 + 16 = 859 and the width becomes 50 - 8 =
			// 42.
			ChartUtils.setFLayoutAuto(settingIcon, 843+ (int)(8* FontUtil.getDensityRation(context)), 0, 50 -(int)(4* FontUtil.getDensityRation(context)), 50);
			ChartUtils.setFLayoutAuto(titleView, 60, 0, 743, 50);
			ChartUtils.setFLayoutAuto(selectView, 5, 5, 40 -(int)(4* FontUtil.getDensityRation(context)), 40);
			ChartUtils.setFLayoutAuto(favoriteButton, 843+ (int)(8* FontUtil.getDensityRation(context)), 0, 50 -(int)(4* FontUtil.getDensityRation(context)), 50);
			ChartUtils.setFLayoutAuto(subIndicatorButton, 893+ (int)(4* FontUtil.getDensityRation(context)), 0, 50 -(int)(4* FontUtil.getDensityRation(context)), 50);
		}
	}

	/**
	 * 지표의 즐겨찾기여부를 돌려준다.
	 * @return  지표의 즐겨찾기여부
	 */
	public boolean getFavorite()
	{
		return favorite;
	}

	/**
	 * 지표설정항목이름을 설정한다.
	 * @param title 바뀐 지표이름
	 */
	@Override
	public void onTitleChange(String title)
	{
		titleView.setText(title);
	}

	/**
	 * 지표선택건채유무를 설정한다.
	 * @param chosen 지표선택건채상태
	 */
	public void setChosen(boolean chosen)
	{
		// Only the check button's look changes. The channel is updated by the row tap handler, not
		// here.
		selectView.setChosen(chosen);
	}

	/**
	 * 지표이름의 즐겨찾기를 설정한다.
	 * @param favorite 즐겨찾기유무
	 */
	public void setFavorite(boolean favorite) 
	{
		// Updates the field and the button state only. The channel is changed by the favorite tap
		// handler.
		this.favorite = favorite;
		if(favorite)
			favoriteButton.setChosen(true);
		else
			favoriteButton.setChosen(false);
	}

	/**
	 * Indicator의 Key값를 설정한다.
	 * @param indicatorKey indicator【key】값
	 */
	public void setIndicatorKey(String indicatorKey)
	{
		// The click handlers read this field when they run, so it must be set before the first
		// tap.
		this.indicatorKey = indicatorKey;
	}
	
	/**
	 * indicator list button들을 건채할 때 호출하는 콜롤백 함수를 설정한다.
	 * @param listener 콜롤백 함수
	 */
	public void setOnIndicatorListButtonClickListener(IndicatorListClickListener listener) 
	{
		mListener = listener;
	}
	
	/**
	 * 지표이름의 Gravity값을 설정한다.
	 * @param gravity gravity값
	 */
	public void setTitleGravity(int gravity)
	{
		titleView.setGravity(gravity);
	}
	
	/**
	 * 지표이름에 대한 문자렬을 설정한다.
	 * @param title 지표문자렬
	 */
	public void setTitleText(String title)
	{
		titleView.setText(title);
	}
	
	/**
	 * 지표이름의 문자렬색채를 설정한다.
	 * @param color 문자렬색채값
	 */
	public void setTitleTextColor(int color)
	{
		titleView.setTextColor(color);
	}
	
	/**
	 * 지표이름의 문자렬크기를 설정한다.
	 * @param size 문자렬size값
	 */
	public void setTitleTextSize(int size)
	{
		titleView.setTextSize(size);
	}
	
	/**
	 * 지표이름의문자렬Type를 설정한다.
	 * @param tf 문자렬typeface값
	 */
	public void setTitleTypeface(Typeface tf)
	{
		titleView.setTypeface(tf);
	}
}
