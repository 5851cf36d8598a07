// Stand-in for the Nokia UI API, which no package registry serves: the one drawing call the game makes.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics
{
	// manipulation: 90, 180 or 270 degrees counter-clockwise, 8192 to mirror left to right, 0 as it is
	void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
