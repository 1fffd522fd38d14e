/*
 * Stand-in for the outside library org.amr.arabic, which no registry serves. reshape hands the work
 * to the framework's android.icu.text.ArabicShaping: letters to their presentation forms.
 */
package org.amr.arabic;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

public class ArabicUtilities {

    public static String reshape(String text) {
        try {
            return new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(text);
        } catch (ArabicShapingException e) {
            return text;
        }
    }
}
