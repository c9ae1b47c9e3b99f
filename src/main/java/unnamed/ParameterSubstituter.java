package unnamed;

import java.util.Hashtable;

/**
 * A name mapper for formal parameter substitution.
 */
public class ParameterSubstituter implements NameMapper {
  /**
   * Map a list of name-value pairs.
   */
  private Hashtable map;

  /**
   * Create a formal parameter substitution mapper table.
   */
  public ParameterSubstituter(Hashtable map) {
    this.map = map;
  }

  /**
   * Replace identifiers with their corresponding terms in the name mapper.
   */
  public final String map(java.lang.String label) {
    LexerToken id;
    Lexer lexer = new Lexer(label);
    StringBuffer buffer = new StringBuffer();

    int start = 0;
    while ((id = lexer.nextToken()) != null) {
      if (id.type == 1) {
        // Text between identifiers is copied unchanged and each type 1 token is replaced by its
        // mapped text. For example, a to p and b to q turns "a<b" into "p<q".
        buffer.append(label.substring(start, id.getSpan().getMin()));
        buffer.append((String)map.get(id.text));
        start = id.getSpan().getMax();
      }
    }

    buffer.append(label.substring(start, label.length()));
    return buffer.toString();
  }
}
