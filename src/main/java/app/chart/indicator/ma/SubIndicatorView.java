/*
 * Builds a settings panel for one chart indicator: a title bar with a close button on top, and an
 * empty content area below it. Both are sized from the device orientation at construction time. A
 * caller then passes an indicator key to setIndicatorView. That method classifies the key as sub
 * or overlay, reads title texts from the shared settings tree, and builds a settings view, either
 * a dedicated view or a generic IndicatorSettingBaseView filled from a hand-built description map.
 * Title changes coming from the volume view are shown in the bar and passed on to an optional
 * listener, and the close button asks the shared chart setting view to remove this panel.
 */
package app.chart.indicator.ma;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.chart.config.ConfigManager;
import app.chart.setting.ChartSettingView;
import app.chart.setting.widget.DrawableCache;
import app.chart.util.ChartUtils;
import app.chart.util.FontUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the volume view's TitleChangeListener so that view can push title text into the bar.
 * It also declares its own TitleChangeListener with the same single method, used to relay that
 * text to an outside listener.
 */
public class SubIndicatorView extends FrameLayout implements VolumeSettingView.TitleChangeListener
{
	/**
	 * Title bar text. It starts empty, is set by setIndicatorView, and may later be overwritten by
	 * onTitleChange.
	 */
	private TextView titleView;
	private Button closeButton;
	/**
	 * Content area that receives the view built in setIndicatorView. It is assigned only in
	 * createSub, so it is null until the constructor has run that method.
	 */
	public FrameLayout m_subView;
	/**
	 * Kept for the orientation checks and for the two ForeignIndicatorView constructors. The other
	 * child views are built from getContext(), which returns the same object that was passed to
	 * super.
	 */
	private Context context;
	/**
	 * Raw title size handed to FontUtil.changeFontSize. The converted value goes to
	 * TextView.setTextSize, which reads a single float as scaled pixels.
	 */
	public static final int FONTSIZE_TITLE = 29;
	/**
	 * Root of the sub-indicator settings tree from ConfigManager. setIndicatorView looks up the
	 * IndicatorSub and IndicatorOverray subtrees below it, as well as the OVERRAY_NET TitleText
	 * node.
	 */
	private HashMap<String, Object> settingsHash = null;

	/**
	 * The order of steps matters here. settingsHash is read first so that setIndicatorView can
	 * rely on it. The title views are added before the content area, so the content area is the
	 * FrameLayout's last child and draws above the title views wherever they overlap.
	 */
	public SubIndicatorView(Context context)
	{
		super(context);
		this.context = context;
		settingsHash = ConfigManager.getInstance().getSubIndiSettingHash();
		setBackgroundColor(0xffffffff);
		createTitle();
		createSub();
	}

	/**
	 * Creates the content area that sits under the title bar. Its position is taken only from the
	 * orientation at this moment; nothing in this class lays it out again if the orientation
	 * changes later.
	 */
	public void createSub()
	{
		m_subView = new FrameLayout(getContext());
		m_subView.setVisibility(View.VISIBLE);
		m_subView.setBackgroundColor(0xffffffff);
		addView(m_subView);
		// In portrait the area starts at y 62, directly under the 62-tall title bar, and spans the
		// 540 width. The four numbers follow the same order as in createTitle, where 474 + 66 =
		// 540 puts the close button flush with the right edge.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			ChartUtils.setFLayoutAuto(m_subView, 0, 62, 540, 881);
		else
		{
			// Landscape is the only other case handled. For any other orientation value, such as
			// undefined, setFLayoutAuto is never called and the area keeps the default layout
			// parameters it got from addView.
			if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				// Landscape uses the wider 943 width and a shorter 478 height, and still starts 62
				// down so it does not cover the title bar.
				ChartUtils.setFLayoutAuto(m_subView, 0, 62, 943, 478);
			}
		}
	}

	/**
	 * Builds the dark title bar and the close button, then positions both for the current
	 * orientation. The title text is left empty here; setIndicatorView or onTitleChange fills it
	 * later.
	 */
	public void createTitle()
	{
		titleView = new TextView(getContext());
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("");
		// The background and text colors are parsed from strings by ChartUtils.colorFromString
		// rather than given as int literals.
		titleView.setBackgroundColor(ChartUtils.colorFromString("0xff494d52"));
		// The bold typeface and centered gravity apply to every title later set through
		// setIndicatorView or onTitleChange.
		titleView.setTextSize(FontUtil.changeFontSize(FONTSIZE_TITLE));
		titleView.setGravity(Gravity.CENTER);
		titleView.setTypeface(FontUtil.tfBold);
		titleView.setTextColor(ChartUtils.colorFromString("0xffffffff"));
		addView(titleView);

		// The close button is the only control in the bar. It has no layout parameters of its own
		// until the orientation block below runs.
		closeButton = new Button(getContext());
		closeButton.setVisibility(View.VISIBLE);
		// The background image is looked up by name in the shared DrawableCache, and the button
		// also carries a text label drawn over that background.
		closeButton.setBackgroundDrawable(DrawableCache.getInstance().getImage("btn_title_close"));
		closeButton.setText("닫기");
		closeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Removes this whole panel through the shared ChartSettingView. This class holds
				// no reference to its parent, so the removal is delegated to that shared instance.
				ChartSettingView.sharedChartSetting().removeSubView(SubIndicatorView.this);
			}
		});
		// Added after the title view, so within the FrameLayout it draws above the title bar it
		// sits on.
		addView(closeButton);

		// The close button's x is the panel width minus the button's 66 width: 540 − 66 = 474 in
		// portrait and 943 − 66 = 877 in landscape. Its height of 65 is three more than the
		// title's 62.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			ChartUtils.setFLayoutAuto(titleView, 0, 0, 540, 62);
			ChartUtils.setFLayoutAuto(closeButton, 474, 0, 66, 65);
		} else
		{
			// Any orientation other than portrait or landscape skips positioning, which leaves
			// both views with their default layout parameters.
			if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				ChartUtils.setFLayoutAuto(titleView, 0, 0, 943, 62);
				ChartUtils.setFLayoutAuto(closeButton, 877, 0, 66, 65);
			}
		}
	}

    /**
     * Optional outward listener. It is package-private and stays null until
     * setOnSubIndicatorListBtnTitleChangeListener assigns it.
     */
    TitleChangeListener titleListener;

    /**
     * Has the same single-method shape as the volume view's listener, so the one onTitleChange
     * method below satisfies both interfaces.
     */
    public interface TitleChangeListener {
        public void onTitleChange(String title);
    }

	/**
	 * Called by the VolumeSettingView that setIndicatorView registers. The bar is updated first,
	 * then the same text is forwarded. When no listener is set, the forward is skipped and only
	 * the bar changes.
	 */
	@Override
	public void onTitleChange(String title) {
		titleView.setText(title);
        if (titleListener != null) {
            titleListener.onTitleChange(title);
        }
	}

	/**
	 * Replaces any earlier listener; passing null stops the forwarding.
	 */
	public void setOnSubIndicatorListBtnTitleChangeListener(TitleChangeListener listener) {
		titleListener = listener;
	}

	/**
	 * Fills the content area with the settings view for strKey. The steps run in order: classify
	 * the key, read its title lists from settingsHash, set the bar text, pick a builder by exact
	 * string match, hand the generic description map to the base view if one was built, and
	 * finally add the view to m_subView. A key that matches no branch still sets the title but
	 * adds nothing.
	 */
	public void setIndicatorView(String strKey)
	{
		boolean isSub = true;
		IndicatorSettingBaseView findView = null;

		HashMap<String, Object> indiHash = null;
		String titleString = "";
		// Only the pair of lists matching the key's category is filled. The other pair stays null,
		// and each branch below reads only the pair for its own prefix.
		ArrayList<String> subVariTitleArray = null;
		ArrayList<String> subAppearTitleArray = null;

		ArrayList<String> overVariTitleArray = null;
		ArrayList<String> overAppearTitleArray = null;

		// keys without an overlay name are sub indicators
		if ((String.valueOf(ChartSettingView.overlayNameFromKey(strKey))).equals("null"))
		{
			// String.valueOf turns a null overlay name into the text "null", so any key whose
			// overlay lookup returns null is treated as a sub indicator. A name that is literally
			// the string null would be treated the same way.
			isSub = true;
		} else
		{
			isSub = false;
		}

		if (isSub)
		{
			// Sub keys are looked up under IndicatorSub. Each path below goes strKey, then the
			// setting group, then the title list; for SUB_RSI the variable titles come from
			// IndicatorSub / SUB_RSI / VariablesSetting / VariableTitleTexts.
			indiHash = (HashMap<String, Object>) ConfigManager.getInstance().getChildNode(settingsHash, new String[]{"IndicatorSub"});
			// The bar title for sub keys comes from ChartSettingView's key-to-name mapping, not
			// from the settings tree.
			titleString = ChartSettingView.subIndexNameFromKey(strKey);

			// Variable titles label the numeric parameters, and appearance titles label the line
			// or color entries. Branches pick from both lists by fixed index positions.
			subVariTitleArray = (ArrayList<String>) ConfigManager.getInstance().getChildNode(indiHash, new String[]{strKey, "VariablesSetting", "VariableTitleTexts"});
			subAppearTitleArray = (ArrayList<String>) ConfigManager.getInstance().getChildNode(indiHash, new String[]{strKey, "AppearanceSetting", "OptionTitleTexts"});

		} else
		{
			// Overlay keys are looked up under IndicatorOverray, spelled exactly as in the
			// settings tree; the matching branch tests below also use the OVERRAY_ prefix.
			indiHash = (HashMap<String, Object>) ConfigManager.getInstance().getChildNode(settingsHash, new String[]{"IndicatorOverray"});
			titleString = ChartSettingView.overlayNameFromKey(strKey);

			// These two lists feed only the OVERRAY_ branches. The sub lists above stay null on
			// this path.
			overVariTitleArray = (ArrayList<String>) ConfigManager.getInstance().getChildNode(indiHash, new String[]{strKey, "VariablesSetting", "VariableTitleTexts"});
			overAppearTitleArray = (ArrayList<String>) ConfigManager.getInstance().getChildNode(indiHash, new String[]{strKey, "AppearanceSetting", "OptionTitleTexts"});
		}

		// Set before any view is built. For SUB_VOLUME the volume view may replace this text
		// afterwards through onTitleChange.
		titleView.setText(titleString);

		// SUB_VOLUME is tested on its own, ahead of the chain, because it is the only key whose
		// view registers this panel as a title listener.
		if (strKey.equals("SUB_VOLUME"))
		{
			VolumeSettingView volumeView = new VolumeSettingView(getContext());
			// The listener is registered before initTradeVolumeView, so any title change reported
			// during that init step already reaches the bar.
			volumeView.setOnTitleChangeListener(this);
			volumeView.initTradeVolumeView();
			findView = volumeView;
		} else
		{
			// Stays null for the dedicated views, which configure themselves. It becomes non-null
			// only when a branch builds a description map for the generic
			// IndicatorSettingBaseView.
			HashMap<String, Object> commonHash = null;

			if (strKey.equals("SUB_MACD"))
			{
				// All generic branches build a map with the same shape. strKey names the indicator
				// and signal is a flag. variables is a list of maps holding a name plus an
				// optional max and displayScale. appearance is a list of line entries, each with a
				// name and its own strKey. For MACD, both variables get a max of 300.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_MACD");
				macdHash.put("signal", true);

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				// Title entries are read by position, so the title lists for SUB_MACD must hold at
				// least two variable titles and one appearance title. A shorter ArrayList throws
				// IndexOutOfBoundsException here.
				title = subVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				vHash.put("max", 300);
				varibleArray.add(vHash);

				title = subVariTitleArray.get(1);
				HashMap<String, Object> vHash2 = new HashMap<String, Object>();
				vHash2.put("name", title);
				vHash2.put("max", 300);
				varibleArray.add(vHash2);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				// The appearance entry's strKey equals the indicator key, because MACD has a
				// single styled line entry.
				String influxKey = "SUB_MACD";
				aHash.put("strKey", influxKey);
				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				// Created empty. It is filled only after the if-chain, through commonHash, so
				// every generic branch finishes the same way.
				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;

			} else if (strKey.equals("SUB_MACD_OSC"))
			{
				// Besides signal, this map also sets hideSignalAppearance. Its single appearance
				// entry hides the visibility, thickness and dash controls and carries a nested
				// colors list of two named entries instead.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_MACD_OSC");
				macdHash.put("signal", true);
				macdHash.put("hideSignalAppearance", true);

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				// These variables have no max or displayScale, unlike the SUB_MACD variables
				// above.
				title = subVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				title = subVariTitleArray.get(1);
				HashMap<String, Object> vHash2 = new HashMap<String, Object>();
				vHash2.put("name", title);
				varibleArray.add(vHash2);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				// The entry's own name is the fixed text SAR rather than a configured title; only
				// the two color names come from the appearance title list.
				aHash.put("name", "SAR");
				String influxKey = "SUB_MACD_OSC";
				aHash.put("strKey", influxKey);
				aHash.put("hideVisible", true);
				aHash.put("hideThickness", true);
				aHash.put("hideDash", true);

				ArrayList<HashMap<String, Object>> subAppearArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> sHash = new HashMap<String, Object>();
				sHash.put("name", title);
				subAppearArray.add(sHash);

				title = subAppearTitleArray.get(1);
				HashMap<String, Object> sHash2 = new HashMap<String, Object>();
				sHash2.put("name", title);
				subAppearArray.add(sHash2);

				// colors is nested inside the appearance entry rather than added to appeArray, so
				// appeArray still holds exactly one element.
				aHash.put("colors", subAppearArray);

				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("SUB_SFAST"))
			{
				// The signal name comes from the second variable title, while only the first title
				// becomes a variable. SUB_SFAST therefore needs two variable titles but lists just
				// one variable.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_SFAST");
				macdHash.put("signal", true);
				String customSignalName = subVariTitleArray.get(1);
				macdHash.put("customSignalName", customSignalName);

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				title = subVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "SUB_SFAST";
				aHash.put("strKey", influxKey);
				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("SUB_SSLOW"))
			{
				// Here the custom signal name is the third variable title (index 2), and the first
				// two titles become variables, so the list must hold at least three entries.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_SSLOW");
				macdHash.put("signal", true);
				String customSignalName = subVariTitleArray.get(2);
				macdHash.put("customSignalName", customSignalName);

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				title = subVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				title = subVariTitleArray.get(1);
				HashMap<String, Object> vHash2 = new HashMap<String, Object>();
				vHash2.put("name", title);
				varibleArray.add(vHash2);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "SUB_SSLOW";
				aHash.put("strKey", influxKey);
				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("SUB_RSI"))
			{
				// One variable and one appearance entry, both taken from index 0 of their title
				// lists, with signal set. The same shape repeats for CCI, MFI, MOMENTUM, SONAR,
				// PRICE_ROC, TRIX, VR, WILLIAMSR, PSYCHOLOGY and MASS_INDEX.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_RSI");
				macdHash.put("signal", true);

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				title = subVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "SUB_RSI";
				aHash.put("strKey", influxKey);
				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("SUB_CCI"))
			{
				// Same single-variable, single-entry shape as SUB_RSI; only the strKey values
				// differ.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_CCI");
				macdHash.put("signal", true);

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				title = subVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "SUB_CCI";
				aHash.put("strKey", influxKey);
				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("SUB_ABRATIO"))
			{
				// This map has no signal key, unlike most branches. Its two appearance entries
				// share the indicator key with /A and /B suffixes, and are named by appearance
				// titles 0 and 1 in that order.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_ABRATIO");

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				title = subVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				title = subVariTitleArray.get(1);
				HashMap<String, Object> vHash2 = new HashMap<String, Object>();
				vHash2.put("name", title);
				varibleArray.add(vHash2);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				// The slash suffix marks a separate line under the same indicator. Each suffixed
				// key must line up with the appearance title at the same position.
				String influxKey = "SUB_ABRATIO/A";
				aHash.put("strKey", influxKey);

				HashMap<String, Object> aHash2 = new HashMap<String, Object>();
				title = subAppearTitleArray.get(1);
				aHash2.put("name", title);
				String influxKey2 = "SUB_ABRATIO/B";
				aHash2.put("strKey", influxKey2);

				appeArray.add(aHash);
				appeArray.add(aHash2);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("SUB_DMI"))
			{
				// One variable but two line entries, SUB_DMI/PLUS and SUB_DMI/MINUS, taken from
				// appearance titles 0 and 1. No signal key is set.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_DMI");

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				title = subVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "SUB_DMI/PLUS";
				aHash.put("strKey", influxKey);

				HashMap<String, Object> aHash2 = new HashMap<String, Object>();
				title = subAppearTitleArray.get(1);
				aHash2.put("name", title);
				String influxKey2 = "SUB_DMI/MINUS";
				aHash2.put("strKey", influxKey2);

				appeArray.add(aHash);
				appeArray.add(aHash2);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("SUB_MFI"))
			{
				// Same shape as SUB_RSI, with signal set and one title read from each list.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_MFI");
				macdHash.put("signal", true);

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				title = subVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "SUB_MFI";
				aHash.put("strKey", influxKey);
				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("SUB_MOMENTUM"))
			{
				// Same shape as SUB_RSI, with signal set and one title read from each list.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_MOMENTUM");
				macdHash.put("signal", true);

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				title = subVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "SUB_MOMENTUM";
				aHash.put("strKey", influxKey);
				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("SUB_NVI"))
			{
				// variables is stored as an empty list, so no variable title is ever read for this
				// key; only appearance title 0 is needed. OBV and ADLINE follow the same pattern.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_NVI");
				macdHash.put("signal", true);

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "SUB_NVI";
				aHash.put("strKey", influxKey);
				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("SUB_OBV"))
			{
				// Empty variables list and a single appearance entry from title 0, the same as
				// SUB_NVI.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_OBV");
				macdHash.put("signal", true);

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "SUB_OBV";
				aHash.put("strKey", influxKey);
				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("SUB_SONAR"))
			{
				// Same shape as SUB_RSI: one variable from title 0 and one appearance entry from
				// title 0.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_SONAR");
				macdHash.put("signal", true);

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";

				title = subVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);


				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "SUB_SONAR";
				aHash.put("strKey", influxKey);
				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("SUB_SONAMOMENTUM"))
			{
				// Two variables from titles 0 and 1, and one appearance entry keyed by the
				// indicator itself.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_SONAMOMENTUM");
				macdHash.put("signal", true);

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";

				title = subVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				title = subVariTitleArray.get(1);
				HashMap<String, Object> vHash2 = new HashMap<String, Object>();
				vHash2.put("name", title);
				varibleArray.add(vHash2);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "SUB_SONAMOMENTUM";
				aHash.put("strKey", influxKey);
				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("SUB_STDEV"))
			{
				// No signal key is set. One variable and one appearance entry, each from index 0.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_STDEV");

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";

				title = subVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "SUB_STDEV";
				aHash.put("strKey", influxKey);
				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("SUB_ADLINE"))
			{
				// Empty variables list and a single appearance entry from title 0, the same as
				// SUB_NVI.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_ADLINE");
				macdHash.put("signal", true);

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "SUB_ADLINE";
				aHash.put("strKey", influxKey);
				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("SUB_PRICE_OSC"))
			{
				// Laid out like SUB_MACD_OSC, but without hideSignalAppearance. It has two
				// variables and one fixed-name entry, here PO, with visibility, thickness and dash
				// hidden and two color names from appearance titles 0 and 1.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_PRICE_OSC");
				macdHash.put("signal", true);

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				title = subVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				title = subVariTitleArray.get(1);
				HashMap<String, Object> vHash2 = new HashMap<String, Object>();
				vHash2.put("name", title);
				varibleArray.add(vHash2);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", "PO");
				String influxKey = "SUB_PRICE_OSC";
				aHash.put("strKey", influxKey);
				aHash.put("hideVisible", true);
				aHash.put("hideThickness", true);
				aHash.put("hideDash", true);

				ArrayList<HashMap<String, Object>> subAppearArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> sHash = new HashMap<String, Object>();
				sHash.put("name", title);
				subAppearArray.add(sHash);

				title = subAppearTitleArray.get(1);
				HashMap<String, Object> sHash2 = new HashMap<String, Object>();
				sHash2.put("name", title);
				subAppearArray.add(sHash2);

				aHash.put("colors", subAppearArray);

				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("SUB_PRICE_ROC"))
			{
				// Same shape as SUB_RSI, with signal set and one title read from each list.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_PRICE_ROC");
				macdHash.put("signal", true);

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				title = subVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "SUB_PRICE_ROC";
				aHash.put("strKey", influxKey);
				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("SUB_STOCHASTIC_OSC"))
			{
				// The only branch that sets signal explicitly to false; the others either set it
				// true or leave the key out. Three variable titles are read, at indices 0 to 2.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_STOCHASTIC_OSC");
				macdHash.put("signal", false);

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				title = subVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				title = subVariTitleArray.get(1);
				HashMap<String, Object> vHash2 = new HashMap<String, Object>();
				vHash2.put("name", title);
				varibleArray.add(vHash2);

				title = subVariTitleArray.get(2);
				HashMap<String, Object> vHash3 = new HashMap<String, Object>();
				vHash3.put("name", title);
				varibleArray.add(vHash3);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				// The entry name is again the fixed text SAR, as in SUB_MACD_OSC, with two color
				// names nested under it.
				aHash.put("name", "SAR");
				String influxKey = "SUB_STOCHASTIC_OSC";
				aHash.put("strKey", influxKey);
				aHash.put("hideVisible", true);
				aHash.put("hideThickness", true);
				aHash.put("hideDash", true);

				ArrayList<HashMap<String, Object>> subAppearArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> sHash = new HashMap<String, Object>();
				sHash.put("name", title);
				subAppearArray.add(sHash);

				title = subAppearTitleArray.get(1);
				HashMap<String, Object> sHash2 = new HashMap<String, Object>();
				sHash2.put("name", title);
				subAppearArray.add(sHash2);

				aHash.put("colors", subAppearArray);

				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("SUB_TRIX"))
			{
				// Same shape as SUB_RSI, with signal set and one title read from each list.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_TRIX");
				macdHash.put("signal", true);

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				title = subVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "SUB_TRIX";
				aHash.put("strKey", influxKey);
				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("SUB_VR"))
			{
				// Same shape as SUB_RSI, with signal set and one title read from each list.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_VR");
				macdHash.put("signal", true);

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";

				title = subVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "SUB_VR";
				aHash.put("strKey", influxKey);
				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("SUB_WILLIAMSR"))
			{
				// Same shape as SUB_RSI, with signal set and one title read from each list.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_WILLIAMSR");
				macdHash.put("signal", true);

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				title = subVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "SUB_WILLIAMSR";
				aHash.put("strKey", influxKey);
				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("SUB_PSYCHOLOGY"))
			{
				// Same shape as SUB_RSI, with signal set and one title read from each list.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_PSYCHOLOGY");
				macdHash.put("signal", true);

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				title = subVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "SUB_PSYCHOLOGY";
				aHash.put("strKey", influxKey);
				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("SUB_DISPARITY"))
			{
				// A dedicated view that configures itself in initDisparityView. commonHash stays
				// null, so the generic init after the chain is skipped.
				DisparityView dispView = new DisparityView(getContext());
				dispView.initDisparityView();
				findView = dispView;
			} else if (strKey.equals("SUB_ADX"))
			{
				// No signal key is set. One variable and three line entries, in this order:
				// DMI_PLUS, DMI_MINUS, then the plain SUB_ADX key, matched to appearance titles 0,
				// 1 and 2.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_ADX");

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				title = subVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				// The suffixes are added to the SUB_ADX key itself, so these lines are keyed
				// separately from the SUB_DMI/PLUS and SUB_DMI/MINUS entries built above.
				String influxKey = "SUB_ADX/DMI_PLUS";
				aHash.put("strKey", influxKey);

				HashMap<String, Object> aHash2 = new HashMap<String, Object>();
				title = subAppearTitleArray.get(1);
				aHash2.put("name", title);
				String influxKey2 = "SUB_ADX/DMI_MINUS";
				aHash2.put("strKey", influxKey2);

				HashMap<String, Object> aHash3 = new HashMap<String, Object>();
				title = subAppearTitleArray.get(2);
				aHash3.put("name", title);
				String influxKey3 = "SUB_ADX";
				aHash3.put("strKey", influxKey3);

				appeArray.add(aHash);
				appeArray.add(aHash2);
				appeArray.add(aHash3);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("SUB_CHAIKINS_OSC"))
			{
				// Two variables and one fixed-name entry, CO, with hidden controls and two color
				// names, like SUB_PRICE_OSC. The hide flags are put before strKey here, which does
				// not matter inside a HashMap.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_CHAIKINS_OSC");
				macdHash.put("signal", true);

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				title = subVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				title = subVariTitleArray.get(1);
				HashMap<String, Object> vHash2 = new HashMap<String, Object>();
				vHash2.put("name", title);
				varibleArray.add(vHash2);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", "CO");
				aHash.put("hideVisible", true);
				aHash.put("hideThickness", true);
				aHash.put("hideDash", true);
				String influxKey = "SUB_CHAIKINS_OSC";
				aHash.put("strKey", influxKey);

				ArrayList<HashMap<String, Object>> subAppearArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> sHash = new HashMap<String, Object>();
				sHash.put("name", title);
				subAppearArray.add(sHash);

				title = subAppearTitleArray.get(1);
				HashMap<String, Object> sHash2 = new HashMap<String, Object>();
				sHash2.put("name", title);
				subAppearArray.add(sHash2);

				aHash.put("colors", subAppearArray);

				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("SUB_MASS_INDEX"))
			{
				// Same shape as SUB_RSI, with signal set and one title read from each list.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_MASS_INDEX");
				macdHash.put("signal", true);

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				title = subVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "SUB_MASS_INDEX";
				aHash.put("strKey", influxKey);
				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("SUB_REVERSE"))
			{
				// No signal key is set; one variable and one appearance entry, each from index 0.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_REVERSE");

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				title = subVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "SUB_REVERSE";
				aHash.put("strKey", influxKey);
				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;

			} else if (strKey.equals("SUB_VOLUME_OSC"))
			{
				// Like SUB_PRICE_OSC, except that the entry name is the fixed text Volume OSC.
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				macdHash.put("strKey", "SUB_VOLUME_OSC");
				macdHash.put("signal", true);

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				title = subVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				title = subVariTitleArray.get(1);
				HashMap<String, Object> vHash2 = new HashMap<String, Object>();
				vHash2.put("name", title);
				varibleArray.add(vHash2);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				// The title variable is set to the fixed entry name first and then reused for the
				// two color names, so reordering these lines would change which name each map
				// receives.
				title = "Volume OSC";
				aHash.put("name", title);
				String influxKey = "SUB_VOLUME_OSC";
				aHash.put("strKey", influxKey);
				aHash.put("hideVisible", true);
				aHash.put("hideThickness", true);
				aHash.put("hideDash", true);

				ArrayList<HashMap<String, Object>> subAppearArray = new ArrayList<HashMap<String, Object>>();
				title = subAppearTitleArray.get(0);
				HashMap<String, Object> sHash = new HashMap<String, Object>();
				sHash.put("name", title);
				subAppearArray.add(sHash);

				title = subAppearTitleArray.get(1);
				HashMap<String, Object> sHash2 = new HashMap<String, Object>();
				sHash2.put("name", title);
				subAppearArray.add(sHash2);

				aHash.put("colors", subAppearArray);

				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;

			} else if (strKey.equals("SUB_FOREIGN"))
			{
				// Built with the stored context and the key itself; the same class serves
				// SUB_ORGANIZATION with a different key. commonHash stays null, so the only data
				// this view receives here is that key.
				IndicatorSettingBaseView baseView = new ForeignIndicatorView(context, "SUB_FOREIGN");
				findView = baseView;
			} else if (strKey.equals("SUB_ORGANIZATION"))
			{
				// Same class as SUB_FOREIGN; only the key string passed to the constructor
				// differs.
				IndicatorSettingBaseView baseView = new ForeignIndicatorView(context, "SUB_ORGANIZATION");
				findView = baseView;
			} else if (strKey.equals("OVERRAY_MA"))
			{

				// A dedicated moving-average view, filled by initMovingAverageView. commonHash
				// stays null for this key.
				MovingAverageSettingsView movingAverageSettingsView = new MovingAverageSettingsView(getContext());

				movingAverageSettingsView.initMovingAverageView();

				findView = movingAverageSettingsView;
			} else if (strKey.equals("OVERRAY_ENVELOPE"))
			{
				// envelope
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				// Overlay branches read overVariTitleArray and overAppearTitleArray. The second
				// variable gets max 30 with displayScale 0.1. The three line entries run upper,
				// middle (the plain key), lower, matching appearance titles 0, 1 and 2.
				macdHash.put("strKey", "OVERRAY_ENVELOPE");

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				title = overVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				title = overVariTitleArray.get(1);
				HashMap<String, Object> vHash2 = new HashMap<String, Object>();
				vHash2.put("name", title);
				vHash2.put("max", 30);
				vHash2.put("displayScale", 0.1);
				varibleArray.add(vHash2);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = overAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "OVERRAY_ENVELOPE/UPPER";
				aHash.put("strKey", influxKey);

				HashMap<String, Object> aHash2 = new HashMap<String, Object>();
				title = overAppearTitleArray.get(1);
				aHash2.put("name", title);
				String influxKey2 = "OVERRAY_ENVELOPE";
				aHash2.put("strKey", influxKey2);

				HashMap<String, Object> aHash3 = new HashMap<String, Object>();
				title = overAppearTitleArray.get(2);
				aHash3.put("name", title);
				String influxKey3 = "OVERRAY_ENVELOPE/LOWER";
				aHash3.put("strKey", influxKey3);

				appeArray.add(aHash);
				appeArray.add(aHash2);
				appeArray.add(aHash3);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("OVERRAY_BOLLINGER_BAND"))
			{
				// bb
				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				// Same structure and numbers as OVERRAY_ENVELOPE, using the BOLLINGER_BAND key
				// with its /UPPER and /LOWER suffixes and the plain key for the middle entry.
				macdHash.put("strKey", "OVERRAY_BOLLINGER_BAND");

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				title = overVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				title = overVariTitleArray.get(1);
				HashMap<String, Object> vHash2 = new HashMap<String, Object>();
				vHash2.put("name", title);
				vHash2.put("max", 30);
				vHash2.put("displayScale", 0.1);
				varibleArray.add(vHash2);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = overAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "OVERRAY_BOLLINGER_BAND/UPPER";
				aHash.put("strKey", influxKey);

				HashMap<String, Object> aHash2 = new HashMap<String, Object>();
				title = overAppearTitleArray.get(1);
				aHash2.put("name", title);
				String influxKey2 = "OVERRAY_BOLLINGER_BAND";
				aHash2.put("strKey", influxKey2);

				HashMap<String, Object> aHash3 = new HashMap<String, Object>();
				title = overAppearTitleArray.get(2);
				aHash3.put("name", title);
				String influxKey3 = "OVERRAY_BOLLINGER_BAND/LOWER";
				aHash3.put("strKey", influxKey3);

				appeArray.add(aHash);
				appeArray.add(aHash2);
				appeArray.add(aHash3);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("OVERRAY_PRICECHANNEL"))
			{

				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				// One variable and two line entries, upper and lower, with no middle line, so only
				// two appearance titles are read.
				macdHash.put("strKey", "OVERRAY_PRICECHANNEL");

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				title = overVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = overAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "OVERRAY_PRICECHANNEL/UPPER";
				aHash.put("strKey", influxKey);

				HashMap<String, Object> aHash2 = new HashMap<String, Object>();
				title = overAppearTitleArray.get(1);
				aHash2.put("name", title);
				String influxKey2 = "OVERRAY_PRICECHANNEL/LOWER";
				aHash2.put("strKey", influxKey2);

				appeArray.add(aHash);
				appeArray.add(aHash2);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;

			} else if (strKey.equals("OVERRAY_DEMARK"))
			{

				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				// No variables key is put at all, whereas NVI, OBV and ADLINE store an empty list.
				// Two line entries, upper and lower, from appearance titles 0 and 1.
				macdHash.put("strKey", "OVERRAY_DEMARK");

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				title = overAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "OVERRAY_DEMARK/UPPER";
				aHash.put("strKey", influxKey);

				HashMap<String, Object> aHash2 = new HashMap<String, Object>();
				title = overAppearTitleArray.get(1);
				aHash2.put("name", title);
				String influxKey2 = "OVERRAY_DEMARK/LOWER";
				aHash2.put("strKey", influxKey2);

				appeArray.add(aHash);
				appeArray.add(aHash2);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;

			} else if (strKey.equals("OVERRAY_ZIGZAG"))
			{

				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				// One variable with max 1 and displayScale 0.01. The single entry is named with
				// the fixed text ZIGZAG and hides only visibility, keeping thickness and dash. Its
				// colors list holds one name, from appearance title 0.
				macdHash.put("strKey", "OVERRAY_ZIGZAG");

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				title = overVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				vHash.put("max", 1);
				vHash.put("displayScale", 0.01);
				varibleArray.add(vHash);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = "ZIGZAG";
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "OVERRAY_ZIGZAG";
				aHash.put("strKey", influxKey);
				aHash.put("hideVisible", true);

				ArrayList<HashMap<String, Object>> subAppearArray = new ArrayList<HashMap<String, Object>>();
				title = overAppearTitleArray.get(0);
				HashMap<String, Object> sHash = new HashMap<String, Object>();
				sHash.put("name", title);
				subAppearArray.add(sHash);

				aHash.put("colors", subAppearArray);

				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("OVERRAY_MA"))
			{
				findView = null;
			} else if (strKey.equals("OVERRAY_ILMOK"))
			{

				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				// Five variables from titles 0 to 4, and five line entries suffixed CHANGE, BASE,
				// ESCORT, PRECEDE1 and PRECEDE2. Each entry is matched by index to appearance
				// titles 0 to 4, so both title lists need five entries.
				macdHash.put("strKey", "OVERRAY_ILMOK");

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				title = overVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				title = overVariTitleArray.get(1);
				HashMap<String, Object> vHash2 = new HashMap<String, Object>();
				vHash2.put("name", title);
				varibleArray.add(vHash2);

				title = overVariTitleArray.get(2);
				HashMap<String, Object> vHash3 = new HashMap<String, Object>();
				vHash3.put("name", title);
				varibleArray.add(vHash3);

				title = overVariTitleArray.get(3);
				HashMap<String, Object> vHash4 = new HashMap<String, Object>();
				vHash4.put("name", title);
				varibleArray.add(vHash4);

				title = overVariTitleArray.get(4);
				HashMap<String, Object> vHash5 = new HashMap<String, Object>();
				vHash5.put("name", title);
				varibleArray.add(vHash5);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = overAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "OVERRAY_ILMOK/CHANGE";
				aHash.put("strKey", influxKey);

				HashMap<String, Object> aHash2 = new HashMap<String, Object>();
				title = overAppearTitleArray.get(1);
				aHash2.put("name", title);
				String influxKey2 = "OVERRAY_ILMOK/BASE";
				aHash2.put("strKey", influxKey2);

				HashMap<String, Object> aHash3 = new HashMap<String, Object>();
				title = overAppearTitleArray.get(2);
				aHash3.put("name", title);
				String influxKey3 = "OVERRAY_ILMOK/ESCORT";
				aHash3.put("strKey", influxKey3);

				HashMap<String, Object> aHash4 = new HashMap<String, Object>();
				title = overAppearTitleArray.get(3);
				aHash4.put("name", title);
				String influxKey4 = "OVERRAY_ILMOK/PRECEDE1";
				aHash4.put("strKey", influxKey4);

				HashMap<String, Object> aHash5 = new HashMap<String, Object>();
				title = overAppearTitleArray.get(4);
				aHash5.put("name", title);
				String influxKey5 = "OVERRAY_ILMOK/PRECEDE2";
				aHash5.put("strKey", influxKey5);

				appeArray.add(aHash);
				appeArray.add(aHash2);
				appeArray.add(aHash3);
				appeArray.add(aHash4);
				appeArray.add(aHash5);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("OVERRAY_PARABOLIC_SAR"))
			{

				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				// customSignalName is a fixed string here rather than a configured title, and no
				// signal key is put. Both variables get max 2 with displayScale 0.01;
				// Integer.valueOf stores the same Integer type that autoboxing gives the int max
				// values in the other branches.
				macdHash.put("strKey", "OVERRAY_PARABOLIC_SAR");
				String customSignalName = "Fast%D";
				macdHash.put("customSignalName", customSignalName);

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				title = overVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				vHash.put("max", Integer.valueOf(2));
				vHash.put("displayScale", 0.01);
				varibleArray.add(vHash);

				title = overVariTitleArray.get(1);
				HashMap<String, Object> vHash2 = new HashMap<String, Object>();
				vHash2.put("name", title);
				vHash2.put("max", Integer.valueOf(2));
				vHash2.put("displayScale", 0.01);
				varibleArray.add(vHash2);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				// Fixed name SAR, with visibility, thickness and dash hidden, and two color names
				// from appearance titles 0 and 1.
				aHash.put("name", "SAR");
				String influxKey = "OVERRAY_PARABOLIC_SAR";
				aHash.put("strKey", influxKey);
				aHash.put("hideVisible", true);
				aHash.put("hideThickness", true);
				aHash.put("hideDash", true);

				ArrayList<HashMap<String, Object>> subAppearArray = new ArrayList<HashMap<String, Object>>();
				title = overAppearTitleArray.get(0);
				HashMap<String, Object> sHash = new HashMap<String, Object>();
				sHash.put("name", title);
				subAppearArray.add(sHash);

				title = overAppearTitleArray.get(1);
				HashMap<String, Object> sHash2 = new HashMap<String, Object>();
				sHash2.put("name", title);
				subAppearArray.add(sHash2);

				aHash.put("colors", subAppearArray);
				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("OVERRAY_PIVOT"))
			{

				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				// No variables key is put. The five line entries run RESIST2, RESIST1, the plain
				// key, SUPPORT1, SUPPORT2, matched to appearance titles 0 to 4 in that order.
				macdHash.put("strKey", "OVERRAY_PIVOT");

				String title = "";

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				title = overAppearTitleArray.get(0);
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "OVERRAY_PIVOT/RESIST2";
				aHash.put("strKey", influxKey);

				HashMap<String, Object> aHash2 = new HashMap<String, Object>();
				title = overAppearTitleArray.get(1);
				aHash2.put("name", title);
				String influxKey2 = "OVERRAY_PIVOT/RESIST1";
				aHash2.put("strKey", influxKey2);

				HashMap<String, Object> aHash3 = new HashMap<String, Object>();
				title = overAppearTitleArray.get(2);
				aHash3.put("name", title);
				String influxKey3 = "OVERRAY_PIVOT";
				aHash3.put("strKey", influxKey3);

				HashMap<String, Object> aHash4 = new HashMap<String, Object>();
				title = overAppearTitleArray.get(3);
				aHash4.put("name", title);
				String influxKey4 = "OVERRAY_PIVOT/SUPPORT1";
				aHash4.put("strKey", influxKey4);

				HashMap<String, Object> aHash5 = new HashMap<String, Object>();
				title = overAppearTitleArray.get(4);
				aHash5.put("name", title);
				String influxKey5 = "OVERRAY_PIVOT/SUPPORT2";
				aHash5.put("strKey", influxKey5);

				appeArray.add(aHash);
				appeArray.add(aHash2);
				appeArray.add(aHash3);
				appeArray.add(aHash4);
				appeArray.add(aHash5);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("OVERRAY_NET"))
			{

				HashMap<String, Object> macdHash = new HashMap<String, Object>();
				// Three variables, from titles 0 to 2, and a single line entry keyed by the
				// indicator itself.
				macdHash.put("strKey", "OVERRAY_NET");

				ArrayList<HashMap<String, Object>> varibleArray = new ArrayList<HashMap<String, Object>>();
				String title = "";
				title = overVariTitleArray.get(0);
				HashMap<String, Object> vHash = new HashMap<String, Object>();
				vHash.put("name", title);
				varibleArray.add(vHash);

				title = overVariTitleArray.get(1);
				HashMap<String, Object> vHash2 = new HashMap<String, Object>();
				vHash2.put("name", title);
				varibleArray.add(vHash2);

				title = overVariTitleArray.get(2);
				HashMap<String, Object> vHash3 = new HashMap<String, Object>();
				vHash3.put("name", title);
				varibleArray.add(vHash3);

				macdHash.put("variables", varibleArray);

				ArrayList<HashMap<String, Object>> appeArray = new ArrayList<HashMap<String, Object>>();
				// The entry name is read from the TitleText node straight from settingsHash, not
				// from OptionTitleTexts. If that lookup returns null, String.valueOf yields the
				// text null instead of a null name.
				title = String.valueOf(ConfigManager.getInstance().getChildNode(settingsHash, new String[]{"IndicatorOverray", "OVERRAY_NET", "TitleText"}));
				HashMap<String, Object> aHash = new HashMap<String, Object>();
				aHash.put("name", title);
				String influxKey = "OVERRAY_NET";
				aHash.put("strKey", influxKey);

				appeArray.add(aHash);

				macdHash.put("appearance", appeArray);

				IndicatorSettingBaseView baseView = new IndicatorSettingBaseView(getContext());

				commonHash = macdHash;

				findView = baseView;
			} else if (strKey.equals("OVERRAY_SELLING_BAR"))
			{
				// A dedicated view filled by initSellingBarView; commonHash stays null for this
				// key.
				SellingBarSettingView sellingBarView = new SellingBarSettingView(getContext());
				sellingBarView.initSellingBarView();
				findView = sellingBarView;
			}

			// Only the generic branches set commonHash, and each of them also sets findView to its
			// new base view, so findView is non-null whenever this block runs. The whole
			// description map is handed over in one call.
			if (commonHash != null)
			{
				findView.initCommonViewwithSubIndicatorData(commonHash);
			}
		}

		// Null when strKey matches no branch. In that case the title has still been set, but the
		// content area receives no child. m_subView is not cleared here, so a child added by an
		// earlier call stays in place.
		if (findView != null)
			m_subView.addView(findView);
	}
}
