/*
 * Loads a notice list through a transaction request and splits the fixed-width reply between an
 * "important" grid and a regular grid. The constructor sends the request at once. The reply
 * arrives as event 1 in onRecv, which hands it to the handler. The handler parses the bytes into
 * the two grids and then resizes and stacks the important grid, a divider line and the list grid
 * according to the number of important rows. Event 5 nulls the shared state and drops any pending
 * reply message.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.header.gridHIn;
import axis.custom.header.gridHOut;
import axis.form.objects.axBox;
import axis.form.objects.axGridEx;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;

public class NoticeListView implements piAxisFormListener {
    private static final int HANDLER_KEY_DISPATCH_NOTICE_TR = 1;

    private static final String BOX_LINE = "boxLine";
    private static final String GRID_IMPORTANT = "gxImportant";
    private static final String GRID_LIST = "gxList";

    private static final int TRKEY_NOTICE = 1;
    private static final String TR_NOTICE = "PIKOGLST";

    private AxisFormInterface m_pInterface = null;

    private axBox m_boxLine = null;
    private	axGridEx m_gxImportant = null;
    private axGridEx m_gxList = null;

    private String m_strPage = null;

    private	gridHIn m_pGridHIn = null;
    private gridHOut m_pGridHOut = null;

    /**
     * Parsing and layout happen in this callback, on the handler's thread, not inside onRecv.
     */
    private Handler m_pHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == HANDLER_KEY_DISPATCH_NOTICE_TR) {
                dispatchNoticeTR((byte[]) msg.obj, msg.arg1, msg.arg2);

                // The important grid is 60 layout units per valid row high. For example, 2
                // important rows give a height of 120 units.
                m_gxImportant.setRect(new Rect(0, 0,
                        (int)AxisLayout.sharedLayout().convertToWidth(540),
                        (int)AxisLayout.sharedLayout().convertToHeight(60 * m_gxImportant.getValidRowCount())));

                // The list starts one pixel below the divider's top and ends at the fixed 703-unit
                // bottom, so it shrinks as important rows are added.
                m_gxList.setRect(
                        new Rect(
                                0,
                                (int) AxisLayout.sharedLayout().convertToHeight((60 * m_gxImportant.getValidRowCount()) - 3) + 1,
                                (int)AxisLayout.sharedLayout().convertToWidth(540),
                                (int)AxisLayout.sharedLayout().convertToHeight(703)));

                // The divider is a one-pixel strip 3 units above the important grid's bottom edge,
                // at 117 units for 2 rows.
                m_boxLine.setRect(
                        new Rect(
                                0,
                                (int)AxisLayout.sharedLayout().convertToHeight((60 * m_gxImportant.getValidRowCount()) - 3),
                                (int)AxisLayout.sharedLayout().convertToWidth(540),
                                (int)AxisLayout.sharedLayout().convertToHeight((60 * m_gxImportant.getValidRowCount()) - 3) + 1));

                // The divider lies inside the important grid's area, so it is raised to stay
                // visible above both grids.
                m_boxLine.getView().bringToFront();

                m_gxImportant.refresh();
                m_gxList.refresh();
            }

            // Returning false also lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    public NoticeListView (Context context, AxisFormInterface pInterface) {
        m_pInterface = pInterface;
        m_pInterface.m_Listener = this;

        m_pInterface.setListener("FMEVENT_LISTENER");
        m_pInterface.setListener("STREAM_LISTENER");
        m_pInterface.setListener("RUNMETHOD_LISTENER");

        initialize();
    }

    /**
     * Copies src[from, to) into a new array of length to - from.
     */
    private byte[] AllocMemCopy(byte[] src, int from, int to) {
        byte[] ret = new byte[to - from];
        for (int i = 0; i+from < to; i++) {
            ret[i] = src[i+from];
        }

        return ret;
    }

    /**
     * The reply holds a gridHOut header of gridHOut.LENGTH bytes, then a 4-byte text row count,
     * then rows of 95 bytes each: a 1-byte flag, an 8-byte field, a 6-byte field and an 80-byte
     * text. Any exception, including a row count that is not numeric, ends parsing, and the rows
     * already written stay in place.
     */
    private void dispatchNoticeTR(byte[] data, int nError, int arg2) {
        try {
            boolean isNextPage = !ObjectUtils.isEmpty(m_strPage); // 다음페이지인가
            byte[] baheadbyte = AllocMemCopy(data, 0, gridHOut.LENGTH); // 헤더

            m_pGridHOut = new gridHOut(baheadbyte);

            byte[] bdatabyte = AllocMemCopy(data, gridHOut.LENGTH, data.length); // 데이터 바디
            if (bdatabyte == null || bdatabyte.length < 1) { // 데이터가 없는 경우
                return;
            }

            long nOffset = 0; // 데이터 offset
            long nRowCount; // ROW COUNT

            int nPage = 0;

            // For example, a count field of "   2" trims to 2, and the rows then start at body
            // offsets 4 and 99.
            nRowCount = Integer.parseInt(getSubByteToString(bdatabyte, 0,  4).trim()); // 4 byte

            nOffset += 4;

            if (isNextPage) {
                nPage = m_gxList.getValidRowCount();
            }

            int nListRow = m_gxList.getValidRowCount();
            int nImportantRow = m_gxImportant.getValidRowCount();

            // The loop always runs nRowCount times; nPage only shifts the counter. Each grid's
            // write position comes from its own row counter instead.
            for (long i = nPage; i < nPage + nRowCount; i++) {
                String strImportant = getSubByteToString(bdatabyte, (int)nOffset, 1);

                // A flag of "Y" sends the row to the important grid, and anything else goes to the
                // list. Both grids continue after their current valid row count.
                axGridEx pGrid = strImportant.equals("Y") ? m_gxImportant : m_gxList;
                int nRow = strImportant.equals("Y") ? nImportantRow : nListRow;

                // Columns are not written in byte order: the flag goes in column 0, the 80-byte
                // text in column 1, and the 8- and 6-byte fields in columns 2 and 3.
                pGrid.setItemData(getSubByteToString(bdatabyte, (int)nOffset, 1), nRow, 0, false);
                nOffset += 1;

                pGrid.setItemData(getSubByteToString(bdatabyte, (int)nOffset, 8), nRow, 2, false);
                nOffset += 8;
                pGrid.setItemData(getSubByteToString(bdatabyte, (int)nOffset, 6), nRow, 3, false);
                nOffset += 6;
                pGrid.setItemData(getSubByteToString(bdatabyte, (int)nOffset, 80).trim(), nRow, 1, false);
                nOffset += 80;

                if (strImportant.equals("Y")) nImportantRow++;
                else	nListRow++;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the range runs past the array or the length is below 1. Otherwise it
     * decodes the range as MS949, the Korean Windows code page.
     */
    private String getSubByteToString(byte[] pdata, int nOffset, int nLength) {
        if (pdata.length < (nOffset+nLength) || nLength < 1)
            return null;

        byte[] subbyte = new byte[nLength];

        for (int i = nOffset; i < (nOffset+nLength); i++)
            subbyte[i - nOffset] = pdata[i];

        try {
            return new String(subbyte, "MS949");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The header starts with key, page and save set to "0" before the first request is sent.
     */
    private void initialize() {
        m_boxLine = (axBox) m_pInterface.m_FormInterface.getObject(BOX_LINE);
        m_gxImportant = (axGridEx) m_pInterface.m_FormInterface.getObject(GRID_IMPORTANT);
        m_gxList = (axGridEx) m_pInterface.m_FormInterface.getObject(GRID_LIST);

        if (m_pGridHIn == null) {
            m_pGridHIn = new gridHIn();
        }

        if (m_pGridHIn != null) {
            m_pGridHIn.key = "0";
            m_pGridHIn.page = "0";
            m_pGridHIn.save = "0";
        }

        requestTR();
    }

    /**
     * Sets the direction field to "2" and prefixes the serialized grid header with "0" to form the
     * request header bytes.
     */
    private void requestTR() {
        m_pGridHIn.dir = "2";
        byte[] bHeader = (new StringBuffer()
                .append("0")
                .append(m_pGridHIn.getGridHi())).toString().getBytes();

        // The request goes to the form as message 134, with the transaction key, name, header
        // bytes and their length in m_obj slots 1 to 5.
        Message pMsg = new Message();
        pMsg.what = 134;
        AxisEvents.evArgs pArg = new AxisEvents.evArgs();
        pArg.m_countObj = 6;
        pArg.m_obj = new Object[6];
        pArg.m_obj[1] = TRKEY_NOTICE;	// tr key
        pArg.m_obj[2] = TR_NOTICE;		// tr name
        pArg.m_obj[3] = bHeader;			// tr header byte
        pArg.m_obj[4] = bHeader.length;	// tr header length
        pArg.m_obj[5] = 0;

        pMsg.obj = pArg;
        m_pInterface.m_FormInterface.OnMessage(pMsg);
    }

    @Override
    public void onRecv(int nEvent, Message pMsg) {
        switch (nEvent) {
            case 1: {
                // The received message is re-tagged and forwarded as is, so its obj bytes and arg1
                // error value reach dispatchNoticeTR.
                pMsg.what = HANDLER_KEY_DISPATCH_NOTICE_TR;
                m_pHandler.sendMessage(pMsg);
                break;
            }
            case 4: {
                ((AxisEvents.evArgs) pMsg.obj).m_obj[0].equals("requestNextTR");
                break;
            }
            // Pending reply messages are removed before the grids are nulled, so the handler
            // cannot touch them afterwards.
            case 5:
                m_boxLine = null;
                m_gxImportant = null;
                m_gxList = null;
                m_pGridHIn = null;
                m_pGridHOut = null;
                m_pHandler.removeMessages(HANDLER_KEY_DISPATCH_NOTICE_TR);
                m_pHandler = null;
                m_pInterface = null;
                m_strPage = null;

                break;
        }
    }
}
