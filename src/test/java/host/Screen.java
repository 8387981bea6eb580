package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import axis.core.wizard.axWorks;
import axis.form.define.AxisForm;
import axis.form.objects.base.axBaseObject;

/** What a person sees on the screen: the forms shown, their objects and texts, and a finger's tap. */
public final class Screen {
	private Screen() {}

	/** The names of the forms attached to visible windows, outermost first. */
	public static List<String> forms(View root) {
		List<String> names = new ArrayList<>();
		walk(root, view -> {
			if (view instanceof axWorks && ((axWorks) view).formName != null && view.isShown())
				names.add(((axWorks) view).formName);
		});
		return names;
	}

	/** The form object a view draws, or null: the controls' views are inner classes of their object. */
	public static AxisForm objectOf(View view) {
		for (Class<?> type = view.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field outer = type.getDeclaredField("this$0");
				outer.setAccessible(true);
				Object owner = outer.get(view);
				return owner instanceof AxisForm ? (AxisForm) owner : null;
			} catch (NoSuchFieldException e) {
				// not an inner class at this level
			} catch (IllegalAccessException e) {
				return null;
			}
		}
		return null;
	}

	/** The first shown object of that name, or null. */
	public static axBaseObject find(View root, String name) {
		List<axBaseObject> found = new ArrayList<>();
		walk(root, view -> {
			AxisForm object = objectOf(view);
			if (object instanceof axBaseObject && name.equals(((axBaseObject) object).getName()) && view.isShown())
				found.add((axBaseObject) object);
		});
		return found.isEmpty() ? null : found.get(0);
	}

	/** The texts the shown objects hold, in view order. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<>();
		walk(root, view -> {
			AxisForm object = objectOf(view);
			if (object != null && view.isShown()) {
				String text = textOf(object);
				if (text != null && text.trim().length() > 0) texts.add(text.trim());
			}
		});
		return texts;
	}

	/** The text an object shows: its data, else (labels, buttons) its script text property. */
	public static String textOf(AxisForm object) {
		String data = object.getData();
		if (data != null) return data;
		try {
			Object text = object.getClass().getMethod("lu_gettext").invoke(object);
			return text == null ? null : text.toString();
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	/** The views of that type under root (root included), in view order. */
	public static <T> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		walk(root, view -> {
			if (type.isInstance(view)) found.add(type.cast(view));
		});
		return found;
	}

	/** A finger's tap on the object's view, then the 300 ms of the controls' click guard on the phone's clock. */
	public static void tap(axBaseObject object) {
		View view = object.getView();
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** A picture of the screen as it shows, as a PNG file (its folder made). */
	public static void save(View root, File file) {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			System.out.println("no picture of " + file.getName() + ": " + e);
		}
	}

	private interface Visitor {
		void visit(View view);
	}

	private static void walk(View view, Visitor visitor) {
		visitor.visit(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) walk(((ViewGroup) view).getChildAt(i), visitor);
	}
}
