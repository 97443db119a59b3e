/*
 * Keeps redrawn ARGB copies in a list read back by index; the path overload loads from the
 * classpath and feeds addImage(Image), and setFlipX only ever switches on, so every image added
 * after it is mirrored.
 */
package com.dorvora.tools;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * Holds the game's images by insertion order; images added after setFlipX are mirrored left to right.
 */
public class ImgLibrary
{
	private ArrayList<Image> images = new ArrayList<Image>();
	private boolean flipX;
	
	// Loads the image at this classpath path and appends it
	public void addImage(String path)
	{
		try
		{
			addImage(ImageIO.read(ImgLibrary.class.getClassLoader().getResource(path)));
		}
		catch (IOException e)
		{
			// On a read error nothing is appended to the list.
			e.printStackTrace();
		}
	}
	
	// Appends a copy of the image, mirrored if the flip is set
	public void addImage(Image img)
	{
		int w = img.getWidth(null);
		int h = img.getHeight(null);
		BufferedImage copy = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = copy.createGraphics();
		// Drawing from x = w with width -w mirrors the image; in a 2-pixel-wide image, pixel 0
		// lands at x 1.
		if (flipX) g.drawImage(img, w, 0, -w, h, null);
		else g.drawImage(img, 0, 0, null);
		g.dispose();
		images.add(copy);
	}
	
	// Images added from now on are stored mirrored
	public void setFlipX()
	{
		flipX = true;
	}
	
	public Image getImage(int index)
	{
		return images.get(index);
	}
	
	// The width of the image in pixels
	public int getX(int index)
	{
		return images.get(index).getWidth(null);
	}
}
