package app.chart.setting.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import app.chart.util.ChartUtils;
import app.chart.util.FontUtil;

/**
 * 지표설정화면에서 보기형식을 가진 Viewobject
 */
public class RadioButtonView extends FrameLayout 
{
	/**
	 * 이 보기형식이 속한 Buttongroup
	 */
	RadioButtonGroup buttonGroup;
	
	/**
	 * 보기형식별명
	 */
	TextView titleView;
	
	/**
	 * 보기형식의 아이콘
	 */
	ImageView icon;
	
	/**
	 * 보기형식의 기본아이콘이름
	 */
	String normalImageName;
	
	/**
	 * 보기형식의 선택되였을때의 아이콘이름
	 */
	String selectedImageName;
	
	/**
	 * 보기형식의 건채값
	 * true=건채,  false=건채아닌상태
	 */
	boolean chosen = false;
	
	/**
	 * 콜롤백함수객체
	 */
	RadioClickListener clickListener;
	
	/**
	 * 창문객체
	 */
	private Context context;
	
	/**
	 * 보기형식클릭버튼
	 */
	Button clickButton;
	
	/**
	 * radiobutton들을 건채할 때 호출하는 콜롤백함수
	 */
	public static interface RadioClickListener 
	{
		/**
		 * radiobutton들을 건채할 때 호출한다
		 * @param radioButton 건채선택한 RadioButtonView
		 */
		public void onClickRadioBtn(RadioButtonView radioButton);
	}
		
	/**
	 * 창문객체를 전달하면서 RadioButtonView 객체를 창조한다.
	 * @param context Context객체
	 */
	public RadioButtonView(Context context)
	{
		super(context);
		// Stored before createView, which reads the orientation from it.
		this.context = context;
		setBackgroundColor(Color.TRANSPARENT);
		createView();
	}
	
	/**
	 * 보기형식의 하위 View들을 창조한다.
	 */
	public void createView()
	{
		// The names must be set before the icon is created, because its first image comes from
		// normalImageName.
		normalImageName = "radio";
		selectedImageName = "radio_dn";
		
		//보기형식이 선택되였다고 표시하는 아이콘 View
		icon = new ImageView(getContext());
		icon.setVisibility(VISIBLE);
		icon.setBackgroundDrawable(DrawableCache.getInstance().getImage(normalImageName));
		addView(icon);
		
		//보기형식의 별명
		titleView = new TextView(getContext());
		addView(titleView);

		//보기형식의 건채값을 위한 Button
		clickButton = new Button(getContext());
		clickButton.setVisibility(VISIBLE);
		clickButton.setBackgroundColor(Color.TRANSPARENT);
		clickButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override  
			public void onClick(View v) 
			{
				// With no listener set, a tap does nothing.
				if(clickListener != null)
					clickListener.onClickRadioBtn(RadioButtonView.this);
			} 
		});
		addView(clickButton);

		// Any orientation other than portrait or landscape returns early, so titleView and
		// clickButton get no placement either.
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			ChartUtils.setFLayoutAuto(icon, 5, 5, 40, 40);
		}else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			// Landscape narrows the icon by a density-scaled amount. At a ratio of 2 the width is
			// 40 - 10 = 30.
			ChartUtils.setFLayoutAuto(icon, 5, 5, 40 -(int)(5* FontUtil.getDensityRation(context)), 40);
		}
		else
		{
			return;
		}
	
		ChartUtils.setFLayoutAuto(titleView, 50, 0, 170, 50);
		ChartUtils.setFLayoutAuto(clickButton, 0, 0, 170, 50);

	}
	
	/**
	 * 보기형식을 가진 Buttongroup을 돌려준다.
	 * @return 보기형식의그룹객체
	 */
	public RadioButtonGroup getButtonGroup()
	{
		return buttonGroup;
	}
	
	/**
	 * 보기형식자체의 선택되였는지, 아니면 아닌지를 결정하는 상태값을 돌려준다.
	 * true=선택됨, false=선택이 아닌상태
	 * @return 보기형식자체상태값
	 */
	public boolean getChosen()
	{
		return chosen;
	}
	
	/**
	 * 보기형식의 별명을 돌려준다
	 * @return 보기형식의별명문자렬
	 */
	public String getTitleText()
	{
		// The cast holds only while getText returns a String. findButtonWithTitle depends on this.
		return (String) titleView.getText();
	}

	
	/**
	 * 보기형식객체가 속해있는 Buttongroup값을 설정한다
	 * RadioButtonGroup 객체
	 */
	public void setButtonGroup(RadioButtonGroup buttonGroup)
	{
		this.buttonGroup = buttonGroup;
	}
	
	/**
	 * 보기형식 View의 선택상태를 설정한다.
	 * @param chosen 상태값, chosen=true, false
	 */
	public void setChosen(boolean chosen)
	{
		// Sets only this view's flag and icon. Neither the group nor the listener is told, so
		// RadioButtonGroup.selectButton is what keeps a single button chosen.
		this.chosen = chosen;
		
		// 보기형식을 선택상태로 설정한다.
		if(chosen)
			icon.setBackgroundDrawable(DrawableCache.getInstance().getImage(selectedImageName));
		// 보기형식을 정상상태(선택되지 않은, 기타상태)로 설정한다.
		else
			icon.setBackgroundDrawable(DrawableCache.getInstance().getImage(normalImageName));
	}
		
	/**
	 * 지표설정화면의 보기형식 View가 클릭되였을 때 호출되는 콜롤백함수를 설정한다.
	 * @param listener 보기형식의클릭콜롤백
	 */
	public void setOnClickRadioBtnListener(RadioClickListener listener) 
	{
		clickListener = listener;
	}
	
	/**
	 * 보기형식별명의 Gravity값을 설정한다.
	 * @param gravity gravity값
	 */
	public void setTitleGravity(int gravity)
	{
		titleView.setGravity(gravity);
	}
	
	/**
	 * 보기형식별명에 대한 문자렬을 설정한다.
	 * @param title 보기형식별명에 대한 문자렬을 설정
	 */
	public void setTitleText(String title)
	{
		titleView.setText(title);
	}
	
	/**
	 * 보기형식별명문자렬의 색채를 설정한다.
	 * @param color 색채값
	 */
	public void setTitleTextColor(int color)
	{
		titleView.setTextColor(color);
	}
	
	/**
	 * 보기형식별명의 문자렬크기값을 설정한다.
	 * @param size 문자렬size값
	 */
	public void setTitleTextSize(int size) 
	{
		titleView.setTextSize(size);
	}
	
	/**
	 * 보기형식별명의 문자렬Type를 설정한다.
	 * @param tf 문자렬typeface값
	 */
	public void setTitleTypeface(Typeface tf)
	{
		titleView.setTypeface(tf);
	}
}
