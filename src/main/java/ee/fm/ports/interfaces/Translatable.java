package ee.fm.ports.interfaces;

import java.util.HashMap;

/**
 * Implemented by screens whose texts are set from a cache of label keys.
 */
public interface Translatable {
    /**
     * Translate every text element
     *
     * @param langCache used for translation
     */
    void translate(HashMap<String, String> langCache);
}
