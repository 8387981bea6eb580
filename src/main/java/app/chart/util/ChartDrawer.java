/*
 * Static helpers that draw chart shapes onto an Android Canvas: arcs, OHLC bars, candlesticks,
 * circles, ovals, point curves, rectangles, text and X marks. Several of them clip to a ChartRect
 * area and wrap their drawing in canvas.save()/clipRect()/restore(), so the clip does not reach
 * later drawing. Many also take a caller Path that afterwards holds the drawn geometry, either
 * replaced through set or appended through addPath. Any method that changes the Paint's style,
 * color or stroke width reads those values first and puts them back before returning, so a shared
 * Paint keeps its settings. The ChartRect overloads of drawRect only unpack the bounds and
 * delegate to the float overloads.
 */
package app.chart.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;

import app.chart.model.CandleEntry;
import app.chart.model.ChartPoint;
import app.chart.model.ChartRect;

public class ChartDrawer {
	
	/**
	 * Appends the arc bounded by rect to the caller's path rather than to a fresh one, then draws
	 * that whole path, so the drawing includes whatever path already held. Angles are in degrees,
	 * with 0 at three o'clock and a positive sweep running clockwise. No clip is applied here.
	 */
	public static void drawArc(Canvas canvas, ChartRect rect, float startAngle, float sweep, Paint paint, Path path) {

		path.addArc(rect.convertRectF(), startAngle, sweep);
		canvas.drawPath(path, paint);

	}
	
	/**
	 * Draws an OHLC bar at candle.x. It has a vertical stroke from high to low + 1, a close tick
	 * to the right and an open tick to the left, each tick half the candle width long. With x =
	 * 100 and width = 10, the close tick runs from 100 to 105 and the open tick from 100 to 95.
	 * Style is forced to STROKE so a filling paint still draws lines, and all three segments are
	 * also appended to path.
	 */
	public static void drawBar(Canvas canvas, ChartRect rect, CandleEntry candle, Path path, Paint paint) {
		Path localPath = new Path();

		Style style = paint.getStyle();
		int color = paint.getColor();
		paint.setStyle(Paint.Style.STROKE);

		localPath.moveTo((float) candle.x, (float) candle.high);
		localPath.lineTo((float) candle.x, (float) candle.low + 1);
		
		// The save/restore pair scopes the clip to this bar, so restore must stay after the last
		// draw.
		canvas.save();
		canvas.clipRect(rect.convertRect());
		
		canvas.drawPath(localPath, paint);
		
		// localPath is reset between segments, so each drawPath and addPath covers only its own
		// segment.
		path.addPath(localPath);
		localPath.reset();
		
		localPath.moveTo((float) candle.x, (float) candle.close);
		localPath.lineTo((float) candle.x + (float) candle.width / 2, (float) candle.close);

		canvas.drawPath(localPath, paint);

		path.addPath(localPath);
		localPath.reset();
		localPath.moveTo((float) candle.x, (float) candle.open);
		localPath.lineTo((float) candle.x - (float) candle.width / 2, (float) candle.open);

		canvas.drawPath(localPath, paint);
		
		path.addPath(localPath);
		// Puts back the style and color read at entry, so the caller's Paint is left as received.
		paint.setStyle(style);
		paint.setColor(color);
		canvas.restore();
	}
	
	/**
	 * Draws a candlestick from two 1-pixel wick segments and a body. The wicks run from high to
	 * the smaller of open and close, and from low to the larger, so they stop at the body's edges.
	 * When open equals close, the body is a horizontal line one width wide through close.
	 * Otherwise the rectangle from convertToChartRect is drawn with fillStyle. If path is not
	 * null, it receives the wicks, plus the flat line in the equal case, but not the body
	 * rectangle.
	 */
	public static void drawCandle(Canvas canvas, ChartRect rect,
			CandleEntry candle, Path path, Paint paint, Style fillStyle) {
		Path localPath = new Path();


		int color = paint.getColor();
		float stroke = paint.getStrokeWidth();
		Style style = paint.getStyle();

		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.STROKE);

		localPath.moveTo((float) candle.x, (float) candle.high);
		localPath.lineTo((float) candle.x, (float) Math.min(candle.open, candle.close));

		localPath.moveTo((float) candle.x, (float) candle.low);
		localPath.lineTo((float) candle.x, (float) Math.max(candle.open, candle.close));

		canvas.save();
		canvas.clipRect(rect.convertRect());
		 
		canvas.drawPath(localPath, paint);
		
		if (candle.open == candle.close) {
			localPath.moveTo((float) candle.x - (float) candle.width / 2,
					(float) candle.close);
			localPath.lineTo((float) candle.x + (float) candle.width / 2,
					(float) candle.close);
			canvas.drawPath(localPath, paint);
		} else {
			paint.setStyle(fillStyle);
			ChartRect candleRect = candle.convertToChartRect();
			drawRect(canvas, candleRect, paint);
		}
		if (path != null) {
			path.addPath(localPath);
		}
		// Stroke width, color and style are restored after both branches, so the fillStyle change
		// does not carry into later calls.
		paint.setStrokeWidth(stroke);
		paint.setColor(color);
		paint.setStyle(style);
		
		canvas.restore();
	}
	
	/**
	 * Draws a circle of radius fromRadius around pos inside the clip, then replaces path's
	 * contents with that circle, so path holds only this shape afterwards.
	 */
	public static void drawCircle(Canvas canvas, ChartRect rect, ChartPoint pos, double fromRadius, Path path, Paint paint) {
		canvas.save();
		canvas.clipRect(rect.convertRect());
		Path sector = new Path();
		sector.addCircle((float)pos.x, (float)pos.y, (float)fromRadius, Direction.CW);
		canvas.drawPath(sector, paint);
		path.set(sector);
		canvas.restore();
	}
	
	/**
	 * Works like drawCircle, but the oval is inscribed in rect2, while rect only sets the clip.
	 */
	public static void drawOval(Canvas canvas, ChartRect rect, ChartRect rect2, Path path, Paint paint) {
		canvas.save();
		canvas.clipRect(rect.convertRect());
		Path sector = new Path();
		sector.addOval(rect2.convertRectF(), Direction.CW);
		canvas.drawPath(sector, paint);
		path.set(sector);
		canvas.restore();
	}
	
	/**
	 * Continues the caller's path from ps[0] without resetting it, so earlier contents are drawn
	 * too. At least one point is required. Each quadTo uses the previous point as its control
	 * point, which makes every segment a straight line.
	 */
	public static void drawPath(Canvas canvas, ChartRect rect, ChartPoint[] ps, Path path, Paint paint) {
		path.moveTo((float)ps[0].x, (float)ps[0].y);
		
		for(int i=1 ; i<ps.length ; ++i) {
			// A point whose y equals -1E20 ends the curve, and that point and all later ones are
			// left out. For five points with ps[3].y == -1E20, only ps[0] to ps[2] are joined.
			if(ps[i].y == -1E20)
				break;
			
			path.quadTo((float)ps[i-1].x, (float)ps[i-1].y, (float)ps[i].x, (float)ps[i].y);
		} 
		canvas.save();
		canvas.clipRect(rect.convertRect());
		canvas.drawPath(path, paint);
		canvas.restore();
	}
	
	/**
	 * Each quadTo uses its own start point as control, so the four edges are straight. The outline
	 * returns to (left, top) without close(), and the Paint's style decides whether it is filled
	 * or outlined.
	 */
	public static void drawRect(Canvas canvas, float left, float top, float right, float bottom, Paint paint) {
		Path fillRect = new Path();
		
		fillRect.moveTo(left, top);
		fillRect.quadTo(left, top, left, bottom);
		fillRect.quadTo(left, bottom, right, bottom);
		fillRect.quadTo(right, bottom, right, top);
		fillRect.quadTo(right, top, left, top);
		
		canvas.drawPath(fillRect, paint);
	}
	
	/**
	 * Fills with _color, then outlines the same path with strokeColor at width 2, and finally
	 * restores the Paint's color, style and stroke width.
	 */
	public static void drawRect(Canvas canvas, float left, float top, float right, float bottom, Paint paint, int _color, int strokeColor) {
		int color = paint.getColor();
		Style style = paint.getStyle();
		float stroke = paint.getStrokeWidth();
		
		Path fillRect = new Path();
		
		fillRect.moveTo(left, top);
		fillRect.quadTo(left, top, left, bottom);
		fillRect.quadTo(left, bottom, right, bottom);
		fillRect.quadTo(right, bottom, right, top);
		fillRect.quadTo(right, top, left, top);
		
		paint.setColor(_color);
		paint.setStyle(Style.FILL);
		canvas.drawPath(fillRect, paint);
		
		paint.setStrokeWidth(2);
		paint.setColor(strokeColor);
		
		paint.setStyle(Style.STROKE);
		canvas.drawPath(fillRect, paint);

		paint.setColor(color);
		paint.setStyle(style);
		paint.setStrokeWidth(stroke);
		
		fillRect.reset();
	}
	
	/**
	 * Draws with the Paint as given, then replaces path's contents with the rectangle.
	 */
	public static void drawRect(Canvas canvas, float left, float top, float right, float bottom, Path path, Paint paint) {
		Path fillRect = new Path();

		fillRect.moveTo(left, top);
		fillRect.quadTo(left, top, left, bottom);
		fillRect.quadTo(left, bottom, right, bottom);
		fillRect.quadTo(right, bottom, right, top);
		fillRect.quadTo(right, top, left, top);
		canvas.drawPath(fillRect, paint);

		path.set(fillRect);
	}
	
	/**
	 * Fills with _color, then strokes with strokeColor at width 1. When path is not null it is set
	 * to the outline, and the Paint settings are restored last.
	 */
	public static void drawRect(Canvas canvas, float left, float top, float right, float bottom, Path path, Paint paint, int _color, int strokeColor) {
		int color = paint.getColor();
		Style style = paint.getStyle();
		float stroke = paint.getStrokeWidth();
		
		Path fillRect = new Path();

		fillRect.moveTo(left, top);
		fillRect.quadTo(left, top, left, bottom);
		fillRect.quadTo(left, bottom, right, bottom);
		fillRect.quadTo(right, bottom, right, top);
		fillRect.quadTo(right, top, left, top);
		
		paint.setColor(_color);
		paint.setStyle(Style.FILL);
		canvas.drawPath(fillRect, paint);
		
		paint.setStrokeWidth(1);
		paint.setColor(strokeColor);
		
		paint.setStyle(Style.STROKE);
		fillRect.moveTo(left, top);
		fillRect.quadTo(left, top, left, bottom);
		fillRect.quadTo(left, bottom, right, bottom);
		fillRect.quadTo(right, bottom, right, top);
		fillRect.quadTo(right, top, left, top);
		canvas.drawPath(fillRect, paint);
		
		if(path!=null)
			path.set(fillRect);

		paint.setColor(color);
		paint.setStyle(style);
		paint.setStrokeWidth(stroke);
	}
	
	/**
	 * Draws the rectangle clipped to rect, with save/restore limiting the clip to this call.
	 */
	public static void drawRect(Canvas canvas, float left, float top, float right, float bottom, ChartRect rect, Paint paint) {
		canvas.save();
		canvas.clipRect(rect.convertRect());
		
		Path fillRect = new Path();

		fillRect.moveTo(left, top);
		fillRect.quadTo(left, top, left, bottom);
		fillRect.quadTo(left, bottom, right, bottom);
		fillRect.quadTo(right, bottom, right, top);
		fillRect.quadTo(right, top, left, top);
		canvas.drawPath(fillRect, paint);

		canvas.restore();
	}
	
	/**
	 * This and the ChartRect overloads below cast the bounds to float and delegate to the matching
	 * float overload, so any change in behaviour belongs there.
	 */
	public static void drawRect(Canvas canvas, ChartRect localRect, Paint paint) {
		drawRect(canvas,
				(float) (localRect.left), (float) (localRect.top),
				(float) (localRect.right), (float) (localRect.bottom), paint);
	}
	
	public static void drawRect(Canvas canvas, ChartRect localRect, Paint paint, int _color, int strokeColor) {
		drawRect(canvas,
				(float) (localRect.left), (float) (localRect.top),
				(float) (localRect.right), (float) (localRect.bottom), paint, _color, strokeColor);
	}
	
	public static void drawRect(Canvas canvas, ChartRect localRect, Path path, Paint paint) {
		drawRect(canvas,
				(float) (localRect.left), (float) (localRect.top),
				(float) (localRect.right), (float) (localRect.bottom), path, paint);
	}
	
	public static void drawRect(Canvas canvas, ChartRect localRect, Path path, Paint paint, int _color, int strokeColor) {
		drawRect(canvas,
				(float) (localRect.left), (float) (localRect.top),
				(float) (localRect.right), (float) (localRect.bottom), path, paint, _color, strokeColor);
	}
	
	public static void drawRect(Canvas canvas, ChartRect localRect, ChartRect rect, Paint paint) {
		drawRect(canvas,
				(float) (localRect.left), (float) (localRect.top),
				(float) (localRect.right), (float) (localRect.bottom), rect, paint);
	}
	
	/**
	 * Draws text with FILL style and the given alignment, then restores both. posX is where the
	 * alignment anchors the text, and posY is the baseline, as in Canvas.drawText.
	 */
	public static void drawText(Canvas canvas, String text, float posX, float posY, Paint paint, Align align) {
		Align oldAlign = paint.getTextAlign();
		Style oldStyle = paint.getStyle();
		
		paint.setStyle(Style.FILL);
		
		paint.setTextAlign(align);
		canvas.drawText(text, posX, posY, paint);
		
		paint.setStyle(oldStyle);
		paint.setTextAlign(oldAlign);
	}
	
	/**
	 * Draws the two diagonals of rect without clipping: first top-left to bottom-right, then
	 * top-right to bottom-left. path ends up containing both diagonals.
	 */
	public static void drawX(Canvas canvas, ChartRect rect, Path path, Paint paint) {
		Path fillRect = new Path();
		fillRect.moveTo((float) rect.left, (float) rect.top);
		fillRect.lineTo((float) rect.right, (float) rect.bottom);
		canvas.drawPath(fillRect, paint);

		path.set(fillRect);

		fillRect.moveTo((float) rect.right, (float) rect.top);
		fillRect.lineTo((float) rect.left, (float) rect.bottom);
		canvas.drawPath(fillRect, paint);
		path.addPath(fillRect);
	}
	
}
