/*
 * Draws one note row directly on a canvas from a list of three strings: a flag, a title and a
 * time. The constructor copies them into an InfoNoteInfo, fixes the row at 540 by 80 design units
 * and creates the shared Paints on first use. onDraw then puts the title in a 50-unit top band,
 * after a framed label when the flag is set, and the time in the right half of the 30-unit band
 * beneath.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AbsListView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

public class InfoNoteItem extends View {
    /**
     * m_bInfo is true only when the first string is exactly "1"; title and time stay null if the
     * constructor returns early.
     */
    public class InfoNoteInfo {
        public boolean m_bInfo = false;
        public String m_strTitle = null;
        public String m_strTime = null;

        public InfoNoteInfo(){
        }
    }


    private static final String NOTE_TEXT = "정보노트";
    private static final int TEXTCOLOR_NOTE = 0xFFCC605D;
    private static final int TEXTCOLOR_TITLE = (int) AxisColor.getColor(0x02);
    private static final int TEXTCOLOR_TIME = (int) AxisColor.getColor(0x07);
    private static final int PADDING = (int) AxisLayout.sharedLayout().convertToWidth(10);
    private static final int HORIZONTAL_MARGIN = (int) AxisLayout.sharedLayout().convertToWidth(10);
    private static final int VERTICAL_MARGIN = (int) AxisLayout.sharedLayout().convertToHeight(10);

    private static final int ITEM_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(540);
    private static final int ITEM_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(80);

    /**
     * Vertical split of the 80-unit row: title band 0 to 50, time band 50 to 80; the time runs
     * from 270 to 540 across.
     */
    private static final int TITLE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(50);
    private static final int TITLE_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(28);

    private static final int TIME_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(30);
    private static final int TIME_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(22);

    private static final int NOTE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(100);
    private static final int NOTE_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(22);

    private static final int TIME_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(270);
    private static final int TIME_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(270);

    /**
     * Static and shared by every row, each built once by the first row that reaches initPaint.
     */
    private static Paint PAINT_TEXT_NOTE = null;
    private static Paint PAINT_TEXT_TITLE = null;
    private static Paint PAINT_TEXT_TIME = null;

    private InfoNoteInfo m_info = null;

    public InfoNoteItem(Context context,  ArrayList<String> text) {
        super(context);
        m_info = new InfoNoteInfo();
        // A null list or one with fewer than three strings returns before layout params are set or
        // the Paints are built.
        if (text == null || text.size() < 3)
            return;

        if (text.get(0).equals("1")) {
            m_info.m_bInfo = true;
        } else {
            m_info.m_bInfo = false;
        }

        m_info.m_strTitle = text.get(1);
        // Each space becomes six, widening the gap between parts of the time text, so "x y"
        // becomes "x      y".
        m_info.m_strTime = text.get(2).replace(" ", "      ");

        setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));
        initPaint();
    }

    private void initPaint() {
        if (PAINT_TEXT_TITLE == null) {
            PAINT_TEXT_TITLE = new Paint();
            PAINT_TEXT_TITLE.setColor(TEXTCOLOR_TITLE);
            PAINT_TEXT_TITLE.setAntiAlias(true);
            PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
            PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
        }

        if (PAINT_TEXT_NOTE == null) {
            PAINT_TEXT_NOTE = new Paint();
            PAINT_TEXT_NOTE.setColor(TEXTCOLOR_NOTE);
            PAINT_TEXT_NOTE.setAntiAlias(true);
            PAINT_TEXT_NOTE.setTextSize(NOTE_FONTSIZE);
            PAINT_TEXT_NOTE.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
        }

        if (PAINT_TEXT_TIME == null) {
            PAINT_TEXT_TIME = new Paint();
            PAINT_TEXT_TIME.setColor(TEXTCOLOR_TIME);
            PAINT_TEXT_TIME.setAntiAlias(true);
            PAINT_TEXT_TIME.setTextSize(TIME_FONTSIZE);
            PAINT_TEXT_TIME.setTypeface(AxisFont.getInstance().getFont("", Typeface.BOLD, 0));
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (m_info.m_bInfo) {
            // PAINT_TEXT_NOTE is switched to STROKE for the frame and back to FILL for the label,
            // so the next row sharing it starts from FILL.
            PAINT_TEXT_NOTE.setStyle(Paint.Style.STROKE);
            // The frame runs from (10,10) to (90,40), inset by the margins inside the 100 by 50
            // label area.
            canvas.drawRect(HORIZONTAL_MARGIN, VERTICAL_MARGIN, NOTE_WIDTH-HORIZONTAL_MARGIN, TITLE_HEIGHT-VERTICAL_MARGIN, PAINT_TEXT_NOTE);
            PAINT_TEXT_NOTE.setStyle(Paint.Style.FILL);
            ObjectUtils.drawText(canvas, PAINT_TEXT_NOTE, NOTE_TEXT, 0, 0, NOTE_WIDTH, TITLE_HEIGHT,  0,  0, false);
            // With the label, the title starts at 100 and gets the remaining 440 units; without it
            // the title spans the full 540.
            ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, NOTE_WIDTH, 0, ITEM_WIDTH- NOTE_WIDTH, TITLE_HEIGHT, PADDING,  1, false);
        } else {
            ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, 0, 0, ITEM_WIDTH, TITLE_HEIGHT, PADDING,  1, false);
        }
        // The time is drawn in both cases, from x 270 and y 50 down to the row's 80-unit bottom.
        ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strTime, TIME_LEFT, TITLE_HEIGHT, TIME_WIDTH, TIME_HEIGHT, PADDING,  2, false);
    }

}
