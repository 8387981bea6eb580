/*
 * Holds one instrument's code record as public string fields that start empty (strBlock starts at
 * "0"), together with two separate integer numberings: MarketType* values and Type* values.
 * CodeManager picks its per-type maps with the Type* constants, whose values equal the integer
 * keys it reads from the loader.
 */
package app.market.data;

public class CodeInfo
{
    public static final int MarketType = 22;

    /**
     * The two numberings reuse the same small integers with different meanings, so keep them
     * apart: 3 is MarketTypeSinju here but TypeETF below.
     */
    public static final int MarketTypeAll = 0;
    public static final int MarketTypeKospi = 1;
    public static final int MarketTypeKosdaq = 2;
    public static final int MarketTypeSinju = 3;
    public static final int MarketTypeKonex = 4;
    public static final int MarketTypeEtf = 6;
    public static final int MarketTypeElw = 9;
    public static final int MarketTypeFuture = 11;
    public static final int MarketTypeCall = 12;
    public static final int MarketTypePut = 13;
    public static final int MarketTypeIndex = 20;

    public static final int TypeALL = 0;
    public static final int TypeStock = 1;
    public static final int TypeELW = 2;
    public static final int TypeETF = 3;
    public static final int TypeFuture = 4;
    public static final int TypeOption = 5;
    public static final int TypeFO = 6;
    public static final int TypeINDEX = 7;
    public static final int TypeTotalStock = 8;
    public static final int TypeSinju = 9;
    public static final int TypeKOSPI = 10;
    public static final int TypeKOSDAQ = 11;

    public String strCode 		= "";
    public String strCodeName 	= "";
    public String strBaseCode 	= "";
    public String strInitial    = "";
    /**
     * getMarketCodeType parses this with Integer.parseInt, so it must hold digits; the empty
     * default would throw there.
     */
    public String strMarketGubn = "";
    public String strMmPrice    = "";
    public String strEtc        = "";
    public String strGubn       = "";
    public String strSubGubn    = "";
    public String strNewKey     = "";
    public String strBlock      = "0";

    @Override
    public String toString() {
	// strBlock is left out of this text.
	return "CodeInfo [strCode=" + strCode + ", strCodeName=" + strCodeName + ", strBaseCode=" + strBaseCode
		+ ", strInitial=" + strInitial + ", strMarketGubn=" + strMarketGubn + ", strMmPrice=" + strMmPrice
		+ ", strEtc=" + strEtc + ", strGubn=" + strGubn + ", strSubGubn=" + strSubGubn + ", strNewKey="
		+ strNewKey + "]";
    }

}
