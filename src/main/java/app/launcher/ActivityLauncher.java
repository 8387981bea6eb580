/*
 * Holds the listener passed to the constructor, which callers use to start the main activity with
 * four strings or to exit.
 */
package app.launcher;

/** 메인 액티비티 실행하는 클래스 */
public class ActivityLauncher
{
	public interface LauncherListener {
		void startMainActivityWithIntent(String first, String second, String third, String fourth);
		void exitActivity();
	}

	private LauncherListener listener = null;
		
	public LauncherListener getListener() {return listener;}
	
	public ActivityLauncher(LauncherListener listener) {
		this.listener = listener;
	}
}
