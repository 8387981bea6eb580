package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The host's part of a phone that the app expects: what a real device reports and Robolectric leaves blank. */
public final class Device {
	private Device() {}

	/** Runs the main looper, as the phone's main thread would, until done holds or the time is up. */
	public static boolean until(BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean()) return true;
			Thread.sleep(10);
		}
		return false;
	}

	/** What the system does for the app's process before any of its components: the manifest's providers (WorkManager's start-up). */
	public static void startProcess() {
		// a new process: no WorkManager yet from a process an earlier test started
		ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
		ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
		ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
		Robolectric.setupContentProvider(InitializationProvider.class, "kr.co.cyvero.StockPredictor.androidx-startup");
	}

	/** A phone that has run the app before: the push token Google's service keeps, registered once with the push server. */
	public static void keepPushToken(Context context) {
		context.getSharedPreferences("com.google.firebase.iid", 0).edit().putString("token", "token-1").commit();
		context.getSharedPreferences("AXISANYTIME_PUSH_KEY", 0).edit().putString("AXISANYTIME_PUSH_KEY", "token-1").commit();
	}

	/** A phone on Wi-Fi, its mobile network idle, as ConnectivityManager reports them (type names included). */
	public static void onWifi(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(manager).setActiveNetworkInfo(wifi);
	}

	}
