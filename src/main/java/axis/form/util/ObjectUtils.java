/*
 * Static helpers for the form objects: they post object events onto one shared Handler, turn raw
 * field strings into display strings, and draw text and up/down sign markers onto a Canvas.
 * setOutput runs a value through a fixed chain of the helpers below (sign handling, zero
 * suppression, digit scaling, trailing-zero cut, case, masking, comma grouping, edit format),
 * chosen by bits of a foLayoutProperties. drawSign and getSignWidth share lazily loaded state: one
 * arrow typeface and four cached sign images, each with a tri-state probe flag. The first call
 * that needs an image checks external storage and the APK assets, and later calls reuse the
 * result. drawText and its overloads change the caller's Paint (style, alignment, size) while
 * drawing; they restore the text size but not the typeface.
 */
package axis.form.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.form.define.AxisForm;
import axis.form.objects.base.axBaseObject;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class ObjectUtils {
	/**
	 * Line separator used by seperateData and as the first split attempt in drawText.
	 */
	private static final String SEPERATOR_NEWLINE = "\n";
	/**
	 * As a regex this matches a backslash followed by n, so drawText can also break text that
	 * carries the two-character escape instead of a real newline.
	 */
	private static final String SEPERATOR_NEWLINE_BUILDER = "\\\\n";
	private static final String SEPERATOR_TAB = "\t";
	/**
	 * Probe result for each sign image; NONE means the file has not been checked yet.
	 */
	private enum FileState {NONE, EXIST, NOEXIST};
	private static FileState m_DownImageExistCheck = FileState.NONE;
	private static FileState m_UpImageExistCheck = FileState.NONE;
	private static FileState m_MaxImageExistCheck = FileState.NONE;
	private static FileState m_MinImageExistCheck = FileState.NONE;
	private static final String ARROW_IMAGE_DOWN = "arrow_down.png";
	private static final String ARROW_IMAGE_MIN = "arrow_min.png";
	private static final String ARROW_IMAGE_UP = "arrow_up.png";
	private static final String ARROW_IMAGE_MAX = "arrow_max.png";
	/**
	 * Images loaded once and shared by drawSign and getSignWidth; each use takes a new Drawable
	 * from the constant state, so per-call bounds are not set on the cached one.
	 */
	private static Drawable m_DownDrawable = null;
	private static Drawable m_MinDrawable = null;
	private static Drawable m_UpDrawable = null;
	private static Drawable m_MaxDrawable = null;
	/**
	 * Arrow font loaded from the app assets on first use by drawSign or getSignWidth and then
	 * kept.
	 */
	private static Typeface TYPEFACE_ARROW = null;
	private static final String ARROW_FONT = "font/arrow.ttf";
	
	/**
	 * Logs at debug level with the object's simple class name as tag; axBaseObject messages are
	 * prefixed with the object's name, other objects with their toString, and a null object uses
	 * "null" as tag.
	 */
	public static void Log(Object obj, String msg) {
		if(obj == null) Log.d("null", msg);
		else {
			if (obj instanceof axBaseObject) {
				Log.d(obj.getClass().getSimpleName(), new StringBuilder()
						.append(((axBaseObject) obj).getName()).append(" ")
						.append(msg).toString());
			} else {
				Log.d(obj.getClass().getSimpleName(), new StringBuilder().append(obj).append(" ")
						.append(msg).toString());
			}
		}
	}
	
	/**
	 * True when the string has at least one non-whitespace character; the inverse of isEmpty.
	 */
	public static boolean isStringExist(String str) {
		return str != null && str.trim().length() > 0;
	}
	
	/**
	 * Posts event code what for the form to EVENT_HANDLER, which later calls OnObjectEvent on the
	 * handler's thread. Nothing is posted while the form reports getWait(), and a click (101) is
	 * dropped when an axBaseObject asks to skip clicks. Any exception, such as one from a null
	 * form, is swallowed.
	 */
	public static void eventCall(final AxisForm from, int what) {
		try {
			if (from.getWait())
				return;
			
			// 101 : click event
			if((from instanceof axBaseObject)
					&& ((axBaseObject)from).skipClickEvent() 
					&& what == 101)
				return;
			
			// msg.obj carries the form so the handler callback knows which object to call back.
			Message msg = new Message();
			msg.what = what;
			msg.obj = (Object)from;
			EVENT_HANDLER.sendMessage(msg);
		} catch (Exception e) {
		}
	}

	/**
	 * Same as eventCall without the getWait check, so the event is posted even while the form is
	 * waiting.
	 */
	public static void eventCallNoWait(final AxisForm from, int what) {
		try {
			if((from instanceof axBaseObject)
					&& ((axBaseObject)from).skipClickEvent() 
					&& what == 101)
				return;
			
			Message msg = new Message();
			msg.what = what;
			msg.obj = (Object)from;
			EVENT_HANDLER.sendMessage(msg);
		} catch (Exception e) {
		}
	}

	/**
	 * Like eventCall, but also carries arg1 and arg2 through to OnObjectEvent.
	 */
	public static void eventCallWithArguments(final AxisForm from, int what, int arg1, int arg2) {
		try {
			if (from.getWait())
				return;
			
			if((from instanceof axBaseObject)
					&& ((axBaseObject)from).skipClickEvent() 
					&& what == 101)
				return;
			
			Message msg = new Message();
			msg.what = what;
			msg.obj = (Object)from;
			msg.arg1 = arg1;
			msg.arg2 = arg2;
			EVENT_HANDLER.sendMessage(msg);
		} catch (Exception e) {
		}
	}
	
   /**
    * Created without an explicit Looper, so it runs on the looper of the thread that first
    * initialises this class. The callback copies what, arg1 and arg2 into a fresh Message and
    * passes the form as the separate second argument; returning false lets Handler's own
    * handleMessage run afterwards.
    */
   private static Handler EVENT_HANDLER = new Handler(new Handler.Callback() {
      @Override
      public boolean handleMessage(Message msg) {
    	  Message msg2 = new Message();
    	  msg2.what = msg.what;
    	  msg2.arg1 = msg.arg1;
    	  msg2.arg2 = msg.arg2;
          ((AxisForm)msg.obj).OnObjectEvent(msg2, (AxisForm)msg.obj);         
          return false;
      }
   });
	
	/**
	 * These wrappers throw exactly as String.substring and trim do, for example on null or an
	 * out-of-range index.
	 */
	public static String objsubstring(String str, int start) {
		return str.substring(start);
	}

	public static String objtrim(String str) {
		return str.trim();
	}

	public static String objsubstring(String str, int start, int end) {
		return str.substring(start, end);
	}
	
	/**
	 * True for null or whitespace-only input.
	 */
	public static boolean isEmpty(String str) {
		return str == null || objtrim(str).length() < 1;
	}
	
	/**
	 * Returns the magnitude of a signed number: the input is trimmed and one leading '+' or '-' is
	 * dropped, so " -12.5 " gives 12.5. Null, blank or unparseable text gives 0.
	 */
	public static float parseAbsFloat(String sign) {
		try {
			if(sign != null && objtrim(sign).length() > 0) {
				String strSign = objtrim(sign);
				char c = strSign.charAt(0);
				if(c != '+' && c != '-')
					return Float.parseFloat(strSign);
				// The remainder is trimmed again, so a space after the sign, as in "- 3", still
				// parses to 3.
				return Float.parseFloat(objtrim(objsubstring(strSign, 1)));
			}
		} catch (NumberFormatException e) {
		}
		return 0;
	}
	
	/**
	 * Integer twin of parseAbsFloat: "+42" gives 42, while "12.5" or an out-of-range value fails
	 * parseInt and gives 0.
	 */
	public static int parseAbsInt(String sign) {
		try {
			if(sign != null && objtrim(sign).length() > 0) {
				String strSign = objtrim(sign);
				char c = strSign.charAt(0);
				if(c != '+' && c != '-')
					return Integer.parseInt(strSign);
				return Integer.parseInt(objtrim(objsubstring(strSign, 1)));
			}
		} catch (NumberFormatException e) {
		}
		return 0;
	}
	
	/**
	 * Looks first for <external storage>/<home>/images/<fileName>, then for images/<fileName> in
	 * the APK assets; returns true if either exists.
	 */
	public static boolean isFileExist(Context context, String home, String fileName) {
		File sdcard = Environment.getExternalStorageDirectory();
		File file = new File(sdcard, new StringBuilder().append("/").append(home)
				.append("/images/").append(fileName).toString());
		boolean existOnSDCard = file.exists();
		if(existOnSDCard) return true;
		
		boolean existOnAPK = true;
		try {
			// Opening and closing the asset stream only tests whether it exists; a missing asset
			// raises IOException, which is printed and makes the result false.
			context.getResources().getAssets().open(new StringBuilder().append("images/").append(fileName).toString()).close();
		} catch (IOException e) {
			existOnAPK = false;
			e.printStackTrace();
		}
		return existOnAPK;
	}

	/**
	 * Shrinks rc in place by the inset on each side, then draws with zero margin; without an inset
	 * an 8-pixel margin is used. For rc (0,0,100,40) and inset (4,2,6,3), drawSign sees
	 * (4,2,94,37), and the caller's Rect stays changed.
	 */
	public static void drawSignWithInset(Context context, Canvas canvas, String signPath, String dataPath, boolean bRightAlign, Paint p, Rect rc, Rect inset, float nScale, fmProperties.foLayoutProperties fl) {
		int nMargin = 8;
		if(inset != null) {
			//left-top-right-bottom
			rc.left += inset.left; // left 는 left
			rc.right -= inset.right; // right 는 right
			rc.top += inset.top; // top 은 top
			rc.bottom -= inset.bottom; // bottom 은 bottom
			
			nMargin = 0;
		}
		
		drawSign(context,canvas, signPath, dataPath, bRightAlign, p, rc, nMargin, nScale, fl);
	}
	
	/**
	 * Draws the marker chosen by the first character of signPath: '1' max, '2' or '+' up, '5' or
	 * '-' down, '4' min, and anything else nothing. A cached image is drawn when available;
	 * otherwise the character returned by AxisEnvironments.getContrast is drawn in the arrow font
	 * at size nScale. Colours and the optional background fill come from fl, and a
	 * NullPointerException anywhere ends drawing silently.
	 */
	public static void drawSign(Context context, Canvas canvas, String signPath, String dataPath, boolean bRightAlign, Paint p, Rect rc, float nMargin, float nScale, fmProperties.foLayoutProperties fl) {
		try {
			if(signPath == null || objtrim(signPath).length() < 1)
				return;
			
			signPath = objtrim(signPath);

			if(TYPEFACE_ARROW == null)
				TYPEFACE_ARROW = Typeface.createFromAsset(context.getAssets(), ARROW_FONT);
			
			Paint fontPaint = new Paint();
			fontPaint.setTextSize(nScale);
			fontPaint.setTypeface(TYPEFACE_ARROW);
			fontPaint.setAntiAlias(true);
			
			// Only bits 4 to 11 of the sub-attribute are kept; below, 80 and 112 fill rc, and 96
			// and 112 draw no marker.
			int subAttr = (int) (fl.m_subAttribute&0x0FF0);
			// m_alpha is a percentage mapped to 0..255 for the image: 50 gives 127.
			int alpha = (int) (fl.m_alpha/100.0f*255);
			
			// ascent is negative, so subtracting half of descent plus ascent puts the glyph's
			// vertical middle at the middle of rc.
			float nTextBaseline = rc.top + rc.height()/2 - (fontPaint.descent()+fontPaint.ascent())/2;
			float X_UNIT = rc.left + nMargin;
			
			// When right-aligned, the marker sits just left of where the data text starts. X_UNIT
			// becomes the marker's right edge, because the paint is right-aligned and images end
			// at X_UNIT.
			if(bRightAlign) {
				fontPaint.setTextAlign(Paint.Align.RIGHT);
				Rect rcData = new Rect();
				// The data text width is measured with the caller's paint p, not with the arrow
				// paint.
				p.getTextBounds(dataPath, 0, dataPath.length(), rcData);
				float nDataBoxWidth = rcData.width();
				float nArrowWidth = getSignWidth(context, signPath, nScale, fl.m_sdHome);
				float nLeftTextWidth = 0, nRightTextWidth = 0, newX = X_UNIT;
				if(nArrowWidth != 0)
					nLeftTextWidth = nRightTextWidth = nArrowWidth ;
				switch(fl.m_dataAlignment) {
				case 0 : //center
					// Center: with rc.left 0, width 100, margin 8, arrow 10 and data 30, X_UNIT
					// becomes 8 + (100 - 8 + 10 - 30)/2 = 44.
					newX  += (rc.width()-nMargin+nLeftTextWidth-nDataBoxWidth)/2;
					break;
				case 1 : //left
					newX += nLeftTextWidth + nMargin;
					break;
				case 2 : //right
					// Right: with the same numbers, newX is 8 + 100 - 16 - 30 = 62; if that leaves
					// no room for the arrow plus margin, it is clamped to rc.left + arrow +
					// 2*margin.
					newX += rc.width() - nMargin*2 - nDataBoxWidth; 
					if(newX <= nRightTextWidth + nMargin)
						newX = rc.left + nRightTextWidth + nMargin*2;
					break;
				}
				X_UNIT = newX;
				
			} else {
				fontPaint.setTextAlign(Paint.Align.LEFT);
			}
			
			char firstSign = signPath.charAt(0);

			Drawable d = null;
			switch(firstSign) {
			case '1' :
				// The probe only runs while the state is NONE, and every later call stores
				// NOEXIST. After the first pass, only an already loaded m_MaxDrawable keeps the
				// image in use.
				m_MaxImageExistCheck = m_MaxImageExistCheck == FileState.NONE && isFileExist(context, fl.m_sdHome, ARROW_IMAGE_MAX) ? FileState.EXIST : FileState.NOEXIST;
				if(m_MaxDrawable == null && m_MaxImageExistCheck == FileState.EXIST)
					m_MaxDrawable = axImageManager.getImage(context, fl.m_sdHome, ARROW_IMAGE_MAX);

				if(m_MaxDrawable != null)
					d = m_MaxDrawable.getConstantState().newDrawable();

				// NoSuchFieldError arises if m_upLimitColor cannot be resolved at run time; the up
				// colour is then used, as it is when the limit colour is 0.
				try {
					if(fl.m_upLimitColor == 0)
						fontPaint.setColor((int)AxisColor.getColor(fl.m_upColor, fl.m_alpha));
					else
						fontPaint.setColor((int)AxisColor.getColor(fl.m_upLimitColor, fl.m_alpha));
				} catch(NoSuchFieldError e) {
					fontPaint.setColor((int)AxisColor.getColor(fl.m_upColor, fl.m_alpha));
				}
				
				// For these sub-attributes rc is filled with the sign colour, and the paint
				// switches to the text colour so a glyph marker stays visible on the fill.
				if(subAttr == 80 || subAttr == 112) {
					canvas.drawRect(rc, fontPaint);
					fontPaint.setColor((int)AxisColor.getColor(fl.m_textColor, fl.m_alpha));
				}
				
				// These sub-attributes stop after colouring; for 112 the fill above is all that is
				// drawn.
				if(subAttr == 112 || subAttr == 96)
					return;
				
				if (d == null) {
					// The glyph is right-aligned at X_UNIT; moving it left by half the text size
					// leaves a gap before the data.
					if(bRightAlign)
						X_UNIT -= nScale/2.0f;
					canvas.drawText(AxisEnvironments.getContrast(signPath.charAt(0)), X_UNIT, nTextBaseline, fontPaint);
					return;
				}
				
				// Image height is forced to nScale and width follows the image's aspect ratio: a
				// 20x10 image at nScale 16 becomes 32 wide and 16 high, centred vertically in rc.
				float newWidth = nScale * d.getMinimumWidth()/ d.getMinimumHeight();
				if (bRightAlign) {
					d.setBounds((int) (X_UNIT - newWidth), (int)(rc.top+(rc.height()-nScale)/2.0f),
							(int) X_UNIT, (int)(rc.top + (rc.height()+nScale)/2.0f));
				} else {
					d.setBounds((int) X_UNIT, (int)(rc.top+(rc.height()-nScale)/2.0f),
							(int) (X_UNIT + newWidth), (int)(rc.top + (rc.height()+nScale)/2.0f));
				}
				
				break;
			case '2' :
			case '+' :
				m_UpImageExistCheck = m_UpImageExistCheck == FileState.NONE && isFileExist(context, fl.m_sdHome, ARROW_IMAGE_UP) ? FileState.EXIST : FileState.NOEXIST;
				// Unlike the '1' case, the file is probed a second time before loading.
				if(m_UpDrawable == null && m_UpImageExistCheck == FileState.EXIST &&
						isFileExist(context, fl.m_sdHome, ARROW_IMAGE_UP))
					m_UpDrawable = axImageManager.getImage(context, fl.m_sdHome, ARROW_IMAGE_UP);

				if(m_UpDrawable != null)
					d = m_UpDrawable.getConstantState().newDrawable();
				
				// The up colour is used unconditionally, and '2' and '+' never fill rc.
				fontPaint.setColor((int)AxisColor.getColor(fl.m_upColor, fl.m_alpha));
				if(subAttr == 112 || subAttr == 96)
					return;

				if (d == null) {
					canvas.drawText(AxisEnvironments.getContrast(signPath.charAt(0)), X_UNIT, nTextBaseline, fontPaint);
					return;
				}
				
				newWidth = nScale * d.getMinimumWidth()/ d.getMinimumHeight();
				if (bRightAlign) {
					d.setBounds((int) (X_UNIT - newWidth), (int)(rc.top+(rc.height()-nScale)/2.0f),
							(int) X_UNIT, (int)(rc.top + (rc.height()+nScale)/2.0f));
				} else {
					d.setBounds((int) X_UNIT, (int)(rc.top+(rc.height()-nScale)/2.0f),
							(int) (X_UNIT + newWidth), (int)(rc.top + (rc.height()+nScale)/2.0f));
				}
				break;
			case '5' : 
			case '-' :
				m_DownImageExistCheck = m_DownImageExistCheck == FileState.NONE && isFileExist(context, fl.m_sdHome, ARROW_IMAGE_DOWN) ? FileState.EXIST : FileState.NOEXIST;
				if(m_DownDrawable == null && m_DownImageExistCheck == FileState.EXIST &&
						isFileExist(context, fl.m_sdHome, ARROW_IMAGE_DOWN))
					m_DownDrawable = axImageManager.getImage(context, fl.m_sdHome,
							ARROW_IMAGE_DOWN);

				if(m_DownDrawable != null)
					d = m_DownDrawable.getConstantState().newDrawable();

				// The down colour is used unconditionally, and '5' and '-' never fill rc.
				fontPaint.setColor((int)AxisColor.getColor(fl.m_downColor, fl.m_alpha));
				if(subAttr == 112 || subAttr == 96)
					return;

				if (d == null) {
					canvas.drawText(AxisEnvironments.getContrast(signPath.charAt(0)), X_UNIT, nTextBaseline, fontPaint);
					return;
				}

				newWidth = nScale * d.getMinimumWidth()/ d.getMinimumHeight();
				if (bRightAlign) {
					d.setBounds((int) (X_UNIT - newWidth), (int)(rc.top+(rc.height()-nScale)/2.0f),
							(int) X_UNIT, (int)(rc.top + (rc.height()+nScale)/2.0f));
				} else {
					d.setBounds((int) X_UNIT, (int)(rc.top+(rc.height()-nScale)/2.0f),
							(int) (X_UNIT + newWidth), (int)(rc.top + (rc.height()+nScale)/2.0f));
				}
				break;
				
			case '4' :
				m_MinImageExistCheck = m_MinImageExistCheck == FileState.NONE && isFileExist(context, fl.m_sdHome, ARROW_IMAGE_MIN) ? FileState.EXIST : FileState.NOEXIST;
				if(m_MinDrawable == null && m_MinImageExistCheck == FileState.EXIST &&
						isFileExist(context, fl.m_sdHome, ARROW_IMAGE_MIN))
					m_MinDrawable = axImageManager.getImage(context, fl.m_sdHome,
							ARROW_IMAGE_MIN);

				if(m_MinDrawable != null)
					d = m_MinDrawable.getConstantState().newDrawable();
				
				// A limit colour of 0 means unset and falls back to the down colour; this case has
				// no NoSuchFieldError guard.
				if(fl.m_downLimitColor == 0)
					fontPaint.setColor((int)AxisColor.getColor(fl.m_downColor, fl.m_alpha));
				else
					fontPaint.setColor((int)AxisColor.getColor(fl.m_downLimitColor, fl.m_alpha));
				
				if(subAttr == 80 || subAttr == 112) {
					canvas.drawRect(rc, fontPaint);
					fontPaint.setColor((int)AxisColor.getColor(fl.m_textColor, fl.m_alpha));
				}

				if(subAttr == 112 || subAttr == 96)
					return;

				if (d == null) {
					if(bRightAlign)
						X_UNIT -= nScale/2.0f;
					canvas.drawText(AxisEnvironments.getContrast(signPath.charAt(0)), X_UNIT, nTextBaseline, fontPaint);
					return;
				}
				
				newWidth = nScale * d.getMinimumWidth()/ d.getMinimumHeight();
				if (bRightAlign) {
					d.setBounds((int) (X_UNIT - newWidth), (int)(rc.top+(rc.height()-nScale)/2.0f),
							(int) X_UNIT, (int)(rc.top + (rc.height()+nScale)/2.0f));
				} else {
					d.setBounds((int) X_UNIT, (int)(rc.top+(rc.height()-nScale)/2.0f),
							(int) (X_UNIT + newWidth), (int)(rc.top + (rc.height()+nScale)/2.0f));
				}
				
				break;
			default :
				return;
			}
			

			// Reached only by a break, which every case takes after giving d bounds, so d is
			// non-null here.
			d.setAlpha(alpha);
			d.draw(canvas);
		} catch (NullPointerException e) {
			
		}
	}

	/**
	 * Returns the horizontal room the marker for signPath would take at size nScale, using the
	 * same sign-to-image mapping and shared cache as drawSign. Without an image it measures one
	 * fixed glyph per sign in the arrow font. Unknown signs, empty input or a NullPointerException
	 * give 0.
	 */
	public static float getSignWidth(Context context, String signPath, float nScale, String home) {
		try {
			if(signPath == null || signPath.length() < 1)
				return 0;

			if(TYPEFACE_ARROW == null)
				TYPEFACE_ARROW = Typeface.createFromAsset(context.getAssets(), ARROW_FONT);
			
			Paint fontPaint = new Paint();
			fontPaint.setTextSize(nScale);
			fontPaint.setTypeface(TYPEFACE_ARROW);
			fontPaint.setAntiAlias(true);
			
			char firstSign = signPath.charAt(0);
			
			Drawable d = null;
			switch(firstSign) {
			case '1' : 
				// This also advances the probe state that drawSign uses, so both methods share one
				// check per image.
				m_MaxImageExistCheck = m_MaxImageExistCheck == FileState.NONE && isFileExist(context, home, ARROW_IMAGE_MAX) ? FileState.EXIST : FileState.NOEXIST;
				if(m_MaxDrawable == null && m_MaxImageExistCheck == FileState.EXIST)
					m_MaxDrawable = axImageManager.getImage(context, home, ARROW_IMAGE_MAX);

				if(m_MaxDrawable != null)
					d = m_MaxDrawable.getConstantState().newDrawable();
				
				if(d == null) {
					Rect textSize = new Rect();
					fontPaint.getTextBounds("↑", 0, 1, textSize);
					float width = textSize.width();
					return width;
				}
				
				// Same aspect-ratio scaling that drawSign applies: width = minWidth * nScale /
				// minHeight.
				return d.getMinimumWidth() * nScale / d.getMinimumHeight();
			case '2' :
			case '+' :
				m_UpImageExistCheck = m_UpImageExistCheck == FileState.NONE && isFileExist(context, home, ARROW_IMAGE_UP) ? FileState.EXIST : FileState.NOEXIST;
				if(m_UpDrawable == null && m_UpImageExistCheck == FileState.EXIST &&
						isFileExist(context, home, ARROW_IMAGE_UP))
					m_UpDrawable = axImageManager.getImage(context, home, ARROW_IMAGE_UP);
				
				if(m_UpDrawable != null)
					d = m_UpDrawable.getConstantState().newDrawable();
				
				if(d == null) {
					Rect textSize = new Rect();
					fontPaint.getTextBounds("▲", 0, 1, textSize);
					float width = textSize.width();
					return width;
				}
				
				return d.getMinimumWidth() * nScale / d.getMinimumHeight(); 
			case '5' :
			case '-' :
				m_DownImageExistCheck = m_DownImageExistCheck == FileState.NONE && isFileExist(context, home, ARROW_IMAGE_DOWN) ? FileState.EXIST : FileState.NOEXIST;
				if(m_DownDrawable == null && m_DownImageExistCheck == FileState.EXIST &&
						isFileExist(context, home, ARROW_IMAGE_DOWN))
					m_DownDrawable = axImageManager.getImage(context, home,
							ARROW_IMAGE_DOWN);

				if(m_DownDrawable != null)
					d = m_DownDrawable.getConstantState().newDrawable();
				
				if(d == null) {
					Rect textSize = new Rect();
					fontPaint.getTextBounds("▼", 0, 1, textSize);
					float width = textSize.width();
					return width;
				}
				
				return d.getMinimumWidth() * nScale / d.getMinimumHeight(); 
				
			case '4' :
				m_MinImageExistCheck = m_MinImageExistCheck == FileState.NONE && isFileExist(context, home, ARROW_IMAGE_MIN) ? FileState.EXIST : FileState.NOEXIST;
				if(m_MinDrawable == null && m_MinImageExistCheck == FileState.EXIST &&
						isFileExist(context, home, ARROW_IMAGE_MIN))
					m_MinDrawable = axImageManager.getImage(context, home,
							ARROW_IMAGE_MIN);

				if(m_MinDrawable != null)
					d = m_MinDrawable.getConstantState().newDrawable();
				
				if(d == null) {
					Rect textSize = new Rect();
					fontPaint.getTextBounds("↓", 0, 1, textSize);
					float width = textSize.width();
					return width;
				}
				
				return d.getMinimumWidth() * nScale / d.getMinimumHeight(); 
			default :
					return 0;
			}
		} catch (NullPointerException e) {

			return 0;
		}
	}
	
	/**
	 * Picks the display colour for value from fl's text, up, down and limit colours. If the
	 * limit-colour fields cannot be resolved at run time (NoSuchFieldError), the up and down
	 * colours stand in for them. A null fl gives 0.
	 */
	public static long getOutputColor(final String value, fmProperties.foLayoutProperties fl) {
		if(fl == null)
			return 0;

		try {
			return getOutputColor(value, fl, fl.m_textColor, fl.m_upColor, fl.m_downColor, fl.m_upLimitColor, fl.m_downLimitColor);
		} catch(NoSuchFieldError e) {
			return getOutputColor(value, fl, fl.m_textColor, fl.m_upColor, fl.m_downColor, fl.m_upColor, fl.m_downColor);
		}
	}
	
	/**
	 * As above, but with defaultColor in place of fl's text colour.
	 */
	public static long getOutputColor(final String value, final long defaultColor, fmProperties.foLayoutProperties fl) {
		if(fl == null)
			return 0;

		try {
			return getOutputColor(value, fl, defaultColor, fl.m_upColor, fl.m_downColor, fl.m_upLimitColor, fl.m_downLimitColor);
		} catch(NoSuchFieldError e) {
			return getOutputColor(value, fl, defaultColor, fl.m_upColor, fl.m_downColor, fl.m_upColor, fl.m_downColor);
		}
	}
	
	/**
	 * Chooses among the colours by the value's first non-blank character and bits 4 to 11 of
	 * m_subAttribute. 16, 32 and 48 colour only '+' and '-'; 80 and 112 also treat '2' as up and
	 * '5' as down; 64 and 96 add '1' (sign3, or sign1 if sign3 is 0) and '4' (sign4, or sign2).
	 * Example: "-3.2" with sub-attribute 64 gives sign2; every other case gives defaultColor.
	 */
	public static long getOutputColor(final String value, fmProperties.foLayoutProperties fl, long defaultColor, long sign1, long sign2, long sign3, long sign4) {
		if(value == null || objtrim(value).length() < 1)
			return defaultColor;
		
		if(fl == null)
			return defaultColor;
		
		char firstSign = objtrim(value).charAt(0);
		
		// The cast applies before the mask, so the switch sees the int value of m_subAttribute
		// with only bits 4 to 11 kept.
		switch((int) fl.m_subAttribute&0x0FF0) {
		case 16 : 
		case 32 :
		case 48 :
			switch(firstSign) {
			case '+' :
				return sign1;
			case '-' :
				return sign2;
			}
			break;
		case 80 :
		case 112 :
			switch(firstSign) {
			case '+' :
			case '2' :
				return sign1;
			case '-' :
			case '5' :
				return sign2;
			default :
				return defaultColor;
			}
		case 64 :
		case 96 :
			switch(firstSign) {
			case '+' :
			case '2' :
				return sign1;
			case '-' :
			case '5' :
				return sign2;

			case '1' :
				if (sign3 != 0)
					return sign3;
				return sign1;
			case '4' :
				if (sign4 != 0)
					return sign4;
				return sign2;
			default :
				return defaultColor;
			}
		}

		return defaultColor;
	}

	/**
	 * Treats value as a count of 10^-digit units: "12345" with digit 2 becomes 123.45 and is
	 * formatted as "123.45". Unparseable text is returned unchanged.
	 */
	public static String stringWithFloatDigit(final String value, int digit) {
		try {
			double number = Double.parseDouble(value);
			for (int i=0; i<digit; i++)
				number = number/10;
			return String.format(objtrim(new StringBuilder().append("%.").append(digit).append("f").toString()), number);
		} catch (NumberFormatException e) {
		}

		return value;
	}
	
	/**
	 * Strips the literal characters of an edit format from orig, leaving the digits: format
	 * "999-9999" turns "123-4567" into "1234567". A format containing '0' uses '0' as placeholder,
	 * otherwise '9'; with neither, orig comes back unchanged. Each literal is removed wherever it
	 * occurs in orig.
	 */
	public static String deleteEditFormat(String format, String orig) {
		if(format == null || format.length() <= 0 || orig.length() <= 0)
			return orig;
		
		if(format.contains("0")) {
			for(int i=0; i<format.length(); i++) {
				char c = format.charAt(i);
				if(c != '0')
					orig = orig.replace("" + c, "");
			}
			
			return orig;
		}
			
		if(format.contains("9")) {
			for(int i=0; i<format.length(); i++) {
				char c = format.charAt(i);
				if(c != '9')
					orig = orig.replace("" + c, "");
			}
			
			return orig;
		}

		return orig;
	}

	/**
	 * Lays orig out by format: '9' copies the next character, '4' skips one, '0' copies everything
	 * left, and any other character is copied literally. "999-9999" on "1234567" gives "123-4567".
	 * When orig runs out at a '9', the rest of the format is dropped, so "12" gives "12".
	 */
	public static String stringWithFormat(final String format, final String orig) {
		if(orig == null || objtrim(orig).length() <= 0)
			return orig;
	
		int origIndex = 0, newIndex = 0;
		
		//패턴입력
		StringBuilder sb = new StringBuilder();
		while(newIndex < format.length()) {
			char pattern = format.charAt(newIndex);
			
			if(pattern == '9') {
				if(origIndex >= orig.length())	//데이터가 서식보다 작은경우
					break;	// 앞에서 부터 서식을 사용
				
				char ch = orig.charAt(origIndex);
				sb.append(ch);
				origIndex++;
			} else if(pattern == '4') {
				// The skipped character is not written, and newIndex advances here because
				// continue bypasses the increment at the end of the loop.
				origIndex++;
				newIndex++;
				continue;
			} else if(pattern == '0'){
				while(origIndex < orig.length()){
					char ch = orig.charAt(origIndex);
					sb.append(ch);
					origIndex++;
				}
			}else{
				sb.append(pattern);
			}
			
			newIndex++;
		}
		
		return sb.toString();
	}
	
	/**
	 * True if the character at loc in string equals any non-placeholder character of format, for
	 * example loc 3 of "123-4567" against "999-9999". loc must be a valid index into string, and
	 * placeholders follow the same rule as deleteEditFormat.
	 */
	public static boolean hasSeparator(String format, String string, int loc) {
		if(format == null || format.length() <= 0 || string.length() <= 0)
			return false;
	
		if(format.contains("0")) {
			for(int i = 0; i < format.length(); i++){
				char ch = format.charAt(i);
				
				if(ch == '0')
					continue;
				
				char data = string.charAt(loc);
				if(data == ch)
					return true;
			}
			
			return false;
		} 
		
		if(format.contains("9")) {
			for(int i = 0; i < format.length(); i++){
				char ch = format.charAt(i);
				
				if(ch == '9')
					continue;
				
				char data = string.charAt(loc);
				if(data == ch)
					return true;
			}
			
			return false;
		}

		return false;
	}

	@SuppressLint("DefaultLocale")
	private static String FormatComma(final String data) {
		String sgn = data;

		try {
			String point = "";

			if (data.contains("."))
				point = objsubstring(data, data.indexOf('.'));

			sgn = objtrim(data);

			DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance();
			// The default locale's symbols are used, but the grouping separator is forced to ','
			// whatever the device locale.
			dfs.setGroupingSeparator(',');

			DecimalFormat df = new DecimalFormat("###,###", dfs);
			sgn = df.format(Long.parseLong(sgn));

			return sgn + point;
		} catch (Exception e) {
			
		}
		return sgn;
	}
	
	/**
	 * Strips leading zeros from an integer string: "000123" gives "123". An all-zero value becomes
	 * "0" when zero is '0', "*" when it is '*', and "" otherwise. Values containing '.' are only
	 * trimmed, and null or empty input gives "".
	 */
	public static String zeroSupress(final String data, char zero) {
		if(data == null || data.length() < 1)
			return "";

		String value = objtrim(data);
		if(value.contains("."))
			return value;
		
		int i = 0;
		for(i=0; i<value.length(); i++) {
			char c = value.charAt(i);
			if(c != '0')
				break;
		}
		
		boolean isZeroValue = i == value.length() ? true : false;
		switch(zero) {
		case '0' :
			if(isZeroValue)
				return "0";
			break;
		case '*' :
			if(isZeroValue)
				return "*";
			break;
		default :
			if(isZeroValue)
				return "";
			break;
		}
		
		return objtrim(objsubstring(value, i));
	}
	
	/**
	 * Pads or cuts data to exactly n characters. Shorter strings get spaces after them when
	 * bAlignLeft and before them otherwise ("ab", 5, false gives "   ab"); longer ones keep their
	 * first n characters. Null counts as "".
	 */
	public static String convertStringToNString(final String data, int n, boolean bAlignLeft) {
		String string = data;
		if (string == null)
			string = "";
		
		StringBuilder sb = new StringBuilder();
		if (string.length() <= n) {
			if (bAlignLeft == true) {
				sb.append(string);
				for (int i=0; i<n-string.length(); i++)
					sb.append(" ");
			} else {
				for (int i=0; i<n-string.length(); i++)
					sb.append(" ");
				sb.append(string);
			}
			
		} else {
			sb.append(string);
			sb.setLength(n);
		}
		
		return sb.toString();
	}

	/**
	 * Same as above, with delimeter as the padding unit appended once per missing character, so a
	 * delimiter longer than one character makes the result longer than n. Example: "ab", 4, true,
	 * "*" gives "ab**".
	 */
	public static String convertStringToNString(final String data, int n, boolean bAlignLeft, String delimeter) {
		String string = data;
		if (string == null)
			string = "";
		
		StringBuilder sb = new StringBuilder();
		if (string.length() <= n) {
			if (bAlignLeft == true) {
				sb.append(string);
				for (int i=0; i<n-string.length(); i++)
					sb.append(delimeter);
			} else {
				for (int i=0; i<n-string.length(); i++)
					sb.append(delimeter);
				sb.append(string);
			}
			
		} else {
			sb.append(string);
			sb.setLength(n);
		}
		
		return sb.toString();
	}
	
	/**
	 * Checks only the character set: true when every character is a digit, '.' or '-', regardless
	 * of how many there are or where they sit. Null or empty is false, and '+', spaces or
	 * exponents fail.
	 */
	public static boolean isFloat(final String str) {
		boolean bValid = true;
		if(str == null || str.length() == 0)
			return false;
		
		for(int i=0; i<str.length(); i++) {
			char c = str.charAt(i);
			if( (c < '0' || c > '9') && c != '.' && c != '-')
				return false;
		}
		
		return bValid;
	}
	
	/**
	 * Adds thousands separators while keeping a leading sign and any fraction: "-1234567.89"
	 * becomes "-1,234,567.89". Existing commas are removed first, so grouped input is regrouped
	 * rather than doubled. Null or empty gives "".
	 */
	public static String makeCommaFormat(String data) {
		if(data == null || data.length() <= 0)
			return "";
		
		data = data.replace(",", "");
		
		String sgn = "";
		String sgnField = "";
		String firstDigit = "";
		char frontSgn = 'x';
		
		String value = data;
		if(value.charAt(0) == '+' || value.charAt(0) == '-') {
			frontSgn = value.charAt(0);
			value = objsubstring(value, 1);
		}
		
		int sgnLoc = value.indexOf('.');
		// frontSgn stays 'x' when there is no sign.
		if(sgnLoc == -1) {
			if(frontSgn == 'x')
				sgn = FormatComma(value);
			else
				sgn = frontSgn + FormatComma(value);
		} else {
			firstDigit = value.substring(0, sgnLoc);
			// Only the part before the first '.' is grouped, and the fraction, dot included, is
			// appended as is. For ".5" the empty integer part comes back unchanged from
			// FormatComma, giving ".5".
			sgnField = value.substring(sgnLoc);

			if(frontSgn == 'x') 
				sgn = FormatComma(firstDigit) + sgnField;
			else
				sgn = frontSgn + FormatComma(firstDigit) + sgnField;
		}
		
		return sgn;
	}
	
	public static String removeCommaFormat(String data) {
		return data.replace(",", "");
	}
	
	/**
	 * Splits data into rows on "\n" and each row into cells on "\t": "a\tb\nc" gives
	 * {{"a","b"},{"c"}}. String.split drops trailing empty strings, so a final newline adds no
	 * empty row.
	 */
	public static String[][] seperateData(final String data) {
		String track_token[] = data.split(SEPERATOR_NEWLINE);
		String track_token2[][] = new String[track_token.length][];

		for (int i=0; i<track_token.length; i++)
			track_token2[i] = track_token[i].split(SEPERATOR_TAB);

		return track_token2;
	}
	
	/**
	 * Turns raw field data into display text by applying, in this order, the steps enabled by bits
	 * of fl.m_attribute: sign or marker stripping (0x40), zero suppression (4), digit scaling
	 * (0x200), trailing-zero cut (0x400), upper case (0x800), masking (2), comma grouping (1), and
	 * finally the edit format. Null or blank data and any exception give "".
	 */
	public static String setOutput(String data, fmProperties.foLayoutProperties fl) { 
		try {
		String value;
		if (data == null)
			return "";
		
		value = objtrim(data);
		if(objtrim(value).length() < 1)
			return "";
		
		char firstSign = value.charAt(0);
		// Spaces between a sign and the number are removed: "- 12" becomes "-12".
		if(firstSign == '+' || firstSign == '-') {
			String str = objtrim(objsubstring(value, 1));
			value = "" + firstSign + str;
		}
		
		if((fl.m_attribute & 0x40) > 0) { 	//숫자
			if(objtrim(value).length() < 1)
				return "";
			
			String firstValue = null;
			switch((int) fl.m_subAttribute&0x0FF0) {
			case 64 : 
			case 80 :
			case 96 :
			case 112 : 
				firstValue = objtrim(value);
				firstSign = firstValue.charAt(0);
				
				// For these sub-attributes a leading sign or marker digit 1 to 5 is removed, so
				// "+1200" gives "1200". A leading '0' is removed too, unless the whole value is
				// "0", "0.0" or "0.00".
				if(firstSign == '+' ||firstSign == '-'||
						firstSign == '1' || firstSign == '2' || firstSign == '3' || firstSign == '4' || firstSign == '5' ||
						(firstSign == '0' && !firstValue.equals("0") && !firstValue.equals("0.0") && !firstValue.equals("0.00")))
					firstValue = objtrim(objsubstring(firstValue, 1));
				break;
			case 48 :
				firstValue = objtrim(value);
				firstSign = firstValue.charAt(0);
				// 48 removes only '+', so negative values keep their '-'.
				if(firstSign == '+')
					firstValue = objtrim(objsubstring(firstValue, 1));
				break;
			case 32 : 
				firstValue = objtrim(value);
				firstSign = firstValue.charAt(0);
				if(firstSign == '-' || firstSign == '+')
					firstValue = objtrim(objsubstring(firstValue, 1));
				
				break;
			default :
				firstValue = objtrim(value);
			}

			value = firstValue;
		}

		if ((fl.m_attribute & 4) > 0) { //zero suppress
			if(value == null || objtrim(value).length() < 1)
				return "";

			String value2 = value;
			long zeroSuppress = fl.m_subAttribute;
			char zero = 'x';

			// Bit 1 of m_subAttribute shows '*' for an all-zero value and bit 2 shows "0";
			// otherwise an all-zero value becomes "" through zeroSupress's default branch.
			if((zeroSuppress & 1) > 0) //zero suppress - *
				zero = '*';
			else if((zeroSuppress & 2) > 0) //zero suppress - fill
				zero = '0';
			else
				zero = ' ';

			value2 = zeroSupress(value2, zero);
			value = value2;
		}

		// Scaling happens only with a positive m_digit; see stringWithFloatDigit.
		if ((fl.m_attribute & 0x200) > 0) {
			if (fl.m_digit > 0)
				value = stringWithFloatDigit(value, fl.m_digit);
		}
		
		// cut trailing zeros after the decimal point
		if ((fl.m_attribute & 0x400) > 0) {
			// Walks back from the end over '0's; stopping at a non-zero keeps that digit, while
			// stopping at '.' drops the dot too. So "12.500" gives "12.5" and "12.000" gives "12";
			// values without '.' are untouched.
			int pointLoc = value.indexOf('.');
			int newLoc = 0;
			if (pointLoc >= 0) {
				for(newLoc = value.length()-1; newLoc >= pointLoc; newLoc--) {
					char tmp = value.charAt(newLoc);
					if(tmp == '.')
						break;
					else if(tmp != '0') {
						newLoc++;
						break;
					}
				}
				
				value = objsubstring(value, 0, newLoc);
			}
		}

		if ((fl.m_attribute & 0x800) > 0)
			value = value.toUpperCase();
		
		//Edit Type
		if ((fl.m_attribute & 2) > 0) {
			// PasswordTransformationMethod replaces each character with a dot; comma grouping and
			// the edit format run afterwards on the masked text.
			value = PasswordTransformationMethod.getInstance().getTransformation(value, null).toString();
		}
		
		if ((fl.m_attribute & 1) > 0) {
			// Grouping runs after digit scaling and the trailing-zero cut, so only the final
			// integer part gets commas.
			value = makeCommaFormat(value);
		}

		// An edit format of a single character is ignored.
		if (fl.m_editFormat != null && fl.m_editFormat.length() > 1 && value.length() > 0) {
			value = stringWithFormat(fl.m_editFormat, value);
		}

		return value;
		} catch(Exception e) {
			return "";
		}
	}

	/**
	 * Steps the paint's text size down one unit at a time until text fits in width minus l and r,
	 * stopping once the size is no longer above half of textSize. Starting at 20, it stops at 10
	 * even if the text is still too wide. The paint keeps the final size, and callers restore it.
	 */
	public static void resetFontSizeToPaint(Paint paint, String text, float textSize, float width, float l, float r) {
		float minTextSize = textSize/2;

		width = width - (l+r);

		while(true) {
			paint.setTextSize(textSize);

			if(paint.measureText(text) > width && textSize > minTextSize) {
				textSize--;
				continue;
			}

			break;
		}
	}

	/**
	 * Applies fontStyle to p's typeface (2 italic, 3 bold, 4 bold italic), then draws with insets.
	 * Bold falls back to fake bold when the created typeface is not bold. Fake bold is reset
	 * afterwards, but the changed typeface stays on p.
	 */
	public static void drawTextWithInset(Canvas canvas, Paint p, String text, float x, float y, float object_w, float object_h, Rect inset, int alg, int fontStyle, boolean fCanSupportMultiLine) {
		Typeface typeface = p.getTypeface();

		switch(fontStyle) {
		case 2  :
			Typeface italicTypeface = Typeface.create(typeface,Typeface.ITALIC);
			p.setTypeface(italicTypeface);
			break;
		case 3  :
			Typeface boldTypeface = Typeface.create(typeface,Typeface.BOLD);

			if(!boldTypeface.isBold())
				p.setFakeBoldText(true);
			else
				p.setTypeface(boldTypeface);

			break;
		case 4  :
			Typeface boldItalicTypeface = Typeface.create(typeface,Typeface.BOLD_ITALIC);
			p.setTypeface(boldItalicTypeface);
			break;
		default :
			break;
		}

		drawTextWithInset(canvas, p, text, x, y, object_w, object_h, inset, alg, fCanSupportMultiLine);
		p.setFakeBoldText(false);
	}

	/**
	 * Moves the box by the inset's left and top and shrinks it by both sides: x=0, w=100 with
	 * inset left 4 and right 6 becomes x=4, w=90. The side margin is 0 with an inset and 8
	 * without; it goes into drawText's defaultTextSize parameter, which drawText uses as left and
	 * right padding.
	 */
	public static void drawTextWithInset(Canvas canvas, Paint p, String text, float x, float y, float object_w, float object_h, Rect inset, int alg, boolean fCanSupportMultiLine) {
		int  nMargin = 8;
		if(inset != null) {
			x += inset.left;
			y += inset.top;
			object_w -= (inset.left + inset.right);
			object_h -= (inset.top + inset.bottom);
			nMargin = 0;
		}

		drawText(canvas, p, text, x, y, object_w, object_h, nMargin, alg, fCanSupportMultiLine);
	}

	/**
	 * Same style handling as drawTextWithInset, followed by drawText without insets.
	 */
	public static void drawText(Canvas canvas, Paint p, String text, float x, float y, float object_w, float object_h, float defaultTextSize, int alg, int fontStyle, boolean fCanSupportMultiLine) {
		Typeface typeface = p.getTypeface();

		switch(fontStyle) {
		case 2  :
			Typeface italicTypeface = Typeface.create(typeface,Typeface.ITALIC);
			p.setTypeface(italicTypeface);
			break;
		case 3  :
			Typeface boldTypeface = Typeface.create(typeface,Typeface.BOLD);	

			if(!boldTypeface.isBold())
				p.setFakeBoldText(true);
			else
				p.setTypeface(boldTypeface);

			break;
		case 4  :
			Typeface boldItalicTypeface = Typeface.create(typeface,Typeface.BOLD_ITALIC);
			p.setTypeface(boldItalicTypeface);
			break;
		default :
			break;
		}

		drawText(canvas, p, text, x, y, object_w, object_h, defaultTextSize, alg, fCanSupportMultiLine);
		p.setFakeBoldText(false);
	}

	/**
	 * Draws text in the box (x, y, object_w, object_h), vertically centred and aligned by alg (0
	 * centre, 1 left, 2 right), with defaultTextSize as side padding. Text with line breaks goes
	 * to drawTextMultiLine. A single line may be shrunk to fit and is cut with "..." if still too
	 * long. Empty text draws nothing, and NullPointerException and IndexOutOfBoundsException are
	 * swallowed.
	 */
	public static void drawText(Canvas canvas, Paint p, String text, float x, float y, float object_w, float object_h, float defaultTextSize, int alg, boolean fCanSupportMultiLine) {
		try {
		if(isEmpty(text))
			return;
		
		// The global font-size option overrides the caller: 1 forces shrink-to-fit on, 2 forces it
		// off, and other values keep the argument.
		int maxSize = AxisFont.getInstance().getFontSizeOption();
		switch(maxSize) {
		case 1 :
			fCanSupportMultiLine = true;
			break;
		case 2 :
			fCanSupportMultiLine = false;
			break;
		}

		switch(alg) {
		case 0 :
			p.setTextAlign(Paint.Align.CENTER);
			break;
		case 1 :
			p.setTextAlign(Paint.Align.LEFT);
			break;
		case 2 : 
			p.setTextAlign(Paint.Align.RIGHT);
			break;
		}

		float original_text_size = p.getTextSize();
		String[] arString = text.split(SEPERATOR_NEWLINE);

		// A real newline is tried first; only text without one is split on the literal escape.
		if(arString.length <= 1)
			arString = text.split(SEPERATOR_NEWLINE_BUILDER);

		if(arString.length <= 1)
			arString = null;
		//멀티 라인일 경우 라인수에 따라 폰트 크기가 정해진다.
		if(arString != null && arString.length > 1) {
			drawTextMultiLine(canvas, p, text, arString, x, y, object_w, object_h, defaultTextSize, alg, fCanSupportMultiLine);
			return;
		}

		// With shrink-to-fit, the padding on both sides is taken off the width before measuring.
		if(fCanSupportMultiLine)
			resetFontSizeToPaint(p, text, original_text_size, object_w, defaultTextSize, defaultTextSize);

		float width = object_w - defaultTextSize*2;
		// breakText counts how many leading characters fit; if not all fit, the count is redone
		// with room left for "...". Right-aligned text keeps its tail ("...789"), and other
		// alignments keep the head ("123...").
		int count = p.breakText(text, true, width, null);
		if(text.length() > count) {
			count = p.breakText(text, true, width-getTextWidth("...", p), null);
			if(alg == 2) {
				text = "..." + objsubstring(text, text.length()-count, text.length());
			} else
				text = objsubstring(objsubstring(text, 0), 0, count) + "...";
		}

		float newX = x + object_w/2.0f;
		// Same centring as drawSign: half of descent plus ascent is subtracted so the glyph's
		// middle meets the box's middle.
		float newY = y + object_h/2.0f - (p.descent() + p.ascent()) / 2.0f;
		float newX2 = x + object_w;

		switch(alg) {
		case 0 : 
			canvas.drawText(text, newX, newY, p);
			break;
		case 1 : 
			canvas.drawText(text, x+defaultTextSize, newY, p);
			break;
		case 2 : 
			canvas.drawText(text, newX2-defaultTextSize, newY, p);
			break;
		}

		// Restores the size that resetFontSizeToPaint may have lowered; a caught exception skips
		// this step.
		p.setTextSize(original_text_size);
		
		} catch (NullPointerException e) {
			
		} catch (IndexOutOfBoundsException e) {
			
		}
	}

	/**
	 * Splits the box height evenly between the lines and draws each line in its own band with
	 * drawText. With shrink-to-fit, each line's pass starts from the size the previous pass left,
	 * so the shared size never grows. Lines are drawn with shrinking off unless the font-size
	 * option turns it back on, and the original size is restored at the end.
	 */
	private static void drawTextMultiLine(Canvas canvas, Paint p, String text, String[] args, float x, float y, float object_w, float object_h, float defaultTextSize, int alg, boolean fCanSupportMultiLine) {
		float original_text_size = p.getTextSize();
		float lineHeight = object_h/args.length;
		if(fCanSupportMultiLine) {
			for(int i=0; i<args.length; i++) {
				resetFontSizeToPaint(p, args[i], p.getTextSize(), object_w, defaultTextSize, defaultTextSize);
			}
		}

		for(int i=0; i<args.length; i++) {
			drawText(canvas, p, args[i], x, y, object_w, lineHeight, defaultTextSize, alg, false);
			y += lineHeight;
		}

		p.setTextSize(original_text_size);
	}

	/**
	 * Parses "top,left,bottom,right" into a Rect (left, top, right, bottom) and passes it through
	 * AxisLayout's convertToRect; "1,2,3,4" gives Rect(2,1,4,3) before conversion. Any count other
	 * than four parts, or a part parseInt rejects (including one with spaces), gives null.
	 */
	public static Rect getInsets(String insets) {
		if(insets == null || objtrim(insets).length() < 1)
			return null;

		String[] insetsStr = insets.split(",");
		if(insetsStr.length != 4)
			return null;

		try {
			// input order : top - left - bottom - right
			Rect rect = new Rect(Integer.parseInt(insetsStr[1]), Integer.parseInt(insetsStr[0]), Integer.parseInt(insetsStr[3]), Integer.parseInt(insetsStr[2]));
			return AxisLayout.sharedLayout().convertToRect(rect);
		} catch(NumberFormatException e) {
		}

		return null;
	}
	
	/**
	 * Detaches view from its parent; returns true only when it had a parent and was removed.
	 */
	public static boolean removeFromParent(View view) {
		if(view == null)
			return false;

		ViewGroup parentView = (ViewGroup) view.getParent();
		if(parentView != null) {
			parentView.removeView(view);
			return true;
		}

		return false;
	}

	/**
	 * Returns the width of the text's bounding box from getTextBounds, which can differ from the
	 * advance width measureText gives; drawText uses it to reserve room for "...".
	 */
	public static float getTextWidth(String str, Paint paint) {
		if(str == null)
			return 0;

		Rect rect = new Rect();
		paint.getTextBounds(str, 0, str.length(), rect);

		return rect.width();
	}

}
