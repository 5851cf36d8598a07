// Stand-in for the Nokia UI API, which no package registry serves: the vibrator is a device,
// so each call only prints one line on standard output.
package com.nokia.mid.ui;

public class DeviceControl
{
	public static void startVibra(int frequency, long duration)
	{
		System.out.println("vibra start " + frequency + " " + duration + " ms");
	}

	public static void stopVibra()
	{
		System.out.println("vibra stop");
	}
}
