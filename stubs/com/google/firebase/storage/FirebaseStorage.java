/*
 * Stand-in for Firebase Storage, which no registry here serves: files live in a local folder,
 * named by the system property firebase.storage.dir (default "storage").
 */
package com.google.firebase.storage;

public class FirebaseStorage {

    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    public StorageReference getReference(String path) {
        return new StorageReference(path);
    }
}
