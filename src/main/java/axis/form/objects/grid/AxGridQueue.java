/*
 * Runs queued Runnables front to back, removing each after it runs, and skips the rest once
 * clear() sets the exit flag.
 */
package axis.form.objects.grid;

import java.util.ArrayList;

class AxGridQueue implements Runnable {

	private ArrayList<Runnable> list = new ArrayList<Runnable>();

	volatile boolean m_bExit = false;

	public AxGridQueue() {

	}

	public void clear() {

		m_bExit = true;
		list.clear();
	}

	public void queue(Runnable object) {

		list.add(object);
	}

	@Override
	public void run() {

		while (list.size() > 0) {

			Runnable object = list.get(0);

			if (object != null && !m_bExit) {

				object.run();
			}
			list.remove(0);
		}
	}
}
