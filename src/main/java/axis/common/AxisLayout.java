package axis.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * Scales design units to screen pixels. Forms are drawn for a design area (540 x 923 in this
 * app) that initializeLayout maps onto the screen area; until then one design unit is one pixel.
 * Per object class it also holds the default text insets and content margin, in design units.
 */
public class AxisLayout {
	public enum AxClassType {
		axEdit, axOutput, axLabel, axButton, axCheck, axRadio, axCombo, axTab, axTable, axGrid, axGridEx
	}

	/** left, top, right, bottom insets, then the content margin, in AxClassType order. */
	private static final int[][] OBJECT_SPACING = {
		{ 8, 0, 8, 0, 0 },   // axEdit
		{ 6, 0, 6, 0, 0 },   // axOutput
		{ 6, 0, 6, 0, 0 },   // axLabel
		{ 4, 0, 4, 0, 0 },   // axButton
		{ 0, 0, 0, 0, 8 },   // axCheck
		{ 0, 0, 0, 0, 8 },   // axRadio
		{ 8, 0, 8, 0, 10 },  // axCombo
		{ 0, 0, 0, 0, 0 },   // axTab
		{ 4, 0, 4, 0, 0 },   // axTable
		{ 4, 0, 4, 0, 0 },   // axGrid
		{ 4, 0, 4, 0, 0 },   // axGridEx
	};

	private static AxisLayout shared = null;

	private int width;
	private int height;
	private int orgHeight;
	private float widthRatio = 1.0f;
	private float heightRatio = 1.0f;

	private AxisLayout(int width, int height, int orgHeight, int baseX, int baseY) {
		this.width = width;
		this.height = height;
		this.orgHeight = orgHeight;
		widthRatio = (float) width / baseX;
		heightRatio = (float) height / baseY;
	}

	/** Screen area of width x height pixels for a design area of baseX x baseY units. */
	public static void initializeLayout(int width, int height, int baseX, int baseY) {
		shared = new AxisLayout(width, height, height, baseX, baseY);
	}

	/** The whole display of the context for a design area of baseX x baseY units. */
	public static void initializeLayout(Context context, int baseX, int baseY) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		shared = new AxisLayout(dm.widthPixels, dm.heightPixels, dm.heightPixels, baseX, baseY);
	}

	public static AxisLayout sharedLayout() {
		if (shared == null)
			shared = new AxisLayout(540, 923, 923, 540, 923);
		return shared;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** The screen height the layout was made for, before anything was taken off it. */
	public int getOrgHeight() {
		return orgHeight;
	}

	public float getWidthRatio() {
		return widthRatio;
	}

	public float getHeightRatio() {
		return heightRatio;
	}

	public float convertToWidth(float value) {
		return value * widthRatio;
	}

	public float convertToHeight(float value) {
		return value * heightRatio;
	}

	/** A height in form units, scaled as the forms are. */
	public float convertToFormHeight(float value) {
		return convertToHeight(value);
	}

	public Rect convertToRect(Rect rect) {
		return new Rect((int) convertToWidth(rect.left), (int) convertToHeight(rect.top),
				(int) convertToWidth(rect.right), (int) convertToHeight(rect.bottom));
	}

	/** The default text insets of an object class, in pixels. */
	public Rect getInsetsOfObject(AxClassType type) {
		int[] s = OBJECT_SPACING[type.ordinal()];
		return convertToRect(new Rect(s[0], s[1], s[2], s[3]));
	}

	/** The default space between an object's image and its text, in design units. */
	public int getContentMargin(AxClassType type) {
		return OBJECT_SPACING[type.ordinal()][4];
	}
}
