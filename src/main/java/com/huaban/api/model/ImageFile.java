/*
 * Model for an image file's metadata, built from a JSON object. A null object yields null.
 */
package com.huaban.api.model;

import java.io.Serializable;

import org.json.JSONObject;

public final class ImageFile extends JsonModel implements Serializable {
    public String id;
    private String bucket;
    private String key;
    private int height;
    private String farm;
    private String type;
    private int width;

    public static ImageFile fromJson(JSONObject json) {
        ImageFile imageFile = null;
        if (json != null) {
            imageFile = new ImageFile();
            JsonReader jsonReader = new JsonReader(json);
            imageFile.id = jsonReader.getString("id");
            imageFile.type = jsonReader.getString("type");
            imageFile.farm = jsonReader.getString("farm");
            imageFile.bucket = jsonReader.getString("bucket");
            imageFile.key = jsonReader.getString("key");
            // Missing or null width and height default to 1. A value that cannot be read as an int
            // becomes 0 through JsonReader.optInt instead.
            imageFile.width = jsonReader.optInt("width", 1);
            imageFile.height = jsonReader.optInt("height", 1);
        }
        return imageFile;
    }
}
