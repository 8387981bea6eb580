/*
 * Keeps a resource directory under external storage in step with a server, driven by socket
 * events. enqueueEvent, called on the session thread, queues each event and may send the next file
 * request at once; the daemon worker in run pops them in order, and dispatch turns them into
 * listener events or passes received records to onReceive. A sync fetches the server list into
 * infoRSC.new, loadPending compares it with infoRSC to pick files, and each file is buffered and
 * written through a .tmp file. Progress is kept in the update properties file, and infoRSC is
 * replaced once every file is done.
 */
package axis.session.socket;

import android.os.Environment;

import axis.common.util.axMisc;
import axis.session.define.SessionCallback;
import axis.session.define.SessionHeader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class UpdateManager extends Thread {
	private static final int MAX_ATTEMPTS = 5;
	private static final int BUFFER_SIZE = 4096;

	/**
	 * stNONE after open, stRSC while a sync runs, stDONE once it has finished (later requests and
	 * completions are ignored); stERR makes onReceive drop every record.
	 */
	private enum SyncState {
		stNONE, stRSC, stDONE, stERR
	}

	protected class Command {
		public int type;
		public int arg;
		public SocketClient socket;
		public Object data;
	}

	/**
	 * One file to download: key is its dir/name path relative to the root, and line is its raw
	 * info-list line, written to infoRSC.tmp once the file arrives.
	 */
	protected class FileInfo {
		public String key;
		public int action;
		public String line;
	}

	protected class FileVersion {
		public int version;
		public int length;
	}

	private SessionCallback.StreamCallback listener;
	private String rootDir;
	private ArrayList<FileInfo> files;
	private SyncState session;
	/**
	 * nextIndex is the next file to request; doneCount rises when a file's first record arrives,
	 * so during a transfer doneCount - 1 is the file being received.
	 */
	private int doneCount;
	private int nextIndex;
	private String clientName;
	private FileOutputStream tmpStream;
	/**
	 * Saved to rootDir/update: pending lines under keys 0 to n-1, plus done and count.
	 */
	private Properties state;
	private ArrayList<Command> queue;
	private Lock queueLock;
	private byte[] buffer;
	private int bufferPos;

	public UpdateManager() {
		listener = null;
		rootDir = null;
		tmpStream = null;
		clientName = "android";
		state = null;
		queue = new ArrayList<Command>();
		queueLock = new ReentrantLock();

		setDaemon(true);
		start();
	}

	/**
	 * Mode -127 maps to infoRSC.new and mode 2 to the trimmed text under the root, with each
	 * parent directory created; any other mode, a path leaving the root or a failed mkdir gives
	 * null. Text img/a.png makes rootDir/img and returns rootDir/img/a.png, plus .tmp when tmp is
	 * set.
	 */
	private String resolvePath(SessionHeader.SessionRecord rec, boolean tmp) {
		int i;
		String src, path = null;
		String[] paths;

		switch (rec.mode) {
		case -127:
			// resource info list
			path = rootDir + "/infoRSC.new";
			break;
		case 2:
			// requested file
			path = rootDir;
			src = rec.text.trim();
			if (!isUnderRoot(rootDir + "/" + src))
				return null;
			paths = src.split("/");
			for (i = 0; i < paths.length; i++) {
				path += "/" + paths[i];
				if (i < paths.length - 1) {
					if (!ensureDir(path))
						return null;
				}
			}
			if (tmp) path += ".tmp";
			break;
		default:
			break;
		}
		return path;
	}

	/**
	 * Compares canonical paths, so .. segments and links are resolved first; the root itself fails
	 * because of the trailing separator, and an I/O error counts as outside.
	 */
	private boolean isUnderRoot(String path) {
		try {
			String base = new File(rootDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Waits only if the queue is still empty under the monitor that enqueue notifies on; an
	 * interrupt just returns to the run loop.
	 */
	private synchronized void waitForWork() {
		try {
			if (queue.isEmpty()) wait();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first record of a file (option 1 or 4) raises doneCount and reports event 4 as name,
	 * done and total separated by tabs. The last record (option 3 or 4) saves progress and, on
	 * success during a sync, appends the file's info line to infoRSC.tmp. A mode -125 record
	 * counts as a failed file and does both steps.
	 */
	private void onFileDone(SessionHeader.SessionRecord rec, boolean isSuccess, int key) {
		File f, t;
		boolean flag;
		String msg, path;

		if (session == SyncState.stDONE)
			return;

		msg = null;

		// raise notification with information of file transfer result.
		if (rec.mode == -125
				|| rec.option == 1
				|| rec.option == 4) {
			doneCount++;
			msg = String.format("%s\t%d\t%d", rec.text.trim(), doneCount, files.size());
			notifyStream(4, msg, 0, key);
		}

		if (rec.mode == -125
				|| rec.option == 3
				|| rec.option == 4) {
			if (state != null) {
				state.setProperty("done", String.valueOf(doneCount));
				saveState();
			}

			if (isSuccess) {
				// write line at tmp info if success
				if (session == SyncState.stRSC && rec.mode != -125) {
					msg = files.get(doneCount - 1).line + "\r\n";
					writeString(tmpStream, msg);
				}
			}

			// raise session finished
			if (doneCount >= files.size()) {
				closeOutput(tmpStream);
				tmpStream = null;
				path = rootDir + "/infoRSC.tmp";
				msg = rootDir + "/infoRSC.new";
				t = new File(path);
				f = new File(msg);

				// finish swap tmp info
				flag = false;
				if (t.exists() && t.length() > 0) {
					f.delete();
					f = t;
					flag = true;
				} else if (f.exists() && f.length() > 0) {
					flag = true;
				}

				if (flag) {
					path = rootDir + "/infoRSC";
					t = new File(path);
					t.delete();
					f.renameTo(t);
				}

				// cleanup tmp info
				path = rootDir + "/update";
				f = new File(path);
				f.delete();

				if (state != null) {
					state.clear();
					state.setProperty("done", "0");
					state.setProperty("count", "0");
					saveState();
				}

				session = SyncState.stDONE;
				notifyStream(2, null, 0, key);
			}
		}
	}

	/**
	 * Synchronized because notify needs the monitor; queueLock also guards the list against the
	 * remove in run.
	 */
	private synchronized void enqueue(Command data) {
		queueLock.lock();
		queue.add(data);
		queueLock.unlock();
		notify();
	}

	private void closeInput(FileInputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void closeOutput(FileOutputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void writeString(FileOutputStream stream, String val) {
		if (stream != null) {
			try {
				stream.write(axMisc.getBytes(val));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void writeBytes(FileOutputStream stream, byte[] data, int p, int size) {
		if (stream != null) {
			try {
				stream.write(data, p, size);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a 150-byte record holding the client name and sends it on the caller's thread without
	 * waiting. infoRsc asks for the info list; otherwise it asks for files[nextIndex] and advances
	 * nextIndex, returning quietly once every file has been requested.
	 */
	private void sendRequest(boolean infoRsc, SocketClient socket) {
		if (session == SyncState.stDONE || socket == null) return;

		SessionHeader.SessionRecord rec = new SessionHeader.SessionRecord();
		byte[] buffer = new byte[150];

		if (infoRsc) {
			// request the resource info list
			rec.kind = 2;
			rec.mode = -127;
			rec.status = 4;
		} else {
			// request the next pending file
			if (nextIndex >= files.size()) return;
			rec.kind = 2;
			rec.status = 0;
			rec.mode = 2;
			rec.text = files.get(nextIndex++).key;
		}

		axMisc.copyMemory(rec.key, 0, axMisc.getBytes(clientName), 0,
				clientName.length());
		rec.serialize(buffer);

		socket.sendData(buffer, 150, false);
	}

	/**
	 * The payload follows the header at offset 150 and is rec.number bytes long; kind 1 records,
	 * and every record in stERR, are dropped.
	 */
	private void onReceive(byte[] data, int size, SocketClient socket) {
		SessionHeader.SessionRecord rec = new SessionHeader.SessionRecord();
		FileOutputStream stream;
		String msg, path, tmpPath;
		File file, tmpFile;
		boolean isSuccess;

		rec.parse(data);
		if (rec.kind == 1 || session == SyncState.stERR) return;

		msg = new String("");
		isSuccess = false;
		switch (rec.mode) {
		case -127:
		{
			// resource info list
			path = resolvePath(rec, false);
			if (path == null)
				return;

			try {
				// Options 1 and 4 start a new file and 2 and 3 append; 3 and 4 mark the last
				// record, so options 1, 2, 3 build a file from three records and a lone 4 does it
				// in one.
				switch (rec.option) {
				case 1:
				case 4:
					// new
					stream = new FileOutputStream(path);
					break;
				case 2:
				case 3:
					// append
					stream = new FileOutputStream(path, true);
					break;
				default:
					return;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			}

			writeBytes(stream, data, 150, rec.number);
			closeOutput(stream);

			// With the whole list stored, loadPending decides what to fetch: the first file is
			// requested, or with nothing pending the sync ends here with event 2.
			if (rec.option == 4 || rec.option == 3) {
				// if has left item, request next one.
				if (loadPending()) {
					sendRequest(false, socket);
				} else {
					// completed.
					session = SyncState.stDONE;
					notifyStream(2, null, 0, socket.getTag());
				}
			}
			break;
		}
		case -125:
			if (session == SyncState.stRSC)
				onFileDone(rec, false, socket.getTag());
			break;
		case -112:
		case -103:
			notifyStream(99, axMisc.getString(data, 150, rec.number), 0, socket.getTag());
			break;
		case 2:
		{
			// requested file
			if (rec.option == -128) {
				path = resolvePath(rec, false);
				if (path != null) {
					file = new File(path);
					file.delete();
				}
				return;
			}

			switch (rec.option) {
			case 1:
			case 4:
				// new: allocate the receive buffer
				buffer = null;
				bufferPos = 0;
				// doneCount still indexes this file because onFileDone raises it only afterwards;
				// the third field of its line is its length, so a 1000-byte file gets a 5096-byte
				// buffer.
				buffer = new byte[Integer.parseInt(splitFields(files.get(doneCount).line)[2]) + BUFFER_SIZE];
				break;
			case 2:
			case 3:
				// append
				break;
			default:
				return;
			}

			axMisc.copyMemory(buffer, bufferPos, data, 150, rec.number);
			bufferPos += rec.number;

			if (rec.option == 3 || rec.option == 4) {
				// write to tmp file, then move it into place
				tmpPath = resolvePath(rec, true);
				if (tmpPath == null)
					return;

				try {
					stream = new FileOutputStream(tmpPath);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return;
				}
				writeBytes(stream, buffer, 0, bufferPos);
				closeOutput(stream);

				tmpFile = new File(tmpPath);
				path = resolvePath(rec, false);
				if (path != null) {
					file = new File(path);
					file.delete();
					isSuccess = tmpFile.renameTo(file);
				}
			}

			onFileDone(rec, isSuccess, socket.getTag());
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Reads the file in one read and splits on \n; callers trim each line, which drops \r. A
	 * missing or empty file, a short read or an I/O error gives null.
	 */
	private String[] readLines(String path) {
		File file = new File(path);
		FileInputStream stream;
		int size, bytesRead;
		byte[] buffer;

		if (file.exists() && file.length() > 0) {
			try {
				// read current resource infos
				stream = new FileInputStream(file);
				size = (int) file.length();
				buffer = new byte[size];
				bytesRead = stream.read(buffer);
				closeInput(stream);

				if (bytesRead != size)
					return null;

				return axMisc.getString(buffer, 0, size).split("\n");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 * Type -2 forwards text as event 99, -1 commits the tmp list during a sync and reports event
	 * 1, 0 pings when arg > 0 and reports event 0 with arg, 2 goes to onReceive, 7 and 8 map to
	 * events 12 and 11, and any other type to 10.
	 */
	private void dispatch(Command data) {
		boolean isSuccess;

		switch (data.type) {
		case -2:
			notifyStream(99, axMisc.getString((byte[]) data.data, 0, data.arg), 0, data.socket.getTag());
			break;
		case -1:
			if (session == SyncState.stRSC) {
				commitInfo();
			}
			notifyStream(1, null, 0, data.socket.getTag());
			return;
		case 0:
			if (data.socket != null) {
				if (data.arg > 0) {
					data.socket.sendPing();
				}

				notifyStream(0, null, data.arg, data.socket.getTag());

				// channel 2: asset
				if (data.arg > 0 && data.socket.channel == 2) {
					// beginRsc enters stRSC and returns false, so the info list is requested
					// first.
					isSuccess = beginRsc();
					sendRequest(!isSuccess, data.socket); // request infoRSC at init phase.
				}
			}
			return;
		case 2:
			onReceive((byte[]) data.data, data.arg, data.socket);
			break;
		case 7:
			notifyStream(12, data.data, data.arg, data.socket.getTag());
			break;
		case 8:
			notifyStream(11, data.data, data.arg, data.socket.getTag());
			break;
		default:
			notifyStream(10, data.data, data.arg, data.socket.getTag());
			break;
		}

		data.data = null;
	}

	private boolean beginRsc() {
		session = SyncState.stRSC;
		return false;
	}

	private boolean ensureDir(String path) {
		File file = new File(path);
		if (!file.isDirectory()) {
			return file.mkdirs();
		}
		return true;
	}

	/**
	 * Rebuilds the pending list from infoRSC and infoRSC.new and opens a fresh infoRSC.tmp.
	 * Returns true when files must be fetched, with progress saved; returns false when nothing is
	 * pending, after promoting the tmp or new list to infoRSC, or when the tmp file cannot be
	 * created.
	 */
	private boolean loadPending() {
		String[] lines, items, newItems;
		FileVersion fileVersion;
		File file, newFile;
		String newPath, path, line;
		int i, j, version, length;
		boolean isSuccess;
		FileInfo fileInfo;
		Map<String, FileVersion> map = new HashMap<String, FileVersion>();

		lines = readLines(rootDir + "/infoRSC");
		clearFiles();
		doneCount = 0;
		nextIndex = 0;

		// supress duplicated lines
		map.clear();
		// Later lines for the same dir/name overwrite earlier ones, so the last entry wins.
		for (i = 0; lines != null && i < lines.length; i++) {
			line = lines[i].trim();
			if (line == null || line.length() <= 0) {
				continue;
			}
			items = splitFields(line);
			if (items != null && items[0].length() > 0
					&& items[2].length() > 0 && items[4].length() > 0) {
				path = items[4] + "/" + items[0];
				fileVersion = map.get(path);
				if (fileVersion == null) {
					fileVersion = new FileVersion();
					fileVersion.version = Integer.parseInt(items[1]);
					fileVersion.length = Integer.parseInt(items[2]);
					
					map.put(path, fileVersion);
				} else {
					fileVersion.version = Integer.parseInt(items[1]);
					fileVersion.length = Integer.parseInt(items[2]);
				}
			}
		}

		// delete update
		path = rootDir + "/update";
		file = new File(path);
		file.delete();

		// state management
		state = new Properties();

		// create infoRSC.tmp
		try {
			path = rootDir + "/infoRSC.tmp";
			tmpStream = new FileOutputStream(path);
		} catch (FileNotFoundException e) {
			tmpStream = null;
			e.printStackTrace();
			return false;
		}

		// delete marked, scan out latest state
		path = rootDir + "/infoRSC.new";
		newItems = readLines(path);

		j = 0;
		for (i = 0; newItems != null && i < newItems.length; i++) {
			line = newItems[i].trim();
			if (line == null || line.length() <= 0) {
				continue;
			}

			items = splitFields(line);
			if (items != null && items[0].length() > 0 && items[2].length() > 0
					&& items[4].length() > 0) {
				// check action
				if (Integer.parseInt(items[3]) == 0) {
					path = rootDir + "/" + items[4] + "/" + items[0];
					if (isUnderRoot(path)) {
						file = new File(path);
						file.delete();
					}
				}// add the file that not exists or older version
				else {
					path = items[4] + "/" + items[0];
					fileVersion = map.get(path);
					if (fileVersion != null) {
						version = Integer.parseInt(items[1]);
						length = Integer.parseInt(items[2]);
						// Kept when the new version is older, or equal with a length no larger: an
						// installed v3 of 100 bytes keeps v3/100 and v2, but fetches v3/120 and
						// v4. Kept lines go straight to infoRSC.tmp.
						if (version <= fileVersion.version
								&& (version != fileVersion.version
										|| length <= fileVersion.length)) {
							// update to latest
							newPath = line + "\r\n";
							writeString(tmpStream, newPath);
							continue;
						}
					}

					// store new one.
					fileInfo = new FileInfo();
					fileInfo.key = path;
					fileInfo.action = Integer.parseInt(items[3]);
					fileInfo.line = line;
					files.add(fileInfo);

					state.setProperty(String.valueOf(j), line);
					j++;
				}
			}
		}

		for (Map.Entry<String, FileVersion> entry : map.entrySet()) {
			fileVersion = entry.getValue();
		}
		map.clear();

		// if item exist, update state
		if (files.size() > 0) {
			state.setProperty("done", "0");
			state.setProperty("count", String.valueOf(files.size()));
			saveState();
		}// otherwise, commit info then remove state.
		else {
			closeOutput(tmpStream);
			state = null;
			path = rootDir + "/infoRSC.tmp";
			newPath = rootDir + "/infoRSC.new";
			file = new File(path);
			newFile = new File(newPath);
			isSuccess = false;

			// finish swap tmp info
			if (file.exists() && file.length() > 0) {
				newFile.delete();
				isSuccess = true;
			} else if (newFile.exists() && newFile.length() > 0) {
				file = newFile;
				isSuccess = true;
			}

			if (isSuccess) {
				path = rootDir + "/infoRSC";
				newFile = new File(path);
				newFile.delete();
				file.renameTo(newFile);
			}

			// cleanup tmp info
			path = rootDir + "/update";
			file = new File(path);
			file.delete();

			return false;
		}

		return true;
	}

	/**
	 * Splits on spaces into exactly five fields, skipping runs of spaces; fewer fields give null
	 * and anything after the fifth token is dropped. "a.png 3 1024 1 img" gives name, version,
	 * length, action and directory; "a 1 2" gives null.
	 */
	private String[] splitFields(String line) {
		String[] items = new String[5];
		int pos, i;

		for (i = 0; i < items.length && line.length() > 0; i++) {
			pos = line.indexOf(' ');
			if (pos == -1) {
				items[i] = line;
				line = "";
			} else {
				items[i] = line.substring(0, pos);
				line = line.substring(pos + 1).trim();
			}
		}

		if (i < items.length) {
			return null;
		}
		return items;
	}

	private void clearFiles() {
		FileInfo fileInfo;

		for (int i = 0; i < files.size(); i++) {
			fileInfo = files.get(i);
			fileInfo.key = null;
			fileInfo.line = null;
		}

		files.clear();
	}

	private void commitInfo() {
		File f, t;
		
		if (tmpStream == null) return;
		closeOutput(tmpStream);
		
		f = new File(rootDir + "/infoRSC");
		t = new File(rootDir + "/infoRSC.tmp");
		if (t.exists() && t.length() > 0) {
			f.delete();
			t.renameTo(f);	
		}
	}
	
	private void saveState() {
		FileOutputStream file = null;
		
		try {
			file = new FileOutputStream(rootDir + "/update");
			state.store(file, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeOutput(file);
		}
	}
	
	public void notifyStream(int event, Object msg, int extra, int key) {
		if( listener != null ) {
			listener.OnStream(event, msg, extra, key);
		}
	}

	/**
	 * Runs on the caller's thread. For type 2 it checks raw bytes 1 and 3 before any parsing and,
	 * for the listed values or a -125 in byte 1 during a sync, sends the next file request at
	 * once, so the next transfer starts while this record waits in the queue.
	 */
	public void enqueueEvent(int msg, byte[] buffer, int bufferSize, SocketClient s) {
		boolean flag = false;

		if (msg == 2) {
			// request the next file as soon as one is finished
			if (buffer[1] != -125) {
				if ((buffer[1] == 1 || buffer[1] == 2)
						&& (buffer[3] == 4 || buffer[3] == 3)) {
					flag = true;
				}
			} else {
				if (session == SyncState.stRSC)
					flag = true;
			}

			if (flag) {
				sendRequest(false, s);
			}
		}

		Command dispatchObject = new Command();
		dispatchObject.type = msg;
		dispatchObject.arg = bufferSize;
		dispatchObject.data = buffer;
		dispatchObject.socket = s;
		enqueue(dispatchObject);
	}

	public void setListener(SessionCallback.StreamCallback callback) {
		listener = callback;
	}

	/**
	 * Only the first call counts: it roots the directory under external storage, takes appKey as
	 * the client name if given, resets counters and creates the file list.
	 */
	public void open(String rootDir, String appKey) {
		if (this.rootDir != null)
			return; // you can open once

		this.rootDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/" + rootDir;
		session = SyncState.stNONE;
		if (appKey != null)
			clientName = appKey;

		buffer = null;
		bufferPos = 0;
		doneCount = 0;
		nextIndex = 0;

		files = new ArrayList<FileInfo>();
		files.clear();

		queue.clear();
	}

	/**
	 * Single consumer: commands run in arrival order, and dispatch, with every file write it leads
	 * to, runs only on this thread.
	 */
	@Override
	public void run() {
		Command dispatchObject;

		for (;;) {
			if (queue.isEmpty()) {
				waitForWork();
				continue;
			}

			queueLock.lock();
			dispatchObject = queue.remove(0);
			queueLock.unlock();
			
			dispatch(dispatchObject);
		}
	}
}
