/*
 * Implements a radio button on top of the inherited checkbox object, where buttons sharing a group
 * name (prop.m_domino) are mutually exclusive. One static registry, shared by every radio instance
 * in the process, maps each group name to its ordered list of buttons and to the index of the
 * checked one, or -1 when none is checked. The constructor registers the button. A click or
 * lu_setchecked(true) goes through setRadio, which checks that button and clears its siblings.
 * free unregisters the button and renumbers the rest, and clearRadioGroup drops a whole group's
 * entries.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;

import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.objects.base.axBaseView;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class axRadio extends axCheck
{
	/*******************************************************************************************/
	/******							memeber values										  ******/
	/*******************************************************************************************/
	/** radio group 																	**/
	private static axRadioGroup		m_radioGroup	=null;
	/** 이 라디오버튼의 그룹안에서 index														**/
	private int 					m_nIndex	= -1;

	public axRadio(Context context, fmProperties.foLayoutProperties prop,Rect rectItemOuterFrame)
	{
		super(context, prop, rectItemOuterFrame);
		m_bIsRadioObj	= true;
		// Because the field is static, the first radio constructed creates the registry and every
		// later radio reuses it.
		if(m_radioGroup == null)
		{
			m_radioGroup = new axRadioGroup();
		}

		String sItemName 	= prop.m_domino;

		// A null or blank group name is never registered, so setRadio finds no list for such a
		// button and returns, leaving its state unchanged.
		if (sItemName != null && sItemName.trim().length() > 0){
			m_radioGroup.addRadio(m_Prop.m_domino, (axRadio)m_pSelf);
		}

		m_RectInsets		= AxisLayout.sharedLayout().getInsetsOfObject(AxisLayout.AxClassType.axRadio);
        // The inner content rect is built from the insets as (left, top, right, bottom). For
        // example, a 100x40 rect with insets 4,2,4,2 gives Rect(4,2,96,38).
        m_rectPadding		= new Rect(m_RectInsets.left, m_RectInsets.top,(m_Rect.width() - m_RectInsets.right),(m_Rect.height() - m_RectInsets.bottom));
		m_fContentMargin	= AxisLayout.sharedLayout().convertToWidth(AxisLayout.sharedLayout().getContentMargin(AxisLayout.AxClassType.axRadio));
	}

	/**
	 * Only the group's two map entries are removed; the buttons keep their m_nIndex and check
	 * state.
	 */
	public static void clearRadioGroup(String szDomino)
	{
		if (m_radioGroup != null)
		{
    	   m_radioGroup.removeRadioGroup(szDomino);
		}
	}
	/*******************************************************************************************/
	/******					member methods and override methods							  ******/
	/*******************************************************************************************/
	/** 체크 상태 설정 및 기타 설정															**/
	private void setCheckState(boolean bCheck)
	{
		// Repaints only on an actual change, so setRadio can call this on every member without
		// invalidating unchanged buttons.
		if (m_bCheck != bCheck)
		{
			m_bCheck	= bCheck;
			((axBaseView)m_pView).postInvalidate();
		}
	}


	/** 체크 상태 변경 함수																	**/
	@Override
	protected void changeCheckState()
	{
		// Clicking a checked radio does nothing, so the user cannot uncheck it. Checking goes
		// through the group so that siblings are cleared.
		if (!m_bCheck)
		{
			m_radioGroup.setRadio((axRadio)m_pSelf);
		}
	}

	/** 그룹에서 제거 후 해제 																**/
	@Override
	public void free()
	{
		// Keeps the group's checked index aligned with list positions after removal. For example,
		// with [A,B,C] and C checked (2), freeing A (0) makes the checked index 1, and B and C are
		// renumbered 0 and 1. Freeing the checked button leaves -1.
		if(m_radioGroup != null && ObjectUtils.isStringExist(m_Prop.m_domino)
				&& m_radioGroup.m_hashRadio.containsKey(m_Prop.m_domino))
		{
			int nCheck = m_radioGroup.m_hashCheck.get(m_Prop.m_domino);
			if(nCheck == m_nIndex)
			{
				m_radioGroup.m_hashCheck.put(m_Prop.m_domino, -1);
			}
			else if(nCheck > m_nIndex)
			{
				m_radioGroup.m_hashCheck.put(m_Prop.m_domino, nCheck - 1);
			}

			ArrayList<axRadio> arr = m_radioGroup.m_hashRadio.get(m_Prop.m_domino);
			arr.remove(this);
			for (int i = 0; i < arr.size(); i++)
			{
				arr.get(i).m_nIndex = i;
			}

			// When the last button leaves, both entries are dropped, so a later radio with this
			// name starts a fresh group at -1.
			if(m_radioGroup.m_hashRadio.get(m_Prop.m_domino).size() == 0)
			{
				m_radioGroup.m_hashRadio.remove(m_Prop.m_domino);
				m_radioGroup.m_hashCheck.remove(m_Prop.m_domino);
			}
		}
		super.free();
	}

	public String lu_getGroupName()
	{
		return m_Prop.m_domino;
	}

	@Override
	public void lu_setchecked(boolean bCheck)
	{
		// Checking routes through the group. Unchecking clears only this button and does not touch
		// the group's recorded checked index.
		if (bCheck)
		{
			m_radioGroup.setRadio((axRadio)m_pSelf);
		}
		else
		{
			m_bCheck	= bCheck;
			((axBaseView)m_pView).postInvalidate();
		}
	}

	/*******************************************************************************************/
	/******								private methods										  ******/
	/*******************************************************************************************/
	private class axRadioGroup
	{
		/**
		 * Maps a group name to its buttons in registration order; each button's m_nIndex equals
		 * its position here.
		 */
		private HashMap<String, ArrayList<axRadio>> m_hashRadio;
		/**
		 * Maps a group name to the index of its checked button, or -1.
		 */
		private HashMap<String, Integer> 			m_hashCheck;

		private axRadioGroup()
		{
			if(m_hashRadio == null)
			{
				m_hashRadio	= new HashMap<String, ArrayList<axRadio>>();
				m_hashCheck	= new HashMap<String, Integer>();
			}
		}

		/**
		 * The first pre-checked button wins. If the group already records a different checked
		 * index, the new button's m_bCheck is cleared without a repaint. For example, with index 0
		 * checked, adding a pre-checked third button (index 2) leaves it unchecked. A new group's
		 * first button gets index 0.
		 */
		private void addRadio(String szName, axRadio pRadio)
		{
			int nSize	= 0;
			if (!m_hashRadio.containsKey(szName))
			{
				ArrayList<axRadio> arr	= new ArrayList<axRadio>();
				arr.add(pRadio);
				m_hashRadio.put(szName, arr);
				m_hashCheck.put(szName, -1);
				pRadio.m_nIndex = nSize;
			}
			else
			{
				m_hashRadio.get(szName).add(pRadio);
				nSize	= m_hashRadio.get(szName).size()-1;
				pRadio.m_nIndex = nSize;
			}
			if (pRadio.m_bCheck)
			{
				if (m_hashCheck.get(szName) >= 0 && m_hashCheck.get(szName) != nSize )
				{
					pRadio.m_bCheck	= false;
				}
				else
				{
					m_hashCheck.put(szName, nSize);
				}
			}
		}

		private void removeRadioGroup(String szDomino)
		{
			if(m_hashRadio != null && m_hashRadio.containsKey(szDomino))
			{
				m_hashRadio.remove(szDomino);
			}

			if(m_hashCheck != null && m_hashCheck.containsKey(szDomino))
			{
				m_hashCheck.remove(szDomino);
			}
		}

		private void setRadio(axRadio pRadio)
		{
			// The list is found by the button's own group name; an unregistered name returns with
			// no change.
			ArrayList<axRadio>	arr	= m_hashRadio.get(pRadio.m_Prop.m_domino);
			if (arr == null)
				return;
			for (int i = 0; i <arr.size(); i++)
			{
				if (i == arr.indexOf(pRadio))
				{
					arr.get(i).setCheckState(true);
				}
				else
				{
					arr.get(i).setCheckState(false);
				}
			}
			// If pRadio is not in the list, indexOf gives -1, every member is unchecked and -1 is
			// recorded.
			m_hashCheck.put(pRadio.m_Prop.m_domino, arr.indexOf(pRadio));
		}
	}
}
