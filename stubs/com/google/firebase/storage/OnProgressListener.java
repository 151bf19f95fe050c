// Stand-in for Firebase Storage's OnProgressListener (com.google.firebase.storage): told how far a transfer got.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
