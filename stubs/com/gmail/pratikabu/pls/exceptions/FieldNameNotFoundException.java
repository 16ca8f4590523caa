/*
 * Small replacement, written from its callers in this program, of the outside library
 * com.gmail.pratikabu.pls: only the members the program calls.
 */
package com.gmail.pratikabu.pls.exceptions;

/**
 * Thrown by ContentInfo when a field name is not a column of its table.
 */
public class FieldNameNotFoundException extends Exception {

    public FieldNameNotFoundException(String fieldName) {
        super("Field not found: " + fieldName);
    }
}
