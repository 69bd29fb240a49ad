/*
 * Plain-text share content of type 1 that returns its text and null from every other accessor, so
 * the helper's text branch uses only setText.
 */
package com.didi.live.share;

public class TextShareContent implements ShareContent {

    private String text;

    public TextShareContent(String text) {
        this.text = text;
    }

    // 1: text share
    @Override
    public int getType() {
        // Type 1 selects the text branch in each ShareHelper2 platform method.
        return 1;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getImageUrl() {
        // Returning null here makes share() prepare the fallback picture before a text share.
        return null;
    }

    @Override
    public String getMusicUrl() {
        return null;
    }

    @Override
    public String getNetImageUrl() {
        return null;
    }
}
