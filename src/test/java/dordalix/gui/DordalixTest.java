/*
 * Runs the whole program in the JVM against the stub camera library. start fills a temporary base
 * folder with the two language files from the working folder and a settings.xml, sets the virtual
 * devices, and builds Main on the event thread. Tests then drive menus and buttons through doClick
 * inside edt blocks, which run synchronously on the event thread, and check the windows, the
 * camera graph and the saved settings file. close kills every frame and disposes all windows, so
 * the next test starts without leftovers.
 */
package dordalix.gui;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import dordalix.Main;

/** Each job started as a user starts it, on a base folder of its own. */
public class DordalixTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	Main main;

	/** Starts the program on a new base folder with the lang files, these settings and devices. */
	void start(String devices, String... settings) throws Exception {
		// The stub's queryDevices reads this property on every call, so it holds for the rest of
		// the test, and each test sets its own.
		System.setProperty("dsj.devices", devices);
		File lang = tmp.newFolder("lang");
		// Copied from lang/ under the working folder, so the tests must run from the project root.
		for (String code : new String[] {"en", "de"}) Files.copy(new File("lang", code + ".xml").toPath(), new File(lang, code + ".xml").toPath());
		Properties props = new Properties();
		// Settings come in key, value pairs: ("camType", "2") sets camType to 2.
		for (int i = 0; i < settings.length; i += 2) props.setProperty(settings[i], settings[i + 1]);
		try (OutputStream out = new FileOutputStream(new File(tmp.getRoot(), "settings.xml"))) {
			props.storeToXML(out, null);
		}
		// Built on the event thread, as main does, and the test thread sees the assignment once
		// invokeAndWait returns.
		edt(() -> main = new Main(tmp.getRoot().getPath()));
	}

	PreviewFrame openPreview() throws Exception {
		edt(() -> main.gui.jM_W_Preview.doClick());
		// doClick runs the listener synchronously, so the new PreviewFrame is already in frames
		// when invokeAndWait returns. It is at index 0 because each test starts with no frames.
		return (PreviewFrame) main.gui.frames.get(0);
	}

	Properties saved() throws Exception {
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(new File(tmp.getRoot(), "settings.xml"))) {
			// Read from disk, to check what was written rather than what is held in memory.
			props.loadFromXML(in);
		}
		return props;
	}

	static void edt(Runnable r) throws Exception {
		// Waits for the task to finish. An assertion error or exception inside it comes back
		// wrapped in InvocationTargetException and fails the test.
		SwingUtilities.invokeAndWait(r);
	}

	@After
	public void close() throws Exception {
		edt(() -> {
			// Iterates a copy, because kill drops each frame from frames.
			for (YFrame frame : new java.util.Vector<YFrame>(main.gui.frames)) frame.kill();
			// This also disposes the settings dialog and the main window. Disposing fires no
			// window closing, so the main window's EXIT_ON_CLOSE does not end the JVM.
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	@Test
	public void previewOpensLiveAndClosesSavingItsPosition() throws Exception {
		start("Cam A:640x480");
		PreviewFrame prev = openPreview();
		// the toolkit reports the opened window's position late: let it, before the window is moved
		new java.awt.Robot().waitForIdle();
		edt(() -> {
			assertTrue(prev.isVisible());
			assertEquals("Dordalix - Preview", prev.getTitle());
			assertSame(main.camMan.getVisualComponent(), prev.getContentPane().getComponent(0));
			prev.setLocation(150, 160);
			// WINDOW_CLOSING passes through the frame's listeners as a user's close would, and
			// those must untick the menu item, drop the frame, release the last camera user and
			// save the position.
			prev.dispatchEvent(new WindowEvent(prev, WindowEvent.WINDOW_CLOSING));
			assertFalse(main.gui.jM_W_Preview.isSelected());
			assertTrue(main.gui.frames.isEmpty());
			// The preview was the only user, so CamUsers stopped the camera.
			assertNull(main.camMan.getDSFG());
		});
		// saved for the next preview; not read back from a new window: without a window manager,
		// as under Xvfb, the toolkit may report its location as a stale (0,0)
		Properties saved = saved();
		assertEquals("150", saved.getProperty("pos_prev.x"));
		assertEquals("160", saved.getProperty("pos_prev.y"));
	}

	@Test
	public void previewWithoutDeviceShowsPlaceholder() throws Exception {
		// No devices, so CamManager opens no graph and the preview must show its placeholder
		// label.
		start("");
		PreviewFrame prev = openPreview();
		edt(() -> assertTrue(prev.getContentPane().getComponent(0) instanceof JLabel));
	}

	@Test
	public void ipCameraPreviewConnectsInTheBackground() throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A blank 200x100 JPEG, of which only the size is checked later.
		ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		// Port 0 lets the system pick a free port, which is read back through getAddress for the
		// URL.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// The length is sent in advance, so the response has a fixed size and close ends the
			// exchange.
			exchange.sendResponseHeaders(200, jpeg.size());
			exchange.getResponseBody().write(jpeg.toByteArray());
			exchange.close();
		});
		server.start();
		try {
			start("", "camType", "2", "ipCameraUrl", "http://localhost:" + server.getAddress().getPort() + "/cam.jpg");
			PreviewFrame prev = openPreview();
			// The frame shows the placeholder first, before the connector has connected.
			edt(() -> assertTrue(prev.getContentPane().getComponent(0) instanceof JLabel));
			// connected once the frame holds the picture
			for (int i = 0; i < 100 && (main.camMan.getVisualComponent() == null || main.camMan.getVisualComponent().getParent() == null); i++) Thread.sleep(100);
			edt(() -> {
				assertSame(main.camMan.getVisualComponent(), prev.getContentPane().getComponent(0));
				// The display size is the served JPEG's, which shows that the picture came from
				// the server.
				assertEquals(new Dimension(200, 100), main.camMan.getDSFG().getDisplaySize());
			});
		} finally {
			// Stopped in finally, so a failing test frees its port too.
			server.stop(0);
		}
	}

	/** Black at both sides of a 640x480 picture painted 800 wide: letterboxed. */
	boolean letterboxed() {
		Component comp = main.camMan.getVisualComponent();
		// Painted off screen at 800x480. Letterboxed, a 640x480 picture scales by min(800/640,
		// 480/480) = 1 and is drawn at x = 80, so columns 40 and 760 stay black. Stretched, both
		// columns hold the picture.
		comp.setSize(800, 480);
		BufferedImage img = new BufferedImage(800, 480, BufferedImage.TYPE_INT_RGB);
		comp.paint(img.getGraphics());
		return img.getRGB(40, 240) == Color.BLACK.getRGB() && img.getRGB(760, 240) == Color.BLACK.getRGB();
	}

	@Test
	public void popupTogglesAspectRatioAndFullScreen() throws Exception {
		// alwaysOnTop is set to true, so the test can see full screen take the preview off top.
		start("Cam A:640x480", "alwaysOnTop", "true");
		PreviewFrame prev = openPreview();
		edt(() -> {
			// The first two popup items are the aspect toggle and the full-screen toggle, in that
			// order.
			JCheckBoxMenuItem aspect = (JCheckBoxMenuItem) prev.popup.getComponent(0);
			JCheckBoxMenuItem full = (JCheckBoxMenuItem) prev.popup.getComponent(1);
			// Aspect is locked at first, because keepAspectRatio defaults to true.
			assertTrue(aspect.isSelected() && letterboxed());
			aspect.doClick();
			assertFalse(letterboxed());
			assertTrue(prev.isAlwaysOnTop());
			full.doClick();
			// In full screen the picture sits in another window.
			assertNotSame(prev, SwingUtilities.getWindowAncestor(main.camMan.getVisualComponent()));
			assertFalse(prev.isAlwaysOnTop());
			full.doClick();
			// Leaving full screen puts the picture back into the preview's content pane.
			assertSame(prev.getContentPane(), main.camMan.getVisualComponent().getParent());
			prev.kill();
		});
		assertEquals("false", saved().getProperty("keepAspectRatio"));
	}

	@Test
	public void languageSwitchRenamesMenusAndPreview() throws Exception {
		start("");
		PreviewFrame prev = openPreview();
		edt(() -> {
			// Item 0 is "de", because the sorted Language menu lists de before en.
			main.gui.jM_Lang.getItem(0).doClick();
			assertEquals("Fenster", main.gui.jM_Window.getText());
			assertEquals("Dordalix - Vorschau", prev.getTitle());
		});
		assertEquals("de", saved().getProperty("lang"));
	}

	@Test
	public void cameraPageChoosesAndAppliesDevice() throws Exception {
		// Two devices, the first with two formats, in the form the stub's queryDevices splits.
		start("Cam A:640x480,320x240;Cam B:1280x720");
		PreviewFrame prev = openPreview();
		// invokeLater, not edt: the modal dialog blocks its event until it closes, so the test
		// polls for the dialog instead.
		SwingUtilities.invokeLater(() -> main.gui.jM_S_Open.doClick());
		SettingsDialog[] dlg = new SettingsDialog[1];
		for (int i = 0; i < 100 && dlg[0] == null; i++) {
			Thread.sleep(100);
			// isShowing, so a dialog that is still being built is not picked.
			for (Window w : Window.getWindows()) if (w instanceof SettingsDialog && w.isShowing()) dlg[0] = (SettingsDialog) w;
		}
		edt(() -> {
			SetPan_Cam pan = dlg[0].setPan_Cam;
			assertEquals(2, pan.jComboBox_Cam.getItemCount());
			pan.jComboBox_Cam.setSelectedIndex(1);
			// Choosing the second device must refill the format list with that device's formats.
			assertEquals("1280x720", pan.jComboBox_Format.getItemAt(0));
			dlg[0].jButtonOK.doClick();
			// OK restarted the running camera on device 1, whose first format is 1280x720.
			assertEquals(new Dimension(1280, 720), main.camMan.getDSFG().getDisplaySize());
			assertSame(main.camMan.getVisualComponent(), prev.getContentPane().getComponent(0));
		});
		assertEquals("1", saved().getProperty("cam"));
		// a saved device out of range leaves the page usable, with the hint as its only format
		edt(() -> {
			// Changed in memory only; the page built next and restart both read it.
			main.setHldr.setCam(5);
			assertEquals(1, new SetPan_Cam(main.setHldr, main.lang, main.camMan).jComboBox_Format.getItemCount());
			// and restarts to the placeholder alone in the preview
			main.camMan.restart();
			assertEquals(1, prev.getContentPane().getComponentCount());
			assertTrue(prev.getContentPane().getComponent(0) instanceof JLabel);
		});
		// so does an update from outside the event thread
		prev.updateSize();
		edt(() -> assertEquals(1, prev.getContentPane().getComponentCount()));
	}

	@Test
	public void announcePreviewButtonOpensPreviewOnce() throws Exception {
		start("");
		edt(() -> {
			SetPan_Announce pan = new SetPan_Announce(main);
			// Clicked twice: the second click must neither close the preview nor open another one.
			pan.jButtonPrev.doClick();
			pan.jButtonPrev.doClick();
			assertTrue(main.gui.jM_W_Preview.isSelected());
			assertEquals(1, main.gui.frames.size());
			assertTrue(((PreviewFrame) main.gui.frames.get(0)).isVisible());
		});
	}
}
