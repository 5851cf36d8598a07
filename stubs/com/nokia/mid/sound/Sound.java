// Stand-in for the Nokia UI API, which no package registry serves: the phone's tone player is a device,
// so it plays no audio and prints one line on standard output per play. With no audio a tone is over
// as soon as it starts, so getState never answers 0 (playing).
package com.nokia.mid.sound;

public class Sound
{
	public static final int FORMAT_TONE = 1;
	private static final int SOUND_STOPPED = 1;
	private byte[] data;

	public Sound(byte[] data, int type)
	{
		init(data, type);
	}

	public void init(byte[] data, int type)
	{
		this.data = data;
	}

	/**
	 * Gain is ignored here; Nokia's Sound sets the volume.
	 */
	public void setGain(int gain)
	{
	}

	public void play(int loops)
	{
		System.out.println("sound play " + data.length + " bytes, " + loops + " loop(s)");
	}

	public void stop()
	{
	}

	public int getState()
	{
		return SOUND_STOPPED;
	}
}
