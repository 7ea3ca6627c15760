package com.bellevan.app.listeners;

/**
 * Listener the order screen implements; the code calls none of its members.
 */
public interface LabelRepository {
}
