package com.solronor.CORE.BusinessObjects;

import java.util.ArrayList;

/**
 * Holds a splash value and an ordered list of key/value defines. Duplicate keys are allowed.
 */
public class Configuration {

    private String m_Splash;
    private ArrayList<KeyValuePair> Defines;

    public Configuration() {
        m_Splash = "";
        Defines = new ArrayList<KeyValuePair>();
    }

    /**
     * Set splash
     *
     * @param pValue Splash
     */
    public void setSplash(String pValue) {
        this.m_Splash = pValue;
    }

    /**
     * Get splash
     *
     * @return Splash
     */
    public String getSplash() {
        return m_Splash;
    }

    /**
     * Get defines count
     *
     * @return Defines count
     */
    public int getDefineCount() {
        return Defines.size();
    }

    /**
     * Get a define by position
     *
     * @param pPos Position
     * @return Define
     */
    public KeyValuePair getDefineAt(int pPos) {
        return Defines.get(pPos);
    }

    /**
     * Get a define value by key
     *
     * @param pKey Key
     * @return Define value
     */
    public String getDefineByKey(String pKey) {
        // Linear scan. When a key is repeated, the earliest define wins.
        for (int Pos = 0; Pos < this.getDefineCount(); Pos++) {
            KeyValuePair ElDefine = Defines.get(Pos);
            String Key = ElDefine.getKey();
            String Value = ElDefine.getValue();

            // A null stored key throws here. A missing key falls through and returns an empty
            // string, never null.
            if (Key.equals(pKey))
                return Value;
        }

        return "";
    }

    /**
     * Add define
     *
     * @param pValue KeyValuePair
     */
    public void addDefine(KeyValuePair pValue) {
        this.Defines.add(pValue);
    }

    /**
     * Add define
     *
     * @param pKey Key
     * @param pValue Value
     */
    public void addDefine(String pKey, String pValue) {
        this.Defines.add(new KeyValuePair(pKey, pValue));
    }

    /**
     * Clear defines
     */
    public void clearDefines() {
        this.Defines.clear();
    }
}
