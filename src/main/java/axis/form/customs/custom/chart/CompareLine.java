package axis.form.customs.custom.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import axis.common.AxisLayout;

/**
 * Draws one series as a line through the middle of each data slot, the slots laid out as a
 * one-bar CompareBar lays them out, with rings on the points when bCircle is set. A series given
 * a width through setRectWidth (the price line under the yearly figures) spreads its points
 * evenly over that width instead. Points holding a no-value marker are left out of the line.
 */
public class CompareLine extends CompareBar {
	private final boolean m_bCircle;
	private int[] m_arrCircleColor;
	private float m_fRectWidth = 0;

	public CompareLine(String strCode, RectF leftRect, RectF rect, int nIndex, boolean bMain, boolean bCircle, int nColor) {
		super(strCode, leftRect, rect, nIndex, bMain, 1, nColor);
		m_bCircle = bCircle;
		m_pChartPaint.setStrokeWidth(AxisLayout.sharedLayout().convertToWidth(2));
	}

	/** Ring colours of the point marks, from the outside in. */
	public void setCircleColor(int[] arrColor) {
		m_arrCircleColor = arrColor;
	}

	/** The width the points are spread over; 0 lays them out in the slots. */
	public void setRectWidth(float fWidth) {
		m_fRectWidth = fWidth;
	}

	public void setChartPeriod(String strPeriod) {
		m_strPeriod = strPeriod;
	}

	/** One slot with its gap, as CompareBar.getOneBongWidth. */
	public float getBongWidth() {
		return getOneBongWidth();
	}

	protected float getXPosition(int i, int nCount) {
		if (m_fRectWidth > 0)
			return m_pLeftRect.width() + (nCount > 1 ? m_fRectWidth * i / (nCount - 1) : 0);
		float fOneBongWidth = (m_pRect.width() - m_nIndexGap * nCount) / nCount;
		return m_pLeftRect.width() + m_nIndexGap / 2f + fOneBongWidth / 2 + i * (fOneBongWidth + m_nIndexGap);
	}

	/** The paint of the stretch that ends at point i. */
	protected Paint getSegmentPaint(int i) {
		return m_pChartPaint;
	}

	protected boolean isUnused(int i) {
		double dVal = m_pData.get(i).m_dVal;
		return dVal == CHART_UNUSED || dVal == CHART_UNUSED2;
	}

	/** The number of x slots: one a point. */
	protected int getSlotCount() {
		return m_pYPosition.size();
	}

	/** The x position of each slot, from the gap of the period. */
	protected void layoutSlots() {
		// The gap follows the period as in CompareBar: 12 for "0", 2 otherwise.
		m_nIndexGap = (int) ("0".equals(m_strPeriod) ? AxisLayout.sharedLayout().convertToWidth(12) : AxisLayout.sharedLayout().convertToWidth(2));
		m_arrXPositions.clear();
		int nCount = getSlotCount();
		for (int i = 0; i < nCount; i++)
			m_arrXPositions.add(getXPosition(i, nCount));
	}

	@Override
	public void drawChart(Canvas canvas) {
		if (m_pYPosition == null || m_pYPosition.size() < 1 || m_pData.size() == 0)
			return;

		layoutSlots();
		int nCount = m_pYPosition.size();
		m_pChartPaint.setStyle(Paint.Style.STROKE);
		int nLast = -1;
		for (int i = 0; i < nCount; i++) {
			if (isUnused(i))
				continue;
			if (nLast >= 0)
				canvas.drawLine(m_arrXPositions.get(nLast), m_pYPosition.get(nLast).floatValue(),
						m_arrXPositions.get(i), m_pYPosition.get(i).floatValue(), getSegmentPaint(i));
			nLast = i;
		}

		if (m_bCircle && m_arrCircleColor != null)
			drawCircles(canvas);
	}

	private void drawCircles(Canvas canvas) {
		int nColor = m_pChartPaint.getColor();
		float fRadius = AxisLayout.sharedLayout().convertToWidth(5);
		m_pChartPaint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < m_pYPosition.size(); i++) {
			if (isUnused(i))
				continue;
			for (int k = 0; k < m_arrCircleColor.length; k++) {
				m_pChartPaint.setColor(m_arrCircleColor[k]);
				canvas.drawCircle(m_arrXPositions.get(i), m_pYPosition.get(i).floatValue(), fRadius * (m_arrCircleColor.length - k) / m_arrCircleColor.length, m_pChartPaint);
			}
		}
		m_pChartPaint.setColor(nColor);
	}
}
