/*
 * Declares an empty class; it holds no state and defines no methods.
 */
package com.bribevel.joypaintingcolorbynumbers.bean;

public class SplashBean {}
