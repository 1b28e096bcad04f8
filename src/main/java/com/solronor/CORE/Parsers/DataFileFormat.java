package com.solronor.CORE.Parsers;

/**
 * List of available parsers.
 */
public enum DataFileFormat { XML, JSON }
