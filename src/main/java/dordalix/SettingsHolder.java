/*
 * Wraps one Properties object. Getters read it with defaults, and setters change it only in
 * memory; nothing reaches settings.xml until savetoXML writes all keys at once.
 */
package dordalix;

import java.awt.Point;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The program's settings, kept in settings.xml in the base folder (Properties XML); defaults where
 * the file or a key is absent. Camera type 1 is a capture device, 2 an IP camera.
 */
public class SettingsHolder {

	private final Properties props = new Properties();

	public SettingsHolder(String base_path) {
		try (InputStream in = new FileInputStream(base_path + "settings.xml")) {
			props.loadFromXML(in);
		} catch (IOException ex) {
			System.out.println("SettingsHolder: defaults, " + ex);
		}
	}

	public void savetoXML(String base_path) {
		try (OutputStream out = new FileOutputStream(base_path + "settings.xml")) {
			props.storeToXML(out, "Dordalix settings");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	private int getInt(String key, int def) {
		// The default goes in as text and is parsed like a stored value. A stored value that is
		// not a number makes Integer.parseInt throw NumberFormatException.
		return Integer.parseInt(props.getProperty(key, "" + def));
	}

	public boolean getAlwaysOnTop() {
		// Only "true", in any case, reads as true, and anything else as false.
		return Boolean.parseBoolean(props.getProperty("alwaysOnTop", "false"));
	}

	public boolean isKeepAspectRatio() {
		return Boolean.parseBoolean(props.getProperty("keepAspectRatio", "true"));
	}

	public void setKeepAspectRatio(boolean keep) {
		props.setProperty("keepAspectRatio", "" + keep);
	}

	public Point getPos_prev() {
		// Both coordinates default to 100, so a first preview opens at (100,100).
		return new Point(getInt("pos_prev.x", 100), getInt("pos_prev.y", 100));
	}

	public void setPos_prev(Point pos) {
		props.setProperty("pos_prev.x", "" + pos.x);
		props.setProperty("pos_prev.y", "" + pos.y);
	}

	/**
	 * CamManager treats every value other than 2 as a capture device.
	 */
	public int getCamType() {
		return getInt("camType", 1);
	}

	public int getCam() {
		return getInt("cam", 0);
	}

	public void setCam(int cam) {
		props.setProperty("cam", "" + cam);
	}

	public int getCamFormat() {
		return getInt("camFormat", 0);
	}

	public String getIpCameraUrl() {
		return props.getProperty("ipCameraUrl", "");
	}

	public String getLang() {
		return props.getProperty("lang", "en");
	}

	public void setLang(String code) {
		props.setProperty("lang", code);
	}
}
