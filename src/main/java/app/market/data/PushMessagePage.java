/*
 * Keeps a growing list of push messages filled from paged JSON responses, shared through a lazily
 * created instance. set appends each gridData entry as a PushMessage, overwrites the paging values
 * gridNext and continueKey, and recomputes date headers so the first message of each run of equal
 * dates carries a "yyyy/MM/dd" label with a weekday.
 */
package app.market.data;

import axis.anytime.socket.AxisAnyTimeFunction;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessagePage {
    private static PushMessagePage instance;

    private ArrayList<PushMessage> messages = new ArrayList<PushMessage>();

    private String gridNext = "";
    private String continueKey = "";

    public PushMessagePage() {
        reset();
    }

    /**
     * Expects date to start with eight digits in yyyyMMdd form; DAY_OF_WEEK runs from 1 (Sunday)
     * to 7 (Saturday), so weekDay-1 indexes weekName directly.
     */
    private String weekdayName(String date) {
        String str;
        Calendar calendar = Calendar.getInstance( );
        calendar.set( Calendar.YEAR, Integer.parseInt(date.substring(0, 4)) );
        calendar.set( Calendar.MONTH, Integer.parseInt(date.substring(4, 6)) - 1 );
        calendar.set( Calendar.DATE, Integer.parseInt(date.substring(6, 8)) );

        String[] weekName = {" 일요일", " 월요일", " 화요일", " 수요일", " 목요일", " 금요일", " 토요일"};
        int weekDay = calendar.get( Calendar.DAY_OF_WEEK );
        str = weekName[weekDay-1];

        return str;
    }

    private void reset() {
	this.gridNext = "";
	this.continueKey = "";
	this.messages.clear();
    }

    public static PushMessagePage getInstance() {
	if (PushMessagePage.instance == null) {
	    PushMessagePage.instance = new PushMessagePage();
	}
	return PushMessagePage.instance;
    }

    public void clear() {
	this.gridNext = "";
	this.continueKey = "";
	this.messages.clear();
    }

    public PushMessage get(int position) {
	PushMessage msg = null;

	if (this.messages != null && this.messages.size() > 0)
	    msg = this.messages.get(position);
	return msg;
    }

    public String getContinueKey() {
	return this.continueKey;
    }

    public String getGridNext() {
	return this.gridNext;
    }

    // 다음 페이지가 있는지 확인
    public boolean isNext() {
	// gridNext must be exactly "Y" and continueKey non-empty.
	if (this.gridNext.equals("Y") && this.continueKey.length() > 0)
	    return true;
	else
	    return false;
    }

    /**
     * Messages accumulate across calls, so clear() is needed before loading a fresh first page; a
     * null or blank json changes nothing, and a JSONException keeps any messages already added
     * without refreshing headers.
     */
    public void set(String json) {
	try {
	    if (json != null && json.trim().length() >= 1) {
		JSONObject jsonObj = new JSONObject(json);
		this.gridNext = AxisAnyTimeFunction.getJsonString(jsonObj, "gridNext");
		this.continueKey = AxisAnyTimeFunction.getJsonString(jsonObj, "continueKey");
		if (!jsonObj.isNull("gridData")) {
		    JSONArray jsonArry = (JSONArray) jsonObj.get("gridData");
		    for (int i = 0; i < jsonArry.length(); i++)
			this.messages.add(new PushMessage(jsonArry.get(i).toString()));
		}
		updateDateHeader();
	    }
	} catch (JSONException ex) {
	    ex.printStackTrace();
	}
    }

    public int size() {
	return this.messages.size();
    }

    /**
     * Clears every header first, then labels a message only when its date differs from the one
     * before it; e.g. dates A, A, B give headers on the first and third. A date shorter than eight
     * characters gets no header but still becomes the comparison value.
     */
    public void updateDateHeader() {
	for (int i = 0; i < this.messages.size(); i++) {
	    PushMessage obj = this.messages.get(i);
	    if (obj != null)
		obj.setDateHeader("");
	}
	int arraySize = this.messages.size();
	String beforeHeader = "";
	for (int i = 0; i < arraySize; i++) {
	    PushMessage msg = this.messages.get(i);
	    if (msg != null) {
		if (!msg.getDate().equals(beforeHeader)) {
		    beforeHeader = msg.getDate();
		    if (beforeHeader.length() >= 8) {
			String dateHeader = String.format("%s/%s/%s", msg.getDate().substring(0, 4), 
				msg.getDate().substring(4, 6), msg.getDate().substring(6, 8));
			dateHeader += this.weekdayName(beforeHeader);

			msg.setDateHeader(dateHeader);
		    }
		}
	    }
	}
    }
}
