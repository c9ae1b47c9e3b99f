/*
 * Process symbol in two forms: a declaration holding a template's parameter names, argument
 * symbols and scope, and an instance built from a declaration by binding its leading parameters to
 * given values. Bindings go into a substitution table cloned from the declaration's, which also
 * maps the template name to the instance name. A process counts as initialized once no unbound
 * arguments remain.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** 
 * A process symbol.
 */
public class Process extends Symbol{
    /**
     * The arguments to this process
     */
    Vector arguments, names;
    String templateName;
    Hashtable substitutions;
    Scope scope;
    
    /**
     * Creates declaration
     */
    public Process(String name, String templateName, Vector arguments, Vector names, Scope scope) {
	super(name);
	kind = 4;
	// A declaration with no parameters needs no binding.
	initialized = arguments.isEmpty();
	constant = false;
	this.templateName = templateName;
	this.names = names;
	this.arguments = arguments;
	this.scope = scope;
	substitutions = new FallbackTable(this);
    }
    
    /**
     * Creates implementation and will define substitution expressions
     */
    public Process(String name, Process process, String instanceName, Vector values) {
	super(name);
	kind = 4;
	templateName = process.getTemplateName();
	names = (Vector)process.names.clone();
	
	arguments = (Vector)process.arguments.clone();
	substitutions = (Hashtable)process.substitutions.clone();
	
	int size = (values == null) ? 0 : values.size();
	// Walks backwards so removeElementAt(i) never shifts indices still to visit, and binds only
	// the first min(arguments, values) parameters; with 3 parameters and 2 values it binds 1 then
	// 0, leaving parameter 2 and initialized false.
	for (int i = Math.min(arguments.size(), size) - 1; i >= 0; i--) {
	    String value = (String) values.elementAt(i);
	    // A value that names a local of the declaration's scope gets the "global." prefix.
	    if (process.scope.getLocal(value) != null) {
		value = "global." + value;
	    }
	    substitutions.put(names.elementAt(i),value);
	    names.removeElementAt(i);
	    arguments.removeElementAt(i);
	}

	// The template name itself maps to the name of this instance.
	substitutions.put(templateName, instanceName);
	initialized = arguments.isEmpty();
	constant = false;
    }

    public final Vector getArguments() {
	return arguments;
    }

    /** 
     * Denotes the type of parameters
     */
    public final String typeName() {
	StringBuffer os = new StringBuffer();
	os.append("process(");
	
	for (Enumeration e = arguments.elements(); e.hasMoreElements();) {
	    // Each argument must be a Symbol; their type names are joined with ", " inside
	    // "process(...)".
	    os.append(((Symbol)e.nextElement()).typeName());
	    if (e.hasMoreElements()) os.append(", ");
	}
	os.append(")");
	return os.toString();
    }

    public final String getTemplateName() {
	return templateName;
    }

    /**
     * Returns the substitution table of this process.
     */
    public final Hashtable getSubstitutions() {
	return substitutions;
    }
}
