/*
 * Shared mutable static strings for language handling: a key name plus selected, saved, default
 * and fallback codes.
 */
package unnamed;

/**
 * Language code constants.
 */
public final class LanguageConfig {
    public static String languageKey = "LanguageCode";
    public static String selectedLanguage = "";
    public static String savedLanguage = "";
    public static String defaultLanguage = "vi";
    public static String fallbackLanguage = "en";
}
