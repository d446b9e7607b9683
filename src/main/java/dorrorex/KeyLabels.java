/*
 * Maps keypad key codes to the characters a text entry offers for each key, with a digits-only
 * table for mode 0, and recognizes confirm keys. Both tables put digits 0–9 at indices 0–9, star
 * at 10 and pound at 11, and the switch turns a Screen key constant into that index.
 */
package dorrorex;

/**
 * KeyLabels class. Provides utility functions to get the labels
 * for each key on the key pad used by the text entry system to
 * display possible options to a key.
 */
public final class KeyLabels {
    /**
     * Each entry lists its characters in offering order and ends with the key's own digit where it
     * has one; pound starts with a space.
     */
    private static String[] keyLabels = {

            // digit 0
            "0",
            // digit 1
            ".,'?!\"-()@/:_;+&%*=<>$[]{}/~^#|1",
            // digits 2-9 including alphabets
            "abcABC2", "defDEF3", "ghiGHI4", "jklJKL5",
            "mnoMNO6", "pqrsPQRS7", "tuvTUV8", "wxyzWXYZ9",
            // star
            "*",
            // hash
            " #"
    };

    /**
     * Star and pound map to empty strings, so in numeric mode they offer nothing.
     */
    private static String[] numericLabels = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "", ""};

    /**
     * getKeyLabel method - looks up the string associated
     * with the key specified. A queried key press of 2 returns
     * the string "abcABC2". Returns null for invalid keys.
     * @param key the key code that we are looking up
     * @param mode is the required mode, 0 for numeric
     */
    public static String getKeyLabel(int key, int mode) {
        // store data locally
        String[] s = keyLabels;
        // Any mode other than 0 uses the full character table.
        if (mode == 0) {
            s = numericLabels;
        }
        switch (key) {
            case Screen.KEY_NUM0:
                return s[0];
            case Screen.KEY_NUM1:
                return s[1];
            case Screen.KEY_NUM2:
                return s[2];
            case Screen.KEY_NUM3:
                return s[3];
            case Screen.KEY_NUM4:
                return s[4];
            case Screen.KEY_NUM5:
                return s[5];
            case Screen.KEY_NUM6:
                return s[6];
            case Screen.KEY_NUM7:
                return s[7];
            case Screen.KEY_NUM8:
                return s[8];
            case Screen.KEY_NUM9:
                return s[9];
            case Screen.KEY_STAR:
                return s[10];
            case Screen.KEY_POUND:
                return s[11];
        }

        // Codes outside the twelve keypad keys, such as the negative navigation codes, give null,
        // so callers must check.
        return null;
    }

    /**
     * Determines if the key code is a confirm key
     * (key code -8 or '#').
     * @param key the key code to check
     * @return boolean
     */
    public static boolean isConfirmKey(int key) {
        // Either code counts as a confirm.
        return (key == -8 || key == Screen.KEY_POUND);
    }
}
