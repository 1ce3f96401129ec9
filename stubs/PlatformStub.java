/*
 * Stand-in for the e-book platform's server, which can't be had here. It is not the platform:
 * a small HTTP/1.1 server on 127.0.0.1, JDK sockets only, that answers just the calls this project
 * makes. Like an ordinary HTTP server it refuses a request line that is not plain ASCII (400):
 * every value in a URL must come percent-encoded.
 *
 *   java stubs/PlatformStub.java <port> <data folder>
 *
 * - /upcenter/ebook/slt_getuserNew  login: always -7, "this tool version has expired". The expiry
 *                                   check stays in force: nobody is ever signed in here.
 * - /upcenter/ebook/slt_product     registers a product, answers its new ID (empty name: -1)
 * - /upcenter/ebook/slt_billing     one new price code per price, each followed by a comma
 *                                   (unknown product: -2, bad md5 signature: -3)
 * - /upcenter/ebook/slt_ifvalidate  identity check, not rebuilt: always 1 (verified)
 * - /upcenter/upload                multipart upload, stored under <data>/<relativeId>/,
 *                                   .../coverPic (photoType 2) or .../contentPic (photoType 3)
 * - /upcenter/delete                removes that kind of file of that product
 * - /files/<relativeId>/...         serves the stored files back
 */
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PlatformStub {
	static File data;
	static final Map<String, String> products = new ConcurrentHashMap<>();
	static final AtomicInteger nextProduct = new AtomicInteger(100000);
	static final AtomicInteger nextCode = new AtomicInteger(500000);
	/** The key the program signs its billing requests with (Test_Interface_2.KEY). */
	static final String KEY = "SIGNING_KEY_PLACEHOLDER";

	/** One request as read off the socket; answer() fills status and reply. */
	static class Exchange {
		String path;
		Map<String, String> query = new HashMap<>();
		String contentType;
		byte[] body;
		int status = 200;
		byte[] reply = new byte[0];

		void answer(int status, String text) {
			this.status = status;
			reply = text.getBytes(StandardCharsets.UTF_8);
		}
	}

	public static void main(String[] args) throws Exception {
		data = new File(args[1]).getCanonicalFile();
		data.mkdirs();
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getByName("127.0.0.1"));
		System.out.println("platform stand-in on 127.0.0.1:" + args[0] + ", data in " + data);
		while (true) {
			Socket socket = server.accept();
			new Thread(() -> handle(socket)).start();
		}
	}

	static void handle(Socket socket) {
		try (socket) {
			InputStream in = new BufferedInputStream(socket.getInputStream());
			Exchange ex = new Exchange();
			String line = readLine(in);
			String[] request = line.split(" ");
			if (request.length < 2)
				return; // a connection that sends no request, such as a probe of the port
			if (!StandardCharsets.US_ASCII.newEncoder().canEncode(line))
				ex.answer(400, "bad request line");
			int length = 0;
			for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
				String name = h.substring(0, Math.max(h.indexOf(':'), 0)).trim().toLowerCase();
				String value = h.substring(h.indexOf(':') + 1).trim();
				if (name.equals("content-length"))
					length = Integer.parseInt(value);
				if (name.equals("content-type"))
					ex.contentType = value;
			}
			ex.body = in.readNBytes(length);
			String target = request[1];
			int q = target.indexOf('?');
			ex.path = q < 0 ? target : target.substring(0, q);
			if (q >= 0)
				for (String pair : target.substring(q + 1).split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0)
						ex.query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			if (ex.status == 200)
				route(ex);
			OutputStream out = socket.getOutputStream();
			out.write(("HTTP/1.1 " + ex.status + " " + (ex.status == 200 ? "OK" : "Error") + "\r\nContent-Length: "
					+ ex.reply.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.write(ex.reply);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** A line of the request head, read as UTF-8 without its line break. */
	static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read())
			if (c != '\r')
				line.write(c);
		return line.toString(StandardCharsets.UTF_8);
	}

	static void route(Exchange ex) throws Exception {
		switch (ex.path) {
		case "/upcenter/ebook/slt_getuserNew":
			ex.answer(200, "-7");
			break;
		case "/upcenter/ebook/slt_ifvalidate":
			ex.answer(200, "1");
			break;
		case "/upcenter/ebook/slt_product":
			product(ex);
			break;
		case "/upcenter/ebook/slt_billing":
			billing(ex);
			break;
		case "/upcenter/upload":
			upload(ex);
			break;
		case "/upcenter/delete":
			delete(ex);
			break;
		default:
			if (ex.path.startsWith("/files/"))
				serve(ex);
			else
				ex.answer(404, "not found");
		}
	}

	static void product(Exchange ex) {
		String name = ex.query.getOrDefault("name", "");
		if (name.trim().isEmpty()) {
			ex.answer(200, "-1");
			return;
		}
		String id = String.valueOf(nextProduct.incrementAndGet());
		products.put(id, name);
		ex.answer(200, id);
	}

	static void billing(Exchange ex) throws Exception {
		String id = ex.query.getOrDefault("productid", "");
		if (!products.containsKey(id)) {
			ex.answer(200, "-2");
			return;
		}
		// signed as the client signs it: MD5 of product, user, prices and the shared key
		String signed = id + ex.query.getOrDefault("userid", "") + ex.query.getOrDefault("price", "") + KEY;
		byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
		if (!String.format("%032x", new BigInteger(1, md5)).equals(ex.query.get("md5"))) {
			ex.answer(200, "-3");
			return;
		}
		StringBuilder codes = new StringBuilder();
		for (String price : ex.query.getOrDefault("price", "").split(",")) {
			if (!price.isEmpty())
				codes.append(nextCode.incrementAndGet()).append(',');
		}
		ex.answer(200, codes.toString());
	}

	/** The folder of one product and kind, or null for an id that is not a plain name. */
	static File folder(Exchange ex) {
		String id = ex.query.getOrDefault("relativeId", "");
		if (!id.matches("[A-Za-z0-9_]+"))
			return null;
		String type = ex.query.getOrDefault("photoType", "");
		File dir = new File(data, id);
		if (type.equals("2"))
			return new File(dir, "coverPic");
		if (type.equals("3"))
			return new File(dir, "contentPic");
		return dir;
	}

	static void upload(Exchange ex) throws IOException {
		File dir = folder(ex);
		int b = ex.contentType == null ? -1 : ex.contentType.indexOf("boundary=");
		if (dir == null || b < 0) {
			ex.answer(400, "bad request");
			return;
		}
		byte[] body = ex.body;
		byte[] delimiter = ("--" + ex.contentType.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int next = indexOf(body, delimiter, start + delimiter.length);
			int head = indexOf(body, headEnd, start);
			if (next < 0 || head < 0 || head > next)
				break;
			String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
			int f = headers.indexOf("filename=\"");
			if (f >= 0) {
				String name = new File(headers.substring(f + 10, headers.indexOf('"', f + 10))).getName();
				dir.mkdirs();
				// the part's content ends with the CRLF before the next delimiter
				Files.write(new File(dir, name).toPath(), Arrays.copyOfRange(body, head + headEnd.length, next - 2));
			}
			start = next;
		}
	}

	static void delete(Exchange ex) {
		File dir = folder(ex);
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null)
			for (File f : files)
				if (f.isFile())
					f.delete();
	}

	static void serve(Exchange ex) throws IOException {
		String path = URLDecoder.decode(ex.path.substring("/files/".length()), StandardCharsets.UTF_8);
		File f = new File(data, path).getCanonicalFile();
		if (!f.toPath().startsWith(data.toPath()) || !f.isFile()) {
			ex.answer(404, "not found");
			return;
		}
		ex.reply = Files.readAllBytes(f.toPath());
	}

	static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
