package com.torrimex.photographyvendors.views.polyimges.shapes;

/**
 * Describes the polygon a PolygonShape draws a path for.
 */
public class PolygonShapeSpec {
}
