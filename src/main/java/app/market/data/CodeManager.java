/*
 * Loads every instrument code table once, from the constructor, through StockCodeLoader, and keeps
 * per type a map from code to CodeInfo plus a list of the same entries sorted by name. Lookups
 * given a type pick one map through the CodeInfo.Type* constants; lookups by code alone probe the
 * maps in a fixed order and use the first one that holds the code.
 */
package app.market.data;

import android.content.Context;

import app.loader.StockCodeLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class CodeManager {
    private StockCodeLoader codeListLoader;

    private HashMap<String, CodeInfo> stockCodes;
    private HashMap<String, CodeInfo> futureCodes;

    private HashMap<String, CodeInfo> optionCodes;
    private HashMap<String, CodeInfo> etfCodes;
    private HashMap<String, CodeInfo> elwCodes;
    private HashMap<String, CodeInfo> indexCodes;
    private HashMap<String, CodeInfo> totalStockCodes;
    private HashMap<String, CodeInfo> kospiCodes;
    private HashMap<String, CodeInfo> kosdaqCodes;

    private String recentFutureCode;
    private Context context;


    /**
     * Every lookup reads fields that loadCodes fills, so none works until this returns; the
     * context is kept only to build the loader.
     */
    public CodeManager(Context context) {
        this.context = context;
        loadCodes();
    }

    private void loadCodes() {
        codeListLoader = new StockCodeLoader(context);
        // Keys are the CodeInfo.Type* values; every key read below must be present, since
        // sortByName and the index loop call keySet on the returned map.
        HashMap<Integer, HashMap<String, CodeInfo>> codeList = codeListLoader.getCodeList();

        stockCodes = codeList.get(1);
        sortedStocks = sortByName(stockCodes);

        futureCodes = codeList.get(4);
        sortedFutures = sortByName(futureCodes);

        optionCodes = codeList.get(5);
        sortedOptions = sortByName(optionCodes);

        etfCodes = codeList.get(3);
        sortedEtfs = sortByName(etfCodes);

        elwCodes = codeList.get(2);
        sortedElws = sortByName(elwCodes);

        // Index codes are kept in map order, not sorted by name
        indexCodes = codeList.get(7);
        // HashMap iteration order is unspecified, so this list's order can differ from the order
        // in which the loader read the entries.
        sortedIndexes = new ArrayList<CodeInfo>();
        Iterator<String> iterator = indexCodes.keySet().iterator();
        while (iterator.hasNext()) {
            sortedIndexes.add(indexCodes.get(iterator.next()));
        }

        totalStockCodes = codeList.get(8);
        sortedTotalStocks = sortByName(totalStockCodes);

        kospiCodes = codeList.get(10);
        sortedKospi = sortByName(kospiCodes);

        kosdaqCodes = codeList.get(11);
        sortedKosdaq = sortByName(kosdaqCodes);
    }

    /**
     * Copies the values into a new list and sorts it ascending by strCodeName with
     * String.compareTo, which compares UTF-16 code units rather than using locale collation; an
     * empty map gives an empty list.
     */
    private ArrayList<CodeInfo> sortByName(HashMap<String, CodeInfo> original) {
	ArrayList<CodeInfo> codes = new ArrayList<CodeInfo>();

	Iterator<String> iterator = original.keySet().iterator();
	while (iterator.hasNext()) {
	    codes.add(original.get(iterator.next()));
	}
	Collections.sort(codes, new Comparator<CodeInfo>() {
	    @Override
	    public int compare(CodeInfo object1, CodeInfo object2) {
		return object1.strCodeName.compareTo(object2.strCodeName);
	    }
	});
	return codes;
    }

    /**
     * Returns null both for a type with no map here (TypeALL, TypeFO, TypeSinju) and for a code
     * missing from the chosen map; for example TypeETF reads etfCodes.
     */
    public CodeInfo getCodeInfo(int marketType, String code) {
	HashMap<String, CodeInfo> map;
	CodeInfo codeInfo = null;

	if (marketType == CodeInfo.TypeStock)
	    map = stockCodes;
	else if (marketType == CodeInfo.TypeFuture)
	    map = futureCodes;
	else if (marketType == CodeInfo.TypeOption)
	    map = optionCodes;
	else if (marketType == CodeInfo.TypeETF)
	    map = etfCodes;
	else if (marketType == CodeInfo.TypeELW)
	    map = elwCodes;
	else if (marketType == CodeInfo.TypeINDEX)
	    map = indexCodes;
	else if (marketType == CodeInfo.TypeTotalStock)
	    map = totalStockCodes;
	else if (marketType == CodeInfo.TypeKOSPI)
	    map = kospiCodes;
	else if (marketType == CodeInfo.TypeKOSDAQ)
	    map = kosdaqCodes;

	else
	    return codeInfo;

	return map.get(code);
    }

    /**
     * A code present in several maps takes its name from the first match in this order, so a code
     * in both stockCodes and kospiCodes reads stockCodes; a code in none gives "".
     */
    public String getCodeName(String code) {
	HashMap<String, CodeInfo> map;
	if (stockCodes.get(code) != null)
	    map = stockCodes;
	else if (kospiCodes.get(code) != null)
	    map = kospiCodes;
	else if (kosdaqCodes.get(code) != null)
	    map = kosdaqCodes;
	else if (futureCodes.get(code) != null)
	    map = futureCodes;
	else if (optionCodes.get(code) != null)
	    map = optionCodes;
	else if (etfCodes.get(code) != null)
	    map = etfCodes;
	else if (elwCodes.get(code) != null)
	    map = elwCodes;
	else if (indexCodes.get(code) != null)
	    map = indexCodes;
	else if (totalStockCodes.get(code) != null)
	    map = totalStockCodes;
	else
	    return "";

	return map.get(code).strCodeName;
    }

    /**
     * Uses the same probe order as getCodeName and returns the Type* constant of the first map
     * holding the code, or -1 when none does.
     */
    public int getCodeType(String code) {
	if (stockCodes.get(code) != null)
	    return CodeInfo.TypeStock;
	else if (kospiCodes.get(code) != null)
	    return CodeInfo.TypeKOSPI;
	else if (kosdaqCodes.get(code) != null)
	    return CodeInfo.TypeKOSDAQ;
	else if (futureCodes.get(code) != null)
	    return CodeInfo.TypeFuture;
	else if (optionCodes.get(code) != null)
	    return CodeInfo.TypeOption;
	else if (etfCodes.get(code) != null)
	    return CodeInfo.TypeETF;
	else if (elwCodes.get(code) != null)
	    return CodeInfo.TypeELW;
	else if (indexCodes.get(code) != null)
	    return CodeInfo.TypeINDEX;
	else if (totalStockCodes.get(code) != null)
	    return CodeInfo.TypeTotalStock;
	else
	    return -1;
    }

    public String getFullCode(String code) {
	HashMap<String, CodeInfo> map;

	// Only this lookup trims its argument first, so " 123 " and "123" find the same entry here but
	// not in the other code lookups; a null code throws.
	code = code.trim();

	// Only the stock, ETF and index maps are searched; futures, options and the rest give "".
	if (stockCodes.get(code) != null)
	    map = stockCodes;
	else if (etfCodes.get(code) != null)
	    map = etfCodes;
	else if (indexCodes.get(code) != null)
	    map = indexCodes;
	else
	    return "";
	return map.get(code).strBaseCode;
    }

    public int getMarketCodeType(String code) {
	HashMap<String, CodeInfo> map;

	if (stockCodes.get(code) != null)
	    map = stockCodes;
	else if (kospiCodes.get(code) != null)
	    map = kospiCodes;
	else if (kosdaqCodes.get(code) != null)
	    map = kosdaqCodes;
	else if (futureCodes.get(code) != null)
	    map = futureCodes;
	else if (optionCodes.get(code) != null)
	    map = optionCodes;
	else if (etfCodes.get(code) != null)
	    map = etfCodes;
	else if (elwCodes.get(code) != null)
	    map = elwCodes;
	else if (indexCodes.get(code) != null)
	    map = indexCodes;
	else if (totalStockCodes.get(code) != null)
	    map = totalStockCodes;
	else
	    return -1;

	// Throws NumberFormatException when the matched entry's strMarketGubn is empty or not a plain
	// integer; -1 above means the code was not found.
	return Integer.parseInt(map.get(code).strMarketGubn);
    }

    public String getRecentFutureCode() {
	return recentFutureCode;
    }

    /**
     * These null initializers run before the constructor body, so they do not overwrite the lists
     * that loadCodes assigns from the constructor.
     */
    private ArrayList<CodeInfo> sortedStocks = null;
    private ArrayList<CodeInfo> sortedKospi = null;
    private ArrayList<CodeInfo> sortedKosdaq = null;
    private ArrayList<CodeInfo> sortedFutures = null;
    private ArrayList<CodeInfo> sortedOptions = null;
    private ArrayList<CodeInfo> sortedEtfs = null;
    private ArrayList<CodeInfo> sortedElws = null;
    private ArrayList<CodeInfo> sortedIndexes = null;
    private ArrayList<CodeInfo> sortedTotalStocks = null;

    /**
     * Returns the stored list itself, so a caller that sorts or edits it changes what every later
     * caller sees; types without a list, such as TypeFO, get null.
     */
    public ArrayList<CodeInfo> getSortCodeData(int marketType) {
	if (marketType == CodeInfo.TypeStock)
	    return sortedStocks;
	else if (marketType == CodeInfo.TypeFuture)
	    return sortedFutures;
	else if (marketType == CodeInfo.TypeOption)
	    return sortedOptions;
	else if (marketType == CodeInfo.TypeETF)
	    return sortedEtfs;
	else if (marketType == CodeInfo.TypeELW)
	    return sortedElws;
	else if (marketType == CodeInfo.TypeINDEX)
	    return sortedIndexes;
	else if (marketType == CodeInfo.TypeTotalStock)
	    return sortedTotalStocks;
	else if (marketType == CodeInfo.TypeKOSPI)
	    return sortedKospi;
	else if (marketType == CodeInfo.TypeKOSDAQ)
	    return sortedKosdaq;
	return null;
    }
}
