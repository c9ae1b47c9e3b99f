/*
 * Sets the splash window's status label to the value the public text field holds when run is
 * called, not the value given at construction.
 */
package unnamed;

public class SplashTextUpdate implements Runnable {

	public String text;
	private final SplashWindow splash;

	public SplashTextUpdate(SplashWindow splash, String text) {
		this.splash = splash;
		this.text = text;
	}

	public final void run() {
		splash.statusLabel.setText(this.text);
	}
}
