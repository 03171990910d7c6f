/*
 * Holds one listed app's id, image, name, url and type as given to the constructor; only image,
 * name and url can be read back, and no field changes after construction.
 */
package com.evmeTia.model;

public class MoreAppList {

    private String id;
    private String image;
    private String name;
    private String url;
    private String type;

    public MoreAppList(String id, String image, String name, String url, String type) {
        this.id = id;
        this.image = image;
        this.name = name;
        this.url = url;
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
