package axis.form.objects.grid;

import android.graphics.Paint;
import android.graphics.Typeface;

import axis.common.AxisColor;
import axis.common.AxisFont;

public class AxGridEx extends AxBaseGrid
{
	//==================================================================================================================
	//	axGridView class. Grid 화면(Header + Body)을 담당하는 View.
	//	Paint는 Parent object(AxGridEx)의 변수에 저장한다.
	//==================================================================================================================
    private class axGridView extends AxGridView{

		// Paint
		private void initPaint()
		{
			int i;
			
			// Existing Paint objects are reused, but color and style are reapplied on every call
			// so a changed m_nLineColor takes effect.
			if(m_paintLine == null) m_paintLine = new Paint();
			m_paintLine.setColor(m_nLineColor);					// Grid Line 색상
			m_paintLine.setStyle(Paint.Style.STROKE);			// Line Style
			
			// m_paintBack
			if(m_paintBack == null) m_paintBack = new Paint();
			
			// Text
			Paint paintText;
			
			// Column 별로 데이터 출력에 사용되는 Paint 를 저장
			for ( i = 0; i < m_nColumnCount; i++)
			{
				// Each call gives every column a new Paint, so no setting carries over between
				// columns or from earlier calls.
				paintText = new Paint();
				Typeface font = AxisFont.getInstance().getFont( m_arrColumnInfo[i].prop.m_fontName, m_arrColumnInfo[i].nDataFontStyle, 0 );
				paintText.setTextSize( m_arrColumnInfo[i].fFontSize );
				paintText.setColor( (int)AxisColor.getColor(m_arrColumnInfo[i].prop.m_hTextColor, m_Prop.m_alpha ) );
				paintText.setAntiAlias(true);		// 글씨를 부드럽게 표현
				paintText.setTypeface( font );
				
				m_arrColumnInfo[i].paintDataText = paintText;
			}
				
			// Column 별로 헤더 출력에 사용되는 Paint 를 저장
			for ( i = 0; i < m_nColumnCount; i++)
			{
				paintText = new Paint();
				// Header text takes the grid-wide font name and m_nFontSize, unlike data text,
				// while its color still comes from the column.
				Typeface font = AxisFont.getInstance().getFont( m_Prop.m_fontName, m_arrColumnInfo[i].nHeadFontStyle, 0 );
				paintText.setTextSize( m_nFontSize );
				paintText.setColor( (int)AxisColor.getColor( m_arrColumnInfo[i].prop.m_hTextColor, m_Prop.m_alpha ) );
				paintText.setAntiAlias(true);		// 글씨를 부드럽게 표현
				paintText.setTypeface( font );

				m_arrColumnInfo[i].paintHeadText = paintText;
			}
			
		}
		
		
    }
    
}
