package axis.form.define;

/**
 * Stock code lookups and the code history, as SYSTEM in the scripts uses them.
 */
public interface piAxisCode {
	void addHistory(String code);
	void addHistoryWithType(int codeType, String code, int count);
	void delHistory(int codeType, String code);
	void clearHistory(int codeType);
	String getHistory(int codeType, boolean flag);
	String getCodeName(String code);
	int getCodeType(String code);
	String getFullCode(String code);
}
