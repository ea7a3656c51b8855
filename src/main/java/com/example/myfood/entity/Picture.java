/*
 * Holds an image id, URL and thumbnail as package-private Strings with no accessors, so only code
 * in this package reaches them directly.
 */
package com.example.myfood.entity;

public class Picture {
    String image_id;
    String image_url;
    String thumbnail;
}
