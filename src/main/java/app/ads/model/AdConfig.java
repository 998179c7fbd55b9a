/*
 * An empty model class with no fields or methods of its own.
 */
package app.ads.model;

public class AdConfig {
}
