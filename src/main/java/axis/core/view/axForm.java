/*
 * Presents an axView to script code as a form object. Most methods forward straight to the view.
 * The only state kept here is the onSend flag, a visibility flag and the start and end points of
 * the last swipe. Scroll methods convert between form units and pixels with the shared AxisLayout
 * ratios, dividing on reads and multiplying on writes.
 */
package axis.core.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ScrollView;

import axis.common.AxisLayout;
import axis.core.script.axScript;

public class axForm {
	public static final int targetTHIS = 0;
	public static final int targetMAIN = 1;
	public static final int targetAll = 2;

	/**
	 * Start and end points of the last swipe, in form units. The matching lu_setme* setters are
	 * empty, so only direct writes to these public fields change them.
	 */
	public int m_meSx = 0;
	public int m_meSy = 0;
	public int m_meEx = 0;
	public int m_meEy = 0;

	public boolean m_onSend;
	public boolean m_visibility = true;

	private axView m_view;

	public axForm(axView v) {
		m_view = v;
	}

	public View getView() {
		return m_view.getContentView();
	}
	
	public void lu_setLayout(String name) {
		m_view.applyFormLayouts(name);
	}

	public void lu_setDefaultLayout() {
		m_view.applyFormLayouts("default");
	}

	public void lu_clear() {
		m_view.clearAllForms();
	}

	public void lu_close() {
		m_view.notifyShown();
	}

	public void lu_messageBoxAndRun(int flags, int code, String s1, String s2,
			String s3, String s4) {
		m_view.showDialog(flags, code, s1, s2, s3, s4);
	}

	public void lu_changeForm(String formName) {
		m_view.changeForm(formName, false);
	}

	public Object lu_getObject(String name) {
		return m_view.getObject(name);
	}

	public int lu_getAbsCoord(String name, int flag) {
		return m_view.getAnchorPosition(name, flag);
	}

	public void lu_runParentObjectMethod(String name, String param) {
		m_view.sendNotify(name, param);
	}

	public void lu_runCustomMethod(String name, String param) {
		m_view.m_formInterface.runMethod(name, param);
	}

	@SuppressLint("DefaultLocale")
	public void lu_send(long run, String tr) {
		// The code is upper-cased before routing, so "abc" and "ABC" route alike; run is narrowed
		// from long to int.
		String data = tr.toUpperCase();
		m_view.routeMessage((int) run, data, 0);
	}

	public void lu_send2(long run, String tr, int flags) {
		String data = tr.toUpperCase();
		m_view.routeMessage((int) run, data, flags);
	}

	public void lu_setRtsOn(boolean b) {
		m_view.setWaiting(b);
	}

	public void lu_triggerAndRun(int unit, String name, String param,
			String event, String args) {
		// A null name or param, or an empty name, sends nothing.
		if (name == null || param == null)
			return;

		if (name.length() <= 0)
			return;

		m_view.sendEvent(unit, name, param, event, args);
	}

	public Object lu_getParent() {
		// The cast throws ClassCastException if the navigation target is not an axView.
		return ((axView) m_view.getNavigationTarget(false)).m_form;
	}

	public Object lu_getMain() {
		return ((axView) m_view.getNavigationTarget(true)).m_form;
	}

	public String lu_getFormName(long target) {
		// Only targetMAIN (1) selects the main form. 0, targetAll (2) or any other value returns
		// this form's own name.
		if ((int) target == targetMAIN)
			return ((axView) m_view.getNavigationTarget(true)).getFormName();
		else
			return m_view.getFormName();
	}

	public void lu_restoreView() {
		m_view.resetRect();
	}

	public void lu_runScript(String name, String param) {
		// param is placed between double quotes, escaped as a Lua string: name f with param x runs f("x").
		String p = param == null ? null : axScript.toLuaStringContent(param);
		// String.format writes a null p as the word null, so a null param runs name("null").
		m_view.runScript(String.format("%s(\"%s\")", name, p));
	}

	public void lu_commitAnimation(Object o, long event, int code, String name) {
		m_view.forwardEvent(o, event, code, name);
	}

	public boolean lu_getOnSend() {
		return m_onSend;
	}

	public void lu_setOnSend(boolean onSend) {
		m_onSend = onSend;
	}

	public int lu_getscrollX() {
		// Converts pixels to form units: with a width ratio of 2.0, a scrollX of 300 gives 150,
		// and the int cast drops any fraction.
		return (int) (m_view.getContentView().getScrollX() / AxisLayout
				.sharedLayout().getWidthRatio());
	}

	public int lu_getscrollY() {
		return (int) (m_view.getContentView().getScrollY() / AxisLayout
				.sharedLayout().getHeightRatio());
	}

	public void lu_setscrollX(int x) {
		// scrollTo sets both axes, so setting X resets the vertical scroll to 0; lu_setscrollY
		// likewise resets X.
		m_view.getContentView().scrollTo(
				(int) (x * AxisLayout.sharedLayout().getWidthRatio()), 0);
	}

	public void lu_setscrollY(int y) {
		m_view.getContentView().scrollTo(0,
				(int) (y * AxisLayout.sharedLayout().getHeightRatio()));
	}

	public void lu_smoothScrollX(int x, boolean anim) {
		// The animated path casts the content view to ScrollView and throws ClassCastException if
		// it is anything else. The plain path uses scrollTo, which every View has.
		if (anim) {
			((ScrollView) m_view.getContentView())
					.smoothScrollTo(
							(int) (x * AxisLayout.sharedLayout()
									.getWidthRatio()), 0);
		} else {
			lu_setscrollX(x);
		}
	}

	public void lu_smoothScrollY(int y, boolean anim) {
		if (anim) {
			((ScrollView) m_view.getContentView())
					.smoothScrollTo(
							0,
							(int) (y * AxisLayout.sharedLayout()
									.getHeightRatio()));
		} else {
			lu_setscrollY(y);
		}
	}

	public void lu_setAnimation(int appType, int duration, int count) {
		m_view.showOverlay(appType, duration, count);
	}

	public boolean lu_getvisible() {
		return m_visibility;
	}

	public void lu_setvisible(boolean visible) {
		// Returns early when the value is unchanged. Hiding uses INVISIBLE, so the view keeps its
		// layout space.
		if (visible == m_visibility)
			return;
		m_view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		m_visibility = visible;
	}

	public int lu_getmeStartX() {
		return m_meSx;
	}

	public void lu_setmeStartX(int x) {
	}

	public int lu_getmeStartY() {
		return m_meSy;
	}

	public void lu_setmeStartY(int y) {
	}

	public int lu_getmeEndX() {
		return m_meEx;
	}

	public void lu_setmeEndX(int x) {
	}

	public int lu_getmeEndY() {
		return m_meEy;
	}

	public void lu_setmeEndY(int y) {
	}
}
