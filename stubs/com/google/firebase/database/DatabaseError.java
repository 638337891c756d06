/*
 * Stand-in for the Firebase Realtime Database client: the in-memory tree never fails a read,
 * so nothing creates this.
 */
package com.google.firebase.database;

public class DatabaseError {
}
