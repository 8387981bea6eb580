package axis.form.customs.custom.chart;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import axis.common.AxisLayout;

/**
 * A price line that runs on into the estimated years: each stretch that ends at an estimated
 * point (m_bEstimate) is drawn dashed.
 */
public class FuturePriceLine extends CompareLine {
	private final Paint m_pDashPaint;

	public FuturePriceLine(String strCode, RectF leftRect, RectF rect, int nIndex, boolean bMain, int nColor) {
		super(strCode, leftRect, rect, nIndex, bMain, false, nColor);
		float fDash = AxisLayout.sharedLayout().convertToWidth(4);
		m_pDashPaint = new Paint(m_pChartPaint);
		m_pDashPaint.setStyle(Paint.Style.STROKE);
		m_pDashPaint.setPathEffect(new DashPathEffect(new float[] { fDash, fDash }, 0));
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

	@Override
	protected Paint getSegmentPaint(int i) {
		return m_pData.get(i).m_bEstimate ? m_pDashPaint : m_pChartPaint;
	}
}
