/*
 * Keeps at most one filter graph in dsfg, guarded by this object's lock, which start, stop,
 * restart, the getters and the background connector all take. The running flag tells a late
 * connector whether its graph is still wanted. Frames learn of a new graph only through
 * updateFrames, which calls each YFrame's updateSize.
 */
package dordalix;

import java.awt.Component;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import de.humatic.dsj.DSFiltergraph;
import dordalix.gui.YFrame;

/**
 * Opens and closes the camera graph: a capture device (type 1) at once, an IP camera (type 2) on a
 * background thread, after which every open frame is updated. Started and stopped by CamUsers.
 */
public class CamManager {

	private final Main main;
	/**
	 * Null while stopped, while an IP camera is still connecting, or when the saved device index
	 * is out of range.
	 */
	private DSFiltergraph dsfg = null;
	private boolean running = false;

	public CamManager(Main main_in) {
		main = main_in;
	}

	public synchronized DSFiltergraph getDSFG() {
		return dsfg;
	}

	public synchronized Component getVisualComponent() {
		return dsfg != null ? dsfg.getVisualComponent() : null;
	}

	public int getType() {
		return main.setHldr.getCamType();
	}

	/** A new Vector on each call: a JComboBox built on it takes it as its model. */
	public Vector<String> getDevices() {
		Vector<String> names = new Vector<String>();
		// Each row holds the device name first, so only element 0 is taken, and a name's position
		// in the list equals the device index that start passes on.
		for (String[] device : DSFiltergraph.queryDevices()) names.add(device[0]);
		return names;
	}

	/** Empty for an index out of range. */
	public Vector<String> getFormatsFor(int cam) {
		String[][] devices = DSFiltergraph.queryDevices();
		Vector<String> formats = new Vector<String>();
		// Element 0 is the name, so formats start at 1: the row {"Cam A","640x480","320x240"}
		// gives two formats, and a one-element row gives none.
		if (cam >= 0 && cam < devices.length) formats.addAll(Arrays.asList(devices[cam]).subList(1, devices[cam].length));
		return formats;
	}

	synchronized void start() {
		running = true;
		int cam = main.setHldr.getCam();
		if (getType() == 2) {
			// Read now, under the lock, so the connector uses the URL of this start even if the
			// settings change while it connects.
			final String url = main.setHldr.getIpCameraUrl();
			Thread connector = new Thread(new Runnable() {
				public void run() {
					connect(url);
				}
			}, "IP camera connector");
			// A daemon thread, so a slow connection cannot keep the program from exiting.
			connector.setDaemon(true);
			connector.start();
		} else if (cam >= 0 && cam < DSFiltergraph.queryDevices().length) {
			open(new DSFiltergraph(cam, main.setHldr.getCamFormat()));
		}
	}

	synchronized void stop() {
		running = false;
		if (dsfg != null) dsfg.dispose();
		dsfg = null;
	}

	/** Opens the camera anew from the settings when it runs, and shows it in every open frame. */
	public synchronized void restart() {
		// With no users there is nothing to reopen, and the next start reads the new settings
		// anyway.
		if (!running) return;
		stop();
		start();
		// An IP camera's frames are updated by connect once it has connected, so only a device
		// graph, which start opens at once, needs the update here.
		if (getType() != 2) updateFrames();
	}

	private void open(DSFiltergraph graph) {
		graph.lockAspectRatio(main.setHldr.isKeepAspectRatio());
		dsfg = graph;
	}

	private void connect(String url) {
		DSFiltergraph graph;
		try {
			// Connecting runs outside the lock, so start, stop and the getters are not blocked
			// while the connection is slow.
			graph = new DSFiltergraph(url);
		} catch (IOException ex) {
			System.out.println("CamManager: no connection to " + url + ": " + ex);
			return;
		}
		synchronized (this) {
			// stopped, or restarted and connected by another thread, meanwhile
			if (!running || dsfg != null) {
				graph.dispose();
				return;
			}
			open(graph);
		}
		// Runs after the lock is released, and frames read the new graph back through the
		// synchronized getters.
		updateFrames();
	}

	private void updateFrames() {
		// Iterates a copy, so changes to frames on the event thread cannot disturb this loop,
		// which may run on the connector thread.
		for (YFrame frame : new Vector<YFrame>(main.gui.frames)) frame.updateSize();
	}
}
