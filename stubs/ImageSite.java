/*
 * Stand-in for the fan-art web site that tools.AdvanceImageExtractor and
 * tools.AdvanceImageExtractorPlus read, which can't be had here.
 * Run: java stubs/ImageSite.java DIR PORT  (serves DIR on 127.0.0.1; PORT 0 picks a free one)
 * A request whose target ends with the name of a file in DIR (spaces as %20) gets its bytes;
 * any other request gets a page linking every file. Proxy-form requests work too.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ImageSite
{
	public static void main(String[] args) throws IOException
	{
		File dir = new File(args[0]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
		server.createContext("/", ex -> serve(ex, dir));
		server.start();
		System.out.println("Serving " + dir + " on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}
	
	private static void serve(HttpExchange ex, File dir) throws IOException
	{
		String target = ex.getRequestURI().toString();
		File[] files = dir.listFiles(File::isFile);
		// The longest name that the target ends with is the file asked for
		File match = null;
		StringBuilder page = new StringBuilder("<html><body>\n");
		for (File f : files)
		{
			String name = f.getName().replace(" ", "%20");
			page.append("<a href=\"" + name + "\">" + name + "</a>\n");
			if (target.endsWith(name) && (match == null || f.getName().length() > match.getName().length()))
				match = f;
		}
		page.append("</body></html>\n");
		byte[] body = match != null ? Files.readAllBytes(match.toPath()) : page.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", match != null ? "application/octet-stream" : "text/html");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream os = ex.getResponseBody())
		{
			os.write(body);
		}
	}
}
