/*
 * Stand-in for Firebase Storage: a path to a file in the folder that firebase.storage.dir names.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /** Succeeds with the file's Uri when the path names a file, fails otherwise. */
    public Task<Uri> getDownloadUrl() {
        File file = new File(System.getProperty("firebase.storage.dir", "storage"), path);
        if (!path.isEmpty() && file.isFile()) {
            return Tasks.forResult(Uri.fromFile(file));
        }
        return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
    }
}
