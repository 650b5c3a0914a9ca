/*
 * Forwards each incoming call to the URL in the "target" query parameter and relays that
 * endpoint's status, headers and body back to the caller. Both bodies are buffered whole in
 * memory, so every check and action reads a fresh stream over the same bytes. Request actions run
 * before the endpoint is contacted, and response actions run before anything is written back. All
 * actions share one additionalInfo map.
 */
package renlanor.httpproxy.core;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import renlanor.httpproxy.core.action.HttpProxyRequestAction;
import renlanor.httpproxy.core.action.HttpProxyResponseAction;
import renlanor.httpproxy.core.data.HttpRequestData;
import renlanor.httpproxy.core.data.HttpResponseData;
import renlanor.httpproxy.util.HttpProxyUtil;

/**
 * The HTTP proxy: takes a call at the URL HttpProxyUtil.generateProxyUrl makes, forwards it to the
 * original endpoint (parameter "target"), hands the request and the response, with the other URL
 * parameters as additional info, to every registered action whose check accepts them, and returns
 * the endpoint's answer unchanged. An action that fails is logged and does not stop the call.
 */
public class HttpProxyServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerFactory.getLogger(HttpProxyServlet.class);

	/**
	 * Compared in lowercase. Host would name the proxy rather than the target, and the length and
	 * framing headers describe bodies that this servlet re-frames itself.
	 */
	private static final List<String> HOP_HEADERS = java.util.Arrays.asList("host", "content-length", "connection",
			"transfer-encoding", "keep-alive");

	private final List<HttpProxyRequestAction> requestActions;

	private final List<HttpProxyResponseAction> responseActions;

	public HttpProxyServlet(List<HttpProxyRequestAction> requestActions, List<HttpProxyResponseAction> responseActions) {
		this.requestActions = requestActions;
		this.responseActions = responseActions;
	}

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// A null query gives an empty map, which leads to the 400 below.
		Map<String, String> additionalInfo = parseQuery(request.getQueryString());
		// Removed so that actions see only the extra parameters.
		String target = additionalInfo.remove(HttpProxyUtil.TARGET_PARAMETER);
		if (target == null) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "no target");
			return;
		}
		// Read once here because the stream cannot be rewound, yet the body is needed by every
		// action and by the forward.
		byte[] requestBody = request.getInputStream().readAllBytes();
		for (HttpProxyRequestAction action : requestActions) {
			// The check and the action get separate streams, so a check that reads the body leaves
			// it whole for the action. Changes an action makes to additionalInfo are seen by later
			// actions.
			HttpRequestData data = new HttpRequestData(new ByteArrayInputStream(requestBody), additionalInfo);
			try {
				if (action.check(data)) {
					action.action(new HttpRequestData(new ByteArrayInputStream(requestBody), additionalInfo));
				}
			} catch (Exception e) {
				logger.warn("request action failed", e);
			}
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
		connection.setRequestMethod(request.getMethod());
		for (String name : Collections.list(request.getHeaderNames())) {
			if (!HOP_HEADERS.contains(name.toLowerCase())) {
				connection.setRequestProperty(name, request.getHeader(name));
			}
		}
		// Only a non-empty body opens the output stream, so a body-less request goes out without
		// one.
		if (requestBody.length > 0) {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(requestBody);
			}
		}
		int status = connection.getResponseCode();
		// getInputStream throws for error statuses, so those bodies come from getErrorStream. That
		// stream is null when there is no body, which gives an empty array.
		InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
		byte[] responseBody = in == null ? new byte[0] : in.readAllBytes();

		for (HttpProxyResponseAction action : responseActions) {
			HttpResponseData data = new HttpResponseData(new ByteArrayInputStream(responseBody), additionalInfo);
			try {
				if (action.check(data)) {
					action.action(new HttpResponseData(new ByteArrayInputStream(responseBody), additionalInfo));
				}
			} catch (Exception e) {
				logger.warn("response action failed", e);
			}
		}

		response.setStatus(status);
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			// getHeaderFields holds the status line under a null key.
			if (header.getKey() != null && !HOP_HEADERS.contains(header.getKey().toLowerCase())) {
				for (String value : header.getValue()) {
					response.addHeader(header.getKey(), value);
				}
			}
		}
		// The length comes from the buffered bytes, because the endpoint's Content-Length and
		// Transfer-Encoding were dropped.
		response.setContentLength(responseBody.length);
		response.getOutputStream().write(responseBody);
	}

	private static Map<String, String> parseQuery(String query) {
		Map<String, String> parameters = new LinkedHashMap<>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int at = pair.indexOf('=');
				String name = at < 0 ? pair : pair.substring(0, at);
				String value = at < 0 ? "" : pair.substring(at + 1);
				parameters.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}
		return parameters;
	}
}
