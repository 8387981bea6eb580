package app.chart.setting.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.chart.util.ChartUtils;
import app.chart.util.FontUtil;

/**
 * 차트주제표의 설정페지에서 제목줄과 펼칠수 있는 내용영역으로 이루어진 section Viewclass
 */
public class ChartSettingSection extends LinearLayout
{
	/**
	 * 지표설정화면의 section 제목줄에 이름이 Display되는 Textview
	 */
	TextView titleView;
	
	/**
	 * 지표설정화면의 section Title영역을 담는 FrameLayout
	 */
	FrameLayout titleLayout;
	
	/**
	 * section Title영역의 배경 ImageView
	 */
	ImageView topBackground;
	
	/**
	 * section Title영역 오른쪽의 배경 ImageView
	 */
	ImageView bottomBackground;
	
	/**
	 * 지표설정화면의 section Title영역의 보기형식button
	 */
	RadioButtonView radioButton;

	/**
	 * 지표설정화면의 section Title영역을 누를 때 section의 선택을 알리는 button
	 */
	Button clickButton;
		
	/**
	 * 지표설정화면의 section Title영역에서 초기화 버튼
	 */
	SelectableItemView resetButton;
		
	/**
	 * 지표설정화면의 section Title영역에서 확장버튼
	 */
	SelectableItemView expandButton;
	
	/**
	 * section 과 section의 Div로 사용할  ImageView
	 */
	ImageView divider;
	
	/**
	 * 확장버튼의 보기 이미지명
	 */
	String downImageName;

	/**
	 * 확장버튼의 상태(확장된 상태) 이미지명
	 */
	String upImageName;
	
	/**
	 * 펼쳐졌을 때 나타나는 subview를 담는 section
	 */
	LinearLayout contentLayout;
	
	/**
	 * 리스너값
	 */
	ChartSettingListener chartTypeListener;
	
	/**
	 * 리스너값
	 */
	SubViewOpenListener openSubViewListener;
	
	/**
	 * 한개 section이 가지는 고유번호
	 */
	int index = 0;

	/**
	 * 펼쳐졌을 때 나타나는 subview의 높이를 저장하는 변수
	 * 확장버튼을 건채할때 펼쳐지는 높이를 계산하기 위해 사용한다.
	 */
	int subViewHeight = 0;
	/**
	 * 창문객체
	 */
	private Context context;
	
	/**
	 * section의 보기형식선택과 초기화를 처리하는 콜롤백
	 */
	public static interface ChartSettingListener
	{
		/**
		 * 지표설정화면의 모든 section의 radio button에 해당되는 section-chart를 추가하거나 삭제한다.
		 * @param index 주제표설정section의 고유Index값
		 */
		public void onSetChartType(int index);
		
		/**
		 * 지표설정화면의 모든 section의 세부항목을 기본 설정값으로 Reset한다.
		 * @param index 주제표설정section의 고유Index값
		 */
		public void onReset(int index);
	}
	
	/**
	 * 세부항목을 Display하는 subview를 열 때 호출하는 콜롤백
	 */
	public static interface SubViewOpenListener
	{
		/**
		 * section의 세부항목 subview를 연다.
		 * @param index 주제표설정section의 고유Index값
		 */
		public void openSubView(int index);
	}
	
	/**
	 * 차트주제표설정page section의 DialogView 표렬기능을 가지는 LinearView를 창조한다.
	 */
	public ChartSettingSection(Context context)
	{
		super(context);
		this.context = context;
		// Vertical, so the title row built first sits above the content area added after it.
		setOrientation(LinearLayout.VERTICAL);
		createView();
	}
	
	/**
	 * 차트주제표설정page section의 Detail 내용이 Display되는 section을 창조한다.
	 */
	public void createContent()
	{
		// The content starts at height 0, which means collapsed. Only the expand button changes
		// this height.
		contentLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
		(
			LayoutParams.MATCH_PARENT, 0
		);
		contentLayout.setOrientation(VERTICAL);
		contentLayout.setLayoutParams(params);		
		addView(contentLayout);
	}
	
	/**
	 * 차트주제표설정page section의 Header에 해당되는 Default View를 창조한다.
	 */
	public void createTitle()
	{
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
		(
			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.LEFT
		);

		titleLayout = new FrameLayout(getContext());
		titleLayout.setLayoutParams(params);

		//alpha가 있는 title 배경을 설정한다.
		topBackground = new ImageView(getContext());
		topBackground.setVisibility(VISIBLE);
		topBackground.setBackgroundDrawable(DrawableCache.getInstance().getImage("bg_chart_setting01"));
		titleLayout.addView(topBackground);
		
		// alpha가 있는 title 배경을 설정한다.
		bottomBackground = new ImageView(getContext());
		bottomBackground.setVisibility(VISIBLE);
		bottomBackground.setBackgroundDrawable(DrawableCache.getInstance().getImage("bg_grey_02"));
		titleLayout.addView(bottomBackground);
		
		//section에 선택가능한이름을 Display
		upImageName = "btn_up_en";
		downImageName = "btn_down";
		titleView = new TextView(getContext());
		titleLayout.addView(titleView);
		
		//section에서 선택을 위한 보기형식button
		radioButton = new RadioButtonView(getContext());
		titleLayout.addView(radioButton);

		// section선택을 위한 button
		clickButton = new Button(getContext());
		clickButton.setVisibility(VISIBLE);
		clickButton.setBackgroundColor(Color.TRANSPARENT);
		clickButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override  
			public void onClick(View v) 
			{
				if(chartTypeListener != null)
					chartTypeListener.onSetChartType(index);
			} 
		});
		titleLayout.addView(clickButton);

		// 지표형식에 대한 reset button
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
				//section가 펼쳐저 있을경우에만 reset한다.
				if(expandButton.getChosen())
				{
					chartTypeListener.onReset(index);
				}
			}
		});
		titleLayout.addView(resetButton);

		//section의 내용을 펼치거나 접는 확장button
		expandButton = new SelectableItemView(getContext());
		expandButton.setVisibility(VISIBLE);
		expandButton.setImgName(downImageName);
		expandButton.setTitleText("열기");
		expandButton.setTitleGravity(Gravity.CENTER);
		expandButton.setTitleTextColor(Color.BLACK);
		expandButton.setClickListener(new View.OnClickListener() 
		{
			@Override  
			public void onClick(View v) 
			{
				LinearLayout.LayoutParams params;
				
				// The clicked view's parent is cast to SelectableItemView and treated as the
				// expand button. This listener must therefore be attached only to a direct child
				// of a SelectableItemView.
				SelectableItemView checkBttn = (SelectableItemView)v.getParent();
				if(checkBttn.getChosen())
				{
					// Collapsing sets the content height back to 0; the subview stays attached.
					checkBttn.setChosen(false);
					checkBttn.setTitleText("열기");
					checkBttn.setBackgroundDrawable(DrawableCache.getInstance().getImage(downImageName));
					params = new LinearLayout.LayoutParams
					(
						LayoutParams.MATCH_PARENT, 0
					);
				}
				else
				{
					checkBttn.setChosen(true);
					checkBttn.setTitleText("닫기");
					checkBttn.setBackgroundDrawable(DrawableCache.getInstance().getImage(upImageName));
					// openSubView runs before the height is read below, so a listener that calls
					// setSubView here has its new subViewHeight used for this expand.
					// openSubViewListener has no null check and must be set before the first
					// expand.
					openSubViewListener.openSubView(index);
					params = new LinearLayout.LayoutParams
					(
						LayoutParams.MATCH_PARENT, (int) FontUtil.changeUnit(subViewHeight, false)
					);
				}
				contentLayout.setLayoutParams(params);
			} 
		});
		titleLayout.addView(expandButton);

		// section의 Div로 활용
		divider = new ImageView(getContext());
		FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams
		(
			LayoutParams.MATCH_PARENT, (int) FontUtil.changeUnit(1f, false), Gravity.LEFT|Gravity.BOTTOM
		);
		dividerParams.setMargins(0,0,0,0);
		divider.setLayoutParams(dividerParams);
		divider.setBackgroundColor(ChartUtils.colorFromString("0xffe2e4e7"));
		titleLayout.addView(divider);
		
		// Only portrait and landscape get placement. bottomBackground and resetButton take the
		// same arguments, so the background sits under the reset button. resetButton is added
		// after clickButton, so it lies above it where they overlap.
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			ChartUtils.setFLayoutAuto(topBackground, 0, 0, 540, 50);
			ChartUtils.setFLayoutAuto(radioButton, 0, 0, 50, 50);
			ChartUtils.setFLayoutAuto(titleView, 60, 0, 490, 50);
			ChartUtils.setFLayoutAuto(clickButton, 0, 0, 490, 50);
			ChartUtils.setFLayoutAuto(expandButton, 490, 0, 50, 50);
			ChartUtils.setFLayoutAuto(bottomBackground, 440, 0, 50, 50);
			ChartUtils.setFLayoutAuto(resetButton, 440, 0, 50, 50);
		}else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			ChartUtils.setFLayoutAuto(topBackground, 0, 0, 943, 50);
			ChartUtils.setFLayoutAuto(radioButton, 0, 0, 50, 50);

			ChartUtils.setFLayoutAuto(titleView, 60, 0, 893, 50);
			ChartUtils.setFLayoutAuto(clickButton, 0, 0, 843, 50);
			// Landscape right-hand slots use density-scaled offsets. At a ratio of 2, expandButton
			// gets 893 + 8 = 901 and a width of 50 - 8 = 42.
			ChartUtils.setFLayoutAuto(expandButton, 893+(int)(4* FontUtil.getDensityRation(context)), 0, 50 -(int)(4* FontUtil.getDensityRation(context)), 50);
			ChartUtils.setFLayoutAuto(bottomBackground, 843+(int)(8* FontUtil.getDensityRation(context)), 0, 50 -(int)(4* FontUtil.getDensityRation(context)), 50);
			ChartUtils.setFLayoutAuto(resetButton, 843+(int)(8* FontUtil.getDensityRation(context)), 0, 50 -(int)(4* FontUtil.getDensityRation(context)), 50);
		}
		
		addView(titleLayout);
	}
	
	/**
	 * section의 Title부분과 내용부분을 창조한다.
	 */
	public void createView()
	{
		createTitle();
		// Order matters: the title is added before the content, so it appears first in the
		// vertical layout.
		createContent();
	}
	
	/**
	 * SubView상자를 돌려준다.
	 * @return LinearLayout
	 */
	public LinearLayout getContentView()
	{
		return contentLayout;
	}
	
	/**
	 * section의 index를 돌려준다.
	 * @return section의 고유index
	 */
	public int getIndex()
	{
		return index;
	}

	/**
	 * section의 Title 부분에 놓인 RadioButtonView object를 돌려준다.
	 * @return section의 radiobutton
	 */
	public RadioButtonView getRadioButton()
	{
		return radioButton;
	}
	
	/**
	 * 차트주제표설정 section의 제목달린TextView(titleview)를 돌려준다.
	 * @return 차트주제표설정section의 제목TextView(titleview) object
	 */
	public TextView getTitle()
	{
		return titleView;
	}

	/**
	 * section의 index값을 설정한다.
	 * @param index section의 고유값
	 */
	public void setIndex(int index)
	{
		this.index = index;
	}

	/**
	 * 확장button으로 section이 펼쳐질 때 호출되는 Listener를 설정한다.
	 * @param listener 상세항목을 보여주기 위한 Listener
	 */
	public void setOnOpenSelectViewListener(SubViewOpenListener listener)
	{
		openSubViewListener = listener;
	}
	
	/**
	 * section의 선택과 초기화 때 호출되는 Listener를 설정한다.
	 * @param listener section 고유값을 인수로 받는 Listener
	 */
	public void setOnSetChartTypeListener(ChartSettingListener listener)
	{
		chartTypeListener = listener;
	}
	
	/**
	 * 지표설정화면에서 section의 RadioButtonView가 속할 RadioButtonGroup객체를 설정한다.
	 * @param buttonGroup RadioButtonGroup객체.
	 */
	public void setRadioButtonGroup(RadioButtonGroup buttonGroup)
	{
		// Only records the group on the radio button. The button is not added to the group's list,
		// so addRadioButton must be called separately.
		radioButton.setButtonGroup(buttonGroup);
	}
	
	/**
	 * SubView를 설정한다.
	 * 기존 SubView를 지우고 새 SubView로 바꾼다.
	 * @param view section에 표시할 자식 layoutobject
	 * @param subViewHeight 펼쳐졌을 때 SubView의 높이
	 */
	public void setSubView(FrameLayout view, int subViewHeight)
	{
		// Replaces any previous subview. The new height is used only at the next expand. A section
		// that is already expanded keeps its current height until it is collapsed and opened
		// again.
		contentLayout.removeAllViews();
		contentLayout.addView(view);
		this.subViewHeight = subViewHeight;
	}

	/**
	 * section의 제목선 labelview의 정렬형식을 설정한다.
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
