/*
 * Holds one push notification built from a JSON object string: each string field is trimmed and
 * stored as "" when missing or blank, and the category code in msgGubn drives both the icon file
 * name and the display line from getMessage. A JSONException is printed and leaves any fields not
 * yet read at their empty defaults. The check flag and the date header do not come from the JSON;
 * they are set from outside, the header by PushMessagePage.
 */
package app.market.data;

import axis.anytime.socket.AxisAnyTimeFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage {
    private String msgGubn   = "";
    private String title     = "";

    private String searchKey = "";

    private String date      = "";
    private String time      = "";
    private String name      = "";

    private String dateHeader= "";
    private String msgBody   = "";
    private String context   = "";
    private String iconImage = "";

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean check	= false;

    /**
     * setIconImage maps codes 100, 110, 120, 130, 210, 220, 230 and 240 to the first eight names;
     * every other code, including 300, 400 and "", gets iconCustomer.
     */
    private String iconSise     	= "SisePush_Icon.png";
    private String iconPredict    	= "PredictPush_Icon.png";
    private String iconNotice     	= "noticPush_Icon.png";
    private String iconNews     	= "newsPush_Icon.png";
    private String iconChanged     	= "ChangedPush_Icon.png";
    private String iconHotjong     	= "HotjongPush_Icon.png";
    private String iconSecret     	= "SecretPush_Icon.png";
    private String iconFamous     	= "FamousPush_Icon.png";
    private String iconCustomer     = "CustomerPush_Icon.png";

    public PushMessage() {
        this.msgGubn   = "";
        this.title     = "";

        this.searchKey = "";

        this.date      = "";
        this.time      = "";
        this.name      = "";

        this.dateHeader= "";
        this.msgBody   = "";
        this.iconImage = "";

        this.context   = "";
        this.check     = false;
    }

    /**
     * Relies on the field initializers for defaults, since only setParam runs; a parse failure
     * therefore leaves a message whose fields are "".
     */
    public PushMessage(String json) {
        setParam(json);
    }

    private void setParam(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            setMsgGubn(AxisAnyTimeFunction.getJsonString(jsonObject, "msgGubn"));
            setTitle(AxisAnyTimeFunction.getJsonString(jsonObject, "title"));

            setSearchKey(AxisAnyTimeFunction.getJsonString(jsonObject, "searchKey"));

            setDate(AxisAnyTimeFunction.getJsonString(jsonObject, "date"));
            setTime(AxisAnyTimeFunction.getJsonString(jsonObject, "time"));
            // The display name is read from the key "hnam", not "name".
            setName(AxisAnyTimeFunction.getJsonString(jsonObject, "hnam"));

            setMsgBody(AxisAnyTimeFunction.getJsonString(jsonObject, "msgBody"));
            setContext(AxisAnyTimeFunction.getJsonString(jsonObject, "context"));
            // Writes the raw context value to standard output on every parse.
            System.out.println("민준 콘텍스트 : "+AxisAnyTimeFunction.getJsonString(jsonObject, "context"));

            // Runs after setMsgGubn so the icon uses the trimmed code; if parsing fails before
            // this line, iconImage stays "".
            setIconImage(this.msgGubn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean getCheck() {
        return this.check;
    }

    public String getDate() {
        return this.date;
    }

    public String getDateHeader() {
        return this.dateHeader;
    }

    public String getIconImage() {
        return this.iconImage;
    }

    /**
     * Builds "[label] " followed by text from title or context and a per-code suffix; an
     * unrecognised or empty code returns "", since nothing was appended yet.
     */
    public String getMessage() {
        StringBuffer buffer = new StringBuffer();
        String message;

        if (msgGubn.equals("100")) {	// 시세
            buffer.append("[시세] ");
            // split("]") keeps only the text between the first and second "]"; e.g. title "[A]
            // XYZ" with code 100 gives "[시세] XYZ 설정가 도달". A title without "]", or ending in its
            // only "]" such as "[A]", yields one piece because trailing empty strings are dropped,
            // so the whole title is used.
            String[] strings = title.split("]");
            if (strings.length > 1)
                buffer.append(strings[1].trim());
            else
                buffer.append(title.trim());
            message = " 설정가 도달";
        }
        else if (msgGubn.equals("110")) {	// 예상시세
            buffer.append("[예상시세] ");
            String[] strings = title.split("]");
            if (strings.length > 1)
                buffer.append(strings[1].trim());
            else
                buffer.append(title.trim());
            message = " 오늘예상, 미래예상";
        }
        else if (msgGubn.equals("120")) {	// 공시
            buffer.append("[공시] ");
            // Codes 120, 130, 240 and 300 show the whole trimmed title with no suffix.
            message = title.trim();
        }
        else if (msgGubn.equals("130")) {	// 뉴스
            buffer.append("[뉴스] ");
            message = title.trim();
        }
        else if (msgGubn.equals("210")) {	// 미래주가변동
            buffer.append("[미래주가변동] ");
            String[] strings = title.split("]");
            if (strings.length > 1)
                buffer.append(strings[1].trim());
            else
                buffer.append(title.trim());
            message = "";
        }
        else if (msgGubn.equals("220")) {	// 핫종목진단
            buffer.append("[핫종목진단] ");
            String[] strings = title.split("]");
            if (strings.length > 1)
                buffer.append(strings[1].trim());
            else
                buffer.append(title.trim());
            message = " 투자포인트";
        }
        else if (msgGubn.equals("230")) {	// 일급비밀
            buffer.append("[쉿!일급비밀] ");
            String[] strings = title.split("]");
            if (strings.length > 1)
                buffer.append(strings[1].trim());
            else
                buffer.append(title.trim());
            message = "";
        }
        else if (msgGubn.equals("240")) {	// 명인종목
            buffer.append("[명인종목] ");
            message = title.trim();
        } else if (msgGubn.equals("300")) {	// 미래주가
            buffer.append("[미래주가] ");
            message = title.trim();
        } else if (msgGubn.equals("400")) {	// 미래주가플러스
            buffer.append("[미래주가플러스] ");
            // Code 400 shows the context field instead of the title.
            message = context.trim();
        }
        else {
            return buffer.toString();
        }
        buffer.append(message);
        return buffer.toString();
    }

    public String getMsgBody() {
        return this.msgBody;
    }

    public String getMsgGubn() {
        return this.msgGubn;
    }

    public String getName() {
        return this.name;
    }

    public String getSearchKey() {
        return this.searchKey;
    }

    public String getTime() {
        return this.time;
    }

    public String getTitle() {
        return this.title;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Each setter trims and stores "" for null or whitespace-only input, so these fields never
     * hold null.
     */
    public void setContext(String context) {
        if (context == null || context.trim().length() <= 0)
            this.context = "";
        else
            this.context = context.trim();
    }


    public void setDate(String date) {
        if (date == null || date.trim().length() <= 0)
            this.date = "";
        else
            this.date = date.trim();
    }

    public void setDateHeader(String dateHeader) {
        if (dateHeader == null || dateHeader.trim().length() < 1)
            this.dateHeader = "";
        else
            this.dateHeader = dateHeader.trim();
    }

    /**
     * Takes the code as an argument rather than reading msgGubn, trims it and throws on null; the
     * chained conditional picks the icon as listed at the icon fields.
     */
    public void setIconImage(String msgGubn) {
        String str = msgGubn.trim();
        this.iconImage = str.equals("100") ? iconSise : str.equals("110") ? iconPredict : str.equals("120") ? iconNotice : str.equals("130") ? iconNews : str.equals("210") ? iconChanged : str.equals("220") ? iconHotjong : str.equals("230") ? iconSecret : str.equals("240") ? iconFamous : iconCustomer;
    }

    public void setMsgBody(String msgBody) {
        if (msgBody == null || msgBody.trim().length() <= 0)
            this.msgBody = "";
        else
            this.msgBody = msgBody.trim();
    }

    public void setMsgGubn(String msgGubn) {
        if (msgGubn == null || msgGubn.trim().length() <= 0)
            this.msgGubn = "";
        else
            this.msgGubn = msgGubn.trim();
    }

    public void setName(String name) {
        if (name == null || name.trim().length() <= 0)
            this.name = "";
        else
            this.name = name.trim();
    }

    public void setSearchKey(String searchKey) {
        if (searchKey == null || searchKey.trim().length() <= 0)
            this.searchKey = "";
        else
            this.searchKey = searchKey.trim();
    }

    public void setTime(String time) {
        if (time == null || time.trim().length() <= 0)
            this.time = "";
        else
            this.time = time.trim();
    }

    public void setTitle(String title) {
        if (title == null || title.trim().length() <= 0)
            this.title = "";
        else
            this.title = title.trim();
    }
}
