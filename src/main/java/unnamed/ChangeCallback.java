/*
 * Receives message-input text with send-button and typing-icon flags, and changes of the input's
 * enabled state.
 */
package unnamed;

public interface ChangeCallback {
    void onValueChanged(String messageContent, boolean showSendButton, boolean isShowTypingIcon);

    void onEnabledChanged(boolean isEnabled);
}
