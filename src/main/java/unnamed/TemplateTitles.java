package unnamed;

import com.talvitec.model.core.ElementTemplate;

/**
 * Titles of templates in written drawings.
 */
final class TemplateTitles {

    /**
     * The title of a template is its name.
     */
    static String titleOf(ElementTemplate template) {
        // The name is used as is, with no prefix or escaping.
        return template.getName();
    }
}
