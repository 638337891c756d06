/*
 * Holds app-wide mutable static defaults: an empty copied message, Marathi language and Love
 * category.
 */
package com.developer.masterapp.Messaging;

public class GlobalVariables {
    public static String COPY_MESSAGE;
    public static String MESSAGE_LANGUAGE;
    public static String MESSAGE_CATEGORY;

    static {
        COPY_MESSAGE = "";
        MESSAGE_LANGUAGE = "Marathi";
        MESSAGE_CATEGORY = "Love";
    }
}
