package com.dorvora;

import java.awt.Graphics2D;

import javax.swing.JComponent;

public interface Render {
	/**
	 * Called once per frame before render.
	 */
	public void update();
	// g is a graphics2D image and dthis is the updated component to be overwritten
	public void render(Graphics2D g, JComponent dthis);
}
