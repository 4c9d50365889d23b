/*
 * Holds total and "already" sizes for internal and external storage. They are long values, so
 * sizes beyond the int range fit.
 */
package com.fenletro.client.domain;

public class MemoryInfo {
    public long totalInternalMemorySize;
    public long alreadyInternalMemorySize;
    public long totalExternalMemorySize;
    public long alreadyExternalMemorySize;
}
