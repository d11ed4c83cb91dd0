/*
 * Field-only marker annotation with no members, tagging SMS data.
 */
package com.quarivik.qrreader.qrReaderApi.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention keeps it readable by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
/**
 * Annotation to set email data.
 */
public @interface SendEmail {
}
