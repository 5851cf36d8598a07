import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class TemplateMIDlet extends MIDlet implements Runnable
{
	private static TemplateMIDlet instance = null;
	TrackFieldCanvas canvas = null;
	Thread thread = null;


	// Entry point
	public TemplateMIDlet()
	{
		// Stored statically so exitApp can reach this MIDlet without holding a reference.
		instance = this;
		canvas = new TrackFieldCanvas();
		canvas.setMidlet(instance);
		thread = new Thread(this);
	}


	// Exit point
	public void destroyApp(final boolean forced)
	{
	}


	public void pauseApp()
	{
	}


	// Exit application
	public static void exitApp()
	{
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}


	// Repaint loop
	public void run()
	{ 
		try
		{
			while (true)
			{
				// A 70 ms sleep gives about 14 repaints per second.
				Thread.sleep(70L);
				System.gc();
				canvas.repaint();
			}
		}
		catch (Exception e)
		{
			// An interrupt or any other exception ends the loop, and with it repainting.
			return;
		}
	}


	// Start (or re-start) application
	public void startApp()
	{
		Display.getDisplay(this).setCurrent(canvas);
		// pauseApp leaves the repaint thread running, so a re-start does not start it twice.
		if (thread.isAlive() == false) thread.start();
	} 
}
