/*
 * Turns path data into StrokePoint nodes and draws nodes into a StrokePath. parse splits the text
 * into command letters and numbers with TOKEN. When the next letter arrives, or the text ends,
 * addCommand turns the collected numbers into nodes of the pending command, flagged relative for
 * lowercase. points only grows, across parse and addPoints calls alike. addStroke uses each node's
 * coordinates as stored and ignores the relative flag, so offsets must be resolved first, as
 * GlyphPaths.parseStrokes does.
 */
package glyph.vector.stroke.node;

import glyph.vector.stroke.StrokePath;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collects the nodes of a stroke, from SVG-style path data or given lists, and draws them into a
 * StrokePath.
 */
public class PathBuilder {
    /**
     * Matches one letter or one signed decimal such as "-1.5e2" or ".5". Spaces and commas match
     * nothing and are skipped, so "30,40" gives 30 and 40.
     */
    private static final Pattern TOKEN = Pattern.compile("[A-Za-z]|[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");

    /**
     * Never cleared, so a second parse appends to the nodes already here.
     */
    public final ArrayList<StrokePoint> points = new ArrayList<>();

    /**
     * Appends the nodes of path data with M, L, Q and C; their lowercase forms give offsets from
     * the previous node (see GlyphPaths.interpolate). A command takes its numbers again while
     * more follow.
     */
    public void parse(String data) {
        Matcher matcher = TOKEN.matcher(data);
        List<Float> numbers = new ArrayList<>();
        char command = 0;
        // Numbers before the first command letter are gathered but then cleared unused.
        while (true) {
            boolean found = matcher.find();
            if (!found || Character.isLetter(matcher.group().charAt(0))) {
                // A new letter or the end of the text flushes the pending command with its
                // numbers.
                if (command != 0) {
                    addCommand(command, numbers);
                }
                if (!found) {
                    return;
                }
                command = matcher.group().charAt(0);
                // Cleared only after the flush, because addCommand reads this list.
                numbers.clear();
            } else {
                numbers.add(Float.parseFloat(matcher.group()));
            }
        }
    }

    private void addCommand(char command, List<Float> n) {
        // Numbers per node: 2 for M and L, 4 for Q, 6 for C. Any other letter gives 0 and throws.
        // For example, "L30,40 50 60" has four numbers and yields two LineTo nodes.
        int count = "MmLl".indexOf(command) >= 0 ? 2 : "Qq".indexOf(command) >= 0 ? 4 : "Cc".indexOf(command) >= 0 ? 6 : 0;
        // No numbers, or a count that is not a whole multiple, throws with the command and its
        // numbers.
        if (count == 0 || n.isEmpty() || n.size() % count != 0) {
            throw new IllegalArgumentException("bad path command " + command + " " + n);
        }
        for (int i = 0; i < n.size(); i += count) {
            StrokePoint point;
            // Only the first pair of an M is a move. "M0 0 5 5" gives MovePoint(0, 0) and then
            // LineTo(5, 5).
            if (count == 2 && (command == 'M' || command == 'm') && i == 0) {
                point = new StrokePoint.MovePoint(n.get(i), n.get(i + 1));
            } else if (count == 2) {
                point = new StrokePoint.LineTo(n.get(i), n.get(i + 1));
            } else if (count == 4) {
                point = new StrokePoint.QuadCurve(n.get(i), n.get(i + 1), n.get(i + 2), n.get(i + 3));
            } else {
                point = new StrokePoint.CubicCurve(n.get(i), n.get(i + 1), n.get(i + 2), n.get(i + 3), n.get(i + 4), n.get(i + 5));
            }
            point.relative = Character.isLowerCase(command);
            points.add(point);
        }
    }

    public void addPoints(List<StrokePoint> nodes) {
        points.addAll(nodes);
    }

    /** Draws the nodes, which hold canvas coordinates, into the stroke's path. */
    public void addStroke(StrokePath stroke) {
        // The nodes are drawn in list order. A node of any other subclass is skipped.
        for (StrokePoint p : points) {
            if (p instanceof StrokePoint.MovePoint) {
                stroke.path.moveTo(((StrokePoint.MovePoint) p).x, ((StrokePoint.MovePoint) p).y);
            } else if (p instanceof StrokePoint.LineTo) {
                stroke.path.lineTo(((StrokePoint.LineTo) p).x, ((StrokePoint.LineTo) p).y);
            } else if (p instanceof StrokePoint.QuadCurve) {
                StrokePoint.QuadCurve q = (StrokePoint.QuadCurve) p;
                stroke.path.quadTo(q.x1, q.y1, q.x2, q.y2);
            } else if (p instanceof StrokePoint.CubicCurve) {
                StrokePoint.CubicCurve c = (StrokePoint.CubicCurve) p;
                stroke.cubicTo(c.x1, c.y1, c.x2, c.y2, c.x3, c.y3);
            }
        }
    }
}
