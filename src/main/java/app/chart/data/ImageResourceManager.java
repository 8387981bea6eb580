/*
 * Declares an empty class with no members.
 */
package app.chart.data;

public class ImageResourceManager {
}
