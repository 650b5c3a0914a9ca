package renlanor.ifproxy.axis2.entity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.axis2.util.CommandLineOption;
import org.apache.axis2.util.CommandLineOptionParser;
import org.apache.axis2.wsdl.codegen.CodeGenConfiguration;
import org.apache.axis2.wsdl.codegen.CodeGenerationEngine;
import org.apache.axis2.wsdl.codegen.CodeGenerationException;
import org.apache.axis2.wsdl.codegen.CodegenConfigLoader;
import org.apache.axis2.wsdl.util.WSDL2JavaOptionsValidator;

/**
 * Runs the Axis2 WSDL2Java code generation in-process (ADB data binding unless the arguments name
 * another) and returns the client interfaces it wrote.
 */
public class WsdlToJava {

	/**
	 * Takes WSDL2Java command-line arguments, e.g. "-o <dir> -uri <file.wsdl> -u -s". For every
	 * generated stub the interface written beside it is returned, e.g. "pkg.HelloService" for
	 * "pkg.HelloServiceStub"; a stub without such an interface is returned itself. Unknown options
	 * are refused instead of printing the usage text.
	 */
	@SuppressWarnings("unchecked")
	public List<String> run(String[] args) throws Exception {
		List<String> interfaces = new ArrayList<String>();

		CommandLineOptionParser parser = new CommandLineOptionParser(args);

		List<CommandLineOption> invalidOptions = parser.getInvalidOptions(new WSDL2JavaOptionsValidator());
		if (!invalidOptions.isEmpty()) {
			List<String> names = new ArrayList<String>();
			for (CommandLineOption option : invalidOptions) {
				names.add(option.getOptionType());
			}
			throw new CodeGenerationException("Invalid WSDL2Java options " + names);
		}

		CodeGenConfiguration configuration = new CodeGenConfiguration();
		CodegenConfigLoader.loadConfig(configuration, parser.getAllOptions());

		new CodeGenerationEngine(configuration).generate();

		// The list holds the files the emitter wrote (interface, stub, callback handler, build.xml),
		// not the data binding classes. Stub and interface are in the configured package.
		Set<String> classNames = new HashSet<String>();
		for (String fileName : configuration.getOutputFileNamesList()) {
			String name = new File(fileName).getName();
			if (name.endsWith(".java")) {
				classNames.add(name.substring(0, name.length() - ".java".length()));
			}
		}

		String packagePrefix = configuration.getPackageName() == null || configuration.getPackageName().length() == 0
				? "" : configuration.getPackageName() + ".";
		for (String className : classNames) {
			if (className.endsWith("Stub")) {
				String interfaceName = className.substring(0, className.length() - "Stub".length());
				interfaces.add(packagePrefix + (classNames.contains(interfaceName) ? interfaceName : className));
			}
		}

		return interfaces;
	}
}
