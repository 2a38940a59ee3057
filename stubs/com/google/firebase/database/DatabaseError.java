/* Stand-in for the Firebase Realtime Database client's DatabaseError: the in-memory tree never fails, so none is made. */
package com.google.firebase.database;

public class DatabaseError {
    private String message;

    public String getMessage() {
        // Always null here, since the stub never makes an error.
        return message;
    }
}
