/*
 * Downloads the images named in one fetched web page, one HTML fragment per repaint. The
 * constructor calls init, which reads the page into data and splits it at each '<'. A background
 * thread then repaints every 10 ms, and each paint calls updateRender, which draws progress and
 * advances index by one fragment. When a fragment's text after '>' ends in gif, png or jpg, that
 * text is appended to SAMPLE and fetched, and createFile saves the result in the working
 * directory. openURL and the saving code share the url and data fields, so a save always reads the
 * address opened most recently.
 */
package tools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessControlException;
import java.util.Scanner;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFrame;

public class AdvanceImageExtractor extends JComponent implements Runnable
{
	private JFrame window;
	private BufferedImage bimg;

	public static void main(String[] args)
	{
		AdvanceImageExtractor extractor = new AdvanceImageExtractor();
		extractor.showWindow();
	}
	
	public final String SAMPLE = "http://www.advance-wars-net.com/?g=fanworks&m=Sample_Artist";
	private Scanner scan;
	private URL url;
	private String data;
	private String tempDisplay;
	/**
	 * Position in allData of the next fragment to examine; only updateRender advances it, once per
	 * paint.
	 */
	int index = 0;
	
	private String basePath;
	private String[] allData;
	
	public void init()
	{
		// This grabs the current directory and stores it
		basePath = new File("").getAbsolutePath();
		// These static strings has the address and links
		openURL(SAMPLE);
		// If the fetch fails, allData stays null and the window says so.
		if (!data.isEmpty()) allData = splitData(data);
		tempDisplay = "";
	}
	public void updateRender(Graphics2D g, int w, int h)
	{
		g.setColor(Color.WHITE);
		
		if (allData == null)
			g.drawString("Could not open Database: "+SAMPLE, 10, 10);
		else if (index < allData.length-1)
		{
			// Keeps the text after the first '>', so "img src=x>pic.png" yields "pic.png"; with no
			// '>', indexOf gives -1 and the whole fragment is kept.
			String temp = allData[index].substring(allData[index].indexOf('>')+1);
			if (!tempDisplay.isEmpty()) g.drawString("Collecting " + tempDisplay, 10, 10);
			else g.drawString("Opening Database: "+SAMPLE, 10, 10);
			
			// Writing files in applet and local versions
			if (temp.matches(".*gif") ||
				temp.matches(".*png") ||
				temp.matches(".*jpg"))
			{
				tempDisplay = temp;
				// Replaces data and url with the image's address, which createFile reads, so this
				// call must come first.
				openURL(SAMPLE+temp);
				// The URL varible should be instantly created after every website change
				if (!data.isEmpty())
				{
					createFile(temp);
				}
			}
			
			index++;
		}
		else
			g.drawString("Completed all Images!", 10, 10);
	}
	
	/**
	 * Picks the ImageIO format name from the name's ending; matches must fit the whole string, so
	 * ".*png" means the name ends in png, and a name with none of the three endings saves nothing.
	 */
	private void createFile(String filename)
	{
		if (filename.matches(".*gif"))
			createFile(basePath.replace('\\', '/')+"/",
					filename,
					data,
					false,
					"gif");
		else if (filename.matches(".*png"))
			createFile(basePath.replace('\\', '/')+"/",
					filename,
					data,
					false,
					"png");
		else if (filename.matches(".*jpg"))
			createFile(basePath.replace('\\', '/')+"/",
					filename,
					data,
					false,
					"jpg");
	}
	private void openURL(String path)
	{
		try
		{
			// A failed fetch leaves no text behind
			data = "";
			url = new URL(path);
			
			if (url != null)
			{
				scan = new Scanner(url.openStream());
				while (scan.hasNextLine())
				{
					data += scan.nextLine();
					// Lines are joined with the two characters backslash and n, not a real line
					// break, so a page with lines "a" and "b" becomes the text a\nb\n.
					data += "\\n";
				}
				scan.close();
			}
			
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	private String[] splitData(String data)
	{
		return data.split("<");
	}

	public AdvanceImageExtractor()
	{
		window = new JFrame("Design Map Extractor");
		window.setBackground(Color.BLACK);
		setBackground(Color.BLACK);

		init();
	}

	public void showWindow()
	{

		Thread looper = new Thread(this);
		looper.start();

		// Layout Manager
		window.add(this, BorderLayout.CENTER);
		window.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				window.dispose();
				System.exit(0);
			}
		});
		window.validate();
		window.setVisible(true);
		window.pack();
		// End Layout Manager
	}
	
	public boolean createFile(String path, String filename, String filedata, boolean temp, String extension)
	{
		File newFile = null;
		if (!path.endsWith("/")) path += "/";
		try
		{
			File baseDir = new File(path).getCanonicalFile();
			newFile = new File(path + filename).getCanonicalFile();
			// Canonical paths resolve ".." and links, so with base /w/ the name "../x.png" becomes
			// /x.png, which lies outside /w and is refused; a name that resolves to the base
			// itself is refused too.
			if (!newFile.toPath().startsWith(baseDir.toPath()) || newFile.equals(baseDir))
			{
				System.err.println("Invalid file name! "+path+filename);
				return false;
			}
			// An existing file is reused and overwritten below rather than refused.
			if (newFile.createNewFile())
				System.out.println("File Created! "+path+filename);
			else System.out.println("File Exists! "+path+filename);
			
			// Temporary files deletes on exit of program
			if (temp) newFile.deleteOnExit();
		}
		catch (IOException e)
		{
			System.err.println("File IOException! "+path+filename);
			return false;
		}
		catch (AccessControlException ex)
		{
			System.err.println("Applet Active, can't Access! "+path+filename);
			return false;
		}
		
		// Write the image; one that can't be read or written leaves no empty file
		try {
		    // Reads from the url field, not from filedata, so this only saves the right image when
		    // openURL has just set url to that image's address.
		    BufferedImage image = ImageIO.read(url);
		    if (image != null && ImageIO.write(image, extension, newFile)) return true;
		    System.err.println("Unreadable image! "+path+filename);
		} catch (IOException e) {
		    e.printStackTrace();
		}
		
		// Only an empty file is removed, so a file created just now goes away, while one that
		// already held content is left in place.
		if (newFile.length() == 0) newFile.delete();
		return false;
	}

	// Draw the buffered image to the screen
	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		createGraphics2D((Graphics2D) g, getSize().width, getSize().height);

		g.drawImage(bimg, 0, 0, this);
	}

	// Render the graphics
	private void createGraphics2D(Graphics2D g2, int w, int h)
	{

		if (bimg == null || bimg.getWidth() != w || bimg.getHeight() != h)
		{
			bimg = (BufferedImage) createImage(w, h);
		}
		g2 = bimg.createGraphics();

		////////////////////////////////////
		//// Begin drawing here being ////
		///////////////////////////////////

		g2.setColor(Color.BLACK);
		g2.fillRect(0, 0, w, h);

		// Getting the current values of all the images
		updateRender(g2, w, h);
		g2.dispose();

		////////////////////////////////
		//// End drawing here being ////
		////////////////////////////////
	}
	
	@Override
	public Dimension getPreferredSize()
	{
		return new Dimension(800, 600);
	}

	@Override
	public final void run() {
		try {
			while (true)
			{
				// Each wake only asks Swing to repaint; the fetching and saving run inside
				// paintComponent on the painting thread.
				Thread.sleep(10);

				// Redraw and process the next entry
				repaint();
			}

		}
		catch (Exception e)
		{
			System.err.println(e.getMessage());
			System.exit(0);
		}

	}

}
