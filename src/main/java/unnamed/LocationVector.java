package unnamed;

import java.io.IOException;

/**
 * A location vector.
 */
public class LocationVector {

  ModelIndex system;
  private int[] locationIds;

  /**
   * Create a location vector.
   */
  public LocationVector(ModelIndex system) {
    this.system = system;
    // One location id per process name in the model index.
    locationIds = new int[system.nameCount()];
  }

  /**
   * Read a location vector from the given tokenizer and
   * the given verification engine object.
   */
  public static final LocationVector read(ModelIndex system, Tokenizer source)
    throws EngineException, IOException {

    LocationVector loc_vec = new LocationVector(system);

    try {
      // Parse the process locations.
      for (int i = 0; i < loc_vec.locationIds.length; ++i) {
    // The current token is checked before any advance, so the caller must already have read the
    // first number.
    if (source.getTokenType() != 4) {
      throw new EngineException("While reading location vector");
    }
    loc_vec.locationIds[i] = source.getNumber();

    // Each number must be followed by a type 0 token. The next token is then read, which leaves a
    // type 1 token current at the end.
    if (source.nextToken() != 0) {
      throw new EngineException("While reading location vector");
    }
    source.nextToken();
      }

      // Finally, check if end of block was given.
      if (source.getTokenType() != 1) {
    throw new EngineException("Expected end of block");
      }

      return loc_vec;
    } catch (NumberFormatException e) {
      // A malformed number is reported as an EngineException.
      throw new EngineException( e.getMessage() );
    }
  }

  /**
   * Serialize a location vector so it can be written to disc.
   */
  public final String serialize() {
    StringBuffer buffer = new StringBuffer("");

    for (int now = 0; now < locationIds.length; ++now) {
      buffer.append( String.valueOf(locationIds[now]) );
      buffer.append("\n");
    }
    // For example, ids 2 and 0 give "2\n0\n.\n".
    buffer.append(".\n");

    return new String(buffer);
  }

  /**
   * Format a location vector.
   */
  public final String toString() {
    return format(false);
  }

  /**
   * Format a location vector.
   */
  private final String format(boolean bare) {
    StringBuffer buffer = new StringBuffer("");
    boolean first = true;
    buffer.append("(");
    for (int now = 0; now < locationIds.length; ++now) {
      if (now > 0) {
        buffer.append(", ");
      }

      int word = locationIds[now];
      // Process name.
      if (!bare) {
        // Processes P and Q at "idle" and at an id with no table entry give "(P.idle, Q.-)", or
        // "(idle, -)" when bare.
        buffer.append(system.nameAt(now)+".");
      }

      // Location name within process.
      String tabledLocation = system.tableEntry(now, word);
      buffer.append(tabledLocation == null ? "-" : tabledLocation);
    }
    buffer.append(")");

    return new String(buffer);
  }

  /**
   * Format a location vector.
   */
  public final String formatBare() {
    return format(true);
  }

  /**
   * Return the location id of the indexed template.
   */
  public final int getLocationId(int index) {
    return locationIds[index];
  }
}
