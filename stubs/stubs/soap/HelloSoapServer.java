/*
 * Stand-in for an outside SOAP web service that the interface proxy calls through its Axis 1,
 * Axis2 and CXF 3 stacks. It publishes a document/literal wrapped service on 127.0.0.1 whose
 * WSDL all three client generators accept, and it computes every answer from the request.
 *
 *   WSDL:     http://127.0.0.1:<port>/hello?wsdl   (a copy for port 18081 is hello.wsdl beside this file)
 *   endpoint: http://127.0.0.1:<port>/hello
 *   start:    mvn -q org.codehaus.mojo:exec-maven-plugin:3.5.0:java -Dexec.mainClass=stubs.soap.HelloSoapServer -Dexec.args=18081
 */
package stubs.soap;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.ws.Endpoint;

/**
 * The service: portType HelloPortType, service HelloService, port HelloPort. The namespace gives
 * the generated clients the package ifproxy.stubs.hello, apart from this one.
 * Every element is required (minOccurs 1), so Axis2 ADB beans need no trackers.
 */
@WebService(name = "HelloPortType", serviceName = "HelloService", portName = "HelloPort", targetNamespace = HelloSoapServer.NAMESPACE)
public class HelloSoapServer {

	public static final String NAMESPACE = "http://hello.stubs.ifproxy/";

	public static final String PATH = "/hello";

	/**
	 * "Hello, <name>!"
	 */
	@WebMethod
	@WebResult(name = "greeting")
	@XmlElement(required = true)
	public String greet(@WebParam(name = "name") @XmlElement(required = true) String name) {
		return "Hello, " + name + "!";
	}

	/**
	 * a + b
	 */
	@WebMethod
	@WebResult(name = "sum")
	public int add(@WebParam(name = "a") int a, @WebParam(name = "b") int b) {
		return a + b;
	}

	/**
	 * Builds a card from the person: full name, initials, age in months and whether the person is
	 * of age (18 or more).
	 */
	@WebMethod
	@WebResult(name = "card")
	@XmlElement(required = true)
	public PersonCard describePerson(@WebParam(name = "person") @XmlElement(required = true) Person person) {
		PersonCard card = new PersonCard();
		card.fullName = person.firstName + " " + person.lastName;
		card.initials = initial(person.firstName) + initial(person.lastName);
		card.ageInMonths = person.age * 12;
		card.adult = person.age >= 18;
		return card;
	}

	private static String initial(String name) {
		return name == null || name.isEmpty() ? "" : name.substring(0, 1).toUpperCase() + ".";
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "person", namespace = NAMESPACE, propOrder = { "firstName", "lastName", "age" })
	public static class Person {
		@XmlElement(required = true)
		public String firstName;
		@XmlElement(required = true)
		public String lastName;
		public int age;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "personCard", namespace = NAMESPACE, propOrder = { "fullName", "initials", "ageInMonths", "adult" })
	public static class PersonCard {
		@XmlElement(required = true)
		public String fullName;
		@XmlElement(required = true)
		public String initials;
		public int ageInMonths;
		public boolean adult;
	}

	/**
	 * Publishes the service at http://127.0.0.1:<port>/hello; stop it with Endpoint.stop().
	 */
	public static Endpoint start(int port) {
		return Endpoint.publish("http://127.0.0.1:" + port + PATH, new HelloSoapServer());
	}

	/**
	 * args[0]: the port (18081 when absent).
	 */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18081;
		start(port);
		System.out.println("SOAP stand-in: WSDL at http://127.0.0.1:" + port + PATH + "?wsdl");
		Thread.currentThread().join();
	}
}
