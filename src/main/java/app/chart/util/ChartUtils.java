/*
 * Static, stateless helpers for the chart code. They cover splitting strings and lenient number
 * parsing, converting between ARGB ints and decimal or hex color strings, and building date and
 * time strings. They also handle screen size and View layout parameters, asset image loading,
 * reflective resource-id lookup, and recursive change or init checks over a ChartNode tree.
 * Strings can be stored in SharedPreferences as well. Inside the class, colorFromString relies on
 * parseHex, getDeviceSize on isTablet, and the node checks call themselves for each child.
 */
package app.chart.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.chart.model.ChartPoint;
import app.chart.model.ChartRect;
import app.chart.config.ChartNode;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ChartUtils {

	 
	/**
	 * Splits aString on every occurrence of token, appends the pieces to posVector and returns how
	 * many it appended. For example, "a,b,,c" split on "," yields a, b, an empty piece and c, and
	 * returns 4. An empty piece between adjacent tokens is kept, but nothing is added after a
	 * trailing token, so "a," yields only a and returns 1. With no match, the whole string is
	 * appended and 1 is returned. posVector is appended to, never cleared.
	 */
	public static int ParsingCharString(String aString, ArrayList<String> posVector, String token) {
		int nCount = 1;
		String strRemainder;
		
		int loc = aString.indexOf(token);

		if (loc >= 0) {
			nCount = 0;
			for (; loc >= 0; ++nCount) {
				posVector.add(aString.substring(0, loc));
				// Skips past the whole match, so every character of token is consumed.
				strRemainder = aString.substring(loc + token.length());
				aString = strRemainder;
				loc = aString.indexOf(token);
				
				// The rest is added as the last piece only once no token remains, and an empty
				// rest is dropped.
				if (loc < 0 && aString.length() > 0) {
					posVector.add(aString.substring(0, aString.length()));
					nCount++;
				}
			}
		} 
		else
			posVector.add(aString);

		return nCount;
	}

	/**
	 * Before Double.parseDouble, a leading '.' gets a 0 in front and a leading '+' is dropped, so
	 * ".5" gives 0.5 and "+3" gives 3.0. An empty string gives 0, and other non-numeric text
	 * throws NumberFormatException.
	 */
	public static double StringToDouble(String data) {
		if(data.length()<=0) return 0;
		
		char c = data.charAt(0);
		
		if (c == '.')
			data = "0" + data;
		if (c == '+')
			data = data.substring(1);
		
		return Double.parseDouble(data);
	}
	
	/**
	 * Follows the same rules as StringToDouble but returns a float.
	 */
	public static float StringToFloat(String data) {
		if(data.length()<=0) return 0;
		
		char c = data.charAt(0);

		if (c == '.')
			data = "0" + data;
		if (c == '+')
			data = data.substring(1);
		
		return Float.parseFloat(data);
	}

	/**
	 * Trims first, so input that is only whitespace returns 0. The fraction is cut off rather than
	 * rounded: "-3.7" becomes -3, and "+12.9" becomes 12 once the '+' is stripped.
	 */
	public static int StringToInt(String data) {
		data = data.trim();
		if(data.length()<=0) return 0;
		
		int dataIndex = data.indexOf('.');
		// A value with a decimal point is cut back to its integer digits, so "1.5" becomes "1" and
		// "0.00" becomes "0" before Integer.parseInt.
		if (dataIndex > 0) {
			data = data.substring(0, dataIndex);
		}

		char c = data.charAt(0);
		if (c == '+')
			data = data.substring(1);

		return Integer.parseInt(data);
	}
	
	/**
	 * Accepts an optional leading '-' followed only by digits. "-42" and "7" pass, while "-", "",
	 * "1.5" and "+1" fail. Character.isDigit also counts non-ASCII Unicode digits.
	 */
	public static boolean isNumber(String mValue) {
		
		if (mValue == null) {
			return false;
		}
		if (mValue.length() < 1) {
			return false;
		}

		if (mValue.length() == 1) {
			if (!Character.isDigit(mValue.charAt(0))) {
				return false;
			}
		}
		
		for (int i = 0; i < mValue.length(); i++) {
			if((i == 0) && ((mValue.charAt(i) == '-'))) continue;
			if (!Character.isDigit(mValue.charAt(i))) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Answers false for every context, so getDeviceSize takes its non-tablet branches.
	 */
	public static boolean isTablet(Context ctx) {
        return false;
    }
	
	
	
	/**
	 * Returns the default display's width when isWidth is true; otherwise it returns the height
	 * after a status-bar adjustment. With inStateBar, the height loses 25 × density pixels, and
	 * the compound assignment narrows the float result back to int. For density 1.5 and a height
	 * of 1280, that gives 1280 − 37.5 = 1242. Without inStateBar, 48 pixels are taken off only
	 * when SDK_INT equals 12. The width is never adjusted.
	 */
	@SuppressWarnings("deprecation")
	public static int getDeviceSize(Context inContext, boolean inLandscape, boolean inStateBar, boolean isWidth) {
		WindowManager wm;
		Display display;
		DisplayMetrics metrics;
		int screenWidth;
		int screenHeight;
		int sdkVersion = Build.VERSION.SDK_INT;
		
		if(inLandscape){
			wm = (WindowManager) inContext.getSystemService(Context.WINDOW_SERVICE);
			display = wm.getDefaultDisplay();
			metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
			if(inStateBar){
				if(isTablet(inContext)){
					if(sdkVersion==12){
						screenHeight-=48;
					}
				}else{
					screenHeight -= 25*metrics.density;
				}
			}else{
				if(sdkVersion==12){
					screenHeight-=48;
				}
			}
		}else{		
			wm = (WindowManager) inContext.getSystemService(Context.WINDOW_SERVICE);
			display = wm.getDefaultDisplay();
			metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
			if(inStateBar){
				if(isTablet(inContext)){
					if(sdkVersion==12){
						screenHeight-=48;
					}
				}else{
					screenHeight -= 25*metrics.density;
				}
			}else{
				if(sdkVersion==12){
					screenHeight-=48;
				}
			}
		}
		if(isWidth){
			return screenWidth;
		}else{
			return screenHeight;
		}
	}
	
	/**
	 * Euclidean distance, so the points (0,0) and (3,4) give 5.
	 */
	public static double getDistanceBetweenPoint(ChartPoint p1,	ChartPoint p2) {
		return Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
	}
	
	/**
	 * Reads the digits right to left, multiplying the place value by 16 at each step: "1a" is 10 +
	 * 1 × 16 = 26, and "ff" is 255. Only lowercase a to f map to 10 to 15. Any other character
	 * adds its char code minus '0', times its place value. Empty text returns 0.
	 */
	public static int parseHex(String text) {
		int returnValue = 0;
		int length = text.length();
		if (length == 0)
			return 0;
		int mul = 1;

		for (int i = text.length() - 1; i >= 0; i--) {
			int value = 0;

			switch (text.charAt(i)) {
			case 'a':
				value = 10;
				break;
			case 'b':
				value = 11;
				break;
			case 'c':
				value = 12;
				break;
			case 'd':
				value = 13;
				break;
			case 'e':
				value = 14;
				break;
			case 'f':
				value = 15;
				break;
			default:
				value = text.charAt(i) - '0';
			}

			returnValue = returnValue + (value * mul);

			mul = mul * 16;
		}

		return returnValue;
	}
	
	/**
	 * Picks the layout from the string's length and packs the parts into an ARGB int. 12
	 * characters are four 3-digit decimal fields (a, r, g, b). 10 characters skip the first two
	 * and read hex ARGB. 9 characters are decimal RGB with alpha 255. 8 characters are hex ARGB,
	 * and 6 characters are hex RGB with alpha 255. So "255051102153" and "ff336699" both give
	 * 0xff336699. Any other length returns opaque black, 0xff000000.
	 */
	public static int colorFromString(String str) {
		int color = 0xff000000;
		if (str.length() == 12) {
			int a = Integer.parseInt(str.substring(0, 3));
			int r = Integer.parseInt(str.substring(3, 6));
			int g = Integer.parseInt(str.substring(6, 9));
			int b = Integer.parseInt(str.substring(9, 12));
			color = a << 24 | r << 16 | g << 8 | b << 0;
		} else if (str.length() == 10) {
			int a = parseHex(str.substring(2, 4));
			int r = parseHex(str.substring(4, 6));
			int g = parseHex(str.substring(6, 8));
			int b = parseHex(str.substring(8, 10));
			color = a << 24 | r << 16 | g << 8 | b << 0;
		} else if (str.length() == 9) {
			int r = Integer.parseInt(str.substring(0, 3));
			int g = Integer.parseInt(str.substring(3, 6));
			int b = Integer.parseInt(str.substring(6, 9));
			color = 0xff << 24 | r << 16 | g << 8 | b << 0;
		} else if (str.length() == 8) {

			int a = parseHex(str.substring(0, 2));
			int r = parseHex(str.substring(2, 4));
			int g = parseHex(str.substring(4, 6));
			int b = parseHex(str.substring(6, 8));
			color = a << 24 | r << 16 | g << 8 | b << 0;
		} else if (str.length() == 6) {
			int r = parseHex(str.substring(0, 2));
			int g = parseHex(str.substring(2, 4));
			int b = parseHex(str.substring(4, 6));
			color = 0xff << 24 | r << 16 | g << 8 | b << 0;
		}
		return color;
	}
	
	/**
	 * Formats all 32 bits as eight lowercase hex digits, alpha first. For example, 0xff336699
	 * becomes "ff336699", which the 8-character branch of colorFromString reads back.
	 */
	public static String stringFromColor(int color) {
		return String.format("%08x", new Object[] { Integer.valueOf(color) });
	}

	/**
	 * Parses inputStr with originalFormat and reformats it with newFormat, both in the default
	 * locale and time zone. Input that fails to parse is returned unchanged.
	 * SimpleDateFormat.parse reads from the start of the string and may ignore trailing text.
	 */
	public static String convertStringwithOriginalFormatwithToFormat(String inputStr, String originalFormat, String newFormat) {
		SimpleDateFormat sdf1 = new SimpleDateFormat(newFormat);
		SimpleDateFormat sdf = new SimpleDateFormat(originalFormat);

		try {
			Date testDate = sdf.parse(inputStr);

			String parsedString = sdf1.format(testDate);
			return parsedString;
		} catch (ParseException exception) {
			return inputStr;
		}
	}
	
	/**
	 * Today's date as yyyyMMdd, in the device's default time zone.
	 */
	public static String getCurrentDate() 
	{
		final Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		String formattedDate = df.format(c.getTime());
		return formattedDate;
	}
	
	/**
	 * The current time as 24-hour HHmmss, computed in the Asia/Seoul zone whatever the device's
	 * own setting.
	 */
	public static String getCurrentTime()
	{
		Date now = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");
		formatter.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
		String currentTime = formatter.format(now);
		return currentTime;
	}
	
	/**
	 * Maps a key to a category code by substring, testing in the order shown, and the first match
	 * wins. A key containing both "chartview" and "indicator" therefore gets 0. Keys that match
	 * none return -1.
	 */
	public static int checkKeyKind(String key) 
	{
		if (key.indexOf("chartview")			>=0) return 0;
		if (key.indexOf("view_manager")			>=0) return 10;
		if (key.indexOf("chart_region")			>=0) return 20;
		if (key.indexOf("indicator")			>=0) return 30;
		if (key.indexOf("estimate")				>=0) return 40;
		if (key.indexOf("assistance")			>=0) return 50;
		return -1;
	}
	
	/**
	 * Converts each value through FontUtil.changeUnit, passing true for horizontal values and
	 * false for vertical ones. It places the View with top-left margins in FrameLayout params and
	 * also calls layout with the same box, so the bounds are set at once rather than only at the
	 * parent's next layout pass. The right edge is the converted posX plus the converted width.
	 */
	public static void setFLayoutAuto(View target, int posX, int posY, int width, int height) {
		FrameLayout.LayoutParams btn_Layout = new FrameLayout.LayoutParams((int)FontUtil.changeUnit(width, true), (int)FontUtil.changeUnit(height, false), Gravity.TOP);
		btn_Layout.setMargins((int)FontUtil.changeUnit(posX, true), (int)FontUtil.changeUnit(posY, false), 0, 0);
		target.setLayoutParams(btn_Layout);
		target.layout((int)FontUtil.changeUnit(posX, true), (int)FontUtil.changeUnit(posY, false), (int)FontUtil.changeUnit(posX, true)+(int)FontUtil.changeUnit(width, true), (int)FontUtil.changeUnit(posY, false)+(int)FontUtil.changeUnit(height, false));
	}
	

	/**
	 * Applies the same unit conversion and margins to a LinearLayout child, with top gravity.
	 * Unlike setFLayoutAuto, it leaves the bounds to the parent's layout pass.
	 */
	public static void setLLayoutAuto(View target, int posX, int posY, int width, int height) {
		LinearLayout.LayoutParams btn_Layout = new LinearLayout.LayoutParams((int)FontUtil.changeUnit(width, true), (int)FontUtil.changeUnit(height, false));
		btn_Layout.gravity = Gravity.TOP;
		btn_Layout.setMargins((int)FontUtil.changeUnit(posX, true), (int)FontUtil.changeUnit(posY, false), 0, 0);
		target.setLayoutParams(btn_Layout);
	}
	
	/**
	 * Loads from the assets' image folder.
	 */
	public static Drawable loadImage(Context _c, String _fileName)
	{
		return loadImage(_c, _fileName, true);
	}
	
	/**
	 * Opens "image/<name>.png" or "<name>.png" from assets and decodes it. Because ".png" is
	 * always appended, _fileName must not include an extension. On IOException the stack trace is
	 * printed and null is returned.
	 */
	public static Drawable loadImage(Context context, String _fileName, boolean isImageFolder)
	{
		Drawable returnDrawable = null;
		try 
		{
			InputStream is  = null;
			if(isImageFolder){
				is = context.getResources().getAssets().open("image/"+_fileName+".png");
				returnDrawable = Drawable.createFromStream(is, null);
			}else{
				is = context.getResources().getAssets().open(_fileName+".png");
				returnDrawable = Drawable.createFromStream(is, null);
			}
			is.close();
		} 
		catch (IOException e){e.printStackTrace();}
		return returnDrawable;
	}
	
	/**
	 * Finds packageName + ".R" by reflection and picks the nested class whose name after '$'
	 * equals resourceDefinedClass. It then reads the static int field objectDefineName; for a
	 * static field, the object passed to getInt is ignored. An unknown package or field prints the
	 * stack trace and gives 0, while an unknown resource class gives 0 without printing.
	 */
	public static int getResourseIdByName(String packageName, String resourceDefinedClass, String objectDefineName) {

		int identifier = 0;	
		try {
			Class rawClass[] = null;
			
			rawClass = Class.forName(packageName + ".R").getClasses();
			
			
			Class desiredClass = null;
			for(int loop=0;loop<rawClass.length;loop++){
				if(rawClass[loop].getName().split("\\$")[1].equals(resourceDefinedClass)){

					desiredClass = rawClass[loop];
					break;
				}
			}
			
			if (desiredClass != null){
				identifier = desiredClass.getField(objectDefineName).getInt(desiredClass);
			}else{
				identifier = 0;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return identifier;


	}
	
	/**
	 * A depth-first check that returns true as soon as the node or any descendant reports
	 * isChange(). A leaf that has not changed gives false.
	 */
	public static boolean isAxChartNodeChange(ChartNode node){
		if(node.isChange()){
			return true;
		}else{
			if(node.hasChildNodes()){
				for(int i=0;i<node.getChildCount();i++){
					if(isAxChartNodeChange(node.getChildNode(i))){
						return true;
					}
				}
				return false;
			}else{
				return false;
			}
		}
	}
	
	/**
	 * Uses the same depth-first walk as isAxChartNodeChange, but tests isInit().
	 */
	public static boolean isAxChartNodeInit(ChartNode node){
		if(node.isInit()){
			return true;
		}else{
			if(node.hasChildNodes()){
				for(int i=0;i<node.getChildCount();i++){
					if(isAxChartNodeInit(node.getChildNode(i))){
						return true;
					}
				}
				return false;
			}else{
				return false;
			}
		}
	}
	
	/**
	 * Stores one string in the named private preferences file. commit writes synchronously, and
	 * its success flag is discarded.
	 */
	public static final void setAppPreferences (Context ctx,String pPrefName, String pKey, String pValue){
        SharedPreferences mPrefByName = ctx.getSharedPreferences(pPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor pEditor = mPrefByName.edit();
        pEditor.putString(pKey, pValue);
        pEditor.commit();
    }
    
    /**
     * Returns the stored string, or an empty string when the key is absent.
     */
    public static final String getAppPreferences (Context ctx, String pPrefName, String pKey){
        SharedPreferences mPrefByName = ctx.getSharedPreferences(pPrefName, Context.MODE_PRIVATE);
        String returnvalue = mPrefByName.getString(pKey, "");
        return returnvalue;
    }
    
    /**
     * Sizes and places the View from rect's fields, truncated to int. Unlike setFLayoutAuto, it
     * applies no unit conversion.
     */
    public static void setRect(View target, ChartRect rect) {
		FrameLayout.LayoutParams btn_Layout = new FrameLayout.LayoutParams((int)rect.width, (int)rect.height, Gravity.TOP);
		btn_Layout.setMargins((int)rect.left, (int)rect.top, 0, 0);
		target.setLayoutParams(btn_Layout);
	}
    
    
}
