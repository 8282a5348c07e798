package io.quavonex.vanguardranks.utils;

public class Utils {

    /**
     * Nine columns per row. Columns outside 0–8 give -1, and rows are unchecked. Row 2, column 3
     * gives 21.
     */
    public static int getGridIndex(int row, int column) {
        if (column < 0 || column >= 9) { // x < 0 || x >= size
            return -1;
        }

        return (row * 9) + column; // x + y * size
    }

    public static Point2D getGridPoint(int index) {
        // Inverse of getGridIndex: 21 gives column 3, row 2.
        return new Point2D(index % 9, index / 9); // (x = index % size, y = index / size)
    }

}
