package com.solrerio;

/**
 * Stand-in for the crash reporter's prompt settings: the texts of the send-report dialog and which
 * of its buttons show.
 */
public final class PromptConfig {
    public String title;
    public String message;
    public String sendButtonTitle;
    public boolean showNegativeButton;
    public String cancelButtonTitle;
    public boolean showPositiveButton;
    public String alwaysSendButtonTitle;
}
