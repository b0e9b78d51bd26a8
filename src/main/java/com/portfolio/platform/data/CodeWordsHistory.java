package com.portfolio.platform.data;

/**
 * A code word that a notification held and the watch played, as the history keeps it.
 */
public class CodeWordsHistory {
    private final int id;
    private final String packageName;
    private String color;
    private String haptic;
    private String text;

    public CodeWordsHistory(int id, String packageName) {
        this.id = id;
        this.packageName = packageName;
    }

    public int getId() {
        return id;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setHaptic(String haptic) {
        this.haptic = haptic;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
