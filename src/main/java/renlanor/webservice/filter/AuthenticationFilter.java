/*
 * A servlet filter guards the chain with HTTP Basic credentials. doFilter reads the Authorization
 * header, strips the scheme, Base64-decodes the rest, splits it into user name and password, and
 * checks both through isAllowed. A missing header, or any exception while parsing or comparing,
 * leaves the request denied. On denial, setForbidden writes the 403 status and a message, then
 * closes the response stream, so the chain is never invoked for that request.
 */
package renlanor.webservice.filter;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;

import velmetec.spring.commons.RenlanorPropertiesManager;

/**
 * Passes a request down the chain only when its Basic Authorization header decodes to an accepted
 * user name and password (the settings renlanor.webservice.authentication.username and .password);
 * every other case answers 403.
 */
public class AuthenticationFilter implements Filter {
	private static final String AUTHORIZATION_PROPERTY = "Authorization";
	private static final String AUTHENTICATION_SCHEME = "Basic";
	private final RenlanorPropertiesManager settings = new RenlanorPropertiesManager().withPrefix("renlanor.webservice.authentication");

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest)req;

		boolean isAllowed = false;
		try {
		    final String authorization = request.getHeader(AUTHORIZATION_PROPERTY);
		    if(authorization == null || authorization.isEmpty()) {
		    	setForbidden(resp);
		    	return;
		    }
		    
		    // Only the first occurrence of "Basic " is removed; a header with another scheme keeps
		    // its prefix, and that prefix goes into the decoder.
		    final String encodedUserPassword = authorization.replaceFirst(AUTHENTICATION_SCHEME + " ", "");
		    // For example, "dXNlcjpwdw==" decodes to "user:pw"; the byte-to-text conversions use
		    // the platform default charset.
		    String usernameAndPassword = new String(Base64.decodeBase64(encodedUserPassword.getBytes()));

	        //Split "username:password" into user name and password.
	        final StringTokenizer tokenizer = new StringTokenizer(usernameAndPassword, ":");
	        // StringTokenizer skips empty tokens, so "user:" or ":pw" yields a single token and
	        // the second nextToken throws, which the catch turns into a denial; "user:pa:ss" gives
	        // the password "pa".
	        final String username = tokenizer.nextToken();
	        final String password = tokenizer.nextToken();
	        isAllowed = isAllowed( username, password);
		}catch(Exception e) {
		}
        // isAllowed stays false unless every step in the try block completed, so a parse failure
        // ends here as a 403.
        if(isAllowed)
        	chain.doFilter(req, resp);
        else
        	setForbidden(resp);
		
	}
	
	public void destroy() {
	}

	/**
	 * Closing the output stream commits the response, so nothing more can be written to it after a
	 * denial.
	 */
	private void setForbidden(ServletResponse resp) throws IOException{
		HttpServletResponse response = (HttpServletResponse)resp;
		response.setStatus(HttpServletResponse.SC_FORBIDDEN);
		resp.getOutputStream().write("username or password error!".getBytes());		
		resp.getOutputStream().close();
	}

	
	private boolean isAllowed(String username, String password) {
		// Both values must match the configured strings exactly, including case.
		return username.equals(settings.getString("username")) && password.equals(settings.getString("password"));
	}

}
