package com.quarivik.qrreader.qrReaderApi.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so reflection can find it; applies only to fields, not methods or classes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
/**
 * Annotation to set event data and add it to calender.
 */
public @interface AddToCalender {
}
