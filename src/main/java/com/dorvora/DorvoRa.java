package com.dorvora;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * The game is drawn into an offscreen image on every repaint, and that image is then copied to the
 * screen.
 */
public class DorvoRa extends JComponent 
						 implements Runnable, KeyListener
{
	/** The size of the game screen */
	public static int SIZEX = 800;
	public static int SIZEY = 600;
	private JFrame window = new JFrame("Crazy Bricks Mayhem");
	private BufferedImage bimg;
	private int id;
	private Game newGame;
	
	public static void main(String[] argv)
	{
		DorvoRa game = new DorvoRa();
		game.showWindow();
	}
	
	DorvoRa()
	{
		window.setBackground(Color.BLACK);
		setBackground(Color.BLACK);
		newGame = new Game();
	}
	
	/** Starts the render loop and shows the window **/
	public void showWindow()
	{
		// The loop thread starts before the window is shown, so early repaints may arrive before
		// layout.
		Thread looper = new Thread(this);
		looper.start();
		window.addKeyListener(this);
	
		window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		window.add(this);
		window.validate();
		window.setVisible(true);
		window.setResizable(false);
		// pack runs after setVisible, so the window takes its final size from getPreferredSize
		// only at this point.
		window.pack();
	}
	
	// Dimension used to represent the size of the screen
	@Override
	public Dimension getPreferredSize()
	{
		return new Dimension(SIZEX, SIZEY);
	}
	// Paint Component call to draw on the screen
	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		
		createGraphics2D((Graphics2D)g, getSize().width, getSize().height);
		
		// Draw the buffer to the screen, g will be have a new image
		g.drawImage(bimg, 0, 0, this);
	}
	/**
	 * This method will draw the whole thing before it's rendered with the 
	 * paintComponent method.
	 */
	private void createGraphics2D(Graphics2D g2, int w, int h)
	{
		// Create/update a copy new blank graphics image
		if (bimg == null ||
			bimg.getWidth() != w ||
			bimg.getHeight() != h) bimg = (BufferedImage)createImage(w, h);
		
		// g2 now draws on the buffer, and the Graphics passed in is no longer used here.
		g2 = bimg.createGraphics();		// Assign image layer to g2
		
		/**********************************
		 * Begin drawing in the loop here *
		 **********************************/
		
		g2.setColor(Color.WHITE);
		g2.fillRect(0, 0, w, h);
		
		// Update and draw the game
		newGame.update();
		newGame.render(g2, this);
		g2.dispose();
		
		/****Stop drawing and render to paintComponent****/
	}
	
	@Override
	public final void run() {
		try {
			while(true)
			{
				Thread.sleep(10);
				repaint();
			}
		}
		catch(Exception e)
		{
			// Any exception, including an interrupt, ends the whole program.
			System.exit(0);
		}
	}

	/** Handles all the keyboard events **/
	private void handleKeyboard(KeyEvent e)
	{
		// Store input value for future use
		id = e.getID();
		
		// Decide on the key pressed based on the returned id value
		switch (id)
		{
		case KeyEvent.KEY_PRESSED:
			newGame.getKey(e.getKeyCode(), true);
			break;
		case KeyEvent.KEY_RELEASED:
			newGame.getKey(e.getKeyCode(), false);
			break;
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
		handleKeyboard(e);
	}

	@Override
	public void keyPressed(KeyEvent e) {
		handleKeyboard(e);
	}

	@Override
	public void keyReleased(KeyEvent e) {
		handleKeyboard(e);
	}
	
}
