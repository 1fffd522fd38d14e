/*
 * Collects reference strings in insertion order and returns them by position.
 */
package com.calronex.hisnulmuslim.model;

import java.util.ArrayList;

public class ReferenceModel extends Zikr{

    private ArrayList<String> refText;

    public ReferenceModel(){
        refText = new ArrayList<String>();
    }

    public void setRefText(String refText) {
        this.refText.add(refText);
    }

    /**
     * Throws IndexOutOfBoundsException when the index is at or past the number of `setRefText`
     * calls.
     */
    public String getRefText(int index) {
        return this.refText.get(index);
    }
}
