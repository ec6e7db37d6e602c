package com.mibedex.app.dto;

public enum CurrentDegree  {
    ANY("ANY"), ONE("1");
    private String key;
    
    /**
     * To resolve a value to a CurrentDegree, returns null if no key matches
     * @param value
     * @return
     */
    public static CurrentDegree resolveValue(String value) {
        CurrentDegree[] vals = values();
        for(CurrentDegree cde: vals) {
            // Matching is exact and case-sensitive; "any" or null resolve to null.
            if(cde.key.equals(value))
                return cde;
        }
        return null;
    }
    
    CurrentDegree(String key) {
        this.key = key;
    }
    
    /**
     * Each call returns a new array, so callers may modify it without changing the key.
     */
    public char[] get() {
        return key.toCharArray();
    }
    
    public String getString() {
        return key;
    }

}
