/*
 * Singleton receive listener that resolves a TR input to a cached TrChartParser and routes server
 * replies to it. getTRInfo derives a key from the TR name, code and period, then reuses or creates
 * and loads a parser for that key. It also records which key each TR sub-key maps to. The receive
 * method later uses that sub-key to find the parser, so getTRInfo must run for a sub-key before
 * its data arrives.
 */
package app.format;

import android.content.Context;

import axis.common.AxisPush;

import app.chart.ReceiveDataListener;
import app.chart.data.ChartData2;
import app.chart.data.RealTimeData;
import chart.tr.DefineValues;
import chart.tr.TrChartParser;
import chart.tr.TrInput;
import chart.tr.TrScreenInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class TrManager implements ReceiveDataListener
{
    public static final int MAX_COMPARE_CHART_CODE_COUNT = 5;
    private static TrManager instance;
    /**
     * Maps each TR sub-key to the key last resolved for it by getTRInfo; a later call with the
     * same sub-key overwrites the entry.
     */
    private HashMap<Integer, String> subKeyToCode = new HashMap<Integer, String>();
    /**
     * Holds one parser per derived key, shared by every input that resolves to that key until
     * clearTRHash empties the map.
     */
    private HashMap<String, TrChartParser> trInfoCache = new HashMap<String, TrChartParser>();

    private TrScreenInfo screenInfo;

    /**
     * A non-empty TR name without "GOP" picks the key by name: exact names are tested before the
     * broader "bm2010" substring, so they win, and a name matching nothing keeps "OOP_".
     */
    private String buildPrefix(TrInput trInput) {
        String prefix = trInput.m_strCode.trim();
        String keyPrefix = "OOP_";
        if (trInput.m_strTRName != null && trInput.m_strTRName.length() != 0 && !trInput.m_strTRName.contains("GOP")) {
            if (trInput.m_strTRName.equals("bm20109c")) {
                keyPrefix = "STR_INVESTOR_STOCK_";
            } else if (trInput.m_strTRName.equals("bm2010c0")) {
                keyPrefix = "STR_PROGRAM_STOCK_";
            } else if (trInput.m_strTRName.contains("bm2163")) {
                keyPrefix = "STR_BROKER_STOCK_";
            } else if (trInput.m_strTRName.contains("bm2010")) {
                keyPrefix = "STR_PROGRAM_STOCK_";
            } else if (trInput.m_strTRName.contains("bm4110")) {
                keyPrefix = "STR_SECTOR_";
            } else if (trInput.m_strTRName.contains("hm4134")) {
                keyPrefix = "STR_STOCKMONEY_";
            } else if (trInput.m_strTRName.contains("sector")) {
                keyPrefix = "OOP_SECTOR_";
            } else if (trInput.m_strTRName.contains("trading")) {
                keyPrefix = "OOP_TRADINGDEVELOPMENT_";
            }
        } else {
            // Otherwise the code decides, and the abroad and index cases also set m_bFloatType on
            // the caller's input. Example: code "123456" with period 361 gives "OOP_STOCK_DAY".
            if (trInput.m_bAbroadJisu) {
                trInput.m_bFloatType = true;
                keyPrefix = "OOP_" + "ABROADINDEX_";
            } else if (prefix.length() == 6 || prefix.length() == 9) {
                keyPrefix = "OOP_" + "STOCK_";
            } else if (prefix.length() == 8) {
                // An eight-character code starting with any character other than 1, 2, 3 or 4
                // keeps the bare "OOP_" base.
                switch (prefix.charAt(0)) {
                    case '1':
                    case '4':
                        keyPrefix = "OOP_" + "FUTURE_";
                        break;
                    case '2':
                    case '3':
                        keyPrefix = "OOP_" + "OPTION_";
                        break;
                }
            } else {
                trInput.m_bFloatType = true;
                keyPrefix = "OOP_" + "INDEX_";
            }
        }

        // Periods below 361, and 364 or 365, fall through to MINUTE.
        if (trInput.m_nRealTimePeriod == 361) {
            keyPrefix = keyPrefix + "DAY";
        } else if (trInput.m_nRealTimePeriod == 362) {
            keyPrefix = keyPrefix + "WEEK";
        } else if (trInput.m_nRealTimePeriod == 363) {
            keyPrefix = keyPrefix + "MONTH";
        } else if (trInput.m_nRealTimePeriod >= 366) {
            keyPrefix = keyPrefix + "TICK";
        } else {
            keyPrefix = keyPrefix + "MINUTE";
        }
        return keyPrefix;
    }

    /**
     * Only ever turns the flag on: a false flag becomes true for an eight-character code, and a
     * flag that is already true is left as is. The length here is taken from the untrimmed code.
     */
    private void normalizeFloatType(TrInput trInput) {
        if (!trInput.m_bFloatType) {
            if (trInput.m_strCode.length() == 8) {
                trInput.m_bFloatType = true;
            } else  {
                trInput.m_bFloatType = false;
            }
        }
    }

    public static TrManager getInstance()
    {
        if(instance == null)
        {
            instance = new TrManager();
        }

        return instance;
    }

    public void setTRScreenInformation(TrScreenInfo _tr)
    {
        screenInfo = _tr;
    }

    public void setContext(Context context){
        DefineValues.getInstance().setContext(context);
    }

    public void clearTRHash()
    {
        this.subKeyToCode.clear();
        this.trInfoCache.clear();
    }

    public TrChartParser getTRInfo(TrInput trInput)
    {
        String code = buildPrefix(trInput);
        TrChartParser tr = null;
        tr = trInfoCache.get(code);
        // Runs after buildPrefix so that flags set there are kept.
        normalizeFloatType(trInput);

        // The definition file is loaded only the first time a key is seen; later inputs with the
        // same key just replace the parser's input.
        if (tr == null) {
            tr = new TrChartParser();
            tr.setTRInput(trInput);
            DefineValues.getInstance().loadFile(code, tr);
            trInfoCache.put(code, tr);
        } else {
            tr.setTRInput(trInput);
        }
        subKeyToCode.put(trInput.m_nTRSubKey, code);
        return tr;
    }

    public int getTRSubKey(TrScreenInfo screenInformation) {
        // Example: major key 3 and minor key 2 give 3*10 + 100 + 2 = 132.
        return (screenInformation.m_nMajorKey * 10) + 100 + screenInformation.m_nMinorKey;
    }

    @Override
    public String receiveTRDatawithByteDatawithChartData(int nTrSubKey, byte[] data, ChartData2 cd2)
    {
        String rtsCode ="";
        // An unknown sub-key gives a null key, so no parser is found and an empty string is
        // returned.
        String code = subKeyToCode.get(nTrSubKey);
         TrChartParser tr = trInfoCache.get(code);
        if(tr != null) {
            tr.parseReceiveData(data, cd2);
            rtsCode = tr.m_strRTSCode;
        }

        return rtsCode;
    }

    @Override
    public void receiveSimpleDatawithTRDatawithReceiveData(int nDataInfo, Object object, Object trinfo)
    {

    }

    @Override
    public void receiveSimpleRTSObjectDataTRDatawithReceiveData(int nDataInfo, Object object, Object trinfo)
    {

    }

    @Override
    public void receiveRTSObjectData(Object obj, RealTimeData rts)
    {
        // obj must be a list of AxisPush rows. Rows are read from last to first, so they are
        // appended to m_arrSibling in reverse list order, each stamped with today's date.
        ArrayList<AxisPush> arrPush = (ArrayList<AxisPush>)obj;
        Calendar c1 = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        String day = df.format(c1.getTime());

        for(int i=arrPush.size()-1; i>=0; i--)
        {
            RealTimeData rts_data = new RealTimeData();
            rts_data.code = rts.code;
            rts_data.date = day;
            rts_data.time = arrPush.get(i).getData(34).trim();
            // Price and volume are stored as absolute values; a non-numeric field makes
            // Double.parseDouble throw, leaving earlier rows already added.
            rts_data.price = Math.abs(Double.parseDouble(arrPush.get(i).getData(23).trim()));
            rts_data.volume = Math.abs(Double.parseDouble(arrPush.get(i).getData(32).trim()));
            // Example: price 1500 and volume 2000 give 3000000 / 1000000 = 3.0.
            rts_data.volumePrice = ((rts_data.price*rts_data.volume)/1000000);

            rts.m_arrSibling.add(rts_data);
        }
    }
}
