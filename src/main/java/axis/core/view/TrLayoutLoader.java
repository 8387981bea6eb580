/*
 * Turns text layout definitions, read from app storage under "trlayout", into LayoutDef objects.
 * Each one holds a transaction code, a format type, a URL, option bit flags and ordered lists of
 * input and output fields. getLayout checks a cache keyed by name first. On a miss it reads the
 * file, tries to decrypt it, decodes it as UTF-8, drops a leading BOM and passes the text to
 * parseLayout. parseLayout builds its result in the currentLayout field instead of returning it,
 * and callers always get a clone, never the cached object.
 */
package axis.core.view;

import android.content.Context;

import axis.common.util.axFile;
import axis.common.util.typeChange;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class TrLayoutLoader {
	/**
	 * UTF-8 decoding of a byte-order mark yields this single character at the start of the text;
	 * stripBom removes it so the first key on the first line still matches.
	 */
	public static final String BOM = "\uFEFF";

	final static String KV_SEPARATOR="=";
	final static String LIST_SEPARATOR=",";
	final static String NAME_SEPARATOR=":";

	final static String TR_KEY="TR";
	final static String FORMAT_KEY="FORMAT";
	final static String WASURL_KEY ="WASURL";
	final static String IN_KEY="IN";
	final static String OUT_KEY="OUT";
	final static String OPTION_KEY="OPTION";

	// format values
	final static String STRUCT_VALUE="STRUCT";
	final static String FID_VALUE="FID";
	final static String TAB_VALUE="TAB";
	final static String BIN_VALUE="BIN";
	final static String JSON_VALUE="JSON";

	final static String CHAR_TYPE="CHAR";
	final static String INT_TYPE="INT";
	final static String DOUBLE_TYPE="DOUBLE";
	final static String LONG_TYPE="LONG";
	final static String SHORT_TYPE="SHORT";

	final static String CA_OPTION="CA";
	final static String CAFULL_OPTION="CAFULL";
	final static String CAPSWD_OPTION="CAPSWD";
	final static String ENC_OPTION="ENC";
	final static String LEDGER_OPTION="LEDGER";
	final static String NOWAIT_OPTION="NOWAIT";

	public static String dataFields[] = { "data" };
	public static String resultFields[] = { "result", "resultMsg", "data" };

	public enum DataKey {
		data
	};

	public enum ResponseKeys {
		result, resultMsg, data
	}

	/**
	 * Holds one parsed layout. formatType reuses the typeXxx numbers: STRUCT gives 1, FID 2, TAB
	 * 3, BIN 4, JSON 5, and any other FORMAT value gives 1.
	 */
	public static class LayoutDef implements Cloneable {
		final static int typeChar = 1;
		final static int typeInt = 2;
		final static int typeDouble = 3;
		final static int typeLong = 4;
		final static int typeShort = 5;
		/**
		 * Each option flag is a distinct bit, so several can be ORed into options: OPTION=CA,ENC
		 * gives 1 | 16 = 17, and a test such as (options & flagEnc) != 0 picks one flag out.
		 */
		public final static int flagCa = 1;
		public final static int flagCaFull = 2;
		public final static int flagCapswd = 4;
		public final static int flagEnc = 16;
		public final static int flagLedger = 32;
		public final static int flagNoWait = 256;

		String trCode;
		String layoutName;
		int formatType;
		int options;
		String wasUrl;
		public ArrayList<TrLayoutLoader.LayoutField> inputs = null;
		public ArrayList<TrLayoutLoader.LayoutField> outputs = null;

		/**
		 * Object.clone makes a shallow copy: scalar and String fields are copied, but inputs and
		 * outputs point to the same lists as the cached definition. Changing a list or its fields
		 * through a returned copy therefore changes the cache too. The catch cannot fire because
		 * the class implements Cloneable.
		 */
		@Override
		public Object clone() {
			LayoutDef o = null;		
			try {
				o = (LayoutDef)super.clone();
			} catch(CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return o;
		}
	}
	
	/**
	 * A plain field has a type code and a length. A group written with a leading '$' or '@' has a
	 * name, a length and children, and its own type stays 0. type is also 0 when the type word is
	 * none of CHAR, INT, DOUBLE, LONG or SHORT.
	 */
	public static class LayoutField	{
		final static int typeChar = 1;
		final static int typeInt = 2;
		final static int typeDouble = 3;
		final static int typeLong = 4;
		final static int typeShort = 5;
		
		int type;
		int length;
		
		String name = null;
		public ArrayList<LayoutField> children = null;
		String format = null;
		Object value = null;
	}

	/**
	 * The cache is static and so shared by all loaders, yet each constructor replaces it with a
	 * new empty map, which drops every definition cached before.
	 */
	private static HashMap<String,LayoutDef> layoutCache;
	/**
	 * Working slot: parseLayout writes its result here and getLayout reads it back right after the
	 * call.
	 */
	private LayoutDef currentLayout = null;
	private axEncrypt encryptor = null;
	public Context context;

	public TrLayoutLoader(Context context) {
		this.context = context;
		layoutCache = new HashMap<String,LayoutDef>();
		if(encryptor == null)
			encryptor = axEncrypt.getInstance();
	}
		
	// Internal helpers
	private static String stripBom(String input) {
		if(input.startsWith(BOM)) {
			return input.substring(1);
		} else {
			return input;
		}
	}
	
	/**
	 * Input is one KEY=VALUE per line, and lines are split on CRLF only, so text with bare LF line
	 * ends arrives as a single line. The key ends at the first '=', so values may contain '='.
	 * Lines without '=' and unknown keys are ignored. Repeated keys accumulate: TR and WASURL keep
	 * the last value, OPTION ORs in more flags, and IN and OUT append to their lists.
	 */
	private void parseLayout(String layoutName, String dataStr) {

		String nvPair[] = null;

		currentLayout = new LayoutDef();
		// trCode starts as the layout name and is replaced only if a TR line appears.
		currentLayout.trCode=layoutName;
		currentLayout.options=0;
		
		nvPair = dataStr.split("\r\n") ;

		for(int i=0; i < nvPair.length; i++) {
			if(nvPair[i] != null && nvPair[i].length() != 0) {
				int index = nvPair[i].indexOf(KV_SEPARATOR);
				
				if(index != -1) {
					String key = nvPair[i].substring(0, index);
					String value = nvPair[i].substring(index+1, nvPair[i].length());

					nvPair[i] = null;
					
					if(TR_KEY.equals(key)) {
						currentLayout.trCode = value;
					} else if(FORMAT_KEY.equals(key)) {
						if(STRUCT_VALUE.equals(value)) {
							currentLayout.formatType = LayoutDef.typeChar;
						} else if(FID_VALUE.equals(value)) {
							currentLayout.formatType = LayoutDef.typeInt;
						} else if(BIN_VALUE.equals(value)) {
							currentLayout.formatType = LayoutDef.typeLong;
						} else if(TAB_VALUE.equals(value)) {
							currentLayout.formatType = LayoutDef.typeDouble;
						} else if(JSON_VALUE.equals(value)) {
							currentLayout.formatType = LayoutDef.typeShort;
						} else {
							currentLayout.formatType = LayoutDef.typeChar; // default
						}
					} else if(WASURL_KEY.equals(key)) {
						currentLayout.wasUrl = value;
					} else if(OPTION_KEY.equals(key)) {
						/* option key */
						String o[] = value.split(LIST_SEPARATOR);
						// Unknown option words are skipped. Words must match exactly, so a space
						// next to a comma makes the word unknown.
						for(int k=0;k<o.length;k++) {
							if(CA_OPTION.equals(o[k])) {
								currentLayout.options |= LayoutDef.flagCa;
							} else if(CAFULL_OPTION.equals(o[k])) {
								currentLayout.options |= LayoutDef.flagCaFull;
							} else if(CAPSWD_OPTION.equals(o[k])) {
								currentLayout.options |= LayoutDef.flagCapswd;
							} else if(ENC_OPTION.equals(o[k])) {
								currentLayout.options |= LayoutDef.flagEnc;
							} else if(LEDGER_OPTION.equals(o[k])) {
								currentLayout.options |= LayoutDef.flagLedger;
							} else if(NOWAIT_OPTION.equals(o[k])) {
								currentLayout.options |= LayoutDef.flagNoWait;
							}
						}
					} else if(key.equals(IN_KEY))	{
						if(currentLayout.inputs == null) {
							currentLayout.inputs = new ArrayList<LayoutField>();
						}
						
						String fields[] = null ;
						
						// Each comma-separated item is one field, split on ':'. A plain item is
						// name:TYPE:length, as in acct:CHAR:10. Every item must be non-empty,
						// since its first character is read. It must also have all the parts its
						// form needs, or indexing past the end of the array throws.
						fields = value.split(LIST_SEPARATOR) ;
						for(int j=0 ; j < fields.length ; j++)
						{
							int offset = 0 ;
							LayoutField field = new LayoutField();
							String temp[] = fields[j].split(NAME_SEPARATOR) ;
							fields[j]=null;
							// A '$' group is $name:length followed by name:TYPE:length triples for
							// its children. For example, $g:2:a:CHAR:5:b:INT:4 gives group g with
							// length 2 and children a (CHAR, 5) and b (INT, 4).
							if(temp[offset].charAt(0) == '$')
							{
								offset++ ;
								field.name = temp[0].substring(1);
								if(field.children == null)
									field.children = new ArrayList<LayoutField>();

								field.length = typeChange.getInt(temp[offset++]);
								while(offset < temp.length)	{
									LayoutField subfield = new LayoutField();
									subfield.name = temp[offset];
									if(CHAR_TYPE.equals(temp[++offset]) == true ) {
										subfield.type = LayoutField.typeChar;
									} else if(DOUBLE_TYPE.equals(temp[offset]) == true ) {
										subfield.type = LayoutField.typeDouble;
									} else if(INT_TYPE.equals(temp[offset]) == true ) {
										subfield.type = LayoutField.typeInt;
									} else if(SHORT_TYPE.equals(temp[offset]) == true ) {
										subfield.type = LayoutField.typeShort;
									} else if(LONG_TYPE.equals(temp[offset]) == true ) {
										subfield.type = LayoutField.typeLong;
									}
									
									subfield.length = typeChange.getInt(temp[++offset]);
									subfield.value = null;
									subfield.format = null;

									field.children.add(subfield);
									offset++ ;
								}
							} else if (temp[offset].charAt(0) == '@') {
								offset++ ;
								field.name = temp[0].substring(1);
								if(field.children == null)
									field.children = new ArrayList<LayoutField>();

								field.length = typeChange.getInt(temp[offset++]);
								// subfields start after one skipped item, and one item is skipped after each
								offset++ ;
								while(offset < temp.length)	{
									LayoutField subfield = new LayoutField();
									subfield.name = temp[offset];
									if(CHAR_TYPE.equals(temp[++offset]) == true ) {
										subfield.type = LayoutField.typeChar;
									} else if(DOUBLE_TYPE.equals(temp[offset]) == true ) {
										subfield.type = LayoutField.typeDouble;
									} else if(INT_TYPE.equals(temp[offset]) == true ) {
										subfield.type = LayoutField.typeInt;
									} else if(SHORT_TYPE.equals(temp[offset]) == true ) {
										subfield.type = LayoutField.typeShort;
									} else if(LONG_TYPE.equals(temp[offset]) == true ) {
										subfield.type = LayoutField.typeLong;
									}
									
									subfield.length = typeChange.getInt(temp[++offset]);
									subfield.value = null;
									subfield.format = null;
									
									offset += 2 ;
									field.children.add(subfield);
								}
							} else {
								field.name = temp[offset++];
								if(CHAR_TYPE.equals(temp[offset]) == true ) {
									field.type = LayoutField.typeChar;
								} else if(DOUBLE_TYPE.equals(temp[offset]) == true ) {
									field.type = LayoutField.typeDouble;
								} else if(INT_TYPE.equals(temp[offset]) == true ) {
									field.type = LayoutField.typeInt;
								} else if(SHORT_TYPE.equals(temp[offset]) == true ) {
									field.type = LayoutField.typeShort;
								} else if(LONG_TYPE.equals(temp[offset]) == true ) {
									field.type = LayoutField.typeLong;
								}
								
								field.length = typeChange.getInt(temp[++offset]);
							}

							field.value = null;
							field.format = null;
							currentLayout.inputs.add(field);
						}
					}
					else if(key.equals(OUT_KEY))	{
						if(currentLayout.outputs == null)
							currentLayout.outputs = new ArrayList<LayoutField>();

						// A blank OUT value returns from parseLayout at once, so the outputs list
						// stays empty and no lines after this one are parsed.
						if(value.trim().equals("") == true)
							return;
						
						String fields[] = null;

						fields = value.split(LIST_SEPARATOR) ;
						for(int j=0 ; j < fields.length ; j++) {
							int offset = 0;
							LayoutField field = new LayoutField();
							String temp[] = fields[j].split(NAME_SEPARATOR) ;
							fields[j]=null;

							// Uses the same field grammar as IN, including the '$' and '@' group
							// forms.
							if(temp[offset].charAt(0) == '$') {
								offset++ ;

								field.name = temp[0].substring(1);
								if(field.children == null)
									field.children = new ArrayList<LayoutField>();

								field.length = typeChange.getInt(temp[offset++]);
								while(offset < temp.length)	{
									LayoutField subfield = new LayoutField();
									
									subfield.name = temp[offset];
									if(CHAR_TYPE.equals(temp[++offset]) == true ) {
										subfield.type = LayoutField.typeChar;
									} else if(DOUBLE_TYPE.equals(temp[offset]) == true ) {
										subfield.type = LayoutField.typeDouble;
									} else if(INT_TYPE.equals(temp[offset]) == true ) {
										subfield.type = LayoutField.typeInt;
									} else if(SHORT_TYPE.equals(temp[offset]) == true ) {
										subfield.type = LayoutField.typeShort;
									} else if(LONG_TYPE.equals(temp[offset]) == true ) {
										subfield.type = LayoutField.typeLong;
									}
									
									subfield.length = typeChange.getInt(temp[++offset]);
									subfield.value = null;
									subfield.format = null;
									
									offset++ ;
									field.children.add(subfield);
								}
							} else if (temp[offset].charAt(0) == '@') {
								offset++ ;
								field.name = temp[0].substring(1);
								if(field.children == null)
									field.children = new ArrayList<LayoutField>();

								field.length = typeChange.getInt(temp[offset++]);
								// subfields start after one skipped item, and one item is skipped after each
								offset++ ;
								while(offset < temp.length)	{
									LayoutField subfield = new LayoutField();
									
									subfield.name = temp[offset];
									if(CHAR_TYPE.equals(temp[++offset]) == true ) {
										subfield.type = LayoutField.typeChar;
									} else if(DOUBLE_TYPE.equals(temp[offset]) == true ) {
										subfield.type = LayoutField.typeDouble;
									} else if(INT_TYPE.equals(temp[offset]) == true ) {
										subfield.type = LayoutField.typeInt;
									} else if(SHORT_TYPE.equals(temp[offset]) == true ) {
										subfield.type = LayoutField.typeShort;
									} else if(LONG_TYPE.equals(temp[offset]) == true ) {
										subfield.type = LayoutField.typeLong;
									}
									
									subfield.length = typeChange.getInt(temp[++offset]);
									subfield.value = null;
									subfield.format = null;
									
									offset += 2 ;
									field.children.add(subfield);
								}
							} else {
								field.name = temp[offset++];
								if(CHAR_TYPE.equals(temp[offset]) == true ) {
									field.type = LayoutField.typeChar;
								} else if(DOUBLE_TYPE.equals(temp[offset]) == true ) {
									field.type = LayoutField.typeDouble;
								} else if(INT_TYPE.equals(temp[offset]) == true ) {
									field.type = LayoutField.typeInt;
								} else if(SHORT_TYPE.equals(temp[offset]) == true ) {
									field.type = LayoutField.typeShort;
								} else if(LONG_TYPE.equals(temp[offset]) == true ) {
									field.type = LayoutField.typeLong;
								}
								
								field.length = typeChange.getInt(temp[++offset]);
							}

							field.value = null;
							field.format = null;
							currentLayout.outputs.add(field);
						}
					}
				}
			}		
		}
	}

	/**
	 * Returns null when the file cannot be read. The cache key is the layout name alone, so
	 * company only matters on the first load of each name into the current cache.
	 */
	public LayoutDef getLayout(String company, String layoutName) throws UnsupportedEncodingException {
		byte between[] = null;
		
		currentLayout=null;

		currentLayout = layoutCache.get(layoutName);

		if(currentLayout == null) {
			between = axFile.readFile(context, company, "trlayout", layoutName);
			if(between == null)
				return null;

			String temp=null;
			if(encryptor != null) {
				byte dst[] = new byte[between.length];
				// A negative result from axdecrypt means the raw file bytes are decoded as UTF-8
				// text without decryption.
				if(encryptor.axdecrypt(between, between.length,dst) < 0) {
					temp = new String(between, "UTF-8");
				} else {
					temp = new String(dst, "UTF-8");
				}
			} else {
				temp = new String(between, "UTF-8");
			}
			// The next lines store and label the object that parseLayout left in currentLayout.
			// layoutName is set after put, but the map holds that same object, so the cached entry
			// gets the name too.
			parseLayout(layoutName, stripBom(temp));

			layoutCache.put(layoutName, currentLayout);
			currentLayout.layoutName = layoutName;
		}

		// Each call returns a fresh clone, so callers may change its scalar fields without
		// touching the cache; the field lists stay shared, as noted on clone.
		return (LayoutDef)currentLayout.clone();
		
	}
}
