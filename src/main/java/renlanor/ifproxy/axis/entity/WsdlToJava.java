/*
 * Runs Axis WSDL2Java inside the calling process and returns the names of the port types it finds.
 * The constructors build allOptions from WSDL2Java's own option descriptors, then a noWrapped
 * descriptor, then any descriptors the caller supplies. runNoExitWithInterfaces parses the
 * arguments against that list, applies each option, runs the parser on the WSDL URI, and then
 * walks the symbol table to collect port type names. Failures are wrapped in a RuntimeException.
 */
package renlanor.ifproxy.axis.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.axis.utils.CLArgsParser;
import org.apache.axis.utils.CLOption;
import org.apache.axis.utils.CLOptionDescriptor;
import org.apache.axis.utils.Messages;
import org.apache.axis.wsdl.WSDL2Java;
import org.apache.axis.wsdl.symbolTable.PortTypeEntry;

@SuppressWarnings("rawtypes")
public class WsdlToJava extends WSDL2Java {
    /**
     * Descriptors given to CLArgsParser, in order: base options, default additions, then caller
     * additions.
     */
    protected CLOptionDescriptor[] allOptions;

    /**
     * Uses the same id as the base option NOWRAP_OPT, so an argument in the long form noWrapped is
     * handled as that option.
     */
    protected static final CLOptionDescriptor[] defaultAdditionalOptions = { new CLOptionDescriptor("noWrapped", CLOptionDescriptor.ARGUMENT_OPTIONAL, NOWRAP_OPT,
            "This turns off the special treatment of what is called \"wrapped\" document/literal style operations. By default, WSDL2Java will recognize the following conditions") };

    public WsdlToJava() {
        this.allOptions = new CLOptionDescriptor[options.length + defaultAdditionalOptions.length];
        System.arraycopy(options, 0, allOptions, 0, options.length);
        System.arraycopy(defaultAdditionalOptions, 0, allOptions, options.length, defaultAdditionalOptions.length);
    }

    public WsdlToJava(CLOptionDescriptor[] additionalValidateOptions) {
        this.allOptions = new CLOptionDescriptor[options.length + defaultAdditionalOptions.length
                + additionalValidateOptions.length];
        System.arraycopy(options, 0, allOptions, 0, options.length);
        System.arraycopy(defaultAdditionalOptions, 0, allOptions, options.length, defaultAdditionalOptions.length);
        System.arraycopy(additionalValidateOptions, 0, allOptions,
                options.length + defaultAdditionalOptions.length, additionalValidateOptions.length);
    }

    @SuppressWarnings("unchecked")
    protected List<String> runNoExitWithInterfaces(String[] args) {
        List<String> interfaces = new ArrayList<String>();

        CLArgsParser argsParser = new CLArgsParser(args, allOptions);

        // Print parser errors, if any
        if (null != argsParser.getErrorString()) {
            System.err.println(Messages.getMessage("error01", argsParser.getErrorString()));
            printUsage();
        }

        // Get a list of parsed options
        List clOptions = argsParser.getArguments();
        int size = clOptions.size();

        try {
            // Parse the options and configure the emitter as appropriate.
            for (int i = 0; i < size; i++) {
                // Each parsed option configures the inherited emitter, and the plain argument
                // supplies the wsdlURI used below.
                this.parseOption((CLOption) clOptions.get(i));
            }

            this.validateOptions();

            // Run the emitter
            parser.run(wsdlURI);

            // The table maps names to vectors of entries. Only PortTypeEntry items are kept, each
            // adding its name, so a WSDL with two port types yields two names.
            HashMap<?, Vector<?>> symbols = parser.getSymbolTable().getHashMap();
            for (Vector entries : symbols.values()) {
                for (Object entry : entries) {
                    if (entry instanceof PortTypeEntry) {
                        interfaces.add(((PortTypeEntry) entry).getName());
                    }
                }
            }

        } catch (Throwable t) {
            // Option validation, parsing and generation errors all reach the caller as
            // RuntimeException.
            throw new RuntimeException(t);
        }

        return interfaces;
    }
}
