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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessControlException;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFrame;

public class AdvanceImageExtractorPlus extends JComponent implements Runnable
{
	private JFrame window;
	private BufferedImage bimg;

	public static void main(String[] args)
	{
		// With exactly one argument, that argument is ignored and the default site is used.
		if (args.length>1)
		{
			AdvanceImageExtractorPlus extractor = new AdvanceImageExtractorPlus(args);
			extractor.showWindow();
		}
		else
		{
			AdvanceImageExtractorPlus extractor = new AdvanceImageExtractorPlus();
			extractor.showWindow();
		}
		
	}
	
	/**
	 * SAMPLE+EXTRA is the page read, and its relative links are taken from it.
	 */
	private String SAMPLE = "http://www.advance-wars-net.com/";
	private String EXTRA  = 	"?g=awdor&m=wal";
	// A link in either quotes after href=
	private static final Pattern HREF = Pattern.compile("href\\s*=\\s*([\"'])(.*?)\\1");
	private Scanner scan;
	private URL url;
	private String data;
	private String tempDisplay;
	int index = 0;
	
	private String basePath;
	private String[] allData;
	
	public void init()
	{
		// This grabs the current directory and stores it
		basePath = new File("").getAbsolutePath();
		// These static strings has the address and links
		openURL(SAMPLE+EXTRA);
		// If the fetch fails, allData stays null and the window says so.
		if (!data.isEmpty()) allData = splitData(data);
		tempDisplay = "";
	}
	public void updateRender(Graphics2D g, int w, int h)
	{
		g.setColor(Color.WHITE);
		
		if (allData == null)
			g.drawString("Could not open Database: "+SAMPLE+EXTRA, 10, 10);
		else if (index < allData.length-1)
		{
			String temp = allData[index].substring(allData[index].indexOf('>')+1);
			// Where a tag has an href, its quoted link (in either quotes) is used instead
			Matcher link = HREF.matcher(allData[index]);
			if (link.find())
				temp = link.group(2);
			
			if (!tempDisplay.isEmpty()) g.drawString("Collecting " + tempDisplay.replaceAll("%20", " "), 10, 10);
			else g.drawString("Opening Database: "+SAMPLE+EXTRA, 10, 10);
			
			// Writing files in applet and local versions
			if (temp.matches(".*gif") ||
				temp.matches(".*png") ||
				temp.matches(".*jpg"))
			{
				tempDisplay = temp;
				try {
					// The link is taken relative to the page. Only the last path segment, with %20
					// decoded, becomes the local name in the working directory.
					String image = new URL(new URL(SAMPLE+EXTRA), temp).toString();
					System.out.println(image);
					saveImage(image, new File(temp.substring(temp.lastIndexOf('/')+1).replaceAll("%20", " ")).getName());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			index++;
		}
		else
			g.drawString("Completed all Images!", 10, 10);
	}
	
	/**
	 * Not called in this class; downloads go through saveImage.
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
	
	/**
	 * Copies raw bytes in 2048-byte chunks, so the file keeps its original format.
	 */
	public void saveImage(String imageUrl, String destinationFile) throws IOException {
        URL url = new URL(imageUrl);
        // Both streams are closed, even if read or write throws
        try (InputStream is = url.openStream();
             OutputStream os = new FileOutputStream(destinationFile)) {
            byte[] b = new byte[2048];
            int length;

            while ((length = is.read(b)) != -1) {
                os.write(b, 0, length);
            }
        }
    }
	
	private String[] splitData(String data)
	{
		return data.split("<");
	}

	public AdvanceImageExtractorPlus()
	{
		window = new JFrame("Advance Image Extractor Plus");
		window.setBackground(Color.BLACK);
		setBackground(Color.BLACK);

		init();
	}
	
	public AdvanceImageExtractorPlus(String[] path)
	{
		window = new JFrame("Advance Image Extractor Plus");
		window.setBackground(Color.BLACK);
		setBackground(Color.BLACK);

		if (path.length>0) SAMPLE = path[0];
		// The else branch runs only for one or zero arguments, so its loop never reaches i==2.
		if (path.length>1)
			EXTRA = path[1];
		else
		{		// http://www.advance-wars-net.com/ ? g= awdor &   m= wal / tip
			EXTRA = "?g=";
			for (int i=1; i<path.length; i++)
				if (i==1) EXTRA += path[i]+"&m=";		// For Unit folder only, subfolders require a '/' for concating
				else EXTRA += path[i]+"/";
		}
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
			// Canonical paths stop names with .. from escaping the base directory.
			if (!newFile.toPath().startsWith(baseDir.toPath()) || newFile.equals(baseDir))
			{
				System.err.println("Invalid file name! "+path+filename);
				return false;
			}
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
		    // This reads whatever url last held; after init that is the listing page.
		    BufferedImage image = ImageIO.read(url);
		    if (image != null && ImageIO.write(image, extension, newFile)) return true;
		    System.err.println("Unreadable image! "+path+filename);
		} catch (IOException e) {
		    e.printStackTrace();
		}
		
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
				// About one tag is handled every 10 ms, and each download blocks painting.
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
