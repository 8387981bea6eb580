/*
 * Builds and owns the indicators of one chart panel, then passes every layout, range and drawing
 * call on to them. setChartNode turns each child configuration node into one or more BaseIndicator
 * objects by its numeric ID and registers this manager as each one's edit listener. Callers then
 * push the window indices, rectangles and data down through the setters. They run calculate and
 * calculateMaxMin so all indicators share one value range, and finally draw graphs, legend and
 * ticks. Removals and window changes reported by indicators go on to the OnRemoveAllListener,
 * which must be set before those callbacks arrive.
 */
package app.chart.indicator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import app.chart.data.ChartData2;
import app.chart.data.ChartDataManager;
import app.chart.data.LineStyle;
import app.chart.indicator2.AreaIndicator;
import app.chart.indicator2.CandleChartIndicator;
import app.chart.indicator2.CandleVolumeIndicator;
import app.chart.indicator2.CloseLineIndicator;
import app.chart.indicator2.ComparisonIndicator;
import app.chart.indicator2.GradientAreaIndicator;
import app.chart.indicator2.HighLowBandIndicator;
import app.chart.indicator2.MultiLineIndicator;
import app.chart.indicator2.OhlcBarIndicator;
import app.chart.indicator2.PointFigureIndicator;
import app.chart.indicator2.ShadowIndicator;
import app.chart.indicator2.TrendColorLineIndicator;
import app.chart.indicator2.ValueIndicator;
import app.chart.indicator2.ZigZagIndicator;
import app.chart.indicator2.ZigZagIndicator2;
import app.chart.indicator3.BollingerBand;
import app.chart.indicator3.BollingerMiddle;
import app.chart.indicator3.ChannelIndicator;
import app.chart.indicator3.Envelope;
import app.chart.indicator3.EnvelopeLimit;
import app.chart.indicator3.MovingAverage;
import app.chart.indicator3.MultiMovingAverage;
import app.chart.indicator3.ParabolicSar;
import app.chart.indicator3.PivotPoints;
import app.chart.indicator3.RollingExtreme;
import app.chart.indicator3.TypicalPriceDiff;
import app.chart.indicator3.ZoneIndicator;
import app.chart.indicator3.series.IndicatorListenerHost;
import app.chart.indicator3.series.SeriesBody;
import app.chart.indicator3.series.SeriesHeader;
import app.chart.indicator3.series.SeriesIndicator;
import app.chart.indicator3.series.SeriesLabel;
import app.chart.indicator3.series.SeriesValue;
import app.chart.indicator.ema.ArcIndicator;
import app.chart.indicator.ema.ArcPoint;
import app.chart.indicator.ema.BandIndicator;
import app.chart.indicator.ema.BandOffset;
import app.chart.indicator.ema.CountIndicatorA;
import app.chart.indicator.ema.CountIndicatorB;
import app.chart.indicator.ema.CountIndicatorC;
import app.chart.indicator.ema.CountIndicatorD;
import app.chart.indicator.ema.CountIndicatorE;
import app.chart.indicator.ema.CountIndicatorF;
import app.chart.indicator.ema.CrossIndicator;
import app.chart.indicator.ema.CycleIndicator;
import app.chart.indicator.ema.CycleMarker;
import app.chart.indicator.ema.CyclePair;
import app.chart.indicator.ema.EmaBand;
import app.chart.indicator.ema.EmaCross;
import app.chart.indicator.ema.EmaDifference;
import app.chart.indicator.ema.EmaDistance;
import app.chart.indicator.ema.EmaEnvelope;
import app.chart.indicator.ema.EmaHistogram;
import app.chart.indicator.ema.EmaLine;
import app.chart.indicator.ema.EmaPair;
import app.chart.indicator.ema.EmaRatio;
import app.chart.indicator.ema.EmaSlope;
import app.chart.indicator.ema.EmaTrend;
import app.chart.indicator.ema.GroupIndicator;
import app.chart.indicator.ema.LinkedEmaIndicator;
import app.chart.indicator.ema.OptionIndicatorA;
import app.chart.indicator.ema.OptionIndicatorB;
import app.chart.indicator.ema.ShiftIndicator;
import app.chart.indicator.ema.ShiftLine;
import app.chart.indicator.ema.SpanIndicator;
import app.chart.indicator.ema.TrendLine;
import app.chart.indicator.ema.TrendWave;
import app.chart.indicator.ema.WaveBand;
import app.chart.indicator.ema.WaveFast;
import app.chart.indicator.ema.WaveIndicator;
import app.chart.indicator.ema.WaveSignal;
import app.chart.indicator.ema.WaveSlow;
import app.chart.indicator.ema.TrendLevelIndicator;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartUtils;
import app.chart.util.FontUtil;
import app.chart.indicator.IndicatorInfoManager;
import app.chart.model.ChartRect;
import app.chart.config.ChartNode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves both as the container the chart view talks to and as the listener every managed indicator
 * reports edits, removals and window changes to.
 */
public class IndicatorManager implements BaseIndicator.IndicatorEditListener, IndicatorListenerHost.ChartIndicatorListener {	
	
	/**
	 * Stored here and copied into every indicator present when setBaseSIndex runs; indicators
	 * added later by addIndicator do not receive it automatically.
	 */
	private int baseSIndex = 0;
	private int baseEIndex = 0;
	/**
	 * Like the two indices, this count is stored here and copied only into the indicators present
	 * when setViewingCount runs.
	 */
	private int viewingCount = 0;
	
	/* 일목균형표 선행 1 데이터 위치시키는 갭 정의 */
	private int ilmokGap = 0;

	/**
	 * drawLegend casts this to Activity to read display metrics, so any other Context type makes
	 * that cast throw ClassCastException.
	 */
	private Context context;
	
	/**
	 * The one Paint handed to every indicator built in setChartNode. drawLegend changes its style
	 * and colour and restores style, stroke width, typeface and colour at the end.
	 */
	private Paint paint;
	/**
	 * Drawing and tick order follow this list, which is the order addIndicator was called. The
	 * first entry also decides legend mode, tick mode and the mid-position rectangles.
	 */
	private ArrayList<BaseIndicator> indicators = new ArrayList<>();
	/**
	 * Combined range of all indicators after calculateMaxMin, margins included; setMax and setMin
	 * overwrite it directly.
	 */
	private double max;
	private double min;

	/**
	 * Panel configuration node. Its children describe the indicators, and its grandparent holds
	 * the legend font size and the price tick side flags.
	 */
	private ChartNode chartNode;
	/**
	 * Starts as an empty ChartRect and is replaced, not copied, by setRectRegion, so the caller's
	 * instance is shared with every indicator.
	 */
	private ChartRect rectRegion = new ChartRect();

	// 인터페이스 생성 : 지표를 모두 지운다.
	IndicatorManager.OnRemoveAllListener removeListener;

	/**
	 * The owner implements this. onRemoveAll fires when no base indicator is left, and the index
	 * method relays window changes reported by an indicator.
	 */
	public interface OnRemoveAllListener {
		public void onSetBaseSIndexwithEIndexwithCount(int baseSIndex, int baseEIndex, int viewingCount);
		public void onRemoveAll();
	}

	// 외부에서 인터페이스 리스너 호출하기위해 셋팅해주는 것
	public void setOnIndicatorListRemoveListener(IndicatorManager.OnRemoveAllListener listener) {
		// Must be called before any removal or window change is reported, since onIndicatorRemove
		// and onSetBaseSIndexwithEIndexwithCount call the listener without a null check.
		this.removeListener = listener;
	}

	/**
	 * The list starts empty; nothing is drawn until setChartNode builds indicators.
	 */
	public IndicatorManager(Paint paint, Context context) {
		this.paint = paint;	
		this.context = context;
	}
	
	/**
	 * Every indicator goes through here so that its edit events reach this manager; adding it
	 * straight to the list would leave the removal and window callbacks unconnected.
	 */
	private void addIndicator(BaseIndicator indicator) {
		indicator.setOnIndicatorEditListener(this);
		indicators.add(indicator);
	}
	
	/**
	 * Each indicator computes its own series, in list order.
	 */
	public void calculate() {
		for (BaseIndicator indicator : indicators) {
			indicator.calculate();
		}
	}
	
	/**
	 * Merges every indicator's range into one shared scale and gives that scale back to all of
	 * them, so overlays line up on the same axis.
	 */
	public void calculateMaxMin() {
		// Sentinel extremes. If no indicator reports data, both stay at these values, the margin
		// step is skipped and the sentinels themselves are pushed to every indicator.
		max = -1e20;
		min =  1e20;
		// Both ratios start at 1.0 and can only shrink, ending at the smallest margin any
		// contributing indicator asks for.
		double minRatio = 1.0;
		double maxRatio = 1.0; 

		// Clears the shared candle-volume flag before any indicator recomputes its range.
		ChartState.setCandleVolume(false);
		for (int ii = 0; ii < indicators.size(); ii++) {
			indicators.get(ii).calculateMaxMin();

			max = Math.max(max, indicators.get(ii).getMax());
			min = Math.min(min, indicators.get(ii).getMin());

			// Margins are gathered only once both running extremes hold real values, so indicators
			// before the first one with data do not affect the ratios.
			if(max != -1e20 && min != 1e20){
				maxRatio = Math.min(maxRatio, indicators.get(ii).getMaxMarginRatio());
				minRatio = Math.min(minRatio, indicators.get(ii).getMinMarginRatio());
			}
		}
		if(min != 1e20 && max != -1e20){
			// Pads the range, and the upper pad is computed from the already lowered min. Example:
			// max 110, min 100, both ratios 0.1 gives min = 100 - 10 × 0.1 = 99, then max = 110 +
			// (110 - 99) × 0.1 = 111.1.
			min = min - (max - min) * minRatio;
			max = max + (max - min) * maxRatio;
		}

		// Every indicator, including those without data, gets the same final range, so all map
		// values to pixels identically.
		for (BaseIndicator indicator : indicators) {
			indicator.setMax(max);
			indicator.setMin(min);
		}
	}
	
	/**
	 * Only the first indicator computes the mid-position rectangles, and getMidPosXRect reads them
	 * back from that same entry.
	 */
	public void calculateMidPosXRect() {
		if (indicators.size() == 0) return;
		indicators.get(0).calculateMidPosXRect();
	}
	
	/**
	 * Draws in two passes so that the first ID 1010 indicator, the ChannelIndicator built in
	 * setChartNode, lies beneath all the others.
	 */
	public void drawGraph(Canvas canvas) {
		// 1010 하나만 가장 먼저 그리고 나머지는 다그린다
		for (BaseIndicator indicator : indicators) {
			// Only the first match is drawn; the break ends the scan.
			if(indicator.getIndicatorID() == 1010) {
				indicator.drawGraph(canvas);
				break;
			}
		}
		// Skips every 1010 indicator, so a second one in the list is drawn by neither pass.
		for (BaseIndicator indicator : indicators) {
			if(indicator.getIndicatorID() == 1010) continue;
			indicator.drawGraph(canvas);
		}
	}
	
	/**
	 * Lays out each visible indicator's label at the top-left of the region. In property mode
	 * labels are stacked one per row with a square marker; in normal mode they flow across and
	 * wrap.
	 */
	public void drawLegend(Canvas canvas) {
		if(indicators.size() == 0) return;
		// Returns without drawing when the first indicator's data has no unit data, because the
		// label gating below compares index values against its length.
		if(indicators.get(0).getChartData().getChartDataFormat().getUnitData() == null) return;
		
		// Saves the shared paint's state so it can be restored after the labels are drawn.
		int color = paint.getColor();
		Typeface TT = paint.getTypeface();
		float width = paint.getStrokeWidth();
		Paint.Style style = paint.getStyle();
		
	    // The legend font size attribute is multiplied by the display density to get pixels; for
	    // example, 12 at density 2.0 gives 24.
	    DisplayMetrics metrics = new DisplayMetrics();
	    ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);  
	    // The attribute must be a Number on the grandparent node; a missing value makes floatValue
	    // throw NullPointerException.
	    int ff = (int)(metrics.density *((Number)chartNode.getParentNode().getParentNode().getAttribute("view_manager_legend_font_size")).floatValue());
	    paint.setTextSize(ff);
	    // Text line height in pixels from the font's ascent and descent; every row step below is
	    // 1.3 times this value.
	    int hhhh = Math.abs((int)Math.ceil(paint.ascent()) - (int)Math.ceil(paint.descent()));
	    
	    // The legend starts 5 pixels in from the region's left edge and half a line below its top.
	    int left = (int)(rectRegion.left + 5.0);
	    int top = (int)(rectRegion.top + hhhh / 2);
		Rect rect = new Rect(left, top, left + 10, top + 10);
		// Baseline of the current row, moved down as rows are added or labels wrap.
		float iii = rect.top;
		// 지표속성인경우
		boolean isProperty = indicators.get(0).getIndicatorID() / 100 * 100 == 900;
		// In normal mode the first row moves to a fixed offset from the top, converted by
		// FontUtil.changeUnit, instead of the half-line offset property mode keeps.
		if(!isProperty) {
			iii =(int) (rectRegion.top + FontUtil.changeUnit(15.0F, false));
		}
		
		// 범례를 그릴 현재 x 위치
		int posX = left;
		// Labels are laid out in list order, so a 1010 indicator that drawGraph moves to the front
		// keeps its list position here.
		for (int ii = 0; ii < indicators.size(); ii++) {
			BaseIndicator indicator = indicators.get(ii);

			int labelColor = indicator.getLabelColor();
			// A label colour of 0 drops that indicator from the legend entirely.
			if(labelColor == 0) continue;
			if(indicator.getLabel() != null && indicator.getLabel().length() != 0 && indicator.isVisible()) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(labelColor);
				String label = indicator.getLabel();

				// The last digit of the ID picks which entry of the indicator index list gates the
				// label. For example, ID 4053 gives 3, decremented to 2, so index.get(2) is read;
				// an ID ending in 0 skips the check.
				int comboindex = indicator.getIndicatorID() % 10;
				ArrayList<Number> index = indicator.getIndicatorIndex();
				// The decrement happens only when index is non-null and the digit is non-zero,
				// because && stops early; the size test then guards the get.
				if (index != null && comboindex != 0 && index.size() > --comboindex) {
					// Skips the label when the chosen index value exceeds the number of unit data
					// points, for example a value of 30 with 20 points.
					if (indicators.get(0).getChartData().getChartDataFormat().getUnitData().length < index.get(comboindex).intValue()) continue;
				}

				// Property mode gives one row per label at a fixed left offset, each row 1.3 line
				// heights below the previous one.
				if(isProperty) {
					rect.offsetTo((int)(rectRegion.left + 10.0), (int)iii);
					canvas.drawText("■" + label, rect.left, rect.bottom, paint);
					iii += hhhh * 1.3;
				}else {
					// Single-line width of the label, used both for the wrap test and for
					// advancing posX.
					int aa = (int) Math.ceil(paint.measureText(label));

					// 역슬래쉬엔을 먹게하기 위해
					canvas.save();
					// StaticLayout needs a TextPaint; copying the shared paint carries over the
					// current size and colour.
					TextPaint tp = new TextPaint();
					tp.set(paint);
					
					// The layout breaks the label at newline characters and wraps it at the region
					// width minus 5 pixels.
					StaticLayout objStaticLayout = new StaticLayout(label, 0, label.length(), tp, (int)rectRegion.width - 5, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);
					
					// Wraps to a new row when the label plus a 10 pixel gap would reach the right
					// edge. A label already at the row start is drawn in place even if it
					// overflows.
					if(posX + aa + 10 >= rectRegion.right) {
						if(posX != left) {
							iii += hhhh * 1.3;
							rect.offsetTo((int)(rectRegion.left + FontUtil.changeUnit(15.0F, true)), (int)iii);
							posX = left;
						} 	
					} else {
						rect.offsetTo(posX, (int)iii);
					}
					// The layout draws at the origin, so the canvas is translated to the label
					// position; the surrounding save and restore undo that translation.
					canvas.translate(posX, iii);	// 레이아웃으로 그리기위한 위치 설정이다.
					paint.setColor(ChartColorManager.sharedChartColorManager().getIntColor("view_manager_boundary_fill_color", "")); // the legend reads over the data
					// Background box behind the text. It is as wide as the smaller of the
					// single-line width and the layout width, and as tall as all layout lines.
					canvas.drawRect(0, 0, Math.min(aa, objStaticLayout.getWidth()), objStaticLayout.getHeight(), paint);
					objStaticLayout.draw(canvas);  
					canvas.restore();
					
					// A label spanning several lines pushes the next row down by the extra lines;
					// three lines, for example, add 2 × 1.3 line heights.
					if(objStaticLayout.getLineCount() > 1) {
						iii += hhhh * 1.3 * (objStaticLayout.getLineCount() - 1);
					}
					// The next label starts after this one's single-line width plus a 10 pixel
					// gap.
					posX += aa + 10;
				}
			}
		}
		
		// Restores the saved paint state so later drawing with the shared paint is unaffected.
		paint.setStyle(style);
		paint.setStrokeWidth(width);
		paint.setTypeface(TT);
		paint.setColor(color);
	}
	
	/**
	 * In property mode every indicator draws ticks on side 0. Otherwise one chosen indicator draws
	 * ticks for the whole panel, on the side the panel flags select.
	 */
	public void drawTick(Canvas canvas) {
		if(indicators.size() == 0) return;
		
		// 지표속성인경우 (0: 오른쪽, 1: 왼쪽)
		if(indicators.get(0).getIndicatorID() / 100 * 100 == 900) {
			// All tick marks are drawn before any current-price bar, so no later tick is painted
			// over a bar.
			for (int ii = 0; ii < indicators.size(); ii++) {
				indicators.get(ii).drawTick(canvas, 0, true);
			}
			for (int ii = 0; ii < indicators.size(); ii++) {
				indicators.get(ii).drawCurrentPriceTickBar(canvas, 0);
			}
		} else {		
			if(indicators.size() == 0) return;
	
			// Both flags must be stored as Booleans on the grandparent node; a missing one makes
			// the unboxing throw NullPointerException.
			boolean isLeft = (Boolean)chartNode.getParentNode().getParentNode().getAttribute("view_manager_left_price_tick_width");
			boolean isRight = (Boolean)chartNode.getParentNode().getParentNode().getAttribute("view_manager_right_price_tick_width");
			// ID가 1000 ~ 3999 범위에 있지 않은 첫 지표를 기준으로 한다.
			int index;
			// Example: with IDs 1010, 2000, 20 the scan stops at position 2. A list whose IDs all
			// lie from 1000 to 3999 runs to the end, and nothing is drawn.
			for (index = 0; index < indicators.size(); index++) {
				int iiID = indicators.get(index).getIndicatorID();
				if (iiID < 1000 || iiID >= 4000) {
					break;
				}
			}
			// Overlays alone have no price axis of their own.
			if (index == indicators.size()) return;
	
			// Right-side ticks are drawn whenever the right flag is set.
			if(isRight){
				indicators.get(index).drawTick(canvas, 0, true);
				indicators.get(index).drawCurrentPriceTickBar(canvas, 0);
			} 
			// Left ticks are drawn only when the right flag is off. With both flags set, or only
			// the right one, nothing more is drawn.
			if(isRight && isLeft);
			else if(isRight) {
			} else if(isLeft) {
				indicators.get(index).drawTick(canvas, 1, true);
				indicators.get(index).drawCurrentPriceTickBar(canvas, 1);
			}
		}
	}
	
	/**
	 * Throws IndexOutOfBoundsException outside 0 to size() - 1, as ArrayList.get does.
	 */
	public BaseIndicator get(int index) {
		return indicators.get(index);
	}
	
	public int getBaseEIndex() {
		return baseEIndex;
	}

	public int getBaseSIndex() {
		return baseSIndex;
	}

	/* 일목균형표 선행 1 데이터 위치시키는 갭 */
	public int getIlmokGap() {
		return ilmokGap;
	}

	/**
	 * Matches with equals through ArrayList.indexOf and returns -1 when the indicator is not
	 * managed here.
	 */
	public int getIndex(BaseIndicator indicator) {
		return indicators.indexOf(indicator);
	}
	
	/**
	 * Value from the last calculateMaxMin or setMax; before either call it is 0.
	 */
	public double getMax() {
		return max;
	}
	
	/**
	 * null when the list is empty; otherwise the rectangles the first indicator computed in
	 * calculateMidPosXRect.
	 */
	public ChartRect[] getMidPosXRect() {
		if (indicators.size() == 0) return null;
		return indicators.get(0).getMidPosXRect();
	}
	
	public double getMin() {
		return min;
	}
	
	public ChartRect getRectRegion() {
		return rectRegion;
	}
	
	public int getViewingCount() {
		return viewingCount;
	}
	
	@Override
	public void onIlmokPrecede1ValueChanged(int ilmokGap) {
		// Only stored here. setIlmokGap is what pushes a gap to the indicators, and setChartNode
		// resets this field to 0.
		this.ilmokGap = ilmokGap;
	}

	/**
	 * Edits need no action at manager level.
	 */
	@Override
	public void onIndicatorEdit() {
	}

	/**
	 * Called by an indicator that removes itself. When no remaining indicator is a base indicator,
	 * the whole panel is cleared through the listener.
	 */
	@Override
	public void onIndicatorRemove(BaseIndicator indicator) {

		indicators.remove(indicator);

		// An empty list skips the scan and goes straight to onRemoveAll.
		if(indicators.size()!=0) {
			int removecnt = 0;
			for (int ii = 0; ii <indicators.size() ; ii++) {
				if (indicators.get(ii).isBaseIndicator) {
					removecnt++;
				}
			}
			// One surviving base indicator is enough to keep the panel; the count is only tested
			// against zero.
			if(removecnt != 0) return;
		}
		// 기본 지표가 남아있지 않으면 모든 지표를 지운다.
		removeListener.onRemoveAll();
	}

	@Override
	public void onSetBaseSIndexwithEIndexwithCount(int sIndex, int eIndex, int viewingCount) {
		// The values are relayed unchanged and are not stored in baseSIndex, baseEIndex or
		// viewingCount here.
		removeListener.onSetBaseSIndexwithEIndexwithCount(sIndex,eIndex,viewingCount);
	}

	/**
	 * Points each indicator at the data set with the same base flag and data index it already had,
	 * so new data replaces old without rebuilding indicators.
	 */
	public void receiveChartData(ChartDataManager chartDataManager) {
		for (BaseIndicator indicator : indicators) {
			ChartData2 chartData = indicator.getChartData();
			int dataIndex = chartData.getDataIndex();
			boolean isBaseData = chartData.isBaseData();
			indicator.receiveChartData(chartDataManager.getChartData(isBaseData, dataIndex));
		}
	}
	
	/**
	 * Removes without the onRemoveAll check that onIndicatorRemove performs.
	 */
	public void removewithData(BaseIndicator indicator) {
		indicators.remove(indicator);
	}
	
	/**
	 * Later indicators shift down by one, which changes draw order and can change the first
	 * indicator used for legend and tick mode.
	 */
	public void removewithIndex(int index) {
		indicators.remove(index);
	}
	
	/**
	 * Stores the index and pushes it to every indicator currently in the list.
	 */
	public void setBaseEIndex(int index) {
		this.baseEIndex = index;
		for(int ii = 0; ii < indicators.size(); ii++) {
			indicators.get(ii).setBaseEIndex(this.baseEIndex);
		}
	}
	
	public void setBaseSIndex(int index) {
		this.baseSIndex = index;
		for(int ii = 0; ii < indicators.size(); ii++) {
			indicators.get(ii).setBaseSIndex(this.baseSIndex);
		}
	}
		
	/**
	 * Appends indicators built from the children of the given node; the existing list is not
	 * cleared here.
	 */
	public void setChartNode(ChartNode chartNode) {
		// Clears the panel node's own init flag; only children whose init flag is set are turned
		// into indicators below.
		chartNode.setInit(false);
		
		this.chartNode = chartNode;
		// A new node starts with no gap until an indicator reports one through
		// onIlmokPrecede1ValueChanged.
		this.ilmokGap = 0;

		// 루프 중에 추가되는 자식 노드는 처리하지 않는다.
		int indicatorCount = chartNode.getChildCount();
		
		for (int ii = 0; ii < indicatorCount; ii++) {
			BaseIndicator indicator = null;

			ChartNode indicatorNode = chartNode.getChildNode(ii);
			// Children without the init flag produce nothing.
			if (!indicatorNode.isInit()) continue;			
			ArrayList<HashMap<String, Object>> indicatorArray = (ArrayList<HashMap<String, Object>>)indicatorNode.getAttribute("indicator_array");
			// A missing indicator_array is treated as empty, so the per-entry loops add nothing
			// and the size checks keep only the base object.
			if(indicatorArray == null) indicatorArray = new ArrayList<>();			

			// Children without an indicator_id produce no indicator and are not re-added to the
			// node.
			if(indicatorNode.getAttribute("indicator_id") != null) {
				int indicatorID = ((Number)indicatorNode.getAttribute("indicator_id")).intValue();

				// Each branch either leaves its final object in indicator for the addIndicator
				// after the chain, or adds everything itself and continues. Branches that build
				// several objects add all but the last themselves.
				if(indicatorID == 10) {
					indicator = new CandleChartIndicator(indicatorNode, paint, 0, 0);
				} else if(indicatorID == 30) {
					indicator = new OhlcBarIndicator(indicatorNode, paint, 0, 0);
				} else if(indicatorID == 20) {
					indicator = new CloseLineIndicator(indicatorNode, paint, 0, 0);
				} else if(indicatorID == 100) {
					indicator = new AreaIndicator(indicatorNode, paint, 0, 0);
				} else if(indicatorID == 110) {
					indicator = new ZigZagIndicator2(indicatorNode, paint, 0, 0);
				} else if(indicatorID == 120) {
					indicator = new ValueIndicator(indicatorNode, paint, 0, 0);
				} else if(indicatorID == 130) {
					indicator = new PointFigureIndicator(indicatorNode, paint, 0, 0);
				} else if(indicatorID == 140) {
					indicator = new ZigZagIndicator(indicatorNode, paint, 0, 0);
				} else if(indicatorID == 40) {
					indicator = new GradientAreaIndicator(indicatorNode, paint, 0, 0);
				} else if(indicatorID == 50) {
					indicator = new HighLowBandIndicator(indicatorNode, paint, 0, 0);
				} else if(indicatorID == 70) {
					indicator = new TrendColorLineIndicator(indicatorNode, paint, 0, 0);
				} else if(indicatorID == 60) {
					indicator = new CandleVolumeIndicator(indicatorNode, paint, 0, 0);
				} else if(indicatorID == 700) {
					indicator = new ShadowIndicator(indicatorNode, paint, 0, 0);
				} else if(indicatorID == 710) {
					indicator = new MultiLineIndicator(indicatorNode, paint, 0, 0);
				} else if(indicatorID == 2000) {
					// multi Moving Average 세팅을 여기서 한다.
					for (int zz = 0; zz < indicatorArray.size(); zz++) {
						// One MovingAverage per indicator_array entry, passing the entry position
						// zz; an empty array adds none.
						indicator = new MovingAverage(indicatorNode, paint, 0, zz);
						addIndicator(indicator);
					}
					continue;
				} else if(indicatorID == 1010) {	// 채널
					indicator = new ChannelIndicator(indicatorNode, paint, 0, 0);
				} else if(indicatorID == 2300) {
					// Defaults to 0 when indicator_option is absent; the same value goes to the
					// label, the value and the host.
					int index = 0;
					if (indicatorNode.getAttribute("indicator_option") != null) index = ((Number)indicatorNode.getAttribute("indicator_option")).intValue();
					SeriesIndicator series = new SeriesIndicator(indicatorNode, paint, 0, 0);
					SeriesHeader header = new SeriesHeader(indicatorNode, paint, 0, 2);
					SeriesLabel label = new SeriesLabel(indicatorNode, paint, 0, 4, index);
					SeriesValue value = new SeriesValue(indicatorNode, paint, 0, 5, index);
					// The host receives this manager as its listener.
					IndicatorListenerHost host = new IndicatorListenerHost(indicatorNode, paint, 0, 3, this, index);
					// The body holds references to the other five parts and is added first. The
					// rest follow in the order series, header, host, label, value.
					addIndicator(new SeriesBody(indicatorNode, paint, 0, 1, series, host, label, header, value));
					addIndicator(series);
					addIndicator(header);
					addIndicator(host);
					addIndicator(label);
					indicator = value;
				} else if(indicatorID == 3300) {	// RollingExtreme
					// Two RollingExtreme objects share the node: entry 0 with true and entry 1
					// with false. The first is added here, the second after the chain.
					indicator = new RollingExtreme(indicatorNode, paint, 0, 0, true);
					addIndicator(indicator);
					indicator = new RollingExtreme(indicatorNode, paint, 0, 1, false);
				} else if(indicatorID == 2400) {	// TypicalPriceDiff
					indicator = new TypicalPriceDiff(indicatorNode, paint, 0, 0, true);
					addIndicator(indicator);
					indicator = new TypicalPriceDiff(indicatorNode, paint, 0, 1, false);
				} else if(indicatorID == 2500) {	// ZoneIndicator
					indicator = new ZoneIndicator(indicatorNode, paint, 0, 0);
				} else if(indicatorID == 4000) {	// EMA line
					indicator = new EmaLine(indicatorNode, paint, 0, 0);
					addIndicator(indicator);
					// With fewer than two array entries only the base line is kept. Otherwise a
					// LinkedEmaIndicator on the last entry is chained to it; 3 entries, for
					// example, give position 2.
					if (indicatorArray.size() < 2) continue;
					indicator = new LinkedEmaIndicator(indicatorNode, paint, 0, indicatorArray.size() - 1, indicator);
				} else if(indicatorID == 4010) {	// EMA band
					indicator = new EmaBand(indicatorNode, paint, 0, 0);
				} else if(indicatorID == 4020) {	// EMA envelope
					indicator = new EmaEnvelope(indicatorNode, paint, 0, 0);
					addIndicator(indicator);
					if (indicatorArray.size() < 2) continue;
					indicator = new LinkedEmaIndicator(indicatorNode, paint, 0, indicatorArray.size() - 1, indicator);
				} else if(indicatorID == 4050) {	// EMA cross
					// Both pairs are built with true and passed into EmaCross, which is added
					// after them at the end of the chain.
					EmaPair indicator1 = new EmaPair(indicatorNode, paint, 0, 0, true);
					EmaPair indicator2 = new EmaPair(indicatorNode, paint, 0, 1, true);
					BaseIndicator indicator3 = new EmaCross(indicatorNode, paint, 0, 2, indicator1, indicator2);
					addIndicator(indicator1);
					addIndicator(indicator2);
					indicator = indicator3;
				} else if(indicatorID == 4060) {	// EMA pair
					// Unlike 4050, both pairs get false here and no cross object is built.
					indicator = new EmaPair(indicatorNode, paint, 0, 0, false);
					addIndicator(indicator);
					indicator = new EmaPair(indicatorNode, paint, 0, 1, false);	
				} else if(indicatorID == 4030) {	// EMA distance
					indicator = new EmaDistance(indicatorNode, paint, 0, 0);
					addIndicator(indicator);
					if (indicatorArray.size() < 2) continue;
					indicator = new LinkedEmaIndicator(indicatorNode, paint, 0, indicatorArray.size() - 1, indicator);
				} else if(indicatorID == 4040) {	// EMA ratio
					indicator = new EmaRatio(indicatorNode, paint, 0, 0);
					addIndicator(indicator);
					if (indicatorArray.size() < 2) continue;
					indicator = new LinkedEmaIndicator(indicatorNode, paint, 0, indicatorArray.size() - 1, indicator);
				} else if(indicatorID == 4080) {	// EMA trend
					indicator = new EmaTrend(indicatorNode, paint, 0, 0);
					addIndicator(indicator);
					// Three EmaTrend objects for entries 0, 1 and 2, added in that order.
					addIndicator(new EmaTrend(indicatorNode, paint, 0, 1));
					indicator = new EmaTrend(indicatorNode, paint, 0, 2);
				} else if(indicatorID == 4090) {	// EMA slope
					indicator = new EmaSlope(indicatorNode, paint, 0, 0);
					addIndicator(indicator);
					if (indicatorArray.size() < 2) continue;
					indicator = new LinkedEmaIndicator(indicatorNode, paint, 0, indicatorArray.size() - 1, indicator);
				} else if(indicatorID == 4070) {	// EMA Histogram
					indicator = new EmaHistogram(indicatorNode, paint, 0, 0);
				} else if(indicatorID == 2100) {	// ParabolicSar
					indicator = new ParabolicSar(indicatorNode, paint, 0, 0);
				} else if(indicatorID == 2200) {
					indicator = new MultiMovingAverage(indicatorNode, paint, 0, 0);
				} else if(indicatorID == 6000) {	// Arc
					// The ArcIndicator uses position -1 and is followed by one ArcPoint per array
					// entry.
					indicator = new ArcIndicator(indicatorNode, paint, 0, -1);
					addIndicator(indicator);
					if (indicatorArray != null) {
						for (int zz = 0; zz < indicatorArray.size(); zz++) {
							indicator = new ArcPoint(indicatorNode, paint, 0, zz);
							addIndicator(indicator);
						}
					}
					continue;
				} else if(indicatorID == 6010) {	// Arc Point
					// Only ArcPoints are built, one per entry, with no ArcIndicator.
					for (int zz = 0; zz < indicatorArray.size(); zz++) {
						indicator = new ArcPoint(indicatorNode, paint, 0, zz);
						addIndicator(indicator);
					}
					continue;
				} else if(indicatorID == 6200) {	// Wave Indicator
					indicator = new WaveIndicator(indicatorNode, paint, 0, 0);
					addIndicator(indicator);
					if (indicatorArray.size() < 2) continue;
					indicator = new LinkedEmaIndicator(indicatorNode, paint, 0, indicatorArray.size() - 1, indicator);
				} else if(indicatorID == 6240) {	// Wave Fast
					indicator = new WaveFast(indicatorNode, paint, 0, 0);
					addIndicator(indicator);
					if (indicatorArray.size() < 2) continue;
					indicator = new LinkedEmaIndicator(indicatorNode, paint, 0, indicatorArray.size() - 1, indicator);
				} else if(indicatorID == 6210) {	// Wave Slow
					indicator = new WaveSlow(indicatorNode, paint, 0, 0);
					addIndicator(indicator);
					if (indicatorArray.size() < 2) continue;
					indicator = new LinkedEmaIndicator(indicatorNode, paint, 0, indicatorArray.size() - 1, indicator);
				} else if(indicatorID == 6230) {	// Wave Signal
					indicator = new WaveSignal(indicatorNode, paint, 0, 0);
					addIndicator(indicator);
					if (indicatorArray.size() < 2) continue;
					indicator = new LinkedEmaIndicator(indicatorNode, paint, 0, indicatorArray.size() - 1, indicator);
				} else if(indicatorID == 6220) {	// Wave Band
					indicator = new WaveBand(indicatorNode, paint, 0, 0);
					addIndicator(indicator);
					if (indicatorArray.size() < 2) continue;
					indicator = new LinkedEmaIndicator(indicatorNode, paint, 0, indicatorArray.size() - 1, indicator);
				} else if(indicatorID == 5000) {	//Group
					// One GroupIndicator per entry; an empty array adds nothing.
					for (int zz = 0; zz < indicatorArray.size(); zz++) {
						indicator = new GroupIndicator(indicatorNode, paint, 0, zz);
						addIndicator(indicator);
					}
					continue;
				} else if(indicatorID == 5100) {	// Cycle Line
					indicator = new CycleIndicator(indicatorNode, paint, 0, 0);
					addIndicator(indicator);
					if (indicatorArray.size() < 2) continue;
					indicator = new LinkedEmaIndicator(indicatorNode, paint, 0, indicatorArray.size() - 1, indicator);
				} else if(indicatorID == 5110) {	// Cycle Marker
					indicator = new CycleMarker(indicatorNode, paint, 0, 0);
					addIndicator(indicator);
					if (indicatorArray.size() < 2) continue;
					indicator = new LinkedEmaIndicator(indicatorNode, paint, 0, indicatorArray.size() - 1, indicator);
				} else if(indicatorID == 5120) {	// Cycle Pair
					// Both pair objects are added here, so this branch continues rather than
					// falling through.
					indicator = new CyclePair(indicatorNode, paint, 0, 0);
					BaseIndicator indicator2 = new CyclePair(indicatorNode, paint, 0, 1);
					addIndicator(indicator);
					addIndicator(indicator2);
					continue;
				} else if(indicatorID == 5140) {	// SpanIndicator
					indicator = new SpanIndicator(indicatorNode, paint, 0, 0);
					addIndicator(indicator);
					if (indicatorArray.size() < 2) continue;
					indicator = new LinkedEmaIndicator(indicatorNode, paint, 0, indicatorArray.size() - 1, indicator);
				} else if(indicatorID == 5150) {	// Shift Indicator
					indicator = new ShiftIndicator(indicatorNode, paint, 0, 0);
					addIndicator(indicator);
					if (indicatorArray.size() < 2) continue;
					indicator = new LinkedEmaIndicator(indicatorNode, paint, 0, indicatorArray.size() - 1, indicator);
				} else if(indicatorID == 5170) {	// EMA Difference
					indicator = new EmaDifference(indicatorNode, paint, 0, 0);
					addIndicator(indicator);
					if (indicatorArray.size() < 2) continue;
					indicator = new LinkedEmaIndicator(indicatorNode, paint, 0, indicatorArray.size() - 1, indicator);
				} else if(indicatorID == 5160) {	// Shift Line
					indicator = new ShiftLine(indicatorNode, paint, 0, 0);
					addIndicator(indicator);
					if (indicatorArray.size() < 2) continue;
					indicator = new LinkedEmaIndicator(indicatorNode, paint, 0, indicatorArray.size() - 1, indicator);
				} else if(indicatorID == 5130) {	// Cross Indicator
					indicator = new CrossIndicator(indicatorNode, paint, 0, 0);
					addIndicator(indicator);
					if (indicatorArray.size() < 2) continue;
					indicator = new LinkedEmaIndicator(indicatorNode, paint, 0, indicatorArray.size() - 1, indicator);
				} else if(indicatorID == 7000) {	// Band Indicator
					indicator = new BandIndicator(indicatorNode, paint, 0, 0);
					addIndicator(indicator);
					if (indicatorArray.size() < 2) continue;
					indicator = new LinkedEmaIndicator(indicatorNode, paint, 0, indicatorArray.size() - 1, indicator);
				} else if(indicatorID == 7010) {	// Band Offset
					indicator = new BandOffset(indicatorNode, paint, 0, 0);
					addIndicator(indicator);
					if (indicatorArray.size() < 2) continue;
					indicator = new LinkedEmaIndicator(indicatorNode, paint, 0, indicatorArray.size() - 1, indicator);
				} else if(indicatorID == 4100) {	// Trend Line Level
					indicator = new TrendLevelIndicator(indicatorNode, paint, 0, 0);
					addIndicator(indicator);
					if (indicatorArray.size() < 2) continue;
					indicator = new LinkedEmaIndicator(indicatorNode, paint, 0, indicatorArray.size() - 1, indicator);
				} else if(indicatorID == 5180) {	// Trend Line Indicator
					indicator = new TrendLine(indicatorNode, paint, 0, 0);
					addIndicator(indicator);
					if (indicatorArray.size() < 2) continue;
					indicator = new LinkedEmaIndicator(indicatorNode, paint, 0, indicatorArray.size() - 1, indicator);
				} else if(indicatorID == 5190) {	// Trend Wave Indicator
					indicator = new TrendWave(indicatorNode, paint, 0, 0);
				} else if(indicatorID == 9010) {	// Count A
					int num = 0;
					// Counts indicators already in the list whose ID is above 9000 and passes that
					// count as the third constructor argument.
					for(int zz = 0; zz < indicators.size(); zz++) {
						if(indicators.get(zz).getIndicatorID() > 9000) num++;
					}
					int option = 0;
					if (indicatorNode.getAttribute("indicator_option") != null) option = ((Number)indicatorNode.getAttribute("indicator_option")).intValue();
					// An absent option counts as 0, and options 0 and 1 choose between the two
					// variants.
					if(option == 0) indicator = new CountIndicatorA(indicatorNode, paint, num, 0);
					else if(option == 1) indicator = new CountIndicatorB(indicatorNode, paint, num, 0);
				} else if(indicatorID == 9020) {	// Count B
					int num = 0;
					for(int zz = 0; zz < indicators.size(); zz++) {
						if(indicators.get(zz).getIndicatorID() > 9000) num++;
					}
					int option = 0;
					if (indicatorNode.getAttribute("indicator_option") != null) option = ((Number)indicatorNode.getAttribute("indicator_option")).intValue();
					if(option == 0) indicator = new CountIndicatorC(indicatorNode, paint, num, 0);
					else if(option == 1) indicator = new CountIndicatorD(indicatorNode, paint, num, 0);	
				} else if(indicatorID == 9030) {	// Count C
					int num = 0;
					for(int zz = 0; zz < indicators.size(); zz++) {
						if(indicators.get(zz).getIndicatorID() > 9000) num++;
					}
					int option = 0;
					if (indicatorNode.getAttribute("indicator_option") != null) option = ((Number)indicatorNode.getAttribute("indicator_option")).intValue();
					if(option == 0) indicator = new CountIndicatorE(indicatorNode, paint, num, 0);
					else if(option == 1) indicator = new CountIndicatorF(indicatorNode, paint, num, 0);
				} else if(indicatorID == 6300) {	// OPTION A/B
					// both lines, entries 0 and 1, as the panel names them
					indicator = new OptionIndicatorA(indicatorNode, paint, 0, 0);
					// A and B take entries 0 and 1; A is added here and B after the chain.
					addIndicator(indicator);
					indicator = new OptionIndicatorB(indicatorNode, paint, 0, 1);
				} else if(indicatorID == 3100) {	// Bollinger band
					// Both band objects hold the middle line. The middle is added first, then the
					// band built with true, then the one built with false.
					BollingerMiddle indicator2 = new BollingerMiddle(indicatorNode, paint, 0, 0);
					BaseIndicator indicator3 = new BollingerBand(indicatorNode, paint, 0, 1, indicator2, true);
					BaseIndicator indicator4 = new BollingerBand(indicatorNode, paint, 0, 2, indicator2, false);
					addIndicator(indicator2);
					addIndicator(indicator3);
					addIndicator(indicator4);
					continue;
				} else if(indicatorID == 3000) {	// Envelope
					Envelope indicator2 = new Envelope(indicatorNode, paint, 0, 0);
					BaseIndicator indicator3 = new EnvelopeLimit(indicatorNode, paint, 0, 1, indicator2, true);
					BaseIndicator indicator4 = new EnvelopeLimit(indicatorNode, paint, 0, 2, indicator2, false);
					addIndicator(indicator2);
					addIndicator(indicator3);
					addIndicator(indicator4);
					continue;
				} else if(indicatorID == 3200) {	// Pivot points
					// Built for entries 0 to 4 but added in the order 0, 1, 3, 2, 4, which is the
					// order they calculate and draw in.
					BaseIndicator indicator2 = new PivotPoints(indicatorNode, paint, 0, 0);
					BaseIndicator indicator3 = new PivotPoints(indicatorNode, paint, 0, 1);
					BaseIndicator indicator5 = new PivotPoints(indicatorNode, paint, 0, 3);
					BaseIndicator indicator4 = new PivotPoints(indicatorNode, paint, 0, 2);
					BaseIndicator indicator6 = new PivotPoints(indicatorNode, paint, 0, 4);
					addIndicator(indicator2);addIndicator(indicator3);addIndicator(indicator5);
					addIndicator(indicator4);addIndicator(indicator6);
					continue;
				} else if(indicatorID / 100 * 100 == 900) {	// 지표 속성을 위한 지표
					// indicator_data_index must be a Number. It replaces the usual 0 as the third
					// argument, and the panel's current child count is passed last.
					int indexx = ((Number)indicatorNode.getAttribute("indicator_data_index")).intValue();
					indicator = new ComparisonIndicator(indicatorNode, paint, indexx, 0, chartNode.getChildCount());
				} else {	// 처리하지 않는 지표 노드는 차트 노드에 다시 추가한다.
					chartNode.addChildNode(indicatorNode);
					continue;
				}
				// Adds the single or last object built by the branch above.
				addIndicator(indicator);
			}
		}
	}
	
	/**
	 * Unlike onIlmokPrecede1ValueChanged, this pushes the gap to every indicator.
	 */
	public void setIlmokGap(int gap) {
		this.ilmokGap = gap;
		for(int ii = 0; ii < indicators.size(); ii++) {
			indicators.get(ii).setIlmokGap(this.ilmokGap);
		}
	}
	
	/**
	 * Applies an index list to every indicator and child node whose ID, truncated to tens, matches
	 * the key IndicatorInfoManager returns for the name.
	 */
	public void setIndividualIndicatorIndexwithData(String name, ArrayList<Number> data) {
		IndicatorInfoManager manager = IndicatorInfoManager.getInstance();
		int key = manager.getKey(name);
		
		for (int ii = 0; ii < indicators.size(); ii++) {
			// Truncating to tens lets sub-indicators share their parent's key; 4053, for example,
			// becomes 4050.
			int indicatorID = indicators.get(ii).getIndicatorID() / 10 * 10;
			int iiID = indicatorID;
			// 데이터형태 예외처리(복합지표경우)
			if(iiID == 6010) indicatorID = iiID - 10;
			// ArcPoint IDs of 6010 were compared as 6000 just above, so they receive data keyed
			// for the Arc.
			if(indicatorID == key) {
				indicators.get(ii).setIndicatorIndex(data);
			}
		}
		// Also stores the list on matching child nodes as indicator_index; this node comparison
		// has no 6010 remapping.
		for (int ii = 0; ii < chartNode.getChildCount(); ii++) {
			// The local chartNode shadows the field, and this.chartNode is the panel node.
			ChartNode chartNode = this.chartNode.getChildNode(ii);
			if (chartNode.getAttribute("indicator_id") == null) continue; // an assistance line or a tool, as setChartNode skips
			int indicatorID = ((Number)chartNode.getAttribute("indicator_id")).intValue() / 10 * 10;
			if(key == indicatorID) chartNode.putAttributewithData("indicator_index", data);
		}
	}
	
	/**
	 * Copies a line style to indicators whose ID equals the key exactly, with no truncation, and
	 * to the matching node or array entry attributes.
	 */
	public void setIndividualIndicatorPropertywithData(String name, LineStyle property) {
		IndicatorInfoManager manager = IndicatorInfoManager.getInstance();
		int key = manager.getKey(name);

		for (int ii = 0; ii < indicators.size(); ii++) {
			int indicatorID = indicators.get(ii).getIndicatorID();
			if(indicatorID == key) {
				indicators.get(ii).setIndicatorPropertyData(property);
			}
		}
		
		for (int ii = 0; ii < chartNode.getChildCount(); ii++) {
			ChartNode chartNode = this.chartNode.getChildNode(ii);
			if (chartNode.getAttribute("indicator_id") == null) continue;
			ArrayList<HashMap<String, Object>> indicatorArray = (ArrayList<HashMap<String, Object>>)chartNode.getAttribute("indicator_array");
			// Nodes without entries hold the style on the node itself. Nodes with entries hold it
			// per entry, matched by each entry's own indicator_id.
			if (indicatorArray == null || indicatorArray.size() == 0) {
				int indicatorID = ((Number)chartNode.getAttribute("indicator_id")).intValue();
				if(key == indicatorID) {
					chartNode.putAttributewithData("indicator_label", property.label);
					chartNode.putAttributewithData("indicator_visible", property.visible);
					chartNode.putAttributewithData("indicator_line_width", property.width);
					chartNode.putAttributewithData("indicator_option", property.option);
					chartNode.putAttributewithData("indicator_custom_color", property.color);
					chartNode.putAttributewithData("indicator_line_dash_option", property.dashOption);
				}
			} else {
				for(int jj = 0; jj < indicatorArray.size(); jj++) {
					HashMap<String, Object> map = indicatorArray.get(jj);
					// Each entry must carry a Number indicator_id, or intValue throws
					// NullPointerException.
					int indicatorID = ((Number)map.get("indicator_id")).intValue();
					if(key == indicatorID) {
						map.put("indicator_label", property.label);
						map.put("indicator_visible", property.visible);
						map.put("indicator_line_width", property.width);
						map.put("indicator_option", property.option);
						map.put("indicator_custom_color", property.color);
						map.put("indicator_line_dash_option", property.dashOption);
					}
				}
			}
		}
	}
	
	/**
	 * Overrides the computed max for this manager and every indicator; the next calculateMaxMin
	 * replaces it.
	 */
	public void setMax(double max) {
		this.max = max;
		for (BaseIndicator indicator : indicators) {
			indicator.setMax(this.max);
		}
	}
	
	public void setMin(double min) {
		this.min = min;
		for (BaseIndicator indicator : indicators) {
			indicator.setMin(this.min);
		}
	}
	
	/**
	 * Keeps the caller's rectangle itself and shares it with every indicator, so later changes to
	 * that object are seen by all.
	 */
	public void setRectRegion(ChartRect rectRegion) {
		this.rectRegion = rectRegion;
		for(int ii = 0; ii < indicators.size(); ii++) {
			indicators.get(ii).setRectRegion(rectRegion);
		}
	}
	
	/**
	 * Not stored here, so indicators added afterwards do not get it until the next call.
	 */
	public void setRectTotal(ChartRect rectTotal) {
		for(int ii = 0; ii < indicators.size(); ii++) {
			indicators.get(ii).setRectTotal(rectTotal);
		}
	}
	
	/**
	 * Stores the count and pushes it to every indicator currently in the list.
	 */
	public void setViewingCount(int viewingCount) {
		this.viewingCount = viewingCount;
		for(int ii = 0; ii < indicators.size(); ii++) {
			indicators.get(ii).setViewingCount(this.viewingCount);
		}
	}

	public int size() {
		return indicators.size();
	}

	/**
	 * Updates, for each child node that reports a change, every indicator built from that node (a
	 * node may yield several: MA lines, Bollinger bands, pivots ...).
	 */
	public void updateNode(ChartNode chartNode) {
		// Clears the panel's change flag first, then looks for changed children.
		chartNode.setChange(false);
		this.chartNode = chartNode;
		for (int jj = 0; jj < chartNode.getChildCount(); jj++) {
			ChartNode indicatorNode = chartNode.getChildNode(jj);
			// ChartUtils decides which children changed, and unchanged ones are skipped.
			if (!ChartUtils.isAxChartNodeChange(indicatorNode)) continue;
			for (int ii = 0; ii < indicators.size(); ii++) {	
				// Matches by reference, so all indicators built from one node update together,
				// while one built from a different node object is not matched.
				if (indicators.get(ii).getIndicatorNode() == indicatorNode) {
					indicators.get(ii).updateNode(indicatorNode);				
				}
			}
		}
	}
}
