/*
 * Plain holder for a user's location, about text and URL, filled by User2.fromJson.
 */
package com.huaban.api.model;

import java.io.Serializable;

public final class UserProfile extends JsonModel implements Serializable {
    public String location;
    public String about;
    public String url;
}
