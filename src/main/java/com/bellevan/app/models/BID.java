package com.bellevan.app.models;

import java.io.Serializable;

/**
 * A bid on a bid order (the form keeps a list of them).
 */
public class BID implements Serializable {
}
