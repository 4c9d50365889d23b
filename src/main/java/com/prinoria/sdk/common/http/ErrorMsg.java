/*
 * Mutable holder for an error message, set and read through its public field.
 */
package com.prinoria.sdk.common.http;

public class ErrorMsg {
    public String errorMessage;
}
