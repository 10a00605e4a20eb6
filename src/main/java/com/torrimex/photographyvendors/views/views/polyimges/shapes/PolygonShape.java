package com.torrimex.photographyvendors.views.views.polyimges.shapes;

import android.graphics.Path;
import com.torrimex.photographyvendors.views.polyimges.shapes.PolygonShapeSpec;

/**
 * A shape definition that provides a polygon's drawing path.
 */
public interface PolygonShape {

    /**
     * Provides the polygon's drawing path.
     */
    public Path getPolygonPath(PolygonShapeSpec spec);
}
