/*
 * Mutable pair of a name and its speak content text, with plain getters and setters and no
 * validation.
 */
package com.lanrolix.slidingmenu.model;

public class EasyApp {
    private String name;
    private String speakContent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpeakContent() {
        return speakContent;
    }

    public void setSpeakContent(String speakContent) {
        this.speakContent = speakContent;
    }


}
