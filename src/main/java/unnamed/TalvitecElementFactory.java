/*
 * Element factory for the Crimson XML parser that maps each known tag name to its model element
 * class and every other tag to the base element class.
 */
package unnamed;

import java.util.Hashtable;

import org.apache.crimson.tree.SimpleElementFactory;

public class TalvitecElementFactory extends SimpleElementFactory
{
	// Pairs of tag name and element class name
	private static final String elementNames[] = {
		"nta", "ElementNta", "imports", "ElementImports", "declaration", "ElementDeclaration", "template", "ElementTemplate", "name", "ElementName", 
		"parameter", "ElementParameter", "location", "ElementLocation", "init", "ElementInit", "urgent", "ElementUrgent", "committed", "ElementCommitted", 
		"transition", "ElementTransition", "source", "ElementSource", "target", "ElementTarget", "label", "ElementLabel", "nail", "ElementNail", 
		"instantiation", "ElementInstantiation", "system", "ElementSystem"
	};
	/**
	 * Static and shared: every instance refills the same table with the same entries.
	 */
	private static Hashtable classes;

	public TalvitecElementFactory() throws ClassNotFoundException
	{
		// "*Element" maps every other tag to the base TalvitecElement class.
		classes.put("*Element", Class.forName("com.talvitec.model.core.TalvitecElement"));
		// Walks the array in steps of two, so its length must stay even; at i = 6 "template" maps
		// to the ElementTemplate class in the model core package.
		for (int i = 0; i < elementNames.length; i += 2)
			classes.put(elementNames[i], Class.forName((new StringBuffer()).append("com.talvitec.model.core.").append(elementNames[i + 1]).toString()));

		super.addMapping(classes, null);
	}

	static 
	{
		classes = new Hashtable();
	}
}
