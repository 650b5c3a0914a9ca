/*
 * Holds one package-private result string and defines no behavior.
 */
package renlanor.ifproxy.sample;

public class Text {
	
	String result;
}
