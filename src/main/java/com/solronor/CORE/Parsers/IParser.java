package com.solronor.CORE.Parsers;

import com.solronor.CORE.BusinessObjects.Category;

import java.util.ArrayList;

/**
 * Interface for all parser types.
 */
public interface IParser {
    /**
     * Parses the whole document text; returns the list of categories read from it.
     */
    public ArrayList<Category> LoadFromString (String pStringContent);
}
