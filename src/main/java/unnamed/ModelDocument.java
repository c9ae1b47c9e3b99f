package unnamed;

import java.io.IOException;

/**
 * A trace step: a transition and the state it reaches.
 **/
public class ModelDocument {
  private TransitionSet transition;
  private TemplateSection state;

  /**
   * Create a model document with the given transition and
   * the state it reaches.
   */
  public ModelDocument(TransitionSet transition, TemplateSection state) {
    this.state  = state;
    this.transition    = transition;
  }

  /**
   * Read and return a model document from the tokenizer.
   */
  public static final ModelDocument read(ModelIndex system,
                         Tokenizer source)
    throws EngineException, IOException {
    // The state comes first in the input, and the tokenizer is advanced once before the
    // transition is parsed.
    TemplateSection state = TemplateSection.read(system, source);
    source.nextToken();
    TransitionSet transition = TransitionSet.parse(system, source);
    // The constructor takes the transition first, the reverse of the reading order.
    return new ModelDocument(transition, state);
  }

  /**
   * Format a model document.
   */
  public final String toString() {
    StringBuffer buffer = new StringBuffer("");
    // Output order matches reading order: state, then transition.
    buffer.append(state.toString());
    buffer.append(transition.toString());
    return new String(buffer);
  }

  /**
   * Return the state the transition reaches.
   */
  public final TemplateSection getState() {
    return state;
  }

  /**
   * Return the transition.
   */
  public final TransitionSet getTransition() {
    return transition;
  }
}
