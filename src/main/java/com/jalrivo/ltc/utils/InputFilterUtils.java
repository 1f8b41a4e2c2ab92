package com.jalrivo.ltc.utils;

import android.text.InputFilter;
import android.widget.EditText;

/**
 * FileName: com.jalrivo.ltc.utils.InputFilterUtils
 */
public class InputFilterUtils {

    /**
     * Only letters (Chinese included) and digits get in; emoji, symbols and spaces are dropped.
     * The filters already on the field stay.
     */
    public static void setEditTextNoEmojiAndCharacter(EditText editText) {
        // Runs on each edit and sees only the inserted range start..end. Emoji are surrogate
        // pairs, and neither half is a letter or digit, so both halves are dropped.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isLetterOrDigit(c)) {
                    kept.append(c);
                }
            }
            // null accepts the input unchanged
            return kept.length() == end - start ? null : kept.toString();
        };
        // Appended after the field's own filters, so limits such as a maximum length still apply.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
