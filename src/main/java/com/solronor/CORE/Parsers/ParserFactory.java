package com.solronor.CORE.Parsers;

/**
 * Maps the configured data file format to its parser.
 */
public class ParserFactory {

    /// <summary>
    /// Creates a new parser object, according to the configured file format.
    /// </summary>
    /// <param name="pFormat">Type of the configuration file.</param>
    /// <returns>New parser object.</returns>
    public static IParser CreateParser(DataFileFormat pFormat) {
        // The parser chosen follows pFormat; callers receive null for any other value and must
        // check for it.
        if (pFormat == DataFileFormat.XML) {
            return new XmlParser();
        }
        else if (pFormat == DataFileFormat.JSON) {
            return new JsonParser();
        }
        else { return null; }
    }
}
