package io.quavonex.vanguardranks.menu.gui.flows;

import io.quavonex.vanguardranks.utils.Point2D;
import io.quavonex.vanguardranks.utils.Utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The order in which paged contents fill their slots: row by row, or column by column.
 */
public enum Flow {
    HORIZONTAL(Comparator.comparingInt(Point2D::y).thenComparingInt(Point2D::x)),
    VERTICAL(Comparator.comparingInt(Point2D::x).thenComparingInt(Point2D::y));

    private final Comparator<Point2D> order;

    Flow(Comparator<Point2D> order) {
        this.order = order;
    }

    /**
     * The slot indexes, sorted in this flow's order.
     */
    public List<Integer> sort(List<Integer> indexes) {
        List<Integer> sorted = new ArrayList<>(indexes);
        sorted.sort(Comparator.comparing(Utils::getGridPoint, order));
        return sorted;
    }
}
