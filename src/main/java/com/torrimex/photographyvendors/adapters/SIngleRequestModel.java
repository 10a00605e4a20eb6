/*
 * Holds one profession name for a check row together with whether it is ticked, which
 * SingleRequestAdapter reads through getProfession and isClicked, plus a settable index.
 */
package com.torrimex.photographyvendors.adapters;

public class SIngleRequestModel {
    String profession;
    boolean clicked;
    int index;

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
