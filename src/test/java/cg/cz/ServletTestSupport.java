/*
 * Sets up a test base for SuklMessengerServlet. Before each test, the servlet is built and init
 * runs against a temporary root that already has a data folder. The mocked real path sits four
 * folders below that root, so the servlet's config and archive paths land inside it. Tests then
 * write the config with writeConfig and, if needed, start a local HTTP server in standIn. Each
 * call builds a mocked request and response, runs the servlet's service method and returns what
 * was written as a Reply. The server in standIn records the last request it received in the
 * standIn fields.
 */
package cg.cz;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import cg.cz.container.SuklMessengerServlet;
import cg.cz.support.X509CertificateHelper;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ReadListener;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Runs SuklMessengerServlet as web.xml joins it, over mocked servlet objects, with a temporary
 * root four folders above the real path; and a stand-in HTTP server on 127.0.0.1.
 */
public abstract class ServletTestSupport {

	public static final String FIXTURE_PASSWORD = "testpass";

	@Rule
	public TemporaryFolder temporaryFolder = new TemporaryFolder();

	protected Path root;
	protected SuklMessengerServlet servlet;
	protected HttpServer standIn;
	/** What the stand-in server last received. */
	protected String standInMethod;
	protected String standInUri;
	protected Map<String, String> standInHeaders;
	protected String standInBody;

	@Before
	public void startServlet() throws Exception {
		root = temporaryFolder.getRoot().toPath();
		Files.createDirectories(root.resolve("data"));
		ServletConfig config = mock(ServletConfig.class);
		ServletContext context = mock(ServletContext.class);
		when(config.getServletContext()).thenReturn(context);
		// SystemHelper.getRootPath goes four levels up from this path: sukl, webapps, server,
		// target. That lands exactly on root.
		when(context.getRealPath("")).thenReturn(root.resolve("target/server/webapps/sukl").toString());
		servlet = new SuklMessengerServlet();
		servlet.init(config);
	}

	@After
	public void stopStandIn() {
		// Not every test starts a server, so standIn can still be null here.
		if (standIn != null) {
			standIn.stop(0);
		}
	}

	/** Writes data/server-core-config.xml with the given name, value pairs. */
	public static void writeConfig(Path root, String... nameValues) throws Exception {
		StringBuilder xml = new StringBuilder("<configuration>\n");
		// Reads the arguments as name, value pairs. Example: ("a", "1") writes one parameter line
		// with name a and value 1.
		for (int i = 0; i < nameValues.length; i += 2) {
			xml.append(String.format("  <parameter name=\"%s\" value=\"%s\"/>\n", nameValues[i], nameValues[i + 1]));
		}
		Files.write(root.resolve("data/server-core-config.xml"), xml.append("</configuration>\n").toString().getBytes(StandardCharsets.UTF_8));
	}

	public static byte[] fixturePfx() throws Exception {
		return ServletTestSupport.class.getResourceAsStream("/client.pfx").readAllBytes();
	}

	/** The fixture's certificate, CN=Test Client. */
	public static X509Certificate fixtureCertificate() throws Exception {
		// Takes the first certificate the keystore lists.
		return X509CertificateHelper.loadCertsFromPkcs12(fixturePfx(), FIXTURE_PASSWORD)[0];
	}

	/** Starts the stand-in; it records each request and answers with the given status, header and body. */
	protected String startStandIn(int status, String header, String body) throws Exception {
		// Port 0 lets the OS pick a free port; the returned base URL carries the port actually
		// bound.
		standIn = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		standIn.createContext("/", exchange -> {
			standInMethod = exchange.getRequestMethod();
			standInUri = exchange.getRequestURI().toString();
			standInHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			// Only the first value of each header is kept, in a map that ignores case.
			exchange.getRequestHeaders().forEach((name, values) -> standInHeaders.put(name, values.get(0)));
			standInBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] answer = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/xml");
			exchange.getResponseHeaders().add("X-Stand-In", header);
			// A known length makes the server send a Content-Length header for the answer.
			exchange.sendResponseHeaders(status, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		standIn.start();
		return "http://127.0.0.1:" + standIn.getAddress().getPort();
	}

	/**
	 * status starts at 200 because a servlet that never calls setStatus leaves the container
	 * default of 200.
	 */
	public static class Reply {
		public int status = 200;
		public String contentType;
		public Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		public ByteArrayOutputStream body = new ByteArrayOutputStream();

		public String text() {
			return new String(body.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	/** Sends one request through HttpServlet.service; headers are name, value pairs. */
	protected Reply call(String method, String pathInfo, String query, String body, X509Certificate cert,
			String... headerPairs) throws Exception {
		Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		for (int i = 0; i < headerPairs.length; i += 2) {
			headers.put(headerPairs[i], headerPairs[i + 1]);
		}
		byte[] bodyBytes = body.getBytes(StandardCharsets.UTF_8);
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getMethod()).thenReturn(method);
		when(request.getPathInfo()).thenReturn(pathInfo);
		when(request.getQueryString()).thenReturn(query);
		when(request.getRequestURL()).thenReturn(new StringBuffer("http://localhost:8080/sukl" + pathInfo));
		when(request.getRemoteAddr()).thenReturn("127.0.0.1");
		when(request.getAttribute("javax.servlet.request.X509Certificate"))
				.thenReturn(cert == null ? null : new X509Certificate[] { cert });
		// Lookups ignore case, and an absent header gives null.
		when(request.getHeader(anyString())).thenAnswer(inv -> headers.get(inv.getArgument(0)));
		when(request.getHeaderNames()).thenAnswer(inv -> Collections.enumeration(headers.keySet()));
		// Names come from the same map, so each enumeration holds exactly one non-null value.
		when(request.getHeaders(anyString()))
				.thenAnswer(inv -> Collections.enumeration(Collections.singletonList(headers.get(inv.getArgument(0)))));
		// Each getReader call gives a fresh reader over the same bytes. getInputStream, by
		// contrast, returns one shared stream that can be read to the end only once.
		when(request.getReader()).thenAnswer(inv -> new BufferedReader(new InputStreamReader(new ByteArrayInputStream(bodyBytes), StandardCharsets.UTF_8)));
		ByteArrayInputStream in = new ByteArrayInputStream(bodyBytes);
		when(request.getInputStream()).thenReturn(new ServletInputStream() {
			public int read() { return in.read(); }
			public boolean isFinished() { return in.available() == 0; }
			public boolean isReady() { return true; }
			public void setReadListener(ReadListener readListener) { }
		});

		Reply reply = new Reply();
		HttpServletResponse response = mock(HttpServletResponse.class);
		// Both setStatus overloads record only the code; the message is dropped.
		doAnswer(inv -> reply.status = inv.getArgument(0)).when(response).setStatus(anyInt());
		doAnswer(inv -> reply.status = inv.getArgument(0)).when(response).setStatus(anyInt(), anyString());
		doAnswer(inv -> reply.contentType = inv.getArgument(0)).when(response).setContentType(anyString());
		// A repeated header name overwrites the earlier value in headers.
		doAnswer(inv -> reply.headers.put(inv.getArgument(0), inv.getArgument(1))).when(response).addHeader(anyString(), anyString());
		when(response.getOutputStream()).thenReturn(new ServletOutputStream() {
			public void write(int b) { reply.body.write(b); }
			public boolean isReady() { return true; }
			public void setWriteListener(WriteListener writeListener) { }
		});
		// The writer and the output stream fill the same body buffer, and autoflush is on.
		when(response.getWriter()).thenReturn(new PrintWriter(reply.body, true));

		// HttpServlet.service picks doGet or doPost from the mocked getMethod.
		servlet.service(request, response);
		return reply;
	}
}
