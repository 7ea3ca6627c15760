package com.bellevan.app.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The translation settings saved locally after login.
 */
public class AppTranslation implements Serializable {

    private Language sourceLanguage;
    private Language targetLanguage;
    private ArrayList<LanguageLabels> labelTranslations;
    private ArrayList<Language> targetLanguages;

    public void setSourceLanguage(Language sourceLanguage) {
        this.sourceLanguage = sourceLanguage;
    }

    public void setTargetLanguage(Language targetLanguage) {
        this.targetLanguage = targetLanguage;
    }

    public void setLabelTranslations(ArrayList<LanguageLabels> labelTranslations) {
        this.labelTranslations = labelTranslations;
    }

    public void setTargetLanguages(ArrayList<Language> targetLanguages) {
        this.targetLanguages = targetLanguages;
    }
}
