// Stand-in for the Nokia UI API, which no package registry serves: draws through MIDP 2.0 Graphics.drawRegion.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectUtils
{
	public static DirectGraphics getDirectGraphics(final Graphics graphics)
	{
		return new DirectGraphics()
		{
			public void drawImage(Image image, int x, int y, int anchor, int manipulation)
			{
				int transform = Sprite.TRANS_NONE;
				// Combined flags draw unturned here; Nokia's applies both.
				switch (manipulation)
				{
					// Sprite turns clockwise, so a turn counter-clockwise is the opposite one
					case 90: transform = Sprite.TRANS_ROT270; break;
					case 180: transform = Sprite.TRANS_ROT180; break;
					case 270: transform = Sprite.TRANS_ROT90; break;
					case 8192: transform = Sprite.TRANS_MIRROR; break;
				}
				graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
			}
		};
	}
}
