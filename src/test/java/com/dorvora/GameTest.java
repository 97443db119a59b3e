/*
 * Checks the game only through its pixels: each helper renders onto a white 800x600 image and
 * searches for known colours, so raft and ball positions are read from the picture. A Game is
 * driven by getKey followed by update calls. A Ball is built from a solid 4x4 square and is
 * located by that square's top-left pixel.
 */
package com.dorvora;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

import com.dorvora.tools.ImgLibrary;

public class GameTest
{
	/**
	 * These are the colours the tests expect for the raft caps and for balls; raft() and at() find
	 * objects by an exact match with them.
	 */
	private static final int CAP = new Color(40, 40, 160).getRGB();
	private static final int BALL = new Color(0, 110, 0).getRGB();
	
	// Draws r on a white 800x600 field, as DorvoRa does
	private static BufferedImage draw(Render r)
	{
		BufferedImage img = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 800, 600);
		r.render(g, null);
		return img;
	}
	
	// The first and last x of the raft's caps
	private static int[] raft(Game game)
	{
		BufferedImage img = draw(game);
		int first = -1, last = -1;
		// Only row 550 is scanned; if no cap pixel is there, both ends stay -1.
		for (int x = 0; x < 800; x++)
			if (img.getRGB(x, 550) == CAP)
			{
				if (first < 0) first = x;
				last = x;
			}
		return new int[] {first, last};
	}
	
	private static void press(Game game, int key, int times)
	{
		for (int i = 0; i < times; i++)
		{
			// The key is never released here; each press gets 15 updates to act on.
			game.getKey(key, true);
			for (int j = 0; j < 15; j++) game.update();
		}
	}
	
	@Test
	public void drawsRaftAndBalls()
	{
		Game game = new Game();
		game.update();
		BufferedImage img = draw(game);
		// After one update the caps span x 320 to 520 on row 550, with white just past them.
		assertEquals(CAP, img.getRGB(320, 550));
		assertEquals(CAP, img.getRGB(520, 550));
		assertEquals(Color.WHITE.getRGB(), img.getRGB(521, 550));
		assertEquals(Color.RED.getRGB(), img.getRGB(420, 554));
		assertEquals(new Color(155, 0, 0).getRGB(), img.getRGB(420, 547));
		assertEquals(BALL, img.getRGB(407, 410));
		assertEquals(BALL, img.getRGB(307, 310));
	}
	
	@Test
	public void rightCapIsMirrored()
	{
		BufferedImage cap = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
		cap.setRGB(0, 0, BALL);
		ImgLibrary lib = new ImgLibrary();
		lib.addImage(cap);
		lib.setFlipX();
		// Re-adding image 0 after setFlipX stores a mirrored copy: BALL moves from x 0 to x 1, and
		// x 0 keeps the zero of the new ARGB image.
		lib.addImage(lib.getImage(0));
		assertEquals(BALL, ((BufferedImage)lib.getImage(0)).getRGB(0, 0));
		assertEquals(BALL, ((BufferedImage)lib.getImage(1)).getRGB(1, 0));
		assertEquals(0, ((BufferedImage)lib.getImage(1)).getRGB(0, 0));
	}
	
	@Test
	public void arrowKeysMoveRaftUntilTheEdges()
	{
		Game game = new Game();
		// Key 0 is no arrow: the raft only settles
		press(game, 0, 1);
		int[] start = raft(game);
		press(game, KeyEvent.VK_LEFT, 1);
		int[] left = raft(game);
		assertTrue(left[0] < start[0] && left[1] < start[1]);
		press(game, KeyEvent.VK_RIGHT, 2);
		int[] right = raft(game);
		assertTrue(right[0] > left[0] && right[1] > left[1]);
		
		// A release changes nothing, nor does a press at a screen edge
		game.getKey(KeyEvent.VK_RIGHT, false);
		game.update();
		assertArrayEquals(right, raft(game));
		
		press(game, KeyEvent.VK_LEFT, 60);
		int[] edge = raft(game);
		// Sixty presses reach the left edge, where the cap's first pixel sits at x 0 or 1.
		assertTrue(edge[0] <= 1);
		game.getKey(KeyEvent.VK_LEFT, true);
		game.update();
		assertArrayEquals(edge, raft(game));
		
		press(game, KeyEvent.VK_RIGHT, 70);
		edge = raft(game);
		assertEquals(799, edge[1]);
		game.getKey(KeyEvent.VK_RIGHT, true);
		game.update();
		assertArrayEquals(edge, raft(game));
	}
	
	// Where the ball is drawn
	private static int[] at(Ball ball)
	{
		BufferedImage img = draw(ball);
		for (int y = 0; y < 600; y++)
			for (int x = 0; x < 800; x++)
				if (img.getRGB(x, y) == BALL) return new int[] {x, y};
		return null;
	}
	
	private static Ball ball(int x, int y)
	{
		BufferedImage img = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(BALL));
		g.fillRect(0, 0, 4, 4);
		Ball ball = new Ball(img, 4);
		ball.setPosition(x, y);
		return ball;
	}
	
	// One step from (400,300) goes the way of the angle
	private static void assertHeading(Ball ball, int angle)
	{
		ball.update();
		double r = Math.toRadians(angle);
		// The test expects 5 pixels per update, with screen y growing downward, so angles turn
		// counter-clockwise on screen. The int cast truncates: at 120 degrees, x 397.5 gives 397
		// and y 295.67 gives 295.
		assertEquals("x at " + angle, (int)(400 + 5 * Math.cos(r)), at(ball)[0]);
		assertEquals("y at " + angle, (int)(300 - 5 * Math.sin(r)), at(ball)[1]);
	}
	
	@Test
	public void ballTravelsAlongItsAngle()
	{
		for (int angle : new int[] {30, 120, 210, 300, 360})
		{
			Ball ball = ball(400, 300);
			ball.setAngle(angle);
			assertHeading(ball, angle);
		}
		// 300 + 90 wraps to 30
		Ball ball = ball(400, 300);
		ball.setAngle(300);
		ball.addAngle(90);
		assertHeading(ball, 30);
	}
	
	@Test
	public void ballReflectsAtTheEdges()
	{
		Ball ball = ball(790, 300);
		ball.setAngle(360);
		for (int i = 0; i < 6; i++) ball.update();
		// Six steps of 5 to the right from 790 would pass 800; ending at 780 means the ball turned
		// back at the right edge.
		assertEquals(780, at(ball)[0]);
		
		ball = ball(400, 3);
		ball.setAngle(90);
		for (int i = 0; i < 3; i++) ball.update();
		// Heading up from y 3 for three steps ends at 8, so the ball turned back at the top.
		assertEquals(8, at(ball)[1]);
	}
}
