/*
 * Declares an annotation with no elements, kept only in source and absent at runtime.
 */
package com.privotec.measuremap.adapter.behavior;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OverSelectBehavior {}
