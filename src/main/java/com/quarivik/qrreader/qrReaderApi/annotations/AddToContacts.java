package com.quarivik.qrreader.qrReaderApi.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets reflection read it; only fields may carry it, so placing it elsewhere
 * fails compilation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
/**
 * Annotation to set contact data and add it to device contacts.
 */
public @interface AddToContacts {
}
