package com.bellevan.app.models;

import java.io.Serializable;

/**
 * One translated label of a screen (module): the English text is the key, value its translation
 * in the language with language_id.
 */
public class LanguageLabels implements Serializable {

    private String module_id;
    private long language_id;
    private String label;
    private String value;

    public String getModule_id() {
        return module_id;
    }

    public long getLanguage_id() {
        return language_id;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
