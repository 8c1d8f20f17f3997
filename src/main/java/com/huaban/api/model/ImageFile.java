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

    public static ImageFile fromJson(JSONObject o) {
        ImageFile i = null;
        if (o != null) {
            i = new ImageFile();
            JsonReader jsonReader = new JsonReader(o);
            i.id = jsonReader.getString("id");
            i.type = jsonReader.getString("type");
            i.farm = jsonReader.getString("farm");
            i.bucket = jsonReader.getString("bucket");
            i.key = jsonReader.getString("key");
            i.width = jsonReader.optInt("width", 1);
            i.height = jsonReader.optInt("height", 1);
        }
        return i;
    }
}
