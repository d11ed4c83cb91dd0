package com.quarivik.qrreader.qrReaderApi.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Retained at runtime for reflective lookup; the compiler rejects it anywhere except on fields.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
/**
 * Annotation for data used while scanning web link.
 */
public @interface OpenBrowser {
}
