package unnamed;

import java.io.IOException;

/**
 * Raw model data interface.
 **/
public class ModelDocument {
  private TransitionSet systemPart;
  private TemplateSection templatePart;

  /**
   * Create a model document with the given template and
   * system sections.
   */
  public ModelDocument(TransitionSet systemPart, TemplateSection templatePart) {
    this.templatePart  = templatePart;
    this.systemPart    = systemPart;
  }

  /**
   * Read and return a model document from the tokenizer.
   */
  public static final ModelDocument read(ModelIndex system,
                         Tokenizer source)
    throws EngineException, IOException {
    // The template section comes first in the input, and the tokenizer is advanced once before the
    // system part is parsed.
    TemplateSection templatePart = TemplateSection.read(system, source);
    source.nextToken();
    TransitionSet system_part = TransitionSet.parse(system, source);
    // The constructor takes the system part first, the reverse of the reading order.
    return new ModelDocument(system_part, templatePart);
  }

  /**
   * Format a model document.
   */
  public final String toString() {
    StringBuffer buffer = new StringBuffer("");
    // Output order matches reading order: template section, then system part.
    buffer.append(templatePart.toString());
    buffer.append(systemPart.toString());
    return new String(buffer);
  }

  /**
   * Return the model templates information.
   */
  public final TemplateSection getTemplatePart() {
    return templatePart;
  }

  /**
   * Return the system information.
   */
  public final TransitionSet getSystemPart() {
    return systemPart;
  }
}
