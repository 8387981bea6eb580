/*
 * Copies engine files from the classpath into external storage and reads them back the way the
 * engine does. install writes /engine/<name> to test/<dir>/<name>, and each test must call it
 * before its reader runs. axParser.readMap parses a form, TrLayoutLoader.getLayout reads a TR
 * layout and AxisColor.loadPalette loads a palette. The form test then edits every nested part of
 * the returned fmProperties and parses the form again. It expects each read to return a copy that
 * shares no mutable object with what the parser keeps.
 */
package axis.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.os.Environment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import axis.common.AxisColor;
import axis.common.fmProperties;

/** Form files, TR layouts and the palette, read as the engine reads them (external copy first, then assets). */
@RunWith(RobolectricTestRunner.class)
public class FormFilesTest {
	/**
	 * Robolectric's application context, handed to axParser, TrLayoutLoader and loadPalette so
	 * they can reach storage and assets.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Writes the resource under the external storage folder that the readers look in first,
	 * creating any missing folders. If the resource is absent, in is null and readAllBytes throws,
	 * so the test fails here rather than in the reader.
	 */
	private void install(String dir, String name) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "test/" + dir + "/" + name);
		// mkdirs returns false when the folders already exist, which does no harm: Files.write by
		// default creates or truncates the file, replacing an earlier copy.
		file.getParentFile().mkdirs();
		try (InputStream in = getClass().getResourceAsStream("/engine/" + name)) {
			Files.write(file.toPath(), in.readAllBytes());
		}
	}

	@Test
	public void parsesAFormFileAndHandsOutIndependentCopies() throws Exception {
		install("form", "TESTFORM");
		// "test" is the same folder name install wrote under, so the parser finds the installed
		// copy.
		fmProperties form = new axParser(context).readMap("test", "TESTFORM");

		assertEquals("TESTFORM", form.m_formName);
		assertEquals(new Rect(0, 0, 540, 923), form.m_rect);
		assertEquals("TR000001", form.m_trCode);
		assertEquals("MAPStart", form.m_nameEvents[0]);
		assertTrue(form.m_script.contains("function MAPStart()\n SYSTEM:toast(\"hi\") \nend"));

		fmProperties.foProperties button = form.m_object.get(0);
		assertEquals(8, button.m_classType);
		assertEquals(new Rect(10, 20, 110, 60), button.m_layout.m_rect);
		assertEquals("OK", button.m_layout.m_data);
		assertEquals("btnOKClick", button.m_nameEvents[0]);
		fmProperties.foLayoutProperties grid = form.m_object.get(1).m_layout;
		assertEquals(2, grid.m_item.size());
		assertEquals("name", grid.m_item.get(1).m_name);
		assertEquals(200, grid.m_item.get(1).m_rect.right);

		fmProperties.trMap tr = form.m_trInfo.get("TR000001");
		assertEquals("btnOK", tr.m_inmap.get("code"));
		assertEquals("grdList", tr.m_outmap.get("name"));
		assertEquals("btnOK", tr.m_outmap.get("price"));
		assertEquals("grdList.code|1,2", form.m_rtsSymbol.get(0));
		assertEquals(new Rect(0, 60, 540, 400), form.m_formLayout.get("wide").get(1).m_rect);

		// the cached form stays as parsed when a caller changes its copy
		form.m_formLayout.put("default", null);
		form.m_formLayout.get("wide").get(0).m_rect.right = 1;
		button.m_layout.m_rect.left = 99;
		grid.m_item.clear();
		fmProperties again = new axParser(context).readMap("test", "TESTFORM");
		assertNull(again.m_formLayout.get("default"));
		// 270 is the value from the file as first parsed, half the form's 540 width, not the 1
		// written into the earlier copy.
		assertEquals(270, again.m_formLayout.get("wide").get(0).m_rect.right);
		assertEquals(10, again.m_object.get(0).m_layout.m_rect.left);
		assertEquals(2, again.m_object.get(1).m_layout.m_item.size());
	}

	@Test
	public void readsATrLayout() throws Exception {
		install("trlayout", "TR000001");
		TrLayoutLoader.LayoutDef def = new TrLayoutLoader(context).getLayout("test", "TR000001");

		assertEquals("TR000001", def.trCode);
		assertEquals(1, def.formatType);
		// options is a bit set that is compared whole, so any flag besides these two ORed together
		// fails the check.
		assertEquals(TrLayoutLoader.LayoutDef.flagCa | TrLayoutLoader.LayoutDef.flagNoWait, def.options);
		assertEquals(6, def.inputs.get(0).length);
		assertEquals(3, def.outputs.size());
		assertEquals(TrLayoutLoader.LayoutField.typeLong, def.outputs.get(1).type);
		// The third output is a group field with its own length, 4, and its own children list,
		// whose second child is typed int.
		TrLayoutLoader.LayoutField rows = def.outputs.get(2);
		assertEquals("rows", rows.name);
		assertEquals(4, rows.length);
		assertEquals("close", rows.children.get(1).name);
		assertEquals(TrLayoutLoader.LayoutField.typeInt, rows.children.get(1).type);
		// An unknown TR code yields null rather than an exception.
		assertNull(new TrLayoutLoader(context).getLayout("test", "NOSUCHTR"));
	}

	@Test
	public void loadsTheShippedPalette() {
		// Nothing is installed for this test, so the palette is read from the shipped assets.
		AxisColor.loadPalette(context, "test", "PALETTE.INI", "White");
		assertEquals(0xFFE12D2D, AxisColor.getARGB(5));
		// Giving 50 keeps index 5's RGB and changes only the alpha byte, from 0xFF to 0x7F.
		assertEquals(0x7FE12D2D, (int) AxisColor.getColor(5, 50));
		// For this long argument the expected value keeps the low 24 bits and sets alpha to 0xFF.
		assertEquals(0xFF123456, (int) AxisColor.getColor(0x01123456L));
	}
}
