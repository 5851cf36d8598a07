import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

public class SoundPlayer
{
	private volatile boolean stopped;
	private volatile int priority;
	private Sound sound;


	public SoundPlayer()
	{

		stopped = false;
		sound = null;
		priority = 0;
	}


	// Mute all sound and stop vibration
	public void stopAll()
	{
		setStopped(true);
		if (sound != null) sound.stop();
		DeviceControl.stopVibra();
	}


	// Play a tone; a playing sound is only replaced by one of higher priority
	public void play(final int priority, final byte[] data, final int loops)
	{
		// While stopped, requests are dropped rather than queued.
		if (stopped == false)
		{
			// Any failure resets priority to 0, so the next request can take over.
			try
			{
				// state 0: sound is playing
				if ((sound == null) || (sound.getState() != 0))
				{
					// A fresh Sound is built when none exists or the last one has finished
					// playing.
					sound = new Sound(data, Sound.FORMAT_TONE);
					sound.setGain(128);
					sound.play(loops);
					this.priority = priority;
				}
				else if (priority > this.priority)
				{
					// The same Sound object is reused for the higher-priority tone.
					sound.stop();
					sound.init(data, Sound.FORMAT_TONE);
					sound.play(loops);
					this.priority = priority;
				}
			}
			catch (Exception e) { this.priority = 0; }
		}
	}


	// Allow sound again
	public void resume()
	{
		setStopped(false);
	}


	/**
	 * The flag is volatile, so play sees the change made here from another thread.
	 */
	public synchronized void setStopped(final boolean stop)
	{
		stopped = stop;
	}
}
