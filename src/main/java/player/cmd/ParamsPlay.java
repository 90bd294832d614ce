/*
 * Serializable payload for the play command, holding two strings, two ints and a flag. The values
 * can be given through the five-argument constructor, the setters, or the public fields directly.
 */
package player.cmd;

import java.io.Serializable;

public class ParamsPlay implements Serializable {

    /**
     * Fixed so that serialized instances stay compatible while this value is unchanged.
     */
    private static final long serialVersionUID = -2002451050764153700L;
    /**
     * The fields are public, so they can be read or written without the accessors; the strings
     * start empty rather than null.
     */
    public String src = "";
    public String ep = "";
    public int page = 0;
    public int cell = 0;
    public boolean animation = true;

    /**
     * Keeps the defaults: empty strings, page and cell 0, and animation true.
     */
    public ParamsPlay() {

    }

    /**
     * Assigns the arguments as given, with no checks, so a null string argument replaces the empty
     * default.
     */
    public ParamsPlay(String src, String ep, int page, int cell, boolean animation) {
        this.src = src;
        this.ep = ep;
        this.page = page;
        this.cell = cell;
        this.animation = animation;
    }

    public String getSrc() {
        return src;
    }

    public String getEp() {
        return ep;
    }

    public int getPage() {
        return page;
    }

    public int getCell() {
        return cell;
    }

    public boolean isAnimation() {
        return animation;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setEp(String ep) {
        this.ep = ep;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setCell(int cell) {
        this.cell = cell;
    }

    public void setAnimation(boolean animation) {
        this.animation = animation;
    }
}
