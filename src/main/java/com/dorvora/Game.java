package com.dorvora;

import com.dorvora.tools.ImgLibrary;

import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * The game will run the objects here.
 * Such as updating and rendering the raft and balls.
 *
 */
public class Game implements Render
{
	/**
	 * Images are read by insertion order: 0 is the left cap, 1 its mirrored copy, 2 the ball.
	 */
	private ImgLibrary imgLib = new ImgLibrary();
	private Raft paddle;
	private Ball ball;
	private Ball ball2;
	
	Game()
	{
		// Initialize Images and Raft
		initRaft();
	}
	
	@Override
	public void update()
	{
		paddle.update();
		ball.update();
		ball2.update();
	}
	
	@Override
	public void render(Graphics2D g, JComponent dthis)
	{
		paddle.render(g, dthis);
		ball.render(g, dthis);
		ball2.render(g, dthis);
	}

	public void getKey(int id, boolean down)
	{
		paddle.getKey(id, down);
	}
	
	private void initRaft()
	{
		// Add these files to the image library
		imgLib.addImage("image/raftnub.png");
		// The flip must be set before the second add, so index 1 becomes the right cap.
		imgLib.setFlipX();
		imgLib.addImage(imgLib.getImage(0));
		paddle = new Raft(imgLib.getImage(0), imgLib.getImage(1),
				imgLib.getX(0), imgLib.getX(1));
		
		// Add image ball to the image library
		imgLib.addImage("image/ball.png");
		// Both balls share the same image and size.
		ball = new Ball(imgLib.getImage(2), imgLib.getX(2));
		ball.setPosition(400, 400);
		ball2 = new Ball(imgLib.getImage(2), imgLib.getX(2));
		ball2.setPosition(300, 300);
	}
	
}
