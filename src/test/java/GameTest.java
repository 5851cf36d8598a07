import org.junit.After;
import org.junit.Before;

/** Each test starts the game anew, with a new record store, and ends its repaint loop after. */
public abstract class GameTest
{
	protected Phone phone;
	protected TrackFieldCanvas canvas;

	@Before
	public void startTheGame() throws Exception
	{
		phone = new Phone();
		canvas = phone.canvas;
	}

	@After
	public void stopTheGame()
	{
		// Stops the repaint loop so that it does not run on into the next test.
		phone.close();
	}
}
