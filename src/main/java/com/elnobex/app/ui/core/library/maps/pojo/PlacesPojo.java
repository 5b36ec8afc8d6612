package com.elnobex.app.ui.core.library.maps.pojo;

/**
 * A named group of places that a module keeps for its map.
 */
public class PlacesPojo {
}
