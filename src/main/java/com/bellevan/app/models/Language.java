package com.bellevan.app.models;

import java.io.Serializable;

/**
 * A language the user's account is set to translate from or into.
 */
public class Language implements Serializable {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
