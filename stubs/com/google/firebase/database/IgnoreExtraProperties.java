// Stand-in for Firebase Realtime Database's IgnoreExtraProperties (com.google.firebase.database): marks a model
// class whose stored entries may hold keys that the class has no property for. This replacement always skips them.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
