/*
 * Stand-in for an outside RESTful service and its OAuth2 authorization server, called by the
 * interface proxy's RESTful stack. It listens on 127.0.0.1 only, checks Basic, Bearer and API-key
 * credentials, issues OAuth2 tokens and accepts them until they expire or are revoked, and
 * computes every answer from the request.
 *
 *   start:  mvn -q org.codehaus.mojo:exec-maven-plugin:3.5.0:java -Dexec.mainClass=stubs.rest.RestStubServer
 *           -Dexec.args="18080 [key=value ...]"
 *
 *   POST /oauth/token          grant_type=client_credentials | password (form or JSON body);
 *                              client id/secret in a Basic header or as client_id/client_secret;
 *                              answers {"access_token","token_type":"Bearer","expires_in"[,"scope"]}
 *   POST /admin/revoke-tokens  forgets every issued token, so the next call with one gets 401
 *                              {"error":"invalid_token"} and WWW-Authenticate: Bearer error="invalid_token"
 *   ANY  /api/...              needs credentials: Basic user:password, Bearer <bearerToken or issued
 *                              token>, API key in header <apiKeyHeader> or query <apiKeyParam>
 *   ANY  /public/...           the same answer without credentials
 *
 * An /api or /public answer echoes method, path, segments, query, content type, auth kind and the
 * parsed body, plus "computed": the sum and count of all numbers in the body and the body with
 * every string upper-cased.
 *
 * Settings (defaults below) come from system properties "stubs.rest.<key>", then from key=value
 * arguments after the port.
 */
package stubs.rest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Routes token, revoke and echo requests through one HttpServer, with issued tokens held in the
 * in-memory tokens map that token fills, authenticate reads and prunes, and revokeTokens clears;
 * listen must run before getPort or stop, as server is null until then.
 */
public class RestStubServer {

	public static final Map<String, String> DEFAULTS = new LinkedHashMap<>();

	static {
		DEFAULTS.put("user", "ifproxy");
		DEFAULTS.put("password", "ifproxy-pw");
		DEFAULTS.put("bearerToken", "static-bearer-token");
		DEFAULTS.put("apiKey", "ifproxy-api-key");
		DEFAULTS.put("apiKeyHeader", "X-API-KEY");
		DEFAULTS.put("apiKeyParam", "api_key");
		DEFAULTS.put("clientId", "ifproxy-client");
		DEFAULTS.put("clientSecret", "ifproxy-secret");
		DEFAULTS.put("tokenTtl", "3600");
	}

	private final ObjectMapper mapper = new ObjectMapper().enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS);

	private final Map<String, String> settings;

	/** issued token -> [expiry in millis, principal] */
	private final Map<String, Object[]> tokens = new ConcurrentHashMap<>();

	private HttpServer server;

	public RestStubServer(Map<String, String> overrides) {
		this.settings = new LinkedHashMap<>();
		for (Map.Entry<String, String> entry : DEFAULTS.entrySet()) {
			this.settings.put(entry.getKey(), System.getProperty("stubs.rest." + entry.getKey(), entry.getValue()));
		}
		this.settings.putAll(overrides);
	}

	/**
	 * Starts on 127.0.0.1:port with the defaults and system properties; port 0 picks a free port
	 * (see getPort()).
	 */
	public static RestStubServer start(int port) throws IOException {
		return new RestStubServer(new LinkedHashMap<>()).listen(port);
	}

	public RestStubServer listen(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/oauth/token", this::token);
		server.createContext("/admin/revoke-tokens", this::revoke);
		server.createContext("/api/", exchange -> echo(exchange, true));
		server.createContext("/public/", exchange -> echo(exchange, false));
		server.start();
		return this;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getSetting(String key) {
		return settings.get(key);
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Forgets every issued token and returns how many there were.
	 */
	public int revokeTokens() {
		int count = tokens.size();
		tokens.clear();
		return count;
	}

	// ---------------------------------------------------------------- OAuth2

	private void token(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			// RFC 9110 requires a 405 answer to carry an Allow header naming the permitted
			// methods; this stub sends none.
			send(exchange, 405, error("invalid_request", "POST required"));
			return;
		}
		// RFC 6749 defines token request parameters only as application/x-www-form-urlencoded;
		// this stub also takes a JSON body, and asFlatMap turns each value into its string form,
		// so a JSON number 42 compares as "42".
		Map<String, Object> form = asFlatMap(parseBody(exchange, readBody(exchange)));

		String clientId = string(form.get("client_id"));
		String clientSecret = string(form.get("client_secret"));
		// RFC 6749 has the client id and secret form-urlencoded before Basic encoding and forbids
		// more than one client authentication method per request; this stub does not URL-decode
		// them, and a Basic header overrides client_id and client_secret from the body instead of
		// being rejected.
		String[] basic = basicCredentials(exchange.getRequestHeaders().getFirst("Authorization"));
		if (basic != null) {
			clientId = basic[0];
			clientSecret = basic[1];
		}
		if (!settings.get("clientId").equals(clientId) || !settings.get("clientSecret").equals(clientSecret)) {
			exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"stand-in\"");
			send(exchange, 401, error("invalid_client", "unknown client or wrong secret"));
			return;
		}

		String grantType = string(form.get("grant_type"));
		String principal;
		if ("client_credentials".equals(grantType)) {
			principal = clientId;
		} else if ("password".equals(grantType)) {
			if (!settings.get("user").equals(form.get("username")) || !settings.get("password").equals(form.get("password"))) {
				send(exchange, 400, error("invalid_grant", "wrong username or password"));
				return;
			}
			principal = string(form.get("username"));
		} else {
			send(exchange, 400, error("unsupported_grant_type", "grant_type " + grantType + " is not supported"));
			return;
		}

		long ttl = Long.parseLong(settings.get("tokenTtl"));
		String accessToken = UUID.randomUUID().toString();
		tokens.put(accessToken, new Object[] { System.currentTimeMillis() + ttl * 1000, principal });

		Map<String, Object> result = new LinkedHashMap<>();
		result.put("access_token", accessToken);
		result.put("token_type", "Bearer");
		result.put("expires_in", ttl);
		if (form.get("scope") != null) {
			result.put("scope", form.get("scope"));
		}
		exchange.getResponseHeaders().add("Cache-Control", "no-store");
		send(exchange, 200, result);
	}

	private void revoke(HttpExchange exchange) throws IOException {
		readBody(exchange);
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("revoked", revokeTokens());
		send(exchange, 200, result);
	}

	// ---------------------------------------------------------------- resources

	private void echo(HttpExchange exchange, boolean secured) throws IOException {
		String rawBody = readBody(exchange);
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());

		Map<String, Object> auth;
		if (secured) {
			auth = authenticate(exchange, query);
			if (auth == null) {
				return;
			}
		} else {
			auth = new LinkedHashMap<>();
			auth.put("kind", "none");
		}

		String path = exchange.getRequestURI().getPath();
		List<String> segments = new ArrayList<>();
		for (String segment : path.split("/")) {
			if (!segment.isEmpty()) {
				segments.add(segment);
			}
		}
		Object body = parseBody(exchange, rawBody);

		List<BigDecimal> numbers = new ArrayList<>();
		collectNumbers(body, numbers);
		BigDecimal sum = BigDecimal.ZERO;
		for (BigDecimal number : numbers) {
			sum = sum.add(number);
		}
		Map<String, Object> computed = new LinkedHashMap<>();
		computed.put("sum", sum);
		computed.put("numberCount", numbers.size());
		computed.put("upper", upper(body));

		Map<String, Object> result = new LinkedHashMap<>();
		result.put("method", exchange.getRequestMethod());
		result.put("path", path);
		result.put("segments", segments);
		result.put("query", query);
		result.put("contentType", exchange.getRequestHeaders().getFirst("Content-Type"));
		result.put("auth", auth);
		result.put("body", body);
		result.put("computed", computed);
		send(exchange, 200, result);
	}

	/**
	 * Returns {kind, principal} for accepted credentials; otherwise answers 401 and returns null.
	 */
	private Map<String, Object> authenticate(HttpExchange exchange, Map<String, String> query) throws IOException {
		Map<String, Object> auth = new LinkedHashMap<>();
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		String headerKey = exchange.getRequestHeaders().getFirst(settings.get("apiKeyHeader"));
		String queryKey = query.get(settings.get("apiKeyParam"));

		if (authorization != null && authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
			String[] basic = basicCredentials(authorization);
			if (basic == null || !settings.get("user").equals(basic[0]) || !settings.get("password").equals(basic[1])) {
				exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"stand-in\"");
				send(exchange, 401, error("invalid_credentials", "wrong user or password"));
				return null;
			}
			auth.put("kind", "basic");
			auth.put("principal", basic[0]);
		} else if (authorization != null && authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
			String token = authorization.substring(7).trim();
			Object[] issued = tokens.get(token);
			if (settings.get("bearerToken").equals(token)) {
				auth.put("kind", "bearer");
			} else if (issued != null && (Long) issued[0] > System.currentTimeMillis()) {
				auth.put("kind", "oauth2");
				auth.put("principal", issued[1]);
			} else {
				tokens.remove(token);
				exchange.getResponseHeaders().add("WWW-Authenticate", "Bearer realm=\"stand-in\", error=\"invalid_token\"");
				send(exchange, 401, error("invalid_token", "token unknown, expired or revoked"));
				return null;
			}
		} else if (headerKey != null || queryKey != null) {
			String key = headerKey != null ? headerKey : queryKey;
			if (!settings.get("apiKey").equals(key)) {
				// RFC 9110 requires every 401 answer to carry a WWW-Authenticate header; unlike
				// the other 401 branches here, a wrong API key gets none.
				send(exchange, 401, error("invalid_api_key", "wrong API key"));
				return null;
			}
			auth.put("kind", headerKey != null ? "apikey-header" : "apikey-query");
		} else {
			exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"stand-in\"");
			exchange.getResponseHeaders().add("WWW-Authenticate", "Bearer realm=\"stand-in\"");
			send(exchange, 401, error("unauthorized", "credentials required"));
			return null;
		}
		return auth;
	}

	// ---------------------------------------------------------------- helpers

	private String[] basicCredentials(String authorization) {
		if (authorization == null || !authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
			return null;
		}
		String decoded;
		try {
			decoded = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
		int colon = decoded.indexOf(':');
		return colon < 0 ? null : new String[] { decoded.substring(0, colon), decoded.substring(colon + 1) };
	}

	private String readBody(HttpExchange exchange) throws IOException {
		try (InputStream in = exchange.getRequestBody()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * JSON (by content type, or text starting with { or [) becomes maps and lists, a form body a
	 * map, other text stays a string, and an empty body is null.
	 */
	private Object parseBody(HttpExchange exchange, String rawBody) {
		if (rawBody.trim().isEmpty()) {
			return null;
		}
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		contentType = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
		if (contentType.contains("application/x-www-form-urlencoded")) {
			return parseQuery(rawBody);
		}
		String trimmed = rawBody.trim();
		if (contentType.contains("json") || trimmed.startsWith("{") || trimmed.startsWith("[")) {
			try {
				return mapper.readValue(trimmed, Object.class);
			} catch (IOException e) {
				return rawBody;
			}
		}
		return rawBody;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> asFlatMap(Object body) {
		Map<String, Object> map = new LinkedHashMap<>();
		if (body instanceof Map) {
			for (Map.Entry<String, Object> entry : ((Map<String, Object>) body).entrySet()) {
				map.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
			}
		}
		return map;
	}

	/**
	 * "a=1&b=x%20y" -> {a=1, b=x y}; a repeated name keeps its values joined with ",".
	 */
	private Map<String, String> parseQuery(String raw) {
		Map<String, String> query = new LinkedHashMap<>();
		if (raw == null || raw.isEmpty()) {
			return query;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			query.merge(name, value, (a, b) -> a + "," + b);
		}
		return query;
	}

	private void collectNumbers(Object value, List<BigDecimal> numbers) {
		if (value instanceof Number) {
			numbers.add(new BigDecimal(value.toString()));
		} else if (value instanceof Map) {
			for (Object child : ((Map<?, ?>) value).values()) {
				collectNumbers(child, numbers);
			}
		} else if (value instanceof List) {
			for (Object child : (List<?>) value) {
				collectNumbers(child, numbers);
			}
		}
	}

	private Object upper(Object value) {
		if (value instanceof String) {
			return ((String) value).toUpperCase(Locale.ROOT);
		} else if (value instanceof Map) {
			Map<Object, Object> map = new LinkedHashMap<>();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				map.put(entry.getKey(), upper(entry.getValue()));
			}
			return map;
		} else if (value instanceof List) {
			List<Object> list = new ArrayList<>();
			for (Object child : (List<?>) value) {
				list.add(upper(child));
			}
			return list;
		}
		return value;
	}

	private static String string(Object value) {
		return value == null ? null : value.toString();
	}

	private Map<String, Object> error(String error, String description) {
		Map<String, Object> body = new LinkedHashMap<>();
		body.put("error", error);
		body.put("error_description", description);
		return body;
	}

	private void send(HttpExchange exchange, int status, Object body) throws IOException {
		byte[] bytes = mapper.writeValueAsBytes(body);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/**
	 * args[0]: the port (18080 when absent); then key=value settings, e.g. user=alice tokenTtl=60.
	 */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		Map<String, String> overrides = new LinkedHashMap<>();
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			overrides.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		RestStubServer stub = new RestStubServer(overrides).listen(port);
		System.out.println("REST stand-in on http://127.0.0.1:" + stub.getPort() + " with " + stub.settings);
		Thread.currentThread().join();
	}
}
