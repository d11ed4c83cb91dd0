package com.quarivik.qrreader.qrReaderApi.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention keeps it visible to reflection; the target restricts it to fields only.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
/**
 * Annotation for data used while scanning phone.
 */
public @interface Call {
}
