package app.chart.setting.widget;

import java.util.ArrayList;

/*
 *지표설정화면에서 보기형식【radiobutton】 View들을 묶어서 관리하는 class
 *한번에 하나의 RadioButtonView만 선택되도록 한다.
 */
public class RadioButtonGroup 
{
	/**
	 * ButtonView 들을 관리하는 Array
	 */
	ArrayList<RadioButtonView> radioButtons = new ArrayList<RadioButtonView>();
	
	/**
	 * RadioButtongroup ID
	 */
	int id = -1;

	/**
	 * RadioButtonView들에서 어느 RadioButtonView가 선택되였는지를 기록하기 위한 변수
	 */
	int selectedPosition = -1;

	/**
	 * RadioButtonView객체를 하나씩 추가해주는 함수
	 * @param radioButton radioButtonView객체
	 */
	public void addRadioButton(RadioButtonView radioButton)
	{
		// There is no duplicate check. The same view added twice is matched at both positions, and
		// selectedPosition ends on the later one.
		radioButtons.add(radioButton);		
	}
	
	/**
	 * 전달한 title과 같은 《Title》 문자렬을 가진 radiobutton을 돌려준다.
	 * @param title 보기타입《TITLE》label
	 * @return 보기형식별명《TITLE》과 인수로 전달한 《Title》값과 일치하는 RadioButtonView, 없으면 null
	 */
	public RadioButtonView findButtonWithTitle(String title)
	{
		for(RadioButtonView radioButton : radioButtons)
		{
			// The first exact match wins. A null title never matches, so null is returned.
			if(radioButton.getTitleText().equals(title))
				return radioButton;
		}
		
		return null;
	}
	
	/**
	 * RadioButtonGroup의 ID값만을 돌려주는 함수
	 * @return RadioButtongroup의 ID
	 */
	public int getID()
	{
		return id;
	}
	
	/**
	 * 전체RadioButtonView에서 선택되였다고 표식한RadioButtonView를 돌려주는 함수
	 * @return 선택된 RadioButtonView객체(선택되지 않은 상태에서는 null을 돌려준다.)
	 */
	public RadioButtonView selectButton()
	{
		for(RadioButtonView radioButton : radioButtons)
		{
			// Reads each view's own flag. If setChosen was called directly on several views, the
			// first chosen one is returned.
			if(radioButton.getChosen())
				return radioButton;
		}
		
		return null;
	}
	
	/**
	 * 전달한 RadioButtonView만 선택상태로 하고 나머지는 선택해제한다.
	 * @param radioButton 선택할 RadioButtonView
	 */
	public void selectButton(RadioButtonView radioButton)
	{
		int size = radioButtons.size();
		for(int i=0; i<size; i++)
		{
			RadioButtonView element = radioButtons.get(i);
			// RadioButtonView does not override equals, so this is an identity match. A view that
			// is not in the list clears every button and leaves selectedPosition unchanged.
			if(element.equals(radioButton))
			{
				element.setChosen(true);
				selectedPosition = i;
			}
			else
			{
				element.setChosen(false);
			}
		}
	}
	
	/**
	 * index위치의 RadioButtonView를 선택한다.
	 * @param index ArrayListindex값
	 */
	public void selectIndex(int index)
	{
		// An index outside 0..size-1 throws IndexOutOfBoundsException from ArrayList.get.
		selectButton(radioButtons.get(index));
	}
	
	/**
	 * 현재 선택되여있는  옵션의 index 값을 돌려준다.
	 * @return 선택된 RadioButton의 ArrayListindex값
	 */
	public int selectedIndex()
	{
		// Stays -1 until a button is selected through this group.
		return selectedPosition;
	}
	
	/**
	 * RadioButton 그룹의 식별ID를 설정한다.
	 * @param id RadioButtongroup설정ID값
	 */
	public void setID(int id)
	{
		this.id = id;
	}
}
