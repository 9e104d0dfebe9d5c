/*
 * The declaration order fixes each tab constant's ordinal, from 0 for home to 4 for profile.
 */
package unnamed;

/**
 * The tabs of the main screen's bottom bar.
 */
public enum TabType {
    TYPE_HOME, TYPE_SEARCH, TYPE_CAMERA, TYPE_NOTIFY, TYPE_PROFILE
}
