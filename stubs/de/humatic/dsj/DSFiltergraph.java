/*
 * STAND-IN for the filter graph of the Windows-only DirectShow library dsj, which no registry
 * serves. It is no camera driver and no renderer: it has only the members this program calls.
 * Its devices are virtual test cameras from the system property dsj.devices, e.g.
 * -Ddsj.devices="Cam A:640x480,320x240;Cam B:1280x720" (unset: one "Test camera" with 640x480
 * and 320x240; empty: no device). A device graph paints a moving test picture of its format's
 * size; a URL graph reads a JPEG picture from the URL about once a second.
 */
package de.humatic.dsj;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.Timer;

public class DSFiltergraph {

	private volatile BufferedImage picture;
	private volatile boolean active = true;
	private boolean aspectLocked = false;
	private Timer timer;
	private URL url;
	private Container parent;
	private JFrame fullScreen;

	/** The picture, letterboxed when the aspect is locked, stretched when not. */
	private final JComponent comp = new JComponent() {
		private static final long serialVersionUID = 1L;

		protected void paintComponent(Graphics g) {
			BufferedImage p = picture;
			int w = getWidth(), h = getHeight(), x = 0, y = 0;
			g.setColor(Color.BLACK);
			g.fillRect(0, 0, w, h);
			if (aspectLocked) {
				double scale = Math.min((double) w / p.getWidth(), (double) h / p.getHeight());
				w = (int) (p.getWidth() * scale);
				h = (int) (p.getHeight() * scale);
				x = (getWidth() - w) / 2;
				y = (getHeight() - h) / 2;
			}
			g.drawImage(p, x, y, w, h, null);
		}
	};

	/** Each row: a device's name, then its formats ("640x480"). */
	public static String[][] queryDevices() {
		String list = System.getProperty("dsj.devices", "Test camera:640x480,320x240");
		if (list.trim().isEmpty()) return new String[0][];
		String[] devices = list.split(";");
		String[][] rows = new String[devices.length][];
		for (int i = 0; i < devices.length; i++) rows[i] = devices[i].replace(':', ',').split(",");
		return rows;
	}

	/** Opens a capture device; a format out of range gives its first format. */
	public DSFiltergraph(int device, int format) {
		String[] row = queryDevices()[device];
		String size = row[format + 1 < row.length ? format + 1 : 1];
		String[] wh = size.split("x");
		picture = new BufferedImage(Integer.parseInt(wh[0].trim()), Integer.parseInt(wh[1].trim()), BufferedImage.TYPE_INT_RGB);
		comp.setPreferredSize(getDisplaySize());
		final String name = row[0] + " " + size;
		paintTestPicture(name);
		timer = new Timer(40, e -> paintTestPicture(name));
		timer.start();
	}

	/** Connects to a camera that serves JPEG pictures over HTTP; fails when no picture comes. */
	public DSFiltergraph(String url_in) throws IOException {
		url = URI.create(url_in).toURL();
		picture = readPicture();
		comp.setPreferredSize(getDisplaySize());
		Thread reader = new Thread(() -> {
			while (active) {
				try {
					Thread.sleep(1000);
					picture = readPicture();
					comp.repaint();
				} catch (Exception ex) {
					System.out.println("DSFiltergraph: " + ex);
				}
			}
		}, "IP camera reader");
		reader.setDaemon(true);
		reader.start();
	}

	private BufferedImage readPicture() throws IOException {
		URLConnection con = url.openConnection();
		con.setConnectTimeout(5000);
		con.setReadTimeout(5000);
		try (InputStream in = con.getInputStream()) {
			BufferedImage img = ImageIO.read(in);
			if (img == null) throw new IOException("no picture from " + url);
			return img;
		}
	}

	private void paintTestPicture(String name) {
		Graphics g = picture.getGraphics();
		int w = picture.getWidth(), h = picture.getHeight();
		Color[] bars = {Color.WHITE, Color.YELLOW, Color.CYAN, Color.GREEN, Color.MAGENTA, Color.RED, Color.BLUE};
		for (int i = 0; i < bars.length; i++) {
			g.setColor(bars[i]);
			g.fillRect(i * w / bars.length, 0, w / bars.length + 1, h);
		}
		g.setColor(Color.BLACK);
		g.fillRect((int) (System.currentTimeMillis() / 10 % w), 0, w / 20, h);
		g.drawString(name, 10, h - 10);
		g.dispose();
		comp.repaint();
	}

	public boolean getActive() {
		return active;
	}

	public Component getVisualComponent() {
		return comp;
	}

	public Dimension getDisplaySize() {
		return new Dimension(picture.getWidth(), picture.getHeight());
	}

	public void lockAspectRatio(boolean lock) {
		aspectLocked = lock;
		comp.repaint();
	}

	/** Moves the picture into an undecorated window over the given screen; mode is not used. */
	public void goFullScreen(GraphicsDevice device, int mode) {
		parent = comp.getParent();
		fullScreen = new JFrame(device.getDefaultConfiguration());
		fullScreen.setUndecorated(true);
		fullScreen.add(comp);
		fullScreen.setBounds(device.getDefaultConfiguration().getBounds());
		fullScreen.setVisible(true);
	}

	/** Puts the picture back where it was before goFullScreen. */
	public void leaveFullScreen() {
		parent.add(comp);
		parent.revalidate();
		parent.repaint();
		fullScreen.dispose();
		fullScreen = null;
	}

	public void dispose() {
		active = false;
		if (timer != null) timer.stop();
	}
}
