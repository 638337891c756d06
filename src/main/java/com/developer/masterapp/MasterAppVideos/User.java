/*
 * Holds one email address, set through the package-private constructor.
 */
package com.developer.masterapp.MasterAppVideos;

public class User {

    public String email;

    User(String email)
    {
        this.email = email;
    }
}
