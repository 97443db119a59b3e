package com.dorvora;

import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JComponent;

/**
 * The direction is kept as a 0..90 degree angle plus two sign flags, so a reflection only toggles
 * a flag.
 */
public class Ball implements Render
{
	public final int MAGNET = 0;
	public final int MOVING = 1;
	
	private int moveState;
	private Image ball;
	private int size;
	
	private double locx;
	private double locy;
	private double speed;
	private double angle;
	
	// The truncated version of the angle value.
	private int trueangle;
	private boolean swapx;
	private boolean swapy;
	
	Ball(Image ballImg, int ballSize)
	{
		ball = ballImg;
		size = ballSize;
		
		locx = 320;
		locy = 512;
		speed = 5;
		// 181+90 is 271 degrees, which lands in the last quadrant: angle becomes 89 with both
		// flags set.
		setAngle(181+90);
	}
	
	// Sets the position of the ball to the following coordinates.
	public void setPosition(int x, int y)
	{
		locx = x;
		locy = y;
	}
	
	// Reflects the orientation of the x-axis coordinates
	public void reflectX()
	{
		// Reflect the direction of the x coordinate
		swapx = !swapx;
		updateTrueAngle();
	}
	
	// Reflects the orientation of the y-axis coordinates
	public void reflectY() 
	{
		// Reflect the direction of the y coordinate
		swapy = !swapy;
		updateTrueAngle();
	}
	
	// Rotates the ball by the given angle
	public void addAngle(int angle)
	{
		// trueangle is truncated, so repeated rotations drop any fractional part of angle.
		setAngle(trueangle + angle);
	}
	
	// Takes as input a real value as an angle, it represents a true angle
	public final void setAngle(int angle)
	{
		// Wrap the angle into the 0 to 360 range
		while (angle > 360)  angle -= 360;
		while (angle < 0)    angle += 360;
		
		// Each quadrant folds the angle into 0..90 and records the signs; 360 wraps nowhere and
		// falls in the last branch as 0.
		if (angle <= 90)
		{
			swapx = true;
			swapy = false;
			this.angle = angle;
		}
		else if (angle <= 180)
		{
			swapx = false;
			swapy = false;
			this.angle = 90-(angle-90);
		}
		else if (angle <= 270)
		{
			swapx = false;
			swapy = true;
			this.angle = angle-180;
		}
		else
		{
			swapx = true;
			swapy = true;
			this.angle = 90-(angle-270);
		}
		
		updateTrueAngle();
	}
	
	@Override
	public void update()
	{
		// Make sure the ball never goes out of bounds incorrectly
		if (locy < 0 || locy + size >= DorvoRa.SIZEY)
		{
			reflectY();
		}
		if (locx < 0 || locx + size >= DorvoRa.SIZEX)
		{
			reflectX();
		}
		// Calculate new position
		// These two calls check to see if the angle is positive or negative
		locx += (swapx?1:-1) * (speed * Math.cos(Math.toRadians(angle)));
		locy += (swapy?1:-1) * (speed * Math.sin(Math.toRadians(angle)));
	}
	
	@Override
	public void render(Graphics2D g, JComponent dthis)
	{
		g.drawImage(ball, (int)locx, (int)locy, dthis);
	}
	
	private void updateTrueAngle()
	{
		// Rebuilds the full 0..360 angle from the flags, e.g. swapx false and swapy true with
		// angle 30 gives 210.
		trueangle = (swapx?(swapy?360-(int)angle:(int)angle):(swapy?180+(int)angle:180-(int)angle));
		System.out.println(trueangle);
	}
}
