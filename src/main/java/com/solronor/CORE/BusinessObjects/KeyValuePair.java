package com.solronor.CORE.BusinessObjects;

/**
 * A key and its value, as Configuration keeps its defines.
 */
public class KeyValuePair {

    /**
     * Both are set once in the constructor and never change.
     */
    private String m_Key;
    private String m_Value;

    public KeyValuePair(String pKey, String pValue) {
        m_Key = pKey;
        m_Value = pValue;
    }

    public String getKey() {
        return m_Key;
    }

    public String getValue() {
        return m_Value;
    }
}
