import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer {

	private Player player;

	public String resourcePath;
	public String mimeType;
	public int loopCount;
	private int requests;

	public final synchronized void stopAll() {
		// Each stop ends the play asked before it, even one whose thread has not yet run.
		++requests;
		System.out.println("Sounds stopped");
		if (this.player != null) {
			try {
				this.player.stop();
				this.player.deallocate();
				this.player.close();
				this.player = null;

			} catch (Exception exception) {
				System.out.println("sound stoping error" + exception);
			}
		}
	}

	private void playSound(String resourcePath, String mimeType, int loopCount) {
		// The thread reads these fields when it runs; a later call stops or drops this play first.
		this.resourcePath = resourcePath;
		this.mimeType = mimeType;
		this.loopCount = loopCount;
		final int request = requests;

		// Starts only when soundState is 0 and no player is held; each play method calls stopAll
		// first, so the player is normally null here.
		if (PrinceCanvas.soundState == 0 && player == null) {
			// Creation, realize and prefetch run off the caller's thread.
			new Thread() {
				public final void run() {
					// The lock holds stopAll back until the player is stored, so a stop asked meanwhile
					// ends it; a stop asked before this thread runs drops the play.
					synchronized (SoundPlayer.this) {
						if (request != requests) {
							return;
						}
						try {
							InputStream inputStream = this.getClass()
									.getResourceAsStream(SoundPlayer.this.resourcePath);
							player = Manager.createPlayer(inputStream, SoundPlayer.this.mimeType);
							player.realize();
							player.prefetch();
							player.getControl("VolumeControl");
							// A count of -1 loops indefinitely, as the title music uses.
							player.setLoopCount(SoundPlayer.this.loopCount);
							player.start();
						} catch (Exception exception) {
							System.out.println(" Playing Sound    " + exception);
						}
					}
				}
			}.start();
		}
	}

	public final void playGameOver() {
		stopAll();
		playSound("/sounds/gameOver.mid", "audio/midi", 1);
		System.out.println(" gamelose played ");
	}

	public final void playGameWin() {
		stopAll();
		playSound("/sounds/gameWin.mid", "audio/midi", 1);
		System.out.println(" gamewin played ");
	}

	public final void playTitle() {
		stopAll();
		playSound("/sounds/bg.mid", "audio/midi", -1);
		System.out.println("playing title..!!");
	}

	public final void playLevelUp() {
		stopAll();
		playSound("/sounds/levelup.mid", "audio/midi", 1);
		System.out.println("LEVELup palyed ");
	}
}
