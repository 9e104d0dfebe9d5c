/*
 * Folds accented Latin letters such as á, ă, ơ, ư and đ to plain ASCII letters and leaves every
 * other character as it is. The single static method reads the input one char at a time through a
 * StringReader, sends each char through a large switch, and builds the result in a StringBuilder.
 * Each input char produces exactly one output char, so the result has the same length as the input
 * and positions line up.
 */
package com.obvinor.tv.util;

import java.io.IOException;
import java.io.StringReader;

/**
 * Holds no state and declares one static method, so callers never need an instance.
 */
public class AccentRemover {
    /**
     * Replaces each listed accented character with its base letter; for example "Đà" gives "Da" (Đ
     * falls in the D group, à in the lowercase a group). Only precomposed characters are matched:
     * a base letter followed by a separate combining mark keeps the mark. A character outside the
     * basic plane passes through as its two surrogate halves, and each half takes the default
     * branch.
     */
    public static String removeAccents(String word) {
        // Starts as the input, so if reading fails the method returns the word unchanged instead
        // of a partial result.
        String result = word;
        try {
            StringBuilder se = new StringBuilder();
            // Reads from the string already in memory; read() declares IOException, which is why
            // the loop sits inside the try.
            StringReader reader = new StringReader(word);
            // read() returns each UTF-16 unit as an int from 0 to 65535 and -1 at the end, so the
            // -1 test has to run on the int before any cast to char. An empty word ends the loop
            // at once and gives an empty string.
            for (int c = reader.read(); c != -1; c = reader.read()) {
                // id and (char) c hold the same value: the switch tests id, and the default branch
                // appends the cast int directly.
                char id = (char) c;
                // Case labels must be distinct constants, so listing a character that already
                // appears in another group stops compilation. The order of the groups does not
                // change the result.
                switch (id) {
                    // Literal lowercase letters like these append a lowercase base letter, while
                    // their capital forms further down (Á, À, Ã, Â) append A, so letter case is
                    // kept.
                    case 'á':
                    case 'à':
                    case 'ã':
                    case 'â':
                        se.append("a");
                        break;
                    case 'ă':
                        se.append("a");
                        break;
                    // Characters written as Unicode escapes are matched by code unit exactly like
                    // the literal ones. To change what one folds to, move its label into the group
                    // that appends the wanted letter.
                    case '\u1EA5':
                    case '\u1EA7':
                    case '\u1EAB':
                    case '\u1EA9':
                        se.append("a");
                        break;
                    case '\u1EAF':
                    case '\u1EB1':
                    case '\u1EB3':
                    case '\u1EB5':
                    case '\u1EB7':
                        se.append("a");
                        break;
                    case '\u1ED1':
                    case '\u1ED3':
                    case '\u1ED7':
                    case '\u1ED5':
                        se.append("o");
                        break;
                    case '\u1EA1':
                    case '\u1EA3':
                        se.append("a");
                        break;
                    case '\u1EAD':
                        se.append("a");
                        break;
                    case 'Á':
                    case 'À':
                    case 'Ã':
                    case 'Â':
                        se.append("A");
                        break;
                    case 'Ă':
                        se.append("A");
                        break;
                    case '\u1EA4':
                    case '\u1EA6':
                    case '\u1EAC':
                    case '\u1EAA':
                    case '\u1EA8':
                        se.append("A");
                        break;
                    case '\u1EAE':
                    case '\u1EB0':
                    case '\u1EB2':
                    case '\u1EB4':
                        se.append("A");
                        break;
                    case '\u1ED0':
                    case '\u1ED2':
                    case '\u1ED6':
                    case '\u1ED4':
                        se.append("O");
                        break;
                    case '\u1EA0':
                    case '\u1EA2':
                        se.append("A");
                        break;
                    case '\u1EB6':
                        se.append("A");
                        break;
                    case 'í':
                        se.append("i");
                        break;
                    case 'ì':
                        se.append("i");
                        break;
                    case 'ĩ':
                        se.append("i");
                        break;
                    case '\u1EC9':
                    case '\u1ECB':
                        se.append("i");
                        break;
                    case 'Í':
                        se.append("I");
                        break;
                    case 'Ì':
                        se.append("I");
                        break;
                    case 'Ĩ':
                        se.append("I");
                        break;
                    case '\u1EC8':
                    case '\u1ECA':
                        se.append("I");
                        break;
                    case 'ý':
                        se.append("y");
                        break;
                    case '\u1EF7':
                    case '\u1EF9':
                    case '\u1EF5':
                        se.append("y");
                        break;
                    case 'Ý':
                        se.append("Y");
                        break;
                    case '\u1EF6':
                    case '\u1EF8':
                    case '\u1EF4':
                    case '\u1EF2':
                        se.append("Y");
                        break;
                    case 'ó':
                    case 'ò':
                    case 'õ':
                    case 'ô':
                        se.append("o");
                        break;
                    case 'ơ':
                        se.append("o");
                        break;
                    case '\u1EDD':
                    case '\u1EDB':
                    case '\u1EE1':
                    case '\u1EDF':
                    case '\u1EE3':
                        se.append("o");
                        break;
                    case 'Ó':
                    case 'Ò':
                    case 'Õ':
                    case 'Ô':
                        se.append("O");
                        break;
                    case 'Ơ':
                        se.append("O");
                        break;
                    case '\u1EDC':
                    case '\u1EDA':
                    case '\u1EE0':
                    case '\u1EDE':
                    case '\u1EE2':
                        se.append("O");
                        break;
                    case '\u1ECD':
                    case '\u1ECF':
                        se.append("o");
                        break;
                    case '\u1ECC':
                    case '\u1ECE':
                        se.append("O");
                        break;
                    case '\u1ED9':
                        se.append("o");
                        break;
                    case '\u1ED8':
                        se.append("O");
                        break;
                    case 'ú':
                    case 'ù':
                        se.append("u");
                        break;
                    case 'ũ':
                        se.append("u");
                        break;
                    case 'ư':
                        se.append("u");
                        break;
                    case '\u1EEB':
                    case '\u1EE9':
                    case '\u1EEF':
                    case '\u1EED':
                    case '\u1EF1':
                        se.append("u");
                        break;
                    case 'Ú':
                    case 'Ù':
                        se.append("U");
                        break;
                    case 'Ũ':
                        se.append("U");
                        break;
                    case 'Ư':
                        se.append("U");
                        break;
                    case '\u1EEA':
                    case '\u1EE8':
                    case '\u1EEE':
                    case '\u1EEC':
                    case '\u1EF0':
                        se.append("U");
                        break;
                    case '\u1EE5':
                    case '\u1EE7':
                        se.append("u");
                        break;
                    case '\u1EE4':
                    case '\u1EE6':
                        se.append("U");
                        break;
                    case '\u1EF3':
                        se.append("y");
                        break;
                    // d with stroke is not a vowel but is folded as well: đ becomes d and Đ
                    // becomes D.
                    case 'đ':
                        se.append("d");
                        break;
                    case 'Đ':
                        se.append("D");
                        break;
                    case '\u1EB9':
                    case '\u1EBB':
                    case '\u1EBD':
                        se.append("e");
                        break;
                    case 'ê':
                        se.append("e");
                        break;
                    case '\u1EC1':
                    case '\u1EBF':
                    case '\u1EC5':
                    case '\u1EC3':
                    case '\u1EC7':
                        se.append("e");
                        break;
                    case '\u1EB8':
                    case '\u1EBA':
                    case '\u1EBC':
                        se.append("E");
                        break;
                    case 'Ê':
                        se.append("E");
                        break;
                    case 'é':
                        se.append("e");
                        break;
                    case 'è':
                        se.append("e");
                        break;
                    case 'É':
                        se.append("E");
                        break;
                    case 'È':
                        se.append("E");
                        break;
                    case '\u1EC0':
                    case '\u1EBE':
                    case '\u1EC4':
                    case '\u1EC2':
                    case '\u1EC6':
                        se.append("E");
                        break;
                    // Anything not listed is copied through unchanged, including ASCII letters,
                    // digits, spaces, punctuation and accented letters that no label names.
                    default:
                        se.append((char) c);
                        break;
                }
            }
            // Reached only after the loop has consumed the whole input, so result is replaced only
            // when every char was read.
            result = se.toString();
        } catch (IOException e) {
            // nothing to do here
        }
        return result;
    }
}
