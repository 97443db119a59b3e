/*
 * Before the tests run, it writes each entry of NAMES as a tiny image into a temp folder, starts
 * ImageSite.java as a separate java process and reads the port from its first output line. Each
 * test then repaints an extractor until its index stops changing and checks the saved files in the
 * working directory by size. Image i is i+2 wide and 9-i high, so a.png is 2x9 and my pic.png is
 * 5x6.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.function.Consumer;
import java.util.function.IntSupplier;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs both extractors against the stand-in site in stubs/, serving a folder of images.
 */
public class ExtractorTest
{
	private static final String[] NAMES = {"a.png", "b.gif", "c.jpg", "my pic.png"};
	private static Process site;
	private static String port;
	
	@BeforeClass
	public static void startSite() throws Exception
	{
		File dir = Files.createTempDirectory("site").toFile();
		for (int i = 0; i < NAMES.length; i++)
			ImageIO.write(new BufferedImage(i + 2, 9 - i, BufferedImage.TYPE_INT_RGB),
					NAMES[i].substring(NAMES[i].length() - 3), new File(dir, NAMES[i]));
		// A listed file that isn't an image, and a page with links in other forms
		Files.writeString(new File(dir, "bad.png").toPath(), "not an image");
		Files.writeString(new File(dir, "links.html").toPath(),
				"<p>see href</p><a href='a.png'>a</a><a href = \"b.gif\">b</a>");
		// Port argument 0 lets the server bind any free port.
		site = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				new File(System.getProperty("basedir"), "stubs/ImageSite.java").getPath(),
				dir.getPath(), "0").redirectErrorStream(true).start();
		String line = new BufferedReader(new InputStreamReader(site.getInputStream())).readLine();
		// The first line ends in ":PORT/", and the regex keeps only the digits between the last
		// colon and the slash.
		port = line.replaceAll(".*:(\\d+)/$", "$1");
	}
	
	@AfterClass
	public static void stopSite()
	{
		site.destroy();
		// Clears the proxy that extractor() set, since system properties are shared across the
		// whole JVM.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}
	
	// The fixed address is reached through the proxy setting
	private static AdvanceImageExtractor extractor()
	{
		// Routes the extractor's HTTP requests through the local site acting as a proxy; the site
		// matches proxy-form targets by their file-name ending.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		return new AdvanceImageExtractor();
	}
	
	// Repaints until no tag is left
	private static void stepThrough(IntSupplier index, Consumer<Graphics2D> paint)
	{
		Graphics2D g = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).createGraphics();
		int before;
		do
		{
			before = index.getAsInt();
			paint.accept(g);
		}
		while (before != index.getAsInt());
	}
	
	// Runs Plus on this page of the site, from a folder with none of the images
	private static void plus(String page)
	{
		// Deleting first means files left by earlier tests cannot pass the size checks.
		for (String name : NAMES) new File(name).delete();
		AdvanceImageExtractorPlus tool = new AdvanceImageExtractorPlus(new String[] {"http://127.0.0.1:" + port + "/", page});
		stepThrough(() -> tool.index, g -> tool.updateRender(g, 800, 600));
	}
	
	private static void assertSaved(String name, int i) throws Exception
	{
		BufferedImage img = ImageIO.read(new File(name));
		assertEquals(name, i + 2, img.getWidth());
		assertEquals(name, 9 - i, img.getHeight());
	}
	
	@Test
	public void extractorSavesEveryListedImage() throws Exception
	{
		for (int i = 0; i < 3; i++) new File(NAMES[i]).delete();
		AdvanceImageExtractor tool = extractor();
		stepThrough(() -> tool.index, g -> tool.updateRender(g, 800, 600));
		for (int i = 0; i < 3; i++) assertSaved(NAMES[i], i);
	}
	
	@Test
	public void plusSavesEveryLinkedImage() throws Exception
	{
		// The site answers any target that names no file with a page linking every file, including
		// my%20pic.png.
		plus("?g=awdor&m=wal");
		for (int i = 0; i < NAMES.length; i++) assertSaved(NAMES[i], i);
	}
	
	@Test
	public void plusReadsSingleQuotedAndSpacedLinks() throws Exception
	{
		plus("links.html");
		for (int i = 0; i < 2; i++) assertSaved(NAMES[i], i);
	}
	
	@Test
	public void createFileRefusesNamesOutsideItsFolder()
	{
		String base = new File("").getAbsolutePath();
		assertFalse(extractor().createFile(base, "../escape.png", null, false, "png"));
		assertFalse(new File(base, "../escape.png").exists());
	}
}
