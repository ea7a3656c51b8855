/*
 * Holds one package-visible field whose type is the application class.
 */
package com.example.myfood.common;

public class Global {
	TApplication context;
}
