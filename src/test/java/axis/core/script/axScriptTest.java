/*
 * Tests axScript, the LuaJ engine, by binding an axForm instance as the Lua global FORM. Colon
 * calls such as FORM:getAbsCoord reach the Java method with the lu_ prefix. Reads and writes of
 * FORM.x go through lu_getx and lu_setx. Lua code can add entries to the method table, and a
 * failed call or a failed parse is logged under the tag axScript without stopping the scripts run
 * after it.
 */
package axis.core.script;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The Lua engine on LuaJ: bound objects reach their lu_ members through the method tables. */
@RunWith(RobolectricTestRunner.class)
public class axScriptTest {
	private axScript script;
	/**
	 * JUnit builds a new test object for each test, so every test gets a fresh form.
	 */
	private axForm form = new axForm();

	@Before
	public void setUp() {
		script = new axScript(RuntimeEnvironment.getApplication(), "kr.co.cyvero.StockPredictor");
		script.start();
		script.bindObject(form, "FORM");
	}

	@Test
	public void eventFunctionCallsMethodsAndProperties() {
		// Trace for onInit(2): getAbsCoord("abc", 2) gives 3 * 2 = 6, which is stored through
		// lu_setscrollX. getFormName(7) gives F7, and appending scrollX gives F76. getObject
		// creates sub, so visible becomes true. sub's layout is set to the argType of the
		// AxDateObj.DATEgetCheckDay entry.
		script.runScript("function onInit(n)\n"
				+ "  FORM.scrollX = FORM:getAbsCoord(\"abc\", n)\n"
				+ "  FORM:setLayout(FORM:getFormName(7) .. FORM.scrollX)\n"
				+ "  FORM.visible = FORM:getObject(\"sub\") ~= nil and not FORM:getOnSend()\n"
				+ "  FORM:getObject(\"sub\"):setLayout(method.AxDateObj.DATEgetCheckDay.argType)\n"
				+ "end");
		// Defining onInit does not run it, and hasFunction reports only functions that exist as
		// globals.
		assertTrue(script.hasFunction("onInit"));
		assertFalse(script.hasFunction("onClose"));

		script.runScript("onInit(2)");
		assertEquals(6, form.scrollX);
		assertEquals("F76", form.layout);
		assertTrue(form.visible);
		assertEquals("SI", form.sub.layout);
	}

	@Test
	public void anArrayArgumentTakesATablesValues() {
		// Adding a setItems entry with argType A makes the Lua table arrive as an Object[] in
		// table order. It holds a string, a number that arrives as an Integer, and the form
		// itself.
		script.runScript("method.axForm.setItems = { returnType = \"V\", argType = \"A\" }\n"
				+ "FORM:setItems({\"KOSPI\", 2, FORM})");
		assertArrayEquals(new Object[] {"KOSPI", 2, form}, form.items);
	}

	@Test
	public void luaErrorsAreLoggedAndTheStateLivesOn() {
		// Runs an unknown method, a throwing Java method and a syntax error, then a valid call
		// that must still work on the same Lua state.
		script.runScript("FORM:nosuch()");
		script.runScript("FORM:close()");
		script.runScript("if then");
		script.runScript("FORM:setLayout(\"ok\")");

		assertEquals("ok", form.layout);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("axScript");
		// Four entries are expected, and the exception message from lu_close must appear in the
		// third one.
		assertEquals(4, logs.size());
		assertTrue(logs.get(0).msg.startsWith("[NoSuchMethodError] There is no method nor property at method table : nosuch"));
		assertTrue(logs.get(2).msg.contains("closed"));
	}
}

/** Stands for a form object under the method table's "axForm" control. */
class axForm {
	int scrollX;
	String layout;
	boolean visible;
	axForm sub;
	Object[] items;

	/**
	 * Returns the name's length times the flag; "abc" with 2 gives 6.
	 */
	public int lu_getAbsCoord(String name, int flag) { return name.length() * flag; }
	public String lu_getFormName(long target) { return "F" + target; }
	/**
	 * Creates sub on first use and returns the same object after that.
	 */
	public Object lu_getObject(String name) { if (sub == null) sub = new axForm(); return sub; }
	public boolean lu_getOnSend() { return false; }
	public void lu_setLayout(String name) { layout = name; }
	public void lu_setItems(Object[] items) { this.items = items; }
	/**
	 * Throws, so a Java exception raised inside a call can be checked; its message "closed" is
	 * what the log is searched for.
	 */
	public void lu_close() { throw new IllegalStateException("closed"); }
	/**
	 * The lu_get and lu_set pair named after scrollX backs FORM.scrollX. visible has only a
	 * setter, and it is only written from Lua.
	 */
	public int lu_getscrollX() { return scrollX; }
	public void lu_setscrollX(int x) { scrollX = x; }
	public void lu_setvisible(boolean visible) { this.visible = visible; }
}
