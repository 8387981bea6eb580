/*
 * Keeps a chart node tree and a matching set of ViewPart and RegionPart objects built from it;
 * each edit of indicators, regions or assistance lines builds new nodes, swaps them in through
 * setViewRegions where children must go, and ends in nodeChanged, which rebuilds the regions,
 * auto-saves and tells the listener. Data comes in through
 * receiveTRDatawithMajorKeywithDatawithCode and receiveRTSObjectDatawithCode into each view's data
 * manager, and onDraw lays out the regions and hands one window of bars to every region's manager
 * and drawing tools. The viewing count, scroll offset and period are shared by all views; majorKey
 * names the view that negative keys and drags use, and the period picks which auto-saved chart is
 * loaded and saved.
 */
package chart.engine.base.core.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.chart.ReceiveDataListener;
import app.chart.assistance.AssistanceProperty;
import app.chart.config.ChartFileManager;
import app.chart.config.ChartNode;
import app.chart.data.ChartData2;
import app.chart.data.ChartDataManager;
import app.chart.data.ChartDataProperty;
import app.chart.data.LineStyle;
import app.chart.data.RealTimeData;
import app.chart.data.UnitData;
import app.chart.drawing.fan.FanDown;
import app.chart.drawing.fan.FanUp;
import app.chart.drawing.fan.PeriodLines;
import app.chart.drawing.fan.SegmentMark;
import app.chart.indicator.IndicatorInfoManager;
import app.chart.indicator.IndicatorManager;
import app.chart.model.ChartPoint;
import app.chart.model.ChartRect;
import app.chart.setting.ChartSettingView;
import app.chart.setting.widget.DrawableCache;
import app.chart.settings.ChartSettings;
import app.chart.settings.ChartStorage;
import app.chart.settings.SavedFileInfo;
import app.chart.util.ChartColorManager;
import app.chart.util.ChartUtils;
import app.format.ChartSiteConfig;
import app.format.PriceTextUtils;
import chart.estimate.EstimateBase;
import chart.estimate.FibonacciEstimate;
import chart.estimate.PitchforkEstimate;
import app.chart.drawing.cycle.PriceChangeBox;
import app.chart.drawing.cycle.TimeCycleLines;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chart engine's view. Its node tree (view manager → chart views → regions → indicators,
 * estimates, assistance lines) comes from the chart storage; each chart view (major key) keeps its
 * series in a ChartDataManager and each region draws through an IndicatorManager built from its
 * node. TR replies and real-time records are parsed by the TR listener into the series. The
 * settings dialog and the saved-chart list read and change the defaults through this class.
 */
public class ChartChannel extends View {

	/**
	 * Calls out to the host: a paging request for one view, a request for all views' data, a tap
	 * on a view, a settings change and an indicator edit.
	 */
	public interface ChartChannelListener {
		void onSendTRwithChartDataProperty(int regionID, ArrayList<ChartDataProperty> pChartDataProperty);
		void onRequestChartData(ArrayList<ArrayList<ChartDataProperty>> ppChartDataProperty);
		void onViewManagerTouchwithChartDataProperty(int regionID, ArrayList<ChartDataProperty> pChartDataProperty);
		void onChartSettingChange();
		void onIndicatorEditwithRegionIDwithIndicatoriIDwithData(int regionID, String IndicatorID, String centerIndicatorID, LineStyle lineStyle);
	}

	/** One chart region: its node, the indicators that draw it and its drawing tools. */
	private class RegionPart {
		ChartNode node;
		IndicatorManager manager;
		ArrayList<EstimateBase> estimates = new ArrayList<EstimateBase>();
		/**
		 * rectTotal is the region's whole band; rectRegion is the plot inside it, inset 4 px at
		 * top and bottom and narrowed by the price axis width.
		 */
		ChartRect rectTotal = new ChartRect();
		ChartRect rectRegion = new ChartRect();
	}

	/** One chart view (major key): its series, the properties they were requested with, its regions. */
	private class ViewPart {
		ChartNode node;
		/**
		 * properties are the request parameters sent for this view, in the order they were added.
		 */
		ChartDataManager dataManager = new ChartDataManager();
		ArrayList<ChartDataProperty> properties = new ArrayList<ChartDataProperty>();
		ArrayList<RegionPart> regions = new ArrayList<RegionPart>();
		ChartRect rect = new ChartRect();
	}

	/**
	 * Pixels kept for the price axis at each region's right and for the time axis under a view's
	 * last region.
	 */
	public static final int PRICE_TICK_WIDTH = 70;
	public static final int TIME_TICK_HEIGHT = 24;
	/**
	 * Preference keys, under the site name, for the theme number and the comma-joined favourite
	 * indicator keys.
	 */
	private static final String PREF_THEME = "CHARTSETTING_THEME";
	private static final String PREF_FAVORITE = "CHARTSETTING_FAVORITE";

	private Context context;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ReceiveDataListener trListener;
	private ChartChannelListener listener;

	private int chartID;
	private int chartKind;
	/**
	 * By default one view fills the whole area; onDraw places view v at viewRatios[v] for each v
	 * below the length of viewIndexes.
	 */
	private int[] viewIndexes = new int[]{0};
	private ChartRect[] viewRatios = new ChartRect[]{new ChartRect(0, 0, 1.0, 1.0)};
	private ChartNode rootNode;
	private String chartFileName = "";
	private ArrayList<ViewPart> views = new ArrayList<ViewPart>();
	/**
	 * Drawing tools looked up by their node, so a rebuilt region that still holds the same node
	 * gets the same tool back with its placed points.
	 */
	private HashMap<ChartNode, EstimateBase> estimates = new HashMap<ChartNode, EstimateBase>();
	/**
	 * Index of the view that negative keys resolve to and that drags scroll; a tap moves it to the
	 * tapped view.
	 */
	private int majorKey = 0;
	/**
	 * Period of the shown chart: it names the auto-save file, decides whether the time axis shows
	 * times or dates, and only 361 draws the limit marks.
	 */
	private int realTimePeriod = 361;
	/**
	 * Bars shown at once, in every view.
	 */
	private int viewingCount = 60;
	/** Bars between the newest bar and the window's right edge; touch state of a drag. */
	private int scrollOffset = 0;
	/**
	 * X at touch down, moved to the current x each time a drag scrolls; dragged keeps the release
	 * of a drag from counting as a tap.
	 */
	private float touchDownX;
	private boolean dragged;
	private boolean abroadJisu = false;
	private String chartLabel = "";
	/**
	 * Non-null only while the settings dialog is open.
	 */
	private ChartSettingView settingView;

	/**
	 * A stored theme, kept as its decimal number, is applied before anything is drawn; with none
	 * stored the colour manager keeps its own state.
	 */
	public ChartChannel(Context context) {
		super(context);
		this.context = context;
		ChartColorManager.initChartColorManager(context);
		String theme = ChartUtils.getAppPreferences(context, ChartSiteConfig.SITE_NAME, PREF_THEME);
		if (theme.length() > 0)
			ChartColorManager.sharedChartColorManager().setThemeState(Integer.parseInt(theme));
	}

	public void setAxChartTrParserListsner(ReceiveDataListener listener) {
		trListener = listener;
	}

	public void setOnAxisChartChannelListener(ChartChannelListener listener) {
		this.listener = listener;
	}

	public void setChartID(int id) {
		chartID = id;
	}

	public void setChartType(int kind) {
		chartKind = kind;
	}

	public void setAbroadJisu(boolean abroad) {
		abroadJisu = abroad;
	}

	public void setChartLabel(String label) {
		chartLabel = label;
		invalidate();
	}

	/** View index i is placed at ratios[i] of this view (fractions of width and height). */
	public void setViewwithRect(int[] indexes, ChartRect[] ratios) {
		viewIndexes = indexes;
		viewRatios = ratios;
	}

	//region Chart node

	/**
	 * An empty name loads the auto-saved chart of the current period (made from the default
	 * template on first use); any other name loads that chart file, and a saved chart of the list
	 * asks again for the codes and period it was saved with.
	 */
	public void loadChart(String fileName, boolean bMulti) {
		// Either way the loaded node replaces the tree through setRootNode, which keeps each
		// existing view's data.
		ChartNode node;
		if (fileName == null || fileName.length() == 0)
			node = ChartStorage.getInstance().loadChartNodewithPeriodKind(-1, realTimePeriod, chartKind);
		else
			node = ChartStorage.getInstance().loadDefaultChartNode(fileName);
		chartFileName = fileName == null ? "" : fileName;
		setRootNode(node);
		// Only a single-chart load of a named file checks the saved list; for bMulti or an
		// auto-saved chart the loop runs over an empty list.
		for (SavedFileInfo info : bMulti || chartFileName.length() == 0 ? new ArrayList<SavedFileInfo>() : getSavedFileInfoList()) {
			if (!info.fileName.equals(chartFileName) || info.pArray == null) continue;
			// Each saved view's properties replace that view's; views past either count keep
			// theirs.
			for (int v = 0; v < views.size() && v < info.pArray.size(); v++) {
				views.get(v).properties.clear();
				for (ChartDataProperty saved : info.pArray.get(v)) {
					ChartDataProperty property = new ChartDataProperty(saved);
					// Paging state is cleared so the request starts from the newest data, not
					// where the saved chart stopped.
					property.nextKey = "";
					property.bNext = false;
					views.get(v).properties.add(property);
				}
			}
			// Sent once for each saved entry of this name that carries properties.
			requestChartData();
		}
		invalidate();
	}

	public void setMultiChartNode(String nodeName) {
		loadChart(nodeName, true);
	}

	/**
	 * Views are reused by position, so a reload keeps each view's series and properties; views
	 * past the new child count are dropped and new ones start empty.
	 */
	private void setRootNode(ChartNode node) {
		rootNode = node;
		ArrayList<ViewPart> oldViews = views;
		views = new ArrayList<ViewPart>();
		for (int i = 0; i < node.getChildCount(); i++) {
			ViewPart view = i < oldViews.size() ? oldViews.get(i) : new ViewPart();
			view.node = node.getChildNode(i);
			views.add(view);
			buildRegions(view);
		}
	}

	private void buildRegions(final ViewPart view) {
		// Regions are recreated from the view's node on every rebuild: each indicator node is
		// marked for initialisation and each region gets a new IndicatorManager.
		view.regions.clear();
		for (int r = 0; r < view.node.getChildCount(); r++) {
			RegionPart region = new RegionPart();
			region.node = view.node.getChildNode(r);
			for (int c = 0; c < region.node.getChildCount(); c++)
				region.node.getChildNode(c).setInit(true);
			final IndicatorManager manager = new IndicatorManager(paint, context);
			final ChartNode regionNode = region.node;
			manager.setOnIndicatorListRemoveListener(new IndicatorManager.OnRemoveAllListener() {
				// an indicator that lays out its own columns (point and figure ...) sets the window
				@Override
				public void onSetBaseSIndexwithEIndexwithCount(int baseSIndex, int baseEIndex, int count) {
					manager.setBaseSIndex(baseSIndex);
					manager.setBaseEIndex(baseEIndex);
					manager.setViewingCount(count);
				}

				// no indicator that owns the region is left: a sub-region goes
				@Override
				public void onRemoveAll() {
					// The main region, the view's first child, is never removed, and nothing
					// happens when the view has no regions.
					if (view.node.getChildCount() == 0 || view.node.getChildNode(0) == regionNode) return;
					ArrayList<ChartNode> regions = new ArrayList<ChartNode>();
					for (int i = 0; i < view.node.getChildCount(); i++)
						if (view.node.getChildNode(i) != regionNode)
							regions.add(view.node.getChildNode(i));
					// The list without this region replaces the view's node, and nodeChanged
					// rebuilds the regions.
					setViewRegions(view, regions);
					nodeChanged(view);
				}
			});
			region.manager = manager;
			region.manager.setChartNode(region.node);
			for (int c = 0; c < region.node.getChildCount(); c++) {
				ChartNode child = region.node.getChildNode(c);
				// Only children with an estimate id are drawing tools; an unknown id gives no tool
				// and the child is skipped.
				if (child.getAttribute("estimate_id") != null) {
					// a tool keeps its placed points when the regions are rebuilt
					EstimateBase estimate = estimates.get(child);
					if (estimate == null)
						estimate = createEstimate(((Number) child.getAttribute("estimate_id")).intValue(), child);
					if (estimate != null) {
						estimates.put(child, estimate);
						region.estimates.add(estimate);
					}
				}
			}
			view.regions.add(region);
		}
	}

	/** The drawing tool for an estimate id, or null for an unknown id. */
	private EstimateBase createEstimate(int estimateId, ChartNode node) {
		switch (estimateId) {
			case 50: return new PriceChangeBox(node, paint);
			case 51: return new TimeCycleLines(node, paint);
			case 70: return new FanDown(node, paint);
			case 71: return new FanUp(node, paint);
			case 72: return new SegmentMark(node, paint);
			case 73: return new PeriodLines(node, paint);
			case 90: return new PitchforkEstimate(node, paint);
			case 100: return new FibonacciEstimate(node, paint);
		}
		return null;
	}

	private ViewPart getView(int key) {
		// A negative key means the major view, so -1 and -2 both resolve to majorKey; an index
		// past the views gives null, which callers treat as nothing to do.
		if (key < 0)
			key = majorKey;
		if (key < views.size())
			return views.get(key);
		return null;
	}

	private static Object deepCopy(Object value) {
		// Maps and lists are copied level by level; any other value is kept as the same object.
		if (value instanceof Map) {
			HashMap<String, Object> copy = new HashMap<String, Object>();
			for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet())
				copy.put(e.getKey(), deepCopy(e.getValue()));
			return copy;
		}
		if (value instanceof List) {
			ArrayList<Object> copy = new ArrayList<Object>();
			for (Object o : (List<Object>) value)
				copy.add(deepCopy(o));
			return copy;
		}
		return value;
	}

	/** A new node for an indicator, assistance or region key, with its own copy of the defaults. */
	private ChartNode newNode(int objectKind, String key) {
		ChartNode node = ChartStorage.getInstance().getNewChartNodewithViewKindwithId(-1, objectKind, key);
		// The node gets copies of the default maps, so changing its maps leaves the maps it was
		// made from unchanged.
		node.setAttributes((HashMap<String, Object>) deepCopy(node.getAttributes()));
		return node;
	}

	private static String nodeKey(ChartNode node) {
		// An explicit name wins; otherwise a numeric id is turned into a key through
		// IndicatorInfoManager, and a child with neither gives null.
		Object name = node.getAttribute("indicator_name");
		if (name instanceof String)
			return (String) name;
		if (node.getAttribute("indicator_id") instanceof Number)
			return IndicatorInfoManager.getInstance().getItem(((Number) node.getAttribute("indicator_id")).intValue());
		return null;
	}

	private void autoSave() {
		// Only an auto-saved chart, one with no file name, is saved back, keyed by period and
		// chart kind; a chart loaded by name is written only by
		// saveChartwithFileNamewithDescription.
		if (rootNode != null && chartFileName.length() == 0)
			ChartStorage.getInstance().saveChartNodewithChartKindwithPeriodKind(rootNode, -1, realTimePeriod, chartKind);
	}

	private void nodeChanged(ViewPart view) {
		// Regions are rebuilt before the redraw so the new managers draw, and the tree is saved
		// before the listener hears of the change.
		buildRegions(view);
		autoSave();
		invalidate();
		if (listener != null)
			listener.onChartSettingChange();
	}

	//endregion

	//region Data

	public void setChartDataPropertywithData(int key, ChartDataProperty property) {
		ViewPart view = getView(key);
		if (view == null) return;
		for (int i = 0; i < view.properties.size(); i++) {
			ChartDataProperty p = view.properties.get(i);
			// A base property replaces the view's base property whatever its code; another
			// property replaces the non-base one with the same code. Each is stored as a copy, and
			// with no match it is appended.
			if (p.bBase == property.bBase && (property.bBase || p.code.equals(property.code))) {
				view.properties.set(i, new ChartDataProperty(property));
				changePeriod(property);
				return;
			}
		}
		view.properties.add(new ChartDataProperty(property));
		changePeriod(property);
	}

	/** A base series of another period switches to that period's auto-saved chart. */
	private void changePeriod(ChartDataProperty property) {
		// Only a base property of another, non-zero period switches. Example: showing 361 and
		// receiving a base property with period 5 auto-saves the current chart, sets 5 and, for an
		// auto-saved chart, loads the one saved for 5.
		if (!property.bBase || property.realTimePeriod == 0 || property.realTimePeriod == realTimePeriod)
			return;
		autoSave();
		realTimePeriod = property.realTimePeriod;
		if (chartFileName.length() == 0 && rootNode != null)
			loadChart("", false);
	}

	public ArrayList<ChartDataProperty> getChartDataPropertyList(int key) {
		ViewPart view = getView(key);
		// The view's own list is returned, so changing it changes what the next request sends; a
		// missing view gives a new empty list.
		return view == null ? new ArrayList<ChartDataProperty>() : view.properties;
	}

	public ChartDataProperty getChartDataPropertywithIndex(int key, int index) {
		// ArrayList.get throws for an index outside the list.
		return getChartDataPropertyList(key).get(index);
	}

	public void clearChartData(int key) {
		ViewPart view = getView(key);
		if (view == null) return;
		view.dataManager.clearChartData();
		view.properties.clear();
		// The scroll offset is shared by all views, so clearing any one view returns every view to
		// the newest bars.
		scrollOffset = 0;
		invalidate();
	}

	public void clearChartDatawithbBase(int key, boolean bBase) {
		ViewPart view = getView(key);
		if (view == null) return;
		view.dataManager.clearChartData(bBase);
		// Walks backwards so removing an entry does not skip the one after it.
		for (int i = view.properties.size() - 1; i >= 0; i--)
			if (view.properties.get(i).bBase == bBase)
				view.properties.remove(i);
		invalidate();
	}

	public void clearChart() {
		for (int i = 0; i < views.size(); i++)
			clearChartData(i);
	}

	public void requestChartData() {
		if (listener == null) return;
		ArrayList<ArrayList<ChartDataProperty>> all = new ArrayList<ArrayList<ChartDataProperty>>();
		// The lists are passed as they are, one per view in view order.
		for (ViewPart view : views)
			all.add(view.properties);
		listener.onRequestChartData(all);
	}

	/**
	 * Parses a TR reply for code into the view's series (a new series when the code has none yet)
	 * and returns the real-time code the reply names.
	 */
	public String receiveTRDatawithMajorKeywithDatawithCode(int subKey, int key, Object data, String code, boolean bBase) {
		ViewPart view = getView(key);
		if (view == null || trListener == null) return "";
		// A series is found by kind and code; a new one is made for the current period and
		// appended after the other series of its kind.
		int index = view.dataManager.getChartDataIndexwithCode(bBase, code);
		ChartData2 chartData;
		if (index < 0) {
			chartData = new ChartData2();
			chartData.setBaseData(bBase);
			chartData.setCode(code);
			chartData.setRealTimePeriod(realTimePeriod);
			chartData.getChartDataProperty().m_isJisuType = abroadJisu;
			view.dataManager.addChartDatawithIndex(chartData, view.dataManager.getChartDataSize(bBase));
		} else {
			chartData = view.dataManager.getChartData(bBase, index);
		}
		// The parser fills the series from the reply bytes and returns the code to register for
		// pushes.
		String rtsCode = trListener.receiveTRDatawithByteDatawithChartData(subKey, (byte[]) data, chartData);
		view.dataManager.modifiedChartData();
		// Paging state and name go back into every property of this code and kind, so the next
		// paging request continues from here.
		for (ChartDataProperty p : view.properties) {
			if (p.code != null && p.code.equals(code) && p.bBase == bBase) {
				p.nextKey = chartData.getNextKey();
				p.bNext = chartData.getChartDataProperty().bNext;
				p.codeName = chartData.getCodeName();
			}
		}
		invalidate();
		return rtsCode;
	}

	/** Applies a list of pushes for code to every series of that code. */
	public void receiveRTSObjectDatawithCode(Object pushList, String code) {
		if (trListener == null) return;
		// The pushes are parsed once into one record, and that record is offered to every view's
		// data manager.
		RealTimeData rts = new RealTimeData();
		rts.code = code;
		trListener.receiveRTSObjectData(pushList, rts);
		for (ViewPart view : views)
			view.dataManager.addRtsData(rts);
		invalidate();
	}

	private int getDataCount(ViewPart view) {
		// The bar count is that of the first base series; a view without one has none.
		ChartData2 base = view.dataManager.getChartData(true, 0);
		if (base == null) return 0;
		UnitData[] units = base.getChartDataFormat().getUnitData();
		return units == null ? 0 : units.length;
	}

	public void setChartViewingCount(int count) {
		if (count > 0)
			viewingCount = count;
		invalidate();
	}

	/** Zooms in (fewer bars) or out (more bars, up to the data count). */
	public void resizeByButton(boolean zoomIn) {
		// Example with 70 bars loaded: zooming in from 60 gives 40, never fewer than 10; zooming
		// out from 60 gives min(70, 90) = 70. With 50 bars loaded zooming out leaves 60, as zoom
		// out never lowers the count.
		int count = 0;
		for (ViewPart view : views)
			count = Math.max(count, getDataCount(view));
		if (zoomIn)
			viewingCount = Math.max(10, viewingCount * 2 / 3);
		else
			viewingCount = Math.max(viewingCount, Math.min(Math.max(count, 10), viewingCount * 3 / 2));
		invalidate();
	}

	/** Type 0 gives every view the viewing count value; any other type gives every view the period value and requests again. */
	public void synchronizeMultiChartwithType(int type, int value) {
		// A period change clears every property's paging state before asking for all views' data
		// again.
		if (type == 0) {
			setChartViewingCount(value);
			return;
		}
		for (ViewPart view : views)
			for (ChartDataProperty p : view.properties) {
				p.realTimePeriod = value;
				p.nextKey = "";
				p.bNext = false;
			}
		requestChartData();
	}

	//endregion

	//region Drawing

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each view's rectangle is recomputed from its ratios on every draw, so a size change
		// needs no other layout call.
		canvas.drawColor(ChartColorManager.sharedChartColorManager().getIntColor("view_manager_boundary_fill_color", ""));
		for (int v = 0; v < views.size() && v < viewIndexes.length; v++) {
			ViewPart view = views.get(v);
			ChartRect ratio = viewRatios[v];
			view.rect = new ChartRect(ratio.left * getWidth(), ratio.top * getHeight(), ratio.width * getWidth(), ratio.height * getHeight());
			layoutRegions(view);
			drawView(canvas, view);
		}
	}

	/** The first region takes twice the height of each other region; the last leaves room for the time axis. */
	private void layoutRegions(ViewPart view) {
		int count = view.regions.size();
		if (count == 0) return;
		// Example: a view 424 px high with three regions gives unit (424 - 24) / 4 = 100, so bands
		// of 200, 100 and 100 px ending 24 px above the bottom for the time axis.
		double unit = (view.rect.height - TIME_TICK_HEIGHT) / (count + 1);
		double top = view.rect.top;
		for (int r = 0; r < count; r++) {
			RegionPart region = view.regions.get(r);
			double height = r == 0 ? unit * 2 : unit;
			region.rectTotal = new ChartRect(view.rect.left, top, view.rect.width, height);
			region.rectRegion = new ChartRect(view.rect.left, top + 4, Math.max(1, view.rect.width - PRICE_TICK_WIDTH), Math.max(1, height - 8));
			top += height;
		}
	}

	private void drawView(Canvas canvas, ViewPart view) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(ChartColorManager.sharedChartColorManager().getIntColor("view_manager_boundary_stroke_line", ""));
		// The plot frames are drawn even before any data arrives.
		for (RegionPart region : view.regions)
			canvas.drawRect(region.rectRegion.convertRectF(), paint);

		int dataCount = getDataCount(view);
		if (dataCount == 0) return;
		// The offset is clamped so the window never runs past the oldest bar. Example: 200 bars,
		// 60 shown and offset 10 give sIndex 130 and eIndex 190; with 40 bars the window is 0 to
		// 40 and the offset is forced to 0.
		scrollOffset = Math.max(0, Math.min(scrollOffset, dataCount - Math.min(viewingCount, dataCount)));
		int eIndex = dataCount - scrollOffset;
		int sIndex = Math.max(0, eIndex - viewingCount);
		// Iterates over a copy because a manager can remove its region during these calls, and the
		// rebuild clears view.regions.
		for (RegionPart region : new ArrayList<RegionPart>(view.regions)) {
			IndicatorManager manager = region.manager;
			manager.setRectTotal(region.rectTotal);
			manager.setRectRegion(region.rectRegion);
			manager.setViewingCount(viewingCount);
			manager.setBaseSIndex(sIndex);
			manager.setBaseEIndex(eIndex);
			// Order matters: data, bar positions, indicator values, value range, then drawing; the
			// tools below read the range found here.
			manager.receiveChartData(view.dataManager);
			manager.calculateMidPosXRect();
			manager.calculate();
			manager.calculateMaxMin();
			manager.drawGraph(canvas);
			manager.drawLegend(canvas);
			manager.drawTick(canvas);
			drawAssistance(canvas, region, view);
			for (EstimateBase estimate : region.estimates) {
				estimate.setRectRegion(region.rectRegion);
				estimate.setRectTotal(region.rectTotal);
				estimate.setViewingCount(viewingCount);
				estimate.setBaseSIndex(sIndex);
				estimate.setBaseEIndex(eIndex);
				estimate.setMax(manager.getMax());
				estimate.setMin(manager.getMin());
				// Tools get the first indicator's data when the region has any indicator.
				if (manager.size() > 0)
					estimate.setIndicatorData(manager.get(0).getIndicatorData());
				estimate.receiveChartData(view.dataManager.getChartData(true, 0));
				estimate.drawGraph(canvas);
			}
		}
		// Axis labels use the first region's bar positions and go under the last region.
		drawTimeTick(canvas, view, sIndex, eIndex);
	}

	/**
	 * Dates (times for minute and tick charts) of bars a quarter of the bars shown apart (farther
	 * where the labels would touch), under the last region, in the view manager's bottom tick font.
	 */
	private void drawTimeTick(Canvas canvas, ViewPart view, int sIndex, int eIndex) {
		ChartRect[] mids = view.regions.get(0).manager.getMidPosXRect();
		if (mids == null) return;
		UnitData[] units = view.dataManager.getChartData(true, 0).getChartDataFormat().getUnitData();
		ChartRect last = view.regions.get(view.regions.size() - 1).rectTotal;
		HashMap<String, Object> font = (HashMap<String, Object>) rootNode.getAttribute("view_manager_bottom_tick_font");
		paint.setStyle(Paint.Style.FILL);
		// The setting's font size is scaled by the screen density; without one 20 px is used.
		paint.setTextSize(font != null && font.get("font_size") instanceof Number ? ((Number) font.get("font_size")).floatValue() * getResources().getDisplayMetrics().density : 20);
		paint.setColor(ChartColorManager.sharedChartColorManager().getIntColor("view_manager_bottom_tick_font", ""));
		paint.setTextAlign(Paint.Align.CENTER);
		// a quarter of the bars shown apart, and no closer than a label's width and a gap
		double room = paint.measureText("00000000") * 1.2, barWidth = view.regions.get(0).rectRegion.width / Math.max(1, viewingCount);
		// Example: 60 bars shown gives a quarter of 15; with bars 10 px wide and labels needing 96
		// px, ceil(9.6) = 10, so the step stays 15 and labels start at bar sIndex + 7.
		int step = Math.max(Math.max(1, (eIndex - sIndex) / 4), (int) Math.ceil(room / barWidth));
		for (int i = sIndex + step / 2; i < eIndex && i < mids.length && i < units.length; i += step) {
			// Periods from 361 to 365 label a bar with its date, any other period with its time.
			String label = realTimePeriod < 361 || realTimePeriod > 365 ? units[i].m_strTime : units[i].m_strDate;
			float half = paint.measureText(label == null ? "" : label) / 2; // inside the screen
			if (label != null)
				canvas.drawText(label, Math.min(Math.max((float) (mids[i].left + mids[i].width / 2), half), getWidth() - half), (float) (last.bottom + TIME_TICK_HEIGHT - 4), paint);
		}
		// Alignment is reset because the paint is shared by all drawing.
		paint.setTextAlign(Paint.Align.LEFT);
	}

	/** Base-price lines: previous close, and the last bar's open, high, low and close; the limit bars' marks. */
	private void drawAssistance(Canvas canvas, RegionPart region, ViewPart view) {
		UnitData[] units = view.dataManager.getChartData(true, 0).getChartDataFormat().getUnitData();
		double max = region.manager.getMax(), min = region.manager.getMin();
		// A flat or empty range draws no lines, which also keeps the division below from being by
		// zero.
		if (max <= min) return;
		for (int c = 0; c < region.node.getChildCount(); c++) {
			ChartNode child = region.node.getChildNode(c);
			String name = (String) child.getAttribute("assistance_name");
			if (name == null) continue;
			double value;
			if (name.equals("ASSISTANCE_PREV_CLOSE_LINE"))
				value = units.length > 1 ? units[units.length - 2].m_arrData[UnitData.CLOSE] : Double.NaN;
			else if (name.equals("ASSISTANCE_OPEN_LINE"))
				value = units[units.length - 1].m_arrData[UnitData.OPEN];
			else if (name.equals("ASSISTANCE_HIGH_LINE"))
				value = units[units.length - 1].m_arrData[UnitData.HIGH];
			else if (name.equals("ASSISTANCE_LOW_LINE"))
				value = units[units.length - 1].m_arrData[UnitData.LOW];
			else if (name.equals("ASSISTANCE_CLOSE_LINE"))
				value = units[units.length - 1].m_arrData[UnitData.CLOSE];
			else if (name.equals("ASSISTANCE_UPPER_LOWER_BAR")) {
				drawLimitMarks(canvas, region, units, toAssistanceProperty(child.getAttributes()));
				continue;
			} else
				continue;
			// Lines outside the region's value range are not drawn.
			if (Double.isNaN(value) || value > max || value < min) continue;
			AssistanceProperty property = toAssistanceProperty(child.getAttributes());
			// Values map linearly with max at the top. Example: range 90 to 110 over a 200 px plot
			// whose bottom is at y 300 puts 100 at y 200.
			float y = (float) (region.rectRegion.bottom - (value - min) / (max - min) * region.rectRegion.height);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(ChartUtils.colorFromString(ChartColorManager.sharedChartColorManager().getColorArray(property.colorDefault, property.color).get(0)));
			paint.setStrokeWidth((float) property.lineWidth);
			// Any dash setting gives the same 4 px on, 4 px off pattern, and the effect is cleared
			// after the line so later drawing is solid.
			if (property.dashOption != null && property.dashOption.size() > 0)
				paint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
			canvas.drawLine((float) region.rectRegion.left, y, (float) region.rectRegion.right, y, paint);
			paint.setPathEffect(null);
		}
	}

	/**
	 * On a day chart, a triangle over each bar that closed at the day's upper limit (30% over the
	 * previous close, down to the price unit) and under each that closed at the lower limit, in the
	 * setting's first and last colours.
	 */
	private void drawLimitMarks(Canvas canvas, RegionPart region, UnitData[] units, AssistanceProperty property) {
		ChartRect[] mids = region.manager.getMidPosXRect();
		double max = region.manager.getMax(), min = region.manager.getMin();
		if (realTimePeriod != 361 || mids == null) return;
		ArrayList<String> colors = ChartColorManager.sharedChartColorManager().getColorArray(property.colorDefault, property.color);
		paint.setStyle(Paint.Style.FILL);
		// Starts no earlier than bar 1 because each test needs the previous close, and stays
		// inside the shown window.
		for (int i = Math.max(1, region.manager.getBaseSIndex()); i < region.manager.getBaseEIndex() && i < mids.length && i < units.length; i++) {
			double previous = units[i - 1].m_arrData[UnitData.CLOSE], close = units[i].m_arrData[UnitData.CLOSE];
			// A bar is upper when its close is above 1.3 times the previous close less the price
			// step there, and lower when below 0.7 times it plus the step; bars in between get no
			// mark.
			boolean upper = close > previous * 1.3 - PriceTextUtils.GetNextPrice(true, (int) (previous * 1.3), 1);
			if (!upper && close >= previous * 0.7 + PriceTextUtils.GetNextPrice(false, (int) (previous * 0.7), 1)) continue;
			double price = units[i].m_arrData[upper ? UnitData.HIGH : UnitData.LOW];
			float x = (float) (mids[i].left + mids[i].width / 2), size = 8 * getResources().getDisplayMetrics().density;
			// The mark sits 4 px beyond the bar's high for an upper close and beyond its low for a
			// lower one; it is 8 dp wide and high.
			float y = (float) (region.rectRegion.bottom - (price - min) / (max - min) * region.rectRegion.height) + (upper ? -4 : 4);
			Path mark = new Path(); // pointing at the bar
			mark.moveTo(x, y);
			mark.lineTo(x - size / 2, upper ? y - size : y + size);
			mark.lineTo(x + size / 2, upper ? y - size : y + size);
			mark.close();
			paint.setColor(ChartUtils.colorFromString(colors.get(upper ? 0 : colors.size() - 1)));
			canvas.drawPath(mark, paint);
		}
	}

	/**
	 * A drag scrolls the bars (the window reaching the oldest bar asks the listener for the next,
	 * older page when the series has one). A tap gives the next point to a drawing tool still being
	 * placed in the tapped region; any tap also tells the listener which chart view was touched.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Down only records the start; moves and the release decide between a drag and a tap.
			touchDownX = event.getX();
			dragged = false;
			return true;
		}
		ViewPart touched = getView(majorKey);
		if (event.getAction() == MotionEvent.ACTION_MOVE && touched != null && touched.regions.size() > 0) {
			double barWidth = touched.regions.get(0).rectRegion.width / Math.max(1, viewingCount);
			// Movement counts in whole bars and the start moves to the current x, so what is left
			// of a bar is dropped. Example: bars 10 px wide and a 35 px drag to the right scroll 3
			// bars toward older data.
			int bars = (int) ((event.getX() - touchDownX) / Math.max(1, barWidth));
			if (bars != 0) {
				dragged = true;
				touchDownX = event.getX();
				scrollOffset += bars;
				int dataCount = getDataCount(touched);
				// Once the window reaches the oldest bar and the base series reports a further
				// page, the listener is asked for it with the view's properties.
				if (scrollOffset >= dataCount - viewingCount && listener != null) {
					ChartData2 base = touched.dataManager.getChartData(true, 0);
					if (base != null && base.getChartDataProperty().bNext)
						listener.onSendTRwithChartDataProperty(majorKey, touched.properties);
				}
				invalidate();
			}
			return true;
		}
		// The release of a drag, and any other action, is not a tap.
		if (event.getAction() != MotionEvent.ACTION_UP || dragged)
			return true;
		for (int v = 0; v < views.size(); v++) {
			ViewPart view = views.get(v);
			for (RegionPart region : view.regions) {
				if (!region.rectRegion.convertRectF().contains(event.getX(), event.getY())) continue;
				// Only the first tool still short of points takes this one as its next point, and
				// only when the view has data.
				for (EstimateBase estimate : region.estimates) {
					int placed = ((List<?>) estimate.getEstimateSaveChartNode().getAttribute("estimate_data")).size();
					if (placed < estimate.getNeedPointCount() && getDataCount(view) > 0) {
						estimate.addPointwithIndex(new ChartPoint(event.getX(), event.getY()), placed);
						invalidate();
						break;
					}
				}
				if (listener != null)
					listener.onViewManagerTouchwithChartDataProperty(v, view.properties);
				// The tapped view becomes the major view; only the first region that holds the
				// point is used.
				majorKey = v;
				return true;
			}
		}
		return true;
	}

	//endregion

	//region Chart properties and settings

	public Object getChartPropertywithRegionKeywithKey(int regionKey, String regionType, String key) {
		ViewPart view = getView(regionKey);
		// Without a view or a region the root node answers; otherwise the main region's
		// getAttributeFromParent does.
		if (view == null || view.regions.size() == 0)
			return rootNode == null ? null : rootNode.getAttribute(key);
		return view.regions.get(0).node.getAttributeFromParent(key);
	}

	/** Sets the property on the node of its kind and keeps it as the default where the info setting says so. */
	public void setChartPropertywithRegionKeywithKeywithData(int regionKey, String regionType, String key, Object value) {
		ViewPart view = getView(regionKey);
		// The key's kind chooses the node: 10 the root, 0 the view, 20 the main region; the value
		// goes to the stored defaults in every case.
		int kind = ChartUtils.checkKeyKind(key);
		if (kind == 10 && rootNode != null)
			rootNode.putAttributewithData(key, value);
		else if (kind == 0 && view != null)
			view.node.putAttributewithData(key, value);
		else if (kind == 20 && view != null && view.regions.size() > 0)
			view.regions.get(0).node.putAttributewithData(key, value);
		ChartStorage.getInstance().setChartPropertywithKeywithData(-1, key, value);
		autoSave();
		invalidate();
	}

	public int getChartSettingThemeState() {
		return ChartColorManager.sharedChartColorManager().getThemeState();
	}

	public void setChartSettingThemeState(int state) {
		ChartColorManager.sharedChartColorManager().setThemeState(state);
		ChartUtils.setAppPreferences(context, ChartSiteConfig.SITE_NAME, PREF_THEME, String.valueOf(state));
		invalidate();
	}

	private static String periodKey(int type) {
		// Periods of 366 and above use the tick presets, all others the minute presets.
		return type >= 366 ? "view_manager_tick_period" : "view_manager_minute_period";
	}

	/** The period presets of the minute (1) or tick (366) buttons. */
	public ArrayList<String> getChartSettingChartPeriod(int type) {
		Object periods = ChartStorage.getInstance().getChartInnerSetting(-1).getChartInnerSettingwithKey(10, periodKey(type));
		// No stored presets give an empty list.
		return periods == null ? new ArrayList<String>() : (ArrayList<String>) periods;
	}

	public void setChartSettingChartPeriodwithType(ArrayList<String> periods, int type) {
		ChartStorage.getInstance().getChartInnerSetting(-1).setChartInnerSettingwithViewKindwithKeywithData(-1, 10, periodKey(type), periods);
	}

	public boolean getChartSettingLongClickOption() {
		return Boolean.TRUE.equals(ChartStorage.getInstance().getChartInnerSetting(-1).getChartInnerSettingwithKey(10, "view_manager_long_click"));
	}

	public void setChartSettingLongClickOption(boolean option) {
		ChartStorage.getInstance().getChartInnerSetting(-1).setChartInnerSettingwithViewKindwithKeywithData(-1, 10, "view_manager_long_click", option);
	}

	private ArrayList<String> getFavorites() {
		ArrayList<String> favorites = new ArrayList<String>();
		// Stored as keys each followed by a comma. Example: "A,B," reads as A and B, and empty
		// parts are skipped.
		for (String key : ChartUtils.getAppPreferences(context, ChartSiteConfig.SITE_NAME, PREF_FAVORITE).split(","))
			if (key.length() > 0)
				favorites.add(key);
		return favorites;
	}

	private void setFavorites(ArrayList<String> favorites) {
		StringBuilder text = new StringBuilder();
		for (String key : favorites)
			text.append(key).append(',');
		ChartUtils.setAppPreferences(context, ChartSiteConfig.SITE_NAME, PREF_FAVORITE, text.toString());
	}

	public void addFavoriteIndicatorKey(String key) {
		ArrayList<String> favorites = getFavorites();
		// A key already listed is not added twice.
		if (!favorites.contains(key))
			favorites.add(key);
		setFavorites(favorites);
	}

	public void removeFavoriteIndicatorKey(String key) {
		ArrayList<String> favorites = getFavorites();
		// Removes the first match only; the list is written back either way.
		favorites.remove(key);
		setFavorites(favorites);
	}

	//endregion

	//region Indicators

	/** Each indicator key shown in the view, with its region number (1 = main region). */
	public HashMap<String, Integer> getCurrentChartList(int regionKey) {
		HashMap<String, Integer> list = new HashMap<String, Integer>();
		ViewPart view = getView(regionKey);
		if (view == null) return list;
		for (int r = 0; r < view.regions.size(); r++) {
			ChartNode region = view.regions.get(r).node;
			for (int c = 0; c < region.getChildCount(); c++) {
				String key = nodeKey(region.getChildNode(c));
				// A key in more than one region keeps the number of the last one.
				if (key != null)
					list.put(key, r + 1);
			}
		}
		return list;
	}

	/**
	 * A chart type replaces the main region's chart type, an overlay joins the main region and a
	 * sub-indicator gets a region of its own. A key already shown is left as it is.
	 */
	public void addSubIndicatorwithKey(int regionKey, String key) {
		ViewPart view = getView(regionKey);
		// Needs a view with a main region; a key already shown anywhere in the view is ignored.
		if (view == null || view.node.getChildCount() == 0 || getCurrentChartList(regionKey).containsKey(key)) return;
		ChartNode mainRegion = view.node.getChildNode(0);
		int kind = IndicatorInfoManager.getInstance().getIndicatorKind(key);
		// Kind 30 asks storage for indicator defaults; 20 is used for a region and 50 for an
		// assistance line.
		ChartNode node = newNode(30, key);
		node.putAttributewithData("indicator_name", key);
		if (kind == 0) {
			// A chart type builds a new main region: the new node first, then the old main
			// region's children whose kind is not a chart type, so the old chart type goes.
			ChartNode copy = new ChartNode();
			copy.setAttributes(mainRegion.getAttributes());
			copy.addChildNode(node);
			for (int c = 0; c < mainRegion.getChildCount(); c++) {
				ChartNode child = mainRegion.getChildNode(c);
				if (IndicatorInfoManager.getInstance().getIndicatorKind(nodeKey(child)) != 0)
					copy.addChildNode(child);
			}
			ArrayList<ChartNode> regions = new ArrayList<ChartNode>();
			regions.add(copy);
			for (int r = 1; r < view.node.getChildCount(); r++)
				regions.add(view.node.getChildNode(r));
			setViewRegions(view, regions);
		} else if (kind == 1) {
			// An overlay is added to the main region as it stands; the rebuild picks it up.
			mainRegion.addChildNode(node);
		} else {
			ChartNode region = newNode(20, "");
			region.addChildNode(node);
			// A sub-indicator gets a new region appended after the others.
			view.node.addChildNode(region);
		}
		nodeChanged(view);
	}

	public void removeSubIndicatorwithKey(int regionKey, String key) {
		ViewPart view = getView(regionKey);
		if (view == null) return;
		ArrayList<ChartNode> regions = new ArrayList<ChartNode>();
		// Every region drops children named key; sub-regions left empty are dropped, while the
		// main region stays even when empty.
		for (int r = 0; r < view.node.getChildCount(); r++) {
			ChartNode region = view.node.getChildNode(r);
			ArrayList<ChartNode> kept = new ArrayList<ChartNode>();
			for (int c = 0; c < region.getChildCount(); c++)
				if (!key.equals(nodeKey(region.getChildNode(c))))
					kept.add(region.getChildNode(c));
			if (r > 0 && kept.size() == 0) continue;
			ChartNode copy = new ChartNode();
			copy.setAttributes(region.getAttributes());
			for (ChartNode child : kept)
				copy.addChildNode(child);
			regions.add(copy);
		}
		setViewRegions(view, regions);
		nodeChanged(view);
	}

	/** Gives the view's node new region children (a node's children can only be added). */
	private void setViewRegions(ViewPart view, ArrayList<ChartNode> regions) {
		// The view's node and the root are both replaced by new nodes with the same attributes and
		// untouched children; the old view node is found in the root by identity.
		ChartNode copy = new ChartNode();
		copy.setAttributes(view.node.getAttributes());
		for (ChartNode region : regions)
			copy.addChildNode(region);
		ChartNode root = new ChartNode();
		root.setAttributes(rootNode.getAttributes());
		for (int i = 0; i < rootNode.getChildCount(); i++)
			root.addChildNode(rootNode.getChildNode(i) == view.node ? copy : rootNode.getChildNode(i));
		rootNode = root;
		view.node = copy;
	}

	/**
	 * The key of the stored defaults that hold key: its own indicator's, or the indicator whose
	 * lines include it ("SUB_VOLUME_MA+1" is a line of SUB_VOLUME). Null when none does.
	 */
	private String getIndicatorSettingId(String key) {
		// First the key's own indicator: the id IndicatorInfoManager gives for its original key,
		// used when defaults exist for it.
		HashMap<String, Object> settings = ChartStorage.getInstance().getChartInnerSetting(-1).getHash(30);
		String id = IndicatorInfoManager.getInstance().getItem(IndicatorInfoManager.getInstance().getOriginalKey(key));
		if (id != null && settings.get(id) != null)
			return id;
		// Otherwise each stored indicator's line list is searched for an entry named key.
		for (Map.Entry<String, Object> entry : settings.entrySet()) {
			Object array = ((Map<String, Object>) entry.getValue()).get("indicator_array");
			if (array instanceof List)
				for (Object line : (List<?>) array)
					if (key.equals(((Map<String, Object>) line).get("indicator_name")))
						return entry.getKey();
		}
		return null;
	}

	private HashMap<String, Object> getIndicatorDefaults(String key) {
		String id = getIndicatorSettingId(key);
		return id == null ? null : (HashMap<String, Object>) ChartStorage.getInstance().getChartInnerSetting(-1).getHash(30).get(id);
	}

	/** The stored parameters of an indicator key. */
	public ArrayList<Number> getDefaultIndicatorIndexwithKey(String key) {
		HashMap<String, Object> defaults = getIndicatorDefaults(key);
		return defaults == null ? null : (ArrayList<Number>) defaults.get("indicator_index");
	}

	public void setDefaultIndicatorIndexwithKeywithData(String key, ArrayList<Number> index) {
		String id = getIndicatorSettingId(key);
		if (id == null) return;
		// The value is stored as a copy, and each region manager gets its own copy.
		ChartStorage.getInstance().getChartInnerSetting(-1).setChartInnerIndicatorDetailSettingwithIdwithSubIdwithKeywithData(-1, id, key, "indicator_index", new ArrayList<Number>(index));
		for (ViewPart view : views)
			for (RegionPart region : view.regions)
				region.manager.setIndividualIndicatorIndexwithData(key, new ArrayList<Number>(index));
		autoSave();
		invalidate();
		if (listener != null)
			listener.onChartSettingChange();
	}

	public void setIndividualIndicatorIndexwithRegionTypewithKeywithData(int regionKey, String regionType, String key, ArrayList<Number> index) {
		ViewPart view = getView(regionKey);
		if (view == null) return;
		// Only this view changes and nothing is stored; every manager gets the same list.
		for (RegionPart region : view.regions)
			region.manager.setIndividualIndicatorIndexwithData(key, index);
		invalidate();
	}

	/** The entry of the indicator's stored defaults that names the line key, or null. */
	private static HashMap<String, Object> getLineDefaults(HashMap<String, Object> indicator, String key) {
		HashMap<String, Object> line = null;
		// With several entries of that name the last one is returned.
		if (indicator.get("indicator_array") instanceof List)
			for (HashMap<String, Object> entry : (List<HashMap<String, Object>>) indicator.get("indicator_array"))
				if (key.equals(entry.get("indicator_name")))
					line = entry;
		return line;
	}

	/** The line style of an indicator key; "KEY+n" is line n of KEY. */
	public LineStyle getDefaultIndicatorPropertywithKey(String key) {
		HashMap<String, Object> map = getIndicatorDefaults(key);
		if (map == null) return null;
		HashMap<String, Object> line = getLineDefaults(map, key);
		// When a line entry exists every field is read from it and none from the indicator's own
		// map.
		if (line != null)
			map = line;
		LineStyle style = new LineStyle();
		style.label = (String) map.get("indicator_label");
		// A missing width gives 1, a missing option 0; the line is visible unless explicitly set
		// false.
		style.width = map.get("indicator_line_width") instanceof Number ? ((Number) map.get("indicator_line_width")).floatValue() : 1;
		style.color = (ArrayList<String>) map.get("indicator_custom_color");
		style.colorDefault = (ArrayList<String>) map.get("indicator_color");
		style.option = map.get("indicator_option") instanceof Number ? ((Number) map.get("indicator_option")).intValue() : 0;
		style.visible = !Boolean.FALSE.equals(map.get("indicator_visible"));
		style.fillOption = (ArrayList<Boolean>) map.get("indicator_color_fill_option");
		if (map.get("indicator_line_dash_option") instanceof List) {
			style.dashOption = new ArrayList<Float>();
			for (Object dash : (List<?>) map.get("indicator_line_dash_option"))
				style.dashOption.add(((Number) dash).floatValue());
		}
		return style;
	}

	public void setDefaultIndicatorPropertywithKeywithData(String key, LineStyle style) {
		String id = getIndicatorSettingId(key);
		if (id == null) return;
		ChartSettings settings = ChartStorage.getInstance().getChartInnerSetting(-1);
		HashMap<String, Object> own = (HashMap<String, Object>) settings.getHash(30).get(id), line = getLineDefaults(own, key);
		String[] keys = {"indicator_label", "indicator_visible", "indicator_line_width", "indicator_option", "indicator_custom_color", "indicator_line_dash_option"};
		// The six keys pair by position with the six values.
		Object[] values = {style.label, style.visible, (double) style.width, style.option, style.color, style.dashOption};
		for (int i = 0; i < keys.length; i++) {
			// the setter writes a key that the indicator's own map holds there (SUB_VOLUME's bars): a line keeps its own
			if (line != null && own.get(keys[i]) != null) line.put(keys[i], values[i]);
			else settings.setChartInnerIndicatorDetailSettingwithIdwithSubIdwithKeywithData(-1, id, key, keys[i], values[i]);
		}
		// The indicator's map is written back whole, which keeps the line entries changed in place
		// above.
		settings.setChartInnerSettingwithViewKindwithKeywithData(-1, 30, id, own);
		// Every region manager of every view applies the style at once.
		for (ViewPart view : views)
			for (RegionPart region : view.regions)
				region.manager.setIndividualIndicatorPropertywithData(key, style);
		autoSave();
		invalidate();
		if (listener != null)
			listener.onChartSettingChange();
	}

	/** Colour n of the comparison lines. */
	public void setCompareLineColor(int index, String hexColor) {
		LineStyle style = getDefaultIndicatorPropertywithKey("MAIN_COMPARE_CHART");
		if (style == null) return;
		ArrayList<String> colors = style.color == null ? new ArrayList<String>() : new ArrayList<String>(style.color);
		// The list is padded with empty strings up to the index. Example: two colours and index 3
		// give the old two, an empty one, then the new colour.
		while (colors.size() <= index)
			colors.add("");
		colors.set(index, hexColor);
		style.color = colors;
		setDefaultIndicatorPropertywithKeywithData("MAIN_COMPARE_CHART", style);
	}

	//endregion

	//region Assistance lines

	private static AssistanceProperty toAssistanceProperty(Map<String, Object> map) {
		AssistanceProperty property = new AssistanceProperty();
		property.color = (ArrayList<String>) map.get("assistance_color");
		property.colorDefault = (ArrayList<String>) map.get("assistance_color_default");
		// A missing width gives 1.
		property.lineWidth = map.get("assistance_line_width") instanceof Number ? ((Number) map.get("assistance_line_width")).doubleValue() : 1;
		if (map.get("assistance_line_dash_option") instanceof List) {
			property.dashOption = new ArrayList<Double>();
			for (Object dash : (List<?>) map.get("assistance_line_dash_option"))
				property.dashOption.add(((Number) dash).doubleValue());
		}
		return property;
	}

	private ChartNode findAssistance(int regionKey, String key) {
		ViewPart view = getView(regionKey);
		if (view == null || view.node.getChildCount() == 0) return null;
		ChartNode mainRegion = view.node.getChildNode(0);
		// Only the main region is searched.
		for (int c = 0; c < mainRegion.getChildCount(); c++)
			if (key.equals(mainRegion.getChildNode(c).getAttribute("assistance_name")))
				return mainRegion.getChildNode(c);
		return null;
	}

	public void addAssistancewithKey(int regionKey, String key) {
		ViewPart view = getView(regionKey);
		// A line already in the main region is not added twice.
		if (view == null || view.node.getChildCount() == 0 || findAssistance(regionKey, key) != null) return;
		ChartNode node = newNode(50, key);
		node.putAttributewithData("assistance_name", key);
		view.node.getChildNode(0).addChildNode(node);
		nodeChanged(view);
	}

	public void removeAssistancewithKey(int regionKey, String key) {
		ViewPart view = getView(regionKey);
		if (view == null || findAssistance(regionKey, key) == null) return;
		ChartNode mainRegion = view.node.getChildNode(0);
		ArrayList<ChartNode> regions = new ArrayList<ChartNode>();
		ChartNode copy = new ChartNode();
		copy.setAttributes(mainRegion.getAttributes());
		// The main region is rebuilt without the line because a node's children can only be added.
		for (int c = 0; c < mainRegion.getChildCount(); c++)
			if (!key.equals(mainRegion.getChildNode(c).getAttribute("assistance_name")))
				copy.addChildNode(mainRegion.getChildNode(c));
		regions.add(copy);
		for (int r = 1; r < view.node.getChildCount(); r++)
			regions.add(view.node.getChildNode(r));
		setViewRegions(view, regions);
		nodeChanged(view);
	}

	/** The line's own style when the view shows it, else null. */
	public AssistanceProperty getIndividualAssistancePropertywithRegionTypewithKey(int regionKey, String regionType, String key) {
		ChartNode node = findAssistance(regionKey, key);
		return node == null ? null : toAssistanceProperty(node.getAttributes());
	}

	public AssistanceProperty getDefaultAssistancePropertywithKey(String key) {
		// A null or unknown key gives null.
		Object map = key == null ? null : ChartStorage.getInstance().getChartInnerSetting(-1).getHash(50).get(key);
		return map == null ? null : toAssistanceProperty((Map<String, Object>) map);
	}

	public void setDefaultAssistancePropertywithKeywithData(String key, AssistanceProperty property) {
		ChartSettings settings = ChartStorage.getInstance().getChartInnerSetting(-1);
		settings.setChartInnerAssistanceDetailSettingwithIdwithKeywithData(-1, key, "assistance_color", property.color);
		settings.setChartInnerAssistanceDetailSettingwithIdwithKeywithData(-1, key, "assistance_line_width", property.lineWidth);
		settings.setChartInnerAssistanceDetailSettingwithIdwithKeywithData(-1, key, "assistance_line_dash_option", property.dashOption);
		// Key -2 resolves to the major view; the line's own node changes only when that view shows
		// it, and only then is the tree saved.
		ChartNode node = findAssistance(-2, key);
		if (node != null) {
			node.putAttributewithData("assistance_color", property.color);
			node.putAttributewithData("assistance_line_width", property.lineWidth);
			node.putAttributewithData("assistance_line_dash_option", property.dashOption);
			autoSave();
		}
		invalidate();
	}

	//endregion

	//region Saved charts and the settings dialog

	public boolean saveChartwithFileNamewithDescription(String fileName, String description) {
		ArrayList<ArrayList<ChartDataProperty>> properties = new ArrayList<ArrayList<ChartDataProperty>>();
		for (ViewPart view : views)
			properties.add(view.properties);
		// Saves the tree with each view's data properties, in view order.
		return ChartStorage.getInstance().saveChartNodewithChartTypewithFileNamewithFileDescriptionwithChartDataPropertyDoubleArray(
				rootNode, chartKind, fileName, description, properties);
	}

	public String getAutoSaveFileName(ChartDataProperty property) {
		return ChartStorage.getInstance().makeFileNamewithChartKindwithPeriodKind(ChartStorage.STORAGE_AUTO, -1, property.realTimePeriod, chartKind);
	}

	public ArrayList<SavedFileInfo> getSavedFileInfoList() {
		return ChartStorage.getInstance().getSavedFileInfoList(chartKind);
	}

	/** Removes saved chart n from the list and deletes its file. */
	public void removeSavedFileInfo(int index) {
		ArrayList<SavedFileInfo> infos = getSavedFileInfoList();
		// The file is deleted only for an index inside the list, while removal of the entry is
		// asked for in any case.
		if (index < infos.size())
			ChartFileManager.getInstance().deleteFile(infos.get(index).fileName);
		ChartStorage.getInstance().removeSavedFileInfowithChartType(index, chartKind);
	}

	public ChartNode getChartNodewithFileName(String fileName) {
		return ChartFileManager.getInstance().convertHashtoChartNode(ChartFileManager.getInstance().loadFileToHash(fileName));
	}

	public boolean isSettingViewShow() {
		return settingView != null;
	}

	/** Opens the settings dialog over the activity; closing it asks again for data when a setting needs it. */
	public void showChartSettingView() {
		if (settingView != null) return;
		DrawableCache.getInstance().setContext(context);
		// The static flag is cleared before the dialog opens, so only settings changed in this
		// dialog trigger a new request on close.
		ChartSettingView.m_bChartNeedsRequest = false;
		settingView = new ChartSettingView(context, this, false);
		settingView.setOnChartSettingViewListener(new ChartSettingView.ChartSettingListener() {
			@Override
			public void onChartSettingViewClose() {
				if (settingView == null) return;
				// Closing detaches the dialog and clears the field before any request, so the
				// dialog can be opened again.
				if (settingView.getParent() instanceof ViewGroup)
					((ViewGroup) settingView.getParent()).removeView(settingView);
				settingView = null;
				if (ChartSettingView.m_bChartNeedsRequest) {
					ChartSettingView.m_bChartNeedsRequest = false;
					requestChartData();
				}
				invalidate();
			}

			@Override
			public void onChartSettingViewRefresh() {
				invalidate();
			}
		});
		// Over an Activity the dialog covers its content; otherwise it is added to this view's
		// parent.
		if (context instanceof Activity)
			((Activity) context).addContentView(settingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		else if (getParent() instanceof ViewGroup)
			((ViewGroup) getParent()).addView(settingView);
	}

	//endregion
}
