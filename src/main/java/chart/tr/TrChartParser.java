/*
 * Builds the request text for a chart transaction from a TrInput and parses the reply bytes into a
 * ChartData2. m_nTRType picks one of two layouts for both directions. In OOP, fields are
 * name/value pairs joined by separator characters, and grid rows follow a fixed-length
 * ChartRequest header. In STRUCTURE, each field sits at a fixed byte width. Field lists are
 * matched to FieldIds constants through the IN, OUT and GRIDOUT tables of DefineValues. setTRInput
 * must come before getTRData or parseReceiveData, since both read trInput; an OOP reply can save
 * page bytes in m_bDataPageKey, which the next getTRData sends back through createHeader.
 */
package chart.tr;

import android.util.Log;

import app.chart.data.ChartData2;
import app.chart.data.PriceSnapshot;
import app.chart.data.UnitData;
import app.format.ChartRequest;
import app.format.TextFormat;
import app.format.PriceTextUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * An instance keeps state between calls: parsing writes m_bDataPageKey and m_strRTSCode, and the
 * next getTRData reads m_bDataPageKey.
 */
public class TrChartParser {
	
	/**
	 * Numeric ids that the DefineValues tables map field keys to. INPUT_ ids are looked up in IN,
	 * OUTPUT_ ids in OUT and GRIDOUTPUT_ ids in GRIDOUT, so each group must match the values in
	 * its table.
	 */
	private  class FieldIds {
		public static final int  INPUT_CODE = 0;
		public static final int INPUT_REALTIME = 1;
		public static final int INPUT_NEXTKEY = 2;
		public static final int INPUT_DATACOUNT = 3;
		public static final int INPUT_ADJUST= 4;
		public static final int INPUT_DUMMY = 5;
		public static final int INPUT_SJCD = 6;			//시장코드
		public static final int INPUT_TJCD = 7;			//종류코드
		public static final int INPUT_UPCD = 8;			//업종코드
		public static final int INPUT_GUBN = 9;
		public static final int INPUT_UNIT = 10;		//단위주기
		public static final int INPUT_GUCD = 11;
		public static final int INPUT_FDAY = 12;
		public static final int INPUT_TDAY = 13;
	

		/**
		 * Ids for single-value reply fields. Ids that no switch case handles, such as OUTPUT_TMCD,
		 * are read past without effect.
		 */
		public static final int OUTPUT_CODENAME = 0;
		public static final int OUTPUT_START      = 1 ;
		public static final int OUTPUT_HIGH = 2;
		public static final int OUTPUT_LOW = 3;
		public static final int OUTPUT_CLOSE = 4;
		public static final int OUTPUT_VOLUME = 5;
		public static final int OUTPUT_VOLUMEPRICE = 6;
		public static final int OUTPUT_UPPER = 7;
		public static final int OUTPUT_LOWER = 8;
		public static final int OUTPUT_STANDARDPRICE = 9;
		public static final int OUTPUT_NEXTKEY = 10;
		public static final int OUTPUT_DUMMY = 11;
		public static final int OUTPUT_COUNT = 12;
		public static final int OUTPUT_TMCD = 13;
		public static final int OUTPUT_CODE = 14;
		public static final int OUTPUT_RTS_CODE = 15;

		
		/**
		 * Ids for per-row grid columns. parseReceiveData puts open, high, low and close into slots
		 * 0 to 3 of each row's value array; the other slots depend on the layout and on m_bTRData.
		 */
		public static final int GRIDOUTPUT_DATE = 0;
		public static final int GRIDOUTPUT_TIME = 1;
		public static final int GRIDOUTPUT_START = 2;
		public static final int GRIDOUTPUT_HIGH= 3;
		public static final int GRIDOUTPUT_LOW = 4;
		public static final int GRIDOUTPUT_CLOSE = 5;
		public static final int GRIDOUTPUT_VOLUME  = 6;
		public static final int GRIDOUTPUT_VOLUMEPRICE = 7;
		public static final int GRIDOUTPUT_DUMMY = 8;
		public static final int GRIDOUTPUT_REALPURCHASE = 9;
		public static final int GRIDOUTPUT_DIFF = 10;
		public static final int GRIDOUTPUT_RATE = 11;
		public static final int GRIDOUTPUT_DVOL = 12;
		public static final int GRIDOUTPUT_SVOL = 13;
		public static final int GRIDOUTPUT_SMSU = 14;
		public static final int GRIDOUTPUT_NSMS = 15;
		public static final int GRIDOUTPUT_CVOL = 16;
		public static final int GRIDOUTPUT_SPGR = 17;
		public static final int GRIDOUTPUT_NSMP = 18;
		public static final int GRIDOUTPUT_FRMS = 19;
		public static final int GRIDOUTPUT_ORMS = 20;

	}

	/**
	 * Values for m_nTRType. With any other value, getTRData returns an empty string and
	 * parseReceiveData sets only m_isJisuType.
	 */
	public  class DataLayout {
		public static final int OOP =0;
		public static final int STRUCTURE =1;
	}

	/**
	 * Only the first entry is used. Its name labels the grid part of OOP requests, and its length
	 * is added to the read offset in STRUCTURE replies.
	 */
	ArrayList<TrField> dataInputs;
	ArrayList<TrField> inputs;
	ArrayList<TrField> outputs;
	ArrayList<TrField> gridOutputs;
	/**
	 * Selects DataLayout.OOP or DataLayout.STRUCTURE for both building and parsing.
	 */
	public int m_nTRType ;
	/**
	 * Page bytes copied from the last OOP reply header when it carried a non-empty next key;
	 * createHeader puts them into the next request.
	 */
	public byte[] m_bDataPageKey;
	
	/**
	 * Set from the OUTPUT_RTS_CODE field of an OOP reply.
	 */
	public String m_strRTSCode;
	public  String m_strTRName;
	
	/**
	 * Request parameters that every builder and parser reads; set through setTRInput.
	 */
	private TrInput trInput;
	

	/**
	 * Characters that delimit OOP text. gnCHAR joins a field name to its value, subSEP ends each
	 * field, lfCHAR separates grid rows and column names, and gridSEP separates columns within a
	 * row.
	 */
	private static class Separators {
		public static final char gridSEP = '\t';
		public static final char subSEP = 0x13;
		public static final char gnCHAR =  0x7f;
		public static final char lfCHAR = '\n';
		public static final char crCHAR = '\r';
	}
	

	public void setTRInput(TrInput input)
	{
		trInput = input;
	}
	/**
	 * Lists grid column names, each followed by a line feed, for the OOP request; the STRUCTURE
	 * layout gets an empty string.
	 */
	private String gridOutputNames( )
	{
		if(gridOutputs==null) 
			return "";
		String temp = "";
		if( m_nTRType == DataLayout.OOP)
		{
			for (int i = 0; i < gridOutputs.size(); i++) {
				TrField fld = gridOutputs.get(i);
				temp += String.format("%s%c", fld.name, Separators.lfCHAR);
			}
			return temp;
		}
		return temp;
	}
	/**
	 * Encodes input values taken mostly from slices of trInput.m_strCode. In OOP each value is
	 * written as name, gnCHAR, value, subSEP. In STRUCTURE each value goes through
	 * ConvertStringToNString with the field's length, and the results are concatenated with no
	 * separators, so the order of inputs sets the byte layout. Inputs whose id matches no branch
	 * add nothing.
	 */
	private String buildInputString( )
	{
		if(inputs==null) 
			return "";

		StringBuffer strFieldValues =new StringBuffer() ;
		strFieldValues.append("");
		if( m_nTRType == DataLayout.OOP)
		{
			for (int i = 0; i < inputs.size(); i++) {
				TrField fld = inputs.get(i);
				// Each input key must be present in the IN table; the id it maps to decides which
				// slice of m_strCode, if any, is written.
				int id =DefineValues.getInstance().getDefineValueTable().get("IN").get(fld.key);
				
				// With m_bTRData set, only the code is sent, or for sector transactions the three
				// slices below; all other inputs are left out.
				if( trInput.m_bTRData ) 
				{
					// For sector transactions m_strCode must hold at least 20 characters:
					// characters 0 to 3, trimmed, become INPUT_CODE, 4 to 11 become INPUT_FDAY and
					// 12 to 19 become INPUT_TDAY.
					if ( trInput.m_strTRName!=null && trInput.m_strTRName.contains("sector") )
					{
						if( id == FieldIds.INPUT_CODE)
							strFieldValues.append(String.format("%s%c%s%c", fld.name, Separators.gnCHAR, trInput.m_strCode.substring(0,4).trim(), Separators.subSEP));
						else if( id == FieldIds.INPUT_FDAY)
							strFieldValues.append(String.format("%s%c%s%c", fld.name, Separators.gnCHAR, trInput.m_strCode.substring(4,12), Separators.subSEP));
						else if( id == FieldIds.INPUT_TDAY)
							strFieldValues.append(String.format("%s%c%s%c", fld.name, Separators.gnCHAR, trInput.m_strCode.substring(12,20), Separators.subSEP));
						// Skips the generic INPUT_CODE step below, so the full code is not
						// appended after its 4-character slice.
						continue;						
					}
					
					
					if( id == FieldIds.INPUT_CODE)
						strFieldValues.append(String.format("%s%c%s%c", fld.name, Separators.gnCHAR, trInput.m_strCode, Separators.subSEP));
				}
				else
				{
					// For trading transactions the code splits as 1 + 4 + the remainder; a
					// 7-character code gives slices of 1, 4 and 2 characters.
					if( trInput.m_strTRName.contains("trading") )
					{
						if( id == FieldIds.INPUT_SJCD)
							strFieldValues.append(String.format("%s%c%s%c", fld.name, Separators.gnCHAR, trInput.m_strCode.substring(0,1), Separators.subSEP));
						else if( id == FieldIds.INPUT_TJCD)
							strFieldValues.append(String.format("%s%c%s%c", fld.name, Separators.gnCHAR, trInput.m_strCode.substring(1,5), Separators.subSEP));
						else if( id == FieldIds.INPUT_UPCD)
							strFieldValues.append(String.format("%s%c%s%c", fld.name, Separators.gnCHAR, trInput.m_strCode.substring(5), Separators.subSEP));	
					}

					else 
					{
						// Otherwise the code is read as three 2-character slices at 0, 2 and 4, so
						// it needs at least 6 characters.
						if( id == FieldIds.INPUT_SJCD)
							strFieldValues.append(String.format("%s%c%s%c", fld.name, Separators.gnCHAR, trInput.m_strCode.substring(0,2), Separators.subSEP));
						else if( id == FieldIds.INPUT_TJCD)
							strFieldValues.append(String.format("%s%c%s%c", fld.name, Separators.gnCHAR, trInput.m_strCode.substring(2,4), Separators.subSEP));
						else if( id == FieldIds.INPUT_UPCD)
							strFieldValues.append(String.format("%s%c%s%c", fld.name, Separators.gnCHAR, trInput.m_strCode.substring(4,6), Separators.subSEP));
					}

									
				}
			}
		}
		else if( m_nTRType == DataLayout.STRUCTURE)
		{
		    // Copy inputs field values to strFieldValues.
			for (int i = 0; i < inputs.size(); i++) {
				TrField fld = inputs.get(i);	
				// The key is trimmed before the lookup here, unlike in the OOP branch.
				int id =DefineValues.getInstance().getDefineValueTable().get("IN").get(fld.key.trim());
				
				// One value is chosen per input and encoded after the if-chain; inputs not listed
				// are skipped by continue and add no bytes.
				if( trInput.m_bTRData  ) {
					int len = fld.length;
					String data= "";
					// bm2163 expects at least 9 characters: 3 for INPUT_GUCD, then 6 for
					// INPUT_CODE.
					if( trInput.m_strTRName.contains("bm2163"))
					{
						if( id == FieldIds.INPUT_GUCD)
							data =trInput.m_strCode.substring(0,3);
						else if( id == FieldIds.INPUT_CODE)
							data =trInput.m_strCode.substring(3,9);
						else 
							continue;
						
					}
					else if( trInput.m_strTRName.contains("hm4134"))
					{
						if( id == FieldIds.INPUT_GUCD)
							data =trInput.m_strCode.substring(0,2);
						else if( id == FieldIds.INPUT_TDAY)
							data =trInput.m_strCode.substring(2,10);
						else 
							continue;
					}
					
					else
					{
						if( id == FieldIds.INPUT_CODE )
							data = trInput.m_strCode;
						else if( id == FieldIds.INPUT_REALTIME){
							// The period is written as its decimal digits; for example, 361
							// becomes "361".
							data = new StringBuilder(String.valueOf( trInput.m_nRealTimePeriod)).toString();
						}
						else if( id == FieldIds.INPUT_NEXTKEY ) 
						{
							data = trInput.m_strNextKey;
							len = fld.length;				
						}
						else if( id == FieldIds.INPUT_DATACOUNT ) 
						{
							data =new StringBuilder(String.valueOf( trInput.m_nTRDataCount)).toString();
							len = fld.length;				
						}
						else if( id == FieldIds.INPUT_ADJUST ) 
						{
							// In this layout the adjust field is always "1";
							// trInput.m_bAdjustedPrice is not consulted.
							data ="1";
							len = fld.length;
						}
						else if( id == FieldIds.INPUT_DUMMY ) 
						{
							// Dummy fields carry their own name as the value.
							data =fld.name ;
						}
						else continue;	
						
					}
								

					String temp  ="";
					temp = PriceTextUtils.ConvertStringToNString(data, len);

					strFieldValues.append(temp);
				}			
				
				else  {
					String data = "";
					int len = fld.length;
					// This test reads m_strCode, not the transaction name. The slices are at 3 to
					// 5, 6 to 11, 12 to 19, and 20 onward, so the code needs at least 20
					// characters.
					if( trInput.m_strCode.contains( "STR"))
					{
						if( id == FieldIds.INPUT_GUCD )
						{
							data =trInput.m_strCode.substring(3,6 );		
							len = fld.length;
							data = PriceTextUtils.ConvertStringToNString(data , len);				
							strFieldValues.append(data);
						}
						else if( id == FieldIds.INPUT_CODE )
						{
							data =trInput.m_strCode.substring(6,12 );
							len = fld.length;					
							data = PriceTextUtils.ConvertStringToNString(data, len);
							strFieldValues.append(data);		
						}	
						else if( id == FieldIds.INPUT_FDAY )
						{
							data =  trInput.m_strCode.substring(12,20 );
							len = fld.length;
							data = PriceTextUtils.ConvertStringToNString(data , len );				
							strFieldValues.append(data);
						}
						else if( id == FieldIds.INPUT_TDAY)
						{
							data =trInput.m_strCode.substring(20 );
							len = fld.length;
							data = PriceTextUtils.ConvertStringToNString(data , len );				
							strFieldValues.append(data);
						}					
					}
					
				
					else if( trInput.m_strTRName.contains("bm2163"))
					{
						if( id == FieldIds.INPUT_GUCD)
							data =trInput.m_strCode.substring(0,3);
						else if( id == FieldIds.INPUT_CODE)
							data =trInput.m_strCode.substring(3,9);
						else 
							continue;	
						
						len = fld.length;			
						data = PriceTextUtils.ConvertStringToNString(data , len);				
						strFieldValues.append(data);
						
					}
			
					else if ( trInput.m_strTRName.contains("bm4110"))
					{
						// bm4110 sends the whole code as INPUT_CODE and nothing else.
						if( id == FieldIds.INPUT_CODE)
							data =trInput.m_strCode;
						
						else 
							continue;			
											
						len = fld.length;			
						data = PriceTextUtils.ConvertStringToNString(data , len);				
						strFieldValues.append(data);
						
					}
					else
					{
						// The default split needs at least 9 characters: 6 for the code, then 1
						// each for TJCD, GUBN and UNIT. GUCD reuses the first 2 characters, which
						// overlap the code.
						if( id == FieldIds.INPUT_CODE )
						{
							data =trInput.m_strCode.substring(0,6 );		
							len = fld.length;			
							data = PriceTextUtils.ConvertStringToNString(data , len);				
							strFieldValues.append(data);
						}
						else if( id == FieldIds.INPUT_TJCD )
						{
							data =trInput.m_strCode.substring(6,7 );		
							len = fld.length;			
							data = PriceTextUtils.ConvertStringToNString(data , len);				
							strFieldValues.append(data);
						}
						else if( id == FieldIds.INPUT_GUBN )
						{
							data =trInput.m_strCode.substring(7,8 );		
							len = fld.length;			
							data = PriceTextUtils.ConvertStringToNString(data , len);				
							strFieldValues.append(data);
						}
						else if( id == FieldIds.INPUT_UNIT )
						{
							data =trInput.m_strCode.substring(8,9 );		
							len = fld.length;			
							data = PriceTextUtils.ConvertStringToNString(data , len);				
							strFieldValues.append(data);
						}
						else if( id == FieldIds.INPUT_GUCD )
						{
							data =trInput.m_strCode.substring(0,2 );		
							len = fld.length;			
							data = PriceTextUtils.ConvertStringToNString(data , len);				
							strFieldValues.append(data);
						}
						
					}				
					


				}

			}

		}
		
		return strFieldValues.toString();
		
	}
	
	/**
	 * In OOP, lists each output field name followed by subSEP. parseReceiveData reads the reply's
	 * fields by the same index, so the order of outputs must not change between the two calls.
	 */
	private String buildOutputNames()
	{
		if(outputs==null) 
			return "";

		StringBuffer temp = new StringBuffer();
		temp.append( "");
		if( m_nTRType == DataLayout.OOP)
		{
			for (int i = 0; i < outputs.size(); i++) {
				TrField fld = outputs.get(i);
				temp.append(String.format("%s%c", fld.name, Separators.subSEP));
			}
		}
		return temp.toString();
	}
	
	/**
	 * Fills the ChartRequest that heads the OOP grid request: record count, gap, adjust flag, a
	 * data flag from m_bTRData, paging fields when nextKey is non-empty, and the unit chosen from
	 * the period.
	 */
	private  ChartRequest createHeader(int peroid,String nextKey,byte bAdjustPrice ,byte[] page)

	{
		ChartRequest cr =new ChartRequest();

		cr. dindex[0] = ChartRequest.GI_DAY;
		Calendar rightNow = Calendar.getInstance();
		SimpleDateFormat ft = new SimpleDateFormat ("yyyyMMdd");


		// The width is the length of today's date formatted as yyyyMMdd, which is always 8, so
		// pday is eight zero characters and the date itself is not sent.
		cr.pday = PriceTextUtils.ConvertStringToBytes("00000000", ft.format(rightNow.getTime()).length());

		// The record count is zero-padded to six digits; for example, 150 becomes "000150".
		String temp= String.format("%06d", trInput.m_nTRDataCount );

		cr.count =  PriceTextUtils.ConvertStringToBytes(temp, cr.count.length);
		cr.dkey[0] = 1;


		cr.dunit[0] = 1;
		// For periods 364 and 365, none of the branches below sets dindex, so this value stays.
		cr. dindex[0] = 1;

			cr.lgap = PriceTextUtils.ConvertStringToBytes (String.format("%04d", 10), cr.lgap.length);

			cr.option1[0] = bAdjustPrice;
			// parseReceiveData maps this flag back from the reply header: 0x21 sets base data to
			// true and 0x22 sets it to false.
			if( trInput.m_bTRData ) 
			cr.option2[0] = 0x21;
			else
			cr.option2[0] = 0x22;

			// A non-empty next key asks for a following page. The page bytes saved from the last
			// reply and the key, written into 80 bytes of save, go back to the server.
			if ( nextKey.length() !=0){
				cr.ikey[0] =ChartRequest.statNEXT;
				cr.xpos[0] = 0x42;
				cr.page =page;
				
				cr.save= PriceTextUtils.ConvertStringToBytes (nextKey, 80);		
			}
			else {

				cr.count = PriceTextUtils.ConvertStringToBytes(temp, cr.count.length);

			}

			// 361 and above select day/week/month units, 366 and above select ticks
			if( peroid >=366)
			{
				// The tick gap counts from 366; for example, period 366 gives "0001" and 370 gives
				// "0005".
				temp = String.format("%04d", ( peroid-366+1));

				cr.lgap  = PriceTextUtils.ConvertStringToBytes(temp,  cr.lgap.length);
				cr.dindex[0] = ChartRequest.GI_TICK;
			}
			else if( peroid < 361 )
			{
				// Minute periods use the period itself as the gap; for example, 5 gives "0005".
				temp = String.format("%04d",peroid);
				cr.lgap = PriceTextUtils.ConvertStringToBytes(temp,  cr.lgap.length);
				cr.dindex[0] = ChartRequest.GI_MINUTE;
			}
			else
			{
				// Day, week and month units send a gap of zero.
				temp = String.format("%04d", 0);
				cr.lgap  = PriceTextUtils.ConvertStringToBytes(temp, cr.lgap.length);

				if( peroid == 361 )
					cr.dindex[0] = ChartRequest.GI_DAY;
				else if( peroid == 362 )
					cr.dindex[0] = ChartRequest.GI_WEEK;
				else if( peroid == 363)
					cr.dindex[0] = ChartRequest.GI_MONTH;
			}

			
		return cr;

				
	}
	/**
	 * Appends a copy of each field's name, length and key to gridOutputs, which must already
	 * exist. A null or empty list is ignored, and repeated calls add duplicates.
	 */
	public  void  addGridOutput(ArrayList<TrField> _gridOutputs)
	{
		if( _gridOutputs == null || _gridOutputs.size() < 1 ) return ;	

		for (int i = 0; i < _gridOutputs.size(); i++) {
			TrField field = _gridOutputs.get(i);
			TrField fld = new TrField();
			fld.name = field.name;
			fld.length = field.length;
			fld.key = field.key;
			gridOutputs.add(fld);
		}	
	}
	/**
	 * In OOP, the request is input pairs, then output names, then the grid part, then a closing
	 * subSEP. In STRUCTURE, it is only the fixed-width input block.
	 */
	public  String getTRData()
	{
		StringBuffer strFieldValues = new StringBuffer();		

		strFieldValues.append("");

		if( m_nTRType ==DataLayout.OOP )
		{
			strFieldValues.append(buildInputString());
		
			 strFieldValues.append(buildOutputNames());

			ChartRequest chartreq = createHeader(trInput.m_nRealTimePeriod, trInput.m_strNextKey, trInput.m_bAdjustedPrice,m_bDataPageKey );

			// The grid part starts with '?', then the first data input's name and gnCHAR, then the
			// header text from getGridH; the column names follow.
			strFieldValues.append(String.format("?%s%c%s", dataInputs.get(0).name, Separators.gnCHAR,chartreq.getGridH()));
			strFieldValues.append(gridOutputNames());
			
			strFieldValues.append(Separators.subSEP);

		}
		else if( m_nTRType == DataLayout.STRUCTURE )
		{
			strFieldValues.append(buildInputString());
		}

		return strFieldValues.toString();
	}


	/**
	 * Decodes a reply into chartData. The header fields go to the price snapshot and properties,
	 * and the rows become UnitData that replace an empty series or are appended to an existing
	 * one.
	 */
	public void parseReceiveData(byte[] checkingData,ChartData2 chartData)
	{
		
		chartData.getChartDataProperty().m_isJisuType= trInput.m_bFloatType;
		
		
		String strValueReceived="";
		ArrayList<String> fieldValues_all=null;
		ArrayList<String> fieldValues=null;
		ChartRequest header=null;
		TrField fld=null;
		int id;
		double value;

		int startIndex=0;
		int nFieldnum =0;
		int nGridCount=0;
		ArrayList<String> temp=null; 

		if( m_nTRType ==DataLayout.OOP )
		{
			try {
				// Replies shorter than one ChartRequest header are dropped before any chart field
				// changes.
				strValueReceived =TextFormat.GetString(checkingData, 0,checkingData.length,true).trim();
				if( strValueReceived.length() <  ChartRequest.LENGTH )
					return ; 
				 final int nOutputLen = outputs.size();
				 fieldValues =new ArrayList<String>();
				 // Splits on subSEP. If there are fewer pieces than outputs, the reply is dropped,
				 // because the outputs are read by index.
				 TextFormat.ParsingCharString( strValueReceived, fieldValues,Separators.subSEP) ;

				if( fieldValues.size() < nOutputLen ) return ; 
			
				PriceSnapshot priceData=new PriceSnapshot();
				for (int i = 0; i < outputs.size(); i++) {
					fld = outputs.get(i);
					// Keys missing from the OUT table get id -1, which matches no case.
					if( DefineValues.getInstance().getDefineValueTable().get("OUT").get(fld.key) != null )
						id = DefineValues.getInstance().getDefineValueTable().get("OUT").get(fld.key);
					else
						id = -1;

					strValueReceived= fieldValues.get(i).trim();
					strValueReceived =strValueReceived.trim();

					// Empty values leave the matching PriceSnapshot field at its default.
					if ( strValueReceived.length() <1) continue;
							

					switch(id) {
					case FieldIds.OUTPUT_CODENAME:				
						chartData.setCodeName( strValueReceived);
						break;
					case FieldIds.OUTPUT_START:
						priceData.m_dOpen =  Double.parseDouble(strValueReceived);
						break;
					case FieldIds.OUTPUT_HIGH:
						priceData.m_dHigh =  Double.parseDouble(strValueReceived);
						break;
					case FieldIds.OUTPUT_LOW:
						priceData.m_dLow = Double.parseDouble(strValueReceived);
						break;
					case FieldIds.OUTPUT_CLOSE:
						priceData.m_dClose =  Double.parseDouble(strValueReceived);
						break;
					case FieldIds.OUTPUT_VOLUME:
						priceData.m_dVolume =  Double.parseDouble(strValueReceived);
						break;
					case FieldIds.OUTPUT_VOLUMEPRICE:
						break;
					case FieldIds.OUTPUT_UPPER:
						priceData.m_dUpper =  Double.parseDouble(strValueReceived);
						break;					
					case FieldIds.OUTPUT_LOWER:
						priceData.m_dLower = Double.parseDouble(strValueReceived);										
						break;
					case FieldIds.OUTPUT_STANDARDPRICE:
						priceData.m_dStanard=  Double.parseDouble(strValueReceived);
						break;
					case FieldIds.OUTPUT_NEXTKEY:
						break;
					case FieldIds.OUTPUT_DUMMY:
						break;
					case FieldIds.OUTPUT_RTS_CODE:
						m_strRTSCode =strValueReceived.trim();
						break;
					case FieldIds.OUTPUT_CODE:
						chartData.setCode(strValueReceived);
						break;
				
					}
				} 
				// The snapshot is stored even when every output field was empty.
				chartData.setChartSiseData(priceData);
				
					// the last field holds the chart header followed by the grid rows
					strValueReceived = fieldValues.get(fieldValues.size()-1);
					
					int nSize = strValueReceived.length();
					if( nSize  < ChartRequest.LENGTH)
						return ;
					
					 // The header is rebuilt from the first LENGTH characters of the last field,
					 // and the grid rows follow it.
					 header =new ChartRequest(strValueReceived.substring(0, ChartRequest.LENGTH).getBytes());
					
					chartData.setRealTimePeriod(trInput.m_nRealTimePeriod);

					
					 String testtt =PriceTextUtils.GetString(header.ltic, 0, header.ltic.length, true);
					 Log.d("chart", "LastTickData:"+testtt);
					// The ltic bytes must read as an integer; they are logged before parsing.
					chartData.setLastTickData(Integer.parseInt(testtt));

					// The page bytes are kept only when the returned key is non-empty, so the next
					// getTRData can request the following page.
					chartData.setNextKey( new String(header.save));
					if( chartData.getNextKey()  !=null ) {
					if( chartData.getNextKey().length()  !=0 )
					{
						m_bDataPageKey =PriceTextUtils. AllocMemCopy(header.page, 0, header.page.length);
					}}

					if( header.option2[0]  ==0x22)
						chartData.setBaseData(false);
					else if( header.option2[0]==0x21 )
						chartData.setBaseData(true);

					// Only statEND in xpos clears the next-page flag; any other value sets it.
					if( header.xpos[0] == ChartRequest.statEND )
						chartData.setNext(false);
					else if ( header.xpos[0] != ChartRequest.statEND )
						chartData.setNext (true);
				
					fieldValues_all  =new ArrayList<String>(); 
					// Grid rows follow the header, one per line feed.
					TextFormat.ParsingCharString(strValueReceived.substring(ChartRequest.LENGTH),fieldValues_all, Separators.lfCHAR);
					 nSize =fieldValues_all.size();
					if( nSize == 0 ) return ; 
					UnitData[] unitData=new UnitData[nSize];
					for (int idx1 = 0; idx1< nSize; idx1++) {
						String unitDataStr = fieldValues_all.get(idx1);
						temp=new ArrayList<String>();
						TextFormat.ParsingCharString(unitDataStr, temp, Separators.gridSEP);
						nGridCount =temp.size();
						int countt = gridOutputs.size();
						UnitData cd=new UnitData();
						// Ten slots: 0 to 3 hold open, high, low and close, 4 volume, 5 volume
						// price, 6 rate, 8 FRMS and 9 ORMS. Slot 7 is never written here and stays
						// 0.0.
						double[] tempArray=new double[10];
						for(int j=0;j<10;j++)
						{
							tempArray[j] =0.0;
						}
						// Columns are matched to gridOutputs by position. A row with fewer columns
						// leaves the rest at zero, and keys missing from GRIDOUT are skipped.
						for (int i = 0; i < gridOutputs.size(); i++) {
							fld = gridOutputs.get(i);
							
							if( DefineValues.getInstance().getDefineValueTable().get("GRIDOUT").get(fld.key) == null ) continue;
							id =   DefineValues.getInstance().getDefineValueTable().get("GRIDOUT").get(fld.key);
							if(temp.size() <=i) continue;
		
								strValueReceived = temp.get(i).trim();
								
								if(strValueReceived.length() <1) {
								continue;
							}
								
								
								if ( trInput.m_bTRData )
								{
									switch(id) {
									case FieldIds.GRIDOUTPUT_DATE:
										// Date and time keep their raw, untrimmed column text,
										// unlike the numeric columns.
										cd.m_strDate = temp.get(i);
										break;
									case FieldIds.GRIDOUTPUT_TIME:
										cd.m_strTime = temp.get(i);
										break;
									case FieldIds.GRIDOUTPUT_START:
										// Float-type prices arrive scaled by 100; for example,
										// "12345" becomes 123.45.
										if( trInput.m_bFloatType )
											tempArray[0] = (Double.parseDouble(strValueReceived))/100.;
										else
											tempArray[0] = Double.parseDouble(strValueReceived);
										break;
									case FieldIds.GRIDOUTPUT_HIGH :
										if( trInput.m_bFloatType )
											tempArray[1] = (Double.parseDouble(strValueReceived))/100.;
										else
											tempArray[1] =  Double.parseDouble(strValueReceived);
										break;
									case FieldIds.GRIDOUTPUT_LOW:
										if( trInput.m_bFloatType )
											tempArray[2] = (Double.parseDouble(strValueReceived))/100.;
										else
											tempArray[2] =  Double.parseDouble(strValueReceived);
										break;
									case FieldIds.GRIDOUTPUT_CLOSE:
										if( trInput.m_bFloatType )
											tempArray[3] = (Double.parseDouble(strValueReceived))/100.;
										else
											tempArray[3] =  Double.parseDouble(strValueReceived);
										break;
									case FieldIds.GRIDOUTPUT_VOLUME:
										// A volume of "inf" is stored as 0.
										if( strValueReceived.equals("inf" )) 
											tempArray[4] = 0.0;
										else
											tempArray[4] =  Double.parseDouble(strValueReceived);
										break;
									case FieldIds.GRIDOUTPUT_VOLUMEPRICE:
										tempArray[5] = Double.parseDouble(strValueReceived);
										break;
									case FieldIds.GRIDOUTPUT_RATE:
										tempArray[6] =  Double.parseDouble(strValueReceived);
										break;
									case FieldIds.GRIDOUTPUT_FRMS:
										tempArray[8] =  Double.parseDouble(strValueReceived);
										break;
									case FieldIds.GRIDOUTPUT_ORMS:
										tempArray[9] = Double.parseDouble(strValueReceived);
								
										break;
									}
								}
								else {
									
									// Without m_bTRData, only date, time, NSMS in slot 0 and NSMP
									// in slot 1 are read.
									switch(id) {
									case FieldIds.GRIDOUTPUT_DATE:
										cd.m_strDate = temp.get(i);		
									break;
									case FieldIds.GRIDOUTPUT_TIME:
										cd.m_strTime =temp.get(i);
									break;
									case FieldIds.GRIDOUTPUT_NSMS:
										tempArray[0] = Double.parseDouble(strValueReceived);
										break;
									case FieldIds.GRIDOUTPUT_NSMP:
										tempArray[1] =  Double.parseDouble(strValueReceived);
										break;
									}
								}
							
							
						} 
						cd.m_arrData =tempArray;
						if( idx1 <nSize)
						unitData[idx1] =cd;
					}
					
					if( nSize  ==0 ) return ;
					if(unitData[0] ==null) return ; 
					// The first reply sets the series; later replies go through appendUnitData
					// with false.
					if(chartData.getChartDataFormat().getUnitData() ==null||chartData.getChartDataFormat().getUnitData().length ==0)
					chartData.getChartDataFormat().setUnitData(unitData);
					else {				
					chartData.getChartDataFormat().appendUnitData(unitData,false );
				}
				
			} catch (UnsupportedEncodingException e) {			
				// On a decoding failure, chartData keeps whatever was set before the exception.
				e.printStackTrace();
			}
		}
		
		else if( m_nTRType == DataLayout.STRUCTURE )
		{
			try {
				// The whole reply is decoded once so that the 4-character record count can be read
				// for some transactions.
				String strAllReceived =TextFormat.GetString(checkingData, 0,checkingData.length,true);
				PriceSnapshot priceData=new PriceSnapshot();
				nFieldnum =0;
				startIndex=0;
				if( outputs !=null) {
					for (int i = 0; i < outputs.size(); i++) {

						fld = outputs.get(i);
						// Each field is read at its fixed offset and width, and the offset always
						// advances by the field's length, including for empty fields, so later
						// fields stay aligned; with lengths 20 and 10, the second field is bytes
						// 20 to 29.
						strValueReceived= PriceTextUtils.GetString(checkingData,startIndex,startIndex+fld.length, true); 
						if ( strValueReceived.length() <1) { startIndex+=fld.length; continue; }

						if( DefineValues.getInstance().getDefineValueTable().get("OUT").get(fld.key) != null )
							id = DefineValues.getInstance().getDefineValueTable().get("OUT").get(fld.key);
						else
							id = -1;

						switch(id) {				
							case FieldIds.OUTPUT_CODENAME:
								chartData.setCodeName(strValueReceived);
								break;
							case FieldIds.OUTPUT_START:
								priceData.m_dOpen=Double.parseDouble(strValueReceived);
								break;
							case FieldIds.OUTPUT_HIGH:
								priceData.m_dHigh =Double.parseDouble(strValueReceived);
								break;
							case FieldIds.OUTPUT_LOW:
								priceData.m_dLow =Double.parseDouble(strValueReceived);
								break;
							case FieldIds.OUTPUT_CLOSE:
								priceData.m_dClose =Double.parseDouble(strValueReceived);
								break;
							case FieldIds.OUTPUT_VOLUME:
								priceData.m_dVolume =Double.parseDouble(strValueReceived);
								break;
							case FieldIds.OUTPUT_VOLUMEPRICE:
								break;
							case FieldIds.OUTPUT_UPPER:
								priceData.m_dUpper =Double.parseDouble(strValueReceived);
								break;					
							case FieldIds.OUTPUT_LOWER:
								priceData.m_dLower=Double.parseDouble(strValueReceived);										
								break;
							case FieldIds.OUTPUT_STANDARDPRICE:
								priceData.m_dStanard=Double.parseDouble(strValueReceived);
								break;
							case FieldIds.OUTPUT_NEXTKEY:
								chartData.setNextKey(strValueReceived);
								break;
							case FieldIds.OUTPUT_COUNT:
								// The record count used when no transaction-specific rule below
								// replaces it.
								nFieldnum = Integer.parseInt( strValueReceived.trim());
								break;
						}
						startIndex+=fld.length;

					}					
					chartData.setChartSiseData(priceData);
					
					chartData.setBaseData (false);  // 구조 tr은 무조건 기본봉
					// STRUCTURE replies never ask for another page.
					chartData.setNext (false);
					// Fewer than two records ends parsing; this check runs only when outputs
					// exist.
					if( nFieldnum <=1 ) return ;
					
				} 
				// Skips the data input block; some transactions reset the offset again below.
				startIndex+=( dataInputs.get(0).length);


				UnitData[] cData = null;
					
					chartData.getChartDataFormat().getUnitData();
								// STR codes always use 30 records. bm2163, bm4110 and hm4134 take
								// the count from the first 4 characters of the reply, so "0025"
								// gives 25. Other transactions keep the OUTPUT_COUNT value.
								if( trInput.m_strCode.contains("STR"))
								{
									nFieldnum =30;
								}
								else if(trInput.m_strTRName.contains("bm2163") ||trInput.m_strTRName.contains("bm4110") ||trInput.m_strTRName.contains("hm4134") )
								{
									int nSize = strAllReceived.length();
									if( nSize < 4 ) return ;
									strValueReceived = strAllReceived.substring(0, 4);
									value =Integer.parseInt(strValueReceived.trim() );
									nFieldnum =(int)value;
									
								}
					// Caps the record count by the reply size. Each record is the sum of the grid
					// field lengths, so 30-byte records in a 600-byte reply allow at most 20. A
					// zero sum uses the reply length as the cap.
					int nRecordLen = 0;
					for( int k = 0; k < gridOutputs.size(); k++ )
						nRecordLen += gridOutputs.get(k).length;
					int nMaxRecords = ( nRecordLen > 0 ) ? checkingData.length / nRecordLen : checkingData.length;
					if( nFieldnum > nMaxRecords )
						nFieldnum = nMaxRecords;
					// A zero or negative count ends parsing before the array is made.
					if( nFieldnum <= 0 ) return ;
					cData=new UnitData[nFieldnum];
					
					// Records start at fixed offsets: 107 for STR codes, and 4 for the listed
					// transactions, right after their count. Otherwise reading continues where the
					// outputs ended.
					if( trInput.m_strCode.contains("STR"))
					{
						startIndex =107;
					}
					else if(trInput.m_strTRName.contains("bm2163") || trInput.m_strTRName.contains("bm4110")||trInput.m_strTRName.contains("hm4134") )
					{
						startIndex =4;
					}
					
					
		
					for( int j = 0; j < nFieldnum; j++) // 데이터 개수만큼 loop
					{
						UnitData ctemp = new UnitData();
						// Six slots here: 0 to 3 hold open, high, low and close, 4 volume and 5
						// volume price.
						double[] tempArray =new double[6];
						for( int k = 0; k < gridOutputs.size(); k++ )
						{
							fld=gridOutputs.get(k);
							
							// Every grid key must be present in the GRIDOUT table.
							id =  DefineValues.getInstance().getDefineValueTable().get("GRIDOUT").get(fld.key);

							
							strValueReceived= PriceTextUtils.GetString(checkingData,startIndex,startIndex+fld.length, true);
						
							// Empty fields still advance the offset so that the next column stays
							// aligned.
							if ( strValueReceived.length() <1) { startIndex+=fld.length; continue; }

							if( trInput.m_bTRData )
							{
							
								switch (id)
								{
									case FieldIds.GRIDOUTPUT_DATE:
										ctemp.m_strDate = strValueReceived;
										break;
									case FieldIds.GRIDOUTPUT_TIME:
										ctemp.m_strTime = strValueReceived;
										break;
									case FieldIds.GRIDOUTPUT_START:
										if( trInput.m_bFloatType )
											tempArray[0] = (Double.parseDouble(strValueReceived))/100.;
										else
											tempArray[0] = Double.parseDouble(strValueReceived);
										break;
									case FieldIds.GRIDOUTPUT_HIGH:
										if( trInput.m_bFloatType )
											tempArray[1] = (Double.parseDouble(strValueReceived))/100.;
										else
											tempArray[1] = Double.parseDouble(strValueReceived);
										break;
									case FieldIds.GRIDOUTPUT_LOW:
										if( trInput.m_bFloatType )
											tempArray[2] = (Double.parseDouble(strValueReceived))/100.;
										else
											tempArray[2] = Double.parseDouble(strValueReceived);
										break;
									case FieldIds.GRIDOUTPUT_CLOSE:
										if( trInput.m_bFloatType )
											tempArray[3] = (Double.parseDouble(strValueReceived))/100.;
										else
											tempArray[3] = Double.parseDouble(strValueReceived);
										break;
									case FieldIds.GRIDOUTPUT_VOLUME:
										tempArray[4] =Double.parseDouble(strValueReceived);

										
										break;				
									case FieldIds.GRIDOUTPUT_VOLUMEPRICE:
										tempArray[5] = Double.parseDouble(strValueReceived);
										break;					
								}
							}
							else
							{
								switch (id)
								{
									case FieldIds.GRIDOUTPUT_DATE:
										ctemp.m_strDate = strValueReceived.trim();
										break;		
									case FieldIds.GRIDOUTPUT_TIME:
										ctemp.m_strTime = strValueReceived.trim();
										break;
									// REALPURCHASE, SMSU, NSMS and RATE all write slot 0, so the
									// last of them in column order wins; close goes to slot 3.
									case FieldIds.GRIDOUTPUT_REALPURCHASE:
										tempArray[0] = Double.parseDouble(strValueReceived.trim());
										break;
									case FieldIds.GRIDOUTPUT_SMSU:
										tempArray[0] = Double.parseDouble(strValueReceived.trim());
										break;
									case FieldIds.GRIDOUTPUT_NSMS:
										tempArray[0] =    Double.parseDouble(strValueReceived.trim());
										break;
									case FieldIds.GRIDOUTPUT_RATE:
										// For bm2163, the first character of the trimmed rate is
										// dropped before parsing; for example, "A1.25" becomes
										// 1.25.
										if ( trInput.m_strTRName.contains("bm2163") )
										{
											strValueReceived=strValueReceived.trim();
											strValueReceived=strValueReceived.substring(1);
											tempArray[0] = Double.parseDouble(strValueReceived);
										}
										else
											tempArray[0] = Double.parseDouble(strValueReceived.trim());
										break;
									case FieldIds.GRIDOUTPUT_CLOSE:
										tempArray[3] = Double.parseDouble(strValueReceived.trim());
										break;																								
								}

							}
							
							// Moves to the next column; after the last column, startIndex points
							// at the next record.
							startIndex+=fld.length;

						} // loop 2

						ctemp.m_arrData =( tempArray);
						
						// these responses arrive newest first, so they are stored in reverse order
						if( trInput.m_strCode.contains("STR"))
						{
							// With j = 0, the record lands at index nFieldnum - 1, so the array
							// ends up in the opposite order to the bytes.
							cData[nFieldnum-j-1 ] = ctemp;

						}
						else if(trInput.m_strTRName.contains("bm2163") || trInput.m_strTRName.contains("hm4134"))
						{
							cData[nFieldnum-j-1 ] = ctemp;

						}
						else
							cData[j] = ctemp;
					
					} 
					if( nFieldnum ==0 ) return ; 

					// An unfilled first slot means no records were stored, so chartData is left
					// unchanged.
					if( cData[0] ==null )	return ;	
					// As in OOP, the first reply sets the series and later replies are appended.
					if(chartData.getChartDataFormat().getUnitData() ==null||chartData.getChartDataFormat().getUnitData().length ==0)
					chartData.getChartDataFormat().setUnitData(cData);
					else {
					chartData.getChartDataFormat().appendUnitData(cData,false );
				

				}
	} catch (UnsupportedEncodingException e) {			
	// On a decoding failure, chartData keeps whatever was set before the exception.
	e.printStackTrace();
	}
	}
	}
}
