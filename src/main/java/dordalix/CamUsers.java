/*
 * Turns the number of windows using the camera into calls of CamManager.start and stop, under its
 * own lock so that counting and starting or stopping happen together.
 */
package dordalix;

/**
 * Counts the users of the camera: the first user starts it, and it stops when the last is gone.
 */
public class CamUsers {

	private final CamManager camMan;
	private int count = 0;

	public CamUsers(CamManager camMan_in) {
		camMan = camMan_in;
	}

	public synchronized void inc() {
		if (count++ == 0) camMan.start();
	}

	public synchronized void dec() {
		if (--count == 0) camMan.stop();
	}
}
