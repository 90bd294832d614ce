/*
 * Event bundling a name with a theme option, a generic media item and a generic image. All four
 * are supplied to the constructor and exposed read-only through getters with no setters. The class
 * does not implement Serializable.
 */
package com.lanmebex.motionbooks.create.events;

import com.lanmebex.webcommon.model.creative.ModelMobooThemeOption;
import com.lanmebex.webcommon.model.media.ModelGenericImage;
import com.lanmebex.webcommon.model.media.ModelGenericMedia;

public class ThemeSelectEvent {

    private String name;
    private ModelMobooThemeOption theme;
    private ModelGenericMedia media;
    private ModelGenericImage image;

    public ThemeSelectEvent(String name, ModelMobooThemeOption theme, ModelGenericMedia media, ModelGenericImage image) {
        this.name = name;
        this.theme = theme;
        this.media = media;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public ModelMobooThemeOption getTheme() {
        return theme;
    }

    public ModelGenericMedia getMedia() {
        return media;
    }

    public ModelGenericImage getImage() {
        return image;
    }

}
