package axis.form.customs.custom.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * The expected band: the data list holds the upper band and then the lower band, one value per
 * year each (AxFinancialChart joins the two), and the area between them is filled. The slots
 * are laid out for the years, so for half of the list.
 */
public class FuturePriceRegion extends CompareLine {

	public FuturePriceRegion(String strCode, RectF leftRect, RectF rect, int nIndex, boolean bMain, int nColor) {
		super(strCode, leftRect, rect, nIndex, bMain, false, nColor);
	}

	/** One year's slot with its gap. */
	@Override
	public float getBongWidth() {
		int nCount = m_pData.size() / 2;
		return (m_pRect.width() - m_nIndexGap * nCount) / nCount + m_nIndexGap;
	}

	/**
	 * The y positions, and with them the x positions of the slots: the future-price chart reads them before it draws
	 * the series (its date ticks, its estimate shade and where its price line ends), so it has them from the first draw on.
	 */
	@Override
	public void calculate() {
		super.calculate();
		layoutSlots();
	}

	/** One slot a year: half the list. */
	@Override
	protected int getSlotCount() {
		return m_pData.size() / 2;
	}

	@Override
	public void drawChart(Canvas canvas) {
		int nCount = m_pData.size() / 2;
		if (m_pYPosition == null || nCount == 0 || m_pYPosition.size() < 2 * nCount)
			return;

		layoutSlots();
		// Along the upper band, then back along the lower band; years without a value are skipped.
		Path path = new Path();
		boolean bStarted = false;
		for (int i = 0; i < nCount; i++) {
			if (isUnused(i))
				continue;
			if (bStarted)
				path.lineTo(m_arrXPositions.get(i), m_pYPosition.get(i).floatValue());
			else
				path.moveTo(m_arrXPositions.get(i), m_pYPosition.get(i).floatValue());
			bStarted = true;
		}
		for (int i = nCount - 1; i >= 0; i--) {
			if (!isUnused(nCount + i))
				path.lineTo(m_arrXPositions.get(i), m_pYPosition.get(nCount + i).floatValue());
		}
		path.close();
		// Filled half transparent: the lines drawn before it (the future price) show through.
		m_pChartPaint.setStyle(Paint.Style.FILL);
		m_pChartPaint.setAlpha(0x80);
		canvas.drawPath(path, m_pChartPaint);
	}
}
