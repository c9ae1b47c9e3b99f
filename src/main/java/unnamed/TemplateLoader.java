/*
 * A Runnable that looks up the editor document element's child named "template" and sets it as the
 * value of the editor's selection model.
 */
package unnamed;

import com.talvitec.model.core.ElementTemplate;
import com.talvitec.model.core.TalvitecElement;

/**
 * Asynchronous template loading handler.
 */
class TemplateLoader implements java.lang.Runnable {
  private final SystemEditor owner;

  /**
   * Create an asynchronous template loader.
   */
  TemplateLoader(SystemEditor editor) {
    owner=editor;
  }

  /**
   * Load current template.
   */
  public final void run() {
    // Both casts assume that the document element is a TalvitecElement and that child an
    // ElementTemplate; otherwise run throws ClassCastException.
    ElementTemplate template = (ElementTemplate)
      ((TalvitecElement)
      SystemEditor.getDocument(owner).
      getDocumentElement()).getChildNamed("template");

	  SystemEditor.getSelectionModel(owner).setValue(template);
  }
}
