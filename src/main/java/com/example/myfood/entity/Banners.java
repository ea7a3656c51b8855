/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.example.myfood.entity;

public class Banners {
}
