package com.dorvora;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;

/**
 * The raft is two end caps with a stretchable bar between them, and that bar resizes toward
 * raftSize.
 */
public class Raft implements Render 
{
	public final int BOUNDARY = 800;
	
	// Left and right images when combined creates a raft
	// The main image represented in game
	private Image leftCap;
	private Image rightCap;
	// The size of each image, used solely for rendering purposes
	private int leftSize;
	private int rightSize;
	// The desired size of the raft
	private int raftSize;
	// Size of the raft's middle section, will always check itself
	// This is necessary to prevent the inner image from clipping
	// Also to slow down the clipping process
	private int stretchSize;
	// The program will calculate the size and use it here
	private int actualSize;
	// The move amount of the paddle
	private int move;
	// Pending movement counters used to move the ship properly
	private int left;
	private int right;
	// Each value that is assigned to the corresponding image, decrements when resized
	private int leftNub;
	private int rightNub;
	// Who is leading, left or right nub
	// False = Right Nub
	// True  = Left Nub
	private boolean leftLead;
	
	// The height of the paddle
	private int height;
	
	/**
	 * Caps sit at leftNub and rightNub; the right edge is rightNub plus rightSize.
	 */
	Raft(Image leftCap, Image rightCap, int leftSize, int rightSize)
	{
		// Assign the locations of the images
		this.leftCap  = leftCap;
		this.rightCap = rightCap;
		// Assign the size of each image
		this.leftSize  = leftSize;
		this.rightSize = rightSize;
		
		// Set default size
		raftSize 	= 200;
		stretchSize	= 100;
		
		// Set default height in the Y axis
		height = 544;
		
		// Set default location
		leftNub  = 320;
		// The right cap starts so the full width equals raftSize, ending at 520.
		rightNub = leftNub 
				 + raftSize 
				 - rightSize;
		
		// Set move amount;
		move = 10;
	}
	
	@Override
	public void update()
	{
		// Left will be positive if it's pressed (Left Key)
		if (left>0)
		{
			// Move nubs based on size, too large or too small
			if (actualSize<stretchSize)
				this.leftNub  -= move;
			else if (actualSize>stretchSize)
				this.rightNub -= move;
			else
			{
				this.leftNub  -= move;
				this.rightNub -= move;
			}
			leftLead = true;
			
			// Used to count how long the key has been pressed for
			// Too limit the movement of the ship
			left -= move;
		}
		
		if (right>0)
		{
			// Move nubs based on size, too large or too small
			if (actualSize<stretchSize)
				this.rightNub += move;
			else if (actualSize>stretchSize)
				this.leftNub  += move;
			else
			{
				this.leftNub  += move;
				this.rightNub += move;
			}
			leftLead = false;
			
			// Used to count how long the key has been pressed for
			// Too limit the movement of the ship
			right -= move;
		}
		
		// The sliding effect, moves one side to accomodate the size of the actual raft
		if (actualSize > raftSize && leftLead)
		{
			rightNub--;
		}
		else if (actualSize > raftSize && !leftLead)
		{
			leftNub++;
		}
		else if (actualSize < raftSize && leftLead)
		{
			leftNub--;
		}
		else if (actualSize < raftSize && !leftLead)
		{
			rightNub++;
		}
		
		// Boundary checking against the screen width,
		// you don't want to cross over the boundaries
		if (leftNub < 0)
		{
			leftNub++;
			rightNub++;
		}
		if (rightNub+rightSize > BOUNDARY)
		{
			rightNub--;
			leftNub--;
		}

		// Always updating this value....X_X
		actualSize = (rightNub+rightSize)-leftNub;
	}

	@Override
	public void render(Graphics2D g, JComponent dthis)
	{
		renderRaft(g, dthis);
	}
	
	// Gets the key being toggled and sets the appropriate values
	public void getKey(int id, boolean down)
	{
		// Presses at a screen edge are ignored; key releases change nothing.
		if (id == KeyEvent.VK_LEFT && down && leftNub > 1)
		{
			left += move;
		}
		else if (id == KeyEvent.VK_RIGHT && down && (rightNub+rightSize) <
												BOUNDARY)
		{
			right += move;
		}
	}
	
	private void renderRaft(Graphics2D g, JComponent dthis)
	{
		// Draw the image
		g.drawImage(leftCap, leftNub, height, dthis);
		g.drawImage(rightCap, rightNub, height, dthis);
		// MISCELLANEOUS STUFF HERE... Draw the inner image
		// If you want this drawn on top of the raft image
		// than that's where you should draw it.
		g.setColor(new Color (155, 0, 0));
		// Nested bands, each narrower and brighter, draw the bar between the caps.
		g.fillRect(leftNub+leftSize, height+3, (rightNub)-(leftNub+leftSize), 16);
		g.setColor(new Color (179, 0, 0));
		g.fillRect(leftNub+leftSize, height+4, (rightNub)-(leftNub+leftSize), 14);
		g.setColor(new Color (203, 0, 0));
		g.fillRect(leftNub+leftSize, height+6, (rightNub)-(leftNub+leftSize), 10);
		g.setColor(new Color (231, 0, 0));
		g.fillRect(leftNub+leftSize, height+8, (rightNub)-(leftNub+leftSize), 6);
		g.setColor(new Color (255, 0, 0));
		g.fillRect(leftNub+leftSize, height+10, (rightNub)-(leftNub+leftSize), 2);
	}
}
