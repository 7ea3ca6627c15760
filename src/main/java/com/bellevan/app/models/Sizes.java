package com.bellevan.app.models;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A size the merchant offers (stored with the merchant's settings, listed per order item).
 */
public class Sizes extends RealmObject implements Serializable {
}
