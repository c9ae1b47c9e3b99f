package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Indexed verification engine document.
 */
public class TemplateSection {

  /**
   * Only read fills states; a section built with the constructor alone holds null here.
   */
  private Vector states;
  private Polyhedron zone;
  private LocationVector locationPart;

  /**
   * Create a template section.
   */
  public TemplateSection(LocationVector locationPart,
             Polyhedron zone) {
    this.locationPart  = locationPart;
    this.zone = zone;
  }

  /**
   * Read and return the verification document.
   */
  public static final TemplateSection read(ModelIndex system, Tokenizer source)
    throws EngineException, IOException {

    LocationVector loc_vec   = LocationVector.read(system, source);
    // Advances past the type 1 token that ends the location vector before the zone is parsed.
    source.nextToken();
    Polyhedron zone = Polyhedron.parse(system, source);

    TemplateSection document = new TemplateSection(loc_vec, zone);

    document.states = new Vector();
    // Read one number per entry, each followed by an end token.
    for (int entries = 0; entries < system.typeCount(); ++entries) {
      // Exactly system.typeCount() entries are expected, each a type 4 number followed by a type 0
      // token, then a closing type 1 token. Any deviation throws EngineException.
      if (source.nextToken() != 4) {
    throw new EngineException("While reading state");
      }
      document.states.addElement(new Integer(source.getNumber()));

      if (source.nextToken() != 0) {
        throw new EngineException("While reading state");
      }
    }

    if (source.nextToken() != 1) {
      throw new EngineException("While reading state");
    }

    return document;
  }

  /**
   * Serialize this object back to strings.
   */
  public final String serialize() {
    StringBuffer buffer = new StringBuffer();

    buffer.append(locationPart.serialize());
    buffer.append(zone.serialize());
    // One state per line, then a final '.'; states 5 and 7 give "5\n7\n." after the location and
    // zone text.
    for (int state_ID = 0; state_ID < states.size(); ++state_ID) {
      buffer.append(String.valueOf( ((Integer)states.elementAt(state_ID)).
                   intValue()));
      buffer.append('\n');
    }
    buffer.append('.');

    return buffer.toString();
  }

  /**
   * Format the serialized document followed by a newline.
   */
  public final String toString() {
    return serialize() + "\n";
  }

  /**
   * Return the location names without process name prefixes.
   */
  public final String getLocationNames() {
    return locationPart.formatBare();
  }

  /**
   * Return the location vector.
   */
  public final LocationVector getLocationPart() {
    return locationPart;
  }

  /**
   * Return the verification document zone.
   */
  public final Polyhedron getZone() {
    return zone;
  }

  public final Vector getStates() {
    return states;
  }
}
