/*
 * Holds the session token, the source and target languages, the label translations and the module
 * configs, and hands each out through a getter. configs is the only field with a setter, so it
 * alone can be swapped after the object is filled.
 */
package com.bellevan.app.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The logged-in user as the login API returns it, with the session token and the user's
 * translation settings.
 */
public class User implements Serializable {

    private long id;
    private String username;
    private String token;
    private Language source_language;
    private Language target_language;
    /**
     * A list kept apart from the single target_language; the getter hands out this list itself, so
     * changes made through it change this user.
     */
    private ArrayList<Language> target_languages;
    /**
     * AppUtils.getLabel takes this list and returns the English key unchanged when it is null or
     * holds no non-empty value for that key.
     */
    private ArrayList<LanguageLabels> label_translations;
    private ModuleConfigs configs;

    public String getToken() {
        return token;
    }

    public Language getSourceLanguage() {
        return source_language;
    }

    public Language getTargetLanguage() {
        return target_language;
    }

    public ArrayList<Language> getTargetLanguages() {
        return target_languages;
    }

    public ArrayList<LanguageLabels> getLabelTranslations() {
        return label_translations;
    }

    public ModuleConfigs getConfigs() {
        return configs;
    }

    public void setConfigs(ModuleConfigs configs) {
        this.configs = configs;
    }
}
