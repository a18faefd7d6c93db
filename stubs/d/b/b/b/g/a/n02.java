package d.b.b.b.g.a;

/**
 * Stand-in for a Google Mobile Ads SDK value that Utils.putChecked stores in a map.
 */
public class n02 {
}
