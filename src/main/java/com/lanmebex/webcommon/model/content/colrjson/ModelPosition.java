/*
 * A plain X/Y float pair; the fields are package-private, so classes in this package can read them
 * without the getters.
 */
package com.lanmebex.webcommon.model.content.colrjson;

public class ModelPosition {

    float X;

    public float getX() {
        return X;
    }

    public void setX(float X) {
        this.X = X;
    }

    float Y;

    public float getY() {
        return Y;
    }

    public void setY(float Y) {
        this.Y = Y;
    }

}
