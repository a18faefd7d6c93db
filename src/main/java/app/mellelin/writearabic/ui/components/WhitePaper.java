/*
 * Runs a square tracing board on which the user redraws a letter one stroke at a time. setData
 * loads each stroke's outline (completedStrokes) and median (medianPaths) from string resources,
 * scaled to the canvas. In TRAIN mode a repeating animator runs a dot along the current median as
 * a hint. Touch events build the user's stroke as Bézier segments, hit-test the samples against
 * the current outline, and compare its length with the median's. A failed attempt is cleared; a
 * passing one is resampled against the median and morphed, then the outline fades in. PaperState
 * tracks these phases, currentIndex (1-based) selects the stroke, and setData reads scale, which
 * only onMeasure sets, so it belongs after measurement.
 */
package app.mellelin.writearabic.ui.components;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import glyph.util.GlyphPaths;
import glyph.vector.stroke.StrokePath;
import glyph.vector.stroke.node.PathBuilder;
import glyph.vector.stroke.node.StrokePoint;

import app.alignment.AlignmentData;
import app.alignment.PathMorphEvaluator;
import app.mellelin.writearabic.db.LetterWithDetail;
import app.mellelin.writearabic.db.WordItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

public class WhitePaper extends View {


    /**
     * Observable.notifyObservers does nothing unless the changed flag is set, so both overrides
     * set it first; every call then reaches the observers, which receive "measured" and "finish"
     * from this view.
     */
    public class ChangeNotifier extends Observable {
        public void notifyObservers(){
            setChanged();
            super.notifyObservers();
        }

        @Override
        public void notifyObservers(Object data) {
            setChanged();
            super.notifyObservers(data);
        }
    }

    /**
     * TRAIN draws every guide and starts the dot by itself; TEST draws only the current guide once
     * startTestDot runs, and widens the hit padding and length tolerance.
     */
    public enum PlayingMode { TRAIN, TEST };

    /**
     * Inputs to PaperState.transition; touch handlers, clearLastDrawing and the morph, fade and
     * set listeners send them.
     */
    public enum PaperEvent { TouchStart, TouchMove, TouchUp, Clean,
        Morphing, MorphingComplete,
        FadeLastCompletedStroke, FadeLastCompletedStrokeComplete,
        Complete
    };

    /**
     * Each constant maps an event to the next state and returns itself for any event it does not
     * handle. Completed ignores all events, so only setData and resetDrawing leave it, by
     * assigning state directly.
     */
    public enum PaperState{

        /**
         * Idle between strokes; a move counts like a down, so a gesture can enter Drawing from
         * either event.
         */
        Pending {
            @Override
            public PaperState transition(PaperEvent event) {
                if (event == PaperEvent.TouchStart || event == PaperEvent.TouchMove){
                    return PaperState.Drawing;
                }else if (event == PaperEvent.Morphing) {
                    return PaperState.Morphing;
                } else if (event == PaperEvent.Complete) {
                    return PaperState.Completed;
                }
                return Pending;
            }
        },
        /**
         * Both a finished gesture and a cleared attempt go back to Pending; the stroke is judged
         * after TouchUp while already Pending.
         */
        Drawing{
            @Override
            public PaperState transition(PaperEvent event){
                if (event == PaperEvent.TouchUp){
                    return PaperState.Pending;
                }else if (event == PaperEvent.Clean){
                    return PaperState.Pending;
                } else if (event == PaperEvent.Complete) {
                    return PaperState.Completed;
                }

                return Drawing;

            }
        },
        /**
         * Accepts the fade start directly as well as after MorphingComplete, so the fade listener
         * still lands in FadeLastCompleted whichever callback runs first.
         */
        Morphing{
            @Override
            public PaperState transition(PaperEvent event){
                if (event == PaperEvent.MorphingComplete){
                    return PaperState.MorphingCompleted;
                }else if( event == PaperEvent.FadeLastCompletedStroke) {
                    return PaperState.FadeLastCompleted;
                } else if (event == PaperEvent.Complete) {
                    return PaperState.Completed;
                }
                return Morphing;
            }
        },
        MorphingCompleted{
            @Override
            public PaperState transition(PaperEvent event){
                if (event == PaperEvent.FadeLastCompletedStroke){
                    return PaperState.FadeLastCompleted;
                } else if (event == PaperEvent.Complete) {
                    return PaperState.Completed;
                }
                return MorphingCompleted;
            }
        },
        /**
         * The fade ending returns the board to Pending, ready for the next stroke's touches.
         */
        FadeLastCompleted{
            @Override
            public PaperState transition(PaperEvent event){
                if (event == PaperEvent.FadeLastCompletedStrokeComplete){
                    return PaperState.Pending;
                } else if (event == PaperEvent.Complete) {
                    return PaperState.Completed;
                }
                return FadeLastCompleted;
            }
        },
        Completed{
            @Override
            public PaperState transition(PaperEvent event){
                 return Completed;
            }
        };


        abstract public PaperState transition(PaperEvent event);
    }

    public ChangeNotifier changeNotifier;

    public enum BezierMode{ QUAD, CUBIC };

    /**
     * Stroke data is scaled by canvasSize / referenceSize, e.g. a 1080-pixel canvas gives a scale
     * of about 1.0547.
     */
    public float referenceSize = 1024;
    /**
     * Milliseconds for the morph; the outline fade that follows it is fixed at 250 ms.
     */
    public long morphDuration = 500;
    public float guideStrokeWidth = 40.0f;
    public float dashStrokeWidth = 2.0f;

    /**
     * A move must travel this many pixels on x or on y before it adds a curve segment and moves
     * lastX/lastY.
     */
    private final static float TOUCH_TOLERANCE = 20;

    /**
     * Guides shorter than this always pass the hit test, and short strokes get a separate length
     * rule on touch-up.
     */
    public float maxStrokeLength = 40;

    public boolean showDebugPoints = false;

    /**
     * Read only in the constructor, as are guideStrokeWidth and dashStrokeWidth, so changing them
     * later does not alter the paints already built.
     */
    public float penWidth = 20;

    public Context context;

    public LetterWithDetail data;

    public PathBuilder morphBuilder;
    public PathBuilder medianBuilder;

    public Paint drawPaint;
    public Paint previousPaint;
    public Paint completedPaint;
    public Paint guidePaint;
    public Paint dotPaint;

    /**
     * Paints the current outline during the fade; startMorph animates its alpha from 0 to 255.
     */
    public Paint fadePaint;

    public Paint debugPaint;

    /**
     * One outline per stroke, index i holding stroke i + 1; drawn as guides and, darker, as
     * finished strokes.
     */
    public ArrayList<StrokePath> completedStrokes;

    /**
     * One centre line per stroke; the dot runs along it and touch-up compares the attempt's length
     * with it.
     */
    public ArrayList<StrokePath> medianPaths;

    /**
     * Equal-length point lists filled by prepareMorph from its two resampled traces; the morph
     * animates from medianPoints to strokePoints.
     */
    public ArrayList<StrokePoint> strokePoints;
    public ArrayList<StrokePoint> medianPoints;

    /**
     * Rebuilt on every morph frame and drawn only while the state is Morphing.
     */
    public StrokePath morphPath;

    /**
     * The user's attempts, at most one per stroke; the last entry is the attempt in progress.
     */
    public ArrayList<StrokePath> drawingPaths;


    /**
     * The current gesture as curve points, restarted at each touch-down and passed to the
     * alignment in prepareMorph.
     */
    public ArrayList<StrokePoint> touchPoints;

    /**
     * Dashed grid (border, centre lines, diagonals) built in onMeasure and drawn under everything
     * else.
     */
    public Path middleVertical;
    public Path diagonal;
    public Path middleHorizontal;
    public Path antiDiagonal;
    public Path topEdge;
    public Path leftEdge;
    public Path rightEdge;
    public Path bottomEdge;

    public Path touchPath;

    public int totalStrokes;
    /**
     * 1-based number of the stroke being traced; strokes below it are drawn as finished.
     */
    public int currentIndex;

    /**
     * A radius-20 circle centred on the origin, so when PathDashPathEffect stamps it along a
     * median its centre sits on the line.
     */
    public Path dotPath;

    /**
     * Last accepted sample; moves under TOUCH_TOLERANCE do not replace it, and touch-up ends the
     * stroke here.
     */
    public float lastX, lastY;


    public int canvasSize;
    public float scale;
    /**
     * While true, onDraw draws the current median with dotPaint, whose path effect shows only the
     * dot.
     */
    public boolean dotRunning;

    /**
     * In TEST, whether the current stroke's guide and dot have been revealed; cleared whenever the
     * stroke advances.
     */
    public  boolean testDotActive;

    /**
     * Recomputed at touch-down; once a later sample misses the guide it stays false for the rest
     * of the gesture.
     */
    public boolean strokeValid;


    public ValueAnimator dashAnimator;

    public ValueAnimator morphAnimator;

    public PaperState state;

    public PlayingMode playingMode;

    public BezierMode bezierMode;

    public ArrayList<StrokePoint> debugPoints;

    /**
     * Length of the current median in pixels, read by the dot animator on every frame.
     */
    public float medianLength;

    /**
     * Flips only the field; nothing restarts or redraws until the next invalidate.
     */
    public void togglePlayingMode(){
        if(this.playingMode == PlayingMode.TRAIN){
            this.playingMode = PlayingMode.TEST;
        }else{
            this.playingMode = PlayingMode.TRAIN;
        }
    }

    public BezierMode getBezierMode() {
        return bezierMode;
    }

    public PlayingMode getPlayingMode() {
        return playingMode;
    }

    public void setBezierMode(BezierMode bezierMode) {
        this.bezierMode = bezierMode;
    }

    public void setPlayingMode(PlayingMode playingMode) {
        this.playingMode = playingMode;
    }


    /**
     * Builds the paints and empty collections; sizes and paths stay unset until onMeasure and
     * setData.
     */
    public WhitePaper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        this.completedStrokes = new ArrayList<>();
        this.medianPaths = new ArrayList<>();
        this.drawingPaths  = new ArrayList<>();

        morphPath = new StrokePath();

        strokePoints = new ArrayList<>();
        medianPoints = new ArrayList<>();
        touchPoints = new ArrayList<>();

        this.morphBuilder = new PathBuilder();
        this.medianBuilder = new PathBuilder();


        // Stroke numbering is 1-based; the getters read index currentIndex - 1.
        currentIndex = 1;

        drawPaint = new Paint();
        drawPaint.setAntiAlias(true);
        drawPaint.setDither(true);
        drawPaint.setColor(Color.GREEN);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        drawPaint.setStrokeWidth(penWidth);

        previousPaint = new Paint();
        previousPaint.setAntiAlias(true);
        previousPaint.setDither(true);
        previousPaint.setColor(Color.LTGRAY);
        previousPaint.setStyle(Paint.Style.STROKE);
        previousPaint.setStrokeJoin(Paint.Join.ROUND);
        previousPaint.setStrokeCap(Paint.Cap.ROUND);
        previousPaint.setStrokeWidth(guideStrokeWidth);



        completedPaint = new Paint();
        completedPaint.setAntiAlias(true);
        completedPaint.setDither(true);
        completedPaint.setColor(Color.DKGRAY);
        completedPaint.setStyle(Paint.Style.STROKE);
        completedPaint.setStrokeJoin(Paint.Join.ROUND);
        completedPaint.setStrokeCap(Paint.Cap.ROUND);
        completedPaint.setStrokeWidth(guideStrokeWidth);


        fadePaint = new Paint();
        fadePaint.setAntiAlias(true);
        fadePaint.setDither(true);
        fadePaint.setColor(Color.DKGRAY); //NOTE: initial color, not important
        fadePaint.setStyle(Paint.Style.FILL);
        // The second setStyle replaces the first, so fadePaint strokes the outline like the other
        // guide paints.
        fadePaint.setStyle(Paint.Style.STROKE);
        fadePaint.setStrokeJoin(Paint.Join.ROUND);
        fadePaint.setStrokeCap(Paint.Cap.ROUND);
        fadePaint.setStrokeWidth(guideStrokeWidth);


        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setDither(true);
        dotPaint.setColor(Color.GRAY);
        dotPaint.setStyle(Paint.Style.STROKE);
        dotPaint.setStrokeJoin(Paint.Join.ROUND);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setStrokeWidth(12);

        dotPath = new Path();
        dotPath.addCircle(0, 0, 20, Path.Direction.CW);


        debugPaint = new Paint();

        touchPath = new Path();


        debugPaint.setAntiAlias(true);
        debugPaint.setColor(Color.BLUE);
        debugPaint.setStyle(Paint.Style.STROKE);
        debugPaint.setStrokeJoin(Paint.Join.MITER);
        debugPaint.setStrokeWidth(4f);

        guidePaint = new Paint();
        guidePaint.setAntiAlias(true);
        guidePaint.setColor(Color.LTGRAY);
        guidePaint.setStyle(Paint.Style.STROKE);
        // Dashes 10 pixels on and 10 off with no phase.
        guidePaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        guidePaint.setStrokeWidth(dashStrokeWidth);


        middleVertical = new Path();
        diagonal = new Path();
        middleHorizontal = new Path();
        antiDiagonal = new Path();
        topEdge = new Path();
        leftEdge = new Path();
        bottomEdge = new Path();

        rightEdge = new Path();
        dotRunning = false;

        this.strokeValid = true;

        changeNotifier = new ChangeNotifier();

        // Touches are accepted at once, but onTouchEvent ignores them until setData supplies data.
        state = PaperState.Pending;

        this.playingMode = PlayingMode.TRAIN;
        this.bezierMode = BezierMode.CUBIC;

        debugPoints = new ArrayList<>();
    }

    /**
     * The square's side is the shorter side of the whole display, taken from the system display
     * metrics, so the size is the same whatever the measure specs ask.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        canvasSize = Math.min(this.getMeasuredWidth(), this.getMeasuredHeight());
        DisplayMetrics d = Resources.getSystem().getDisplayMetrics();
        canvasSize = Math.min(d.heightPixels, d.widthPixels);
        // For a 1080 × 2340 display, canvasSize is 1080 and scale 1080 / 1024 ≈ 1.0547.
        scale = (float)(canvasSize) / referenceSize;


        //square border, center lines and diagonals
        topEdge.moveTo(0, 0);
        topEdge.lineTo(canvasSize, 0);

        leftEdge.moveTo(0, 0);
        leftEdge.lineTo(0, canvasSize);

        bottomEdge.moveTo(0, canvasSize);
        bottomEdge.lineTo(canvasSize, canvasSize);

        rightEdge.moveTo(canvasSize, canvasSize);
        rightEdge.lineTo(canvasSize, 0);

        middleVertical.moveTo(canvasSize / 2f, 0);
        middleVertical.lineTo(canvasSize / 2f, canvasSize);

        diagonal.moveTo(0, 0);
        diagonal.lineTo(canvasSize, canvasSize);

        middleHorizontal.moveTo(0, canvasSize / 2f);
        middleHorizontal.lineTo(canvasSize, canvasSize / 2f);

        antiDiagonal.moveTo(canvasSize, 0);
        antiDiagonal.lineTo(0, canvasSize);

        // onMeasure must call setMeasuredDimension before returning, or View throws
        // IllegalStateException.
        setMeasuredDimension(canvasSize, canvasSize);

        // Observers hear "measured" only after scale is set, the value setData needs.
        changeNotifier.notifyObservers("measured");
    }


    /**
     * Returns the outline of the current stroke, the entry at currentIndex - 1, or null when
     * currentIndex is 0 or past the list, e.g. currentIndex 3 with two outlines.
     */
    private StrokePath getLastStrokePath() {
        if (this.currentIndex > 0 && this.currentIndex <= this.completedStrokes.size()) {
            return this.completedStrokes.get(this.currentIndex - 1);
        }

        return null;
    }

    /**
     * Same lookup as getLastStrokePath, over the median list.
     */
    private StrokePath getLastMedianPath() {
        if (this.currentIndex > 0 && this.currentIndex <= this.medianPaths.size()) {
            return this.medianPaths.get(this.currentIndex - 1);
        }
        return null;
    }

    /**
     * Newest attempt, or null before the first touch-down.
     */
    private StrokePath getLastDrawingPath() {
        if (this.drawingPaths.size() > 0) {
            return this.drawingPaths.get(this.drawingPaths.size() - 1);
        }
        return null;
    }


    /**
     * Replaces the letter and resets progress to stroke 1. The first pass builds the outlines and
     * the second the medians; both read the same string resource per item, first through
     * morphBuilder and then through getMedianPoints.
     */
    public void setData(LetterWithDetail wd) {
        data = wd;
        this.completedStrokes.clear();
        this.medianPaths.clear();
        this.drawingPaths.clear();

        ArrayList<StrokePoint> nodes = new ArrayList<StrokePoint>();
        List<StrokePoint> ss = new ArrayList<>();
        currentIndex = 1;
        dotRunning = false;

        testDotActive = false;

        strokeValid = true;
        this.state = PaperState.Pending;

        totalStrokes = data.paths.size();
        for (int i = 0; i < data.paths.size(); i++) {
            // Both builders are reused for every stroke, so their point lists are emptied before
            // each parse.
            morphBuilder.points.clear();
            nodes.clear();
            WordItem w = data.paths.get(i);
            String nodepath = null;
            try {

                // getIdentifier returns 0 for an unknown name and getString(0) throws
                // NotFoundException; the catch then skips the stroke, leaving fewer outlines than
                // totalStrokes.
                int id = context.getResources().getIdentifier(w.dataString, "string", context.getPackageName());
                nodepath = context.getResources().getString(id);
                if (nodepath != null) {
                    StrokePath p = new StrokePath();
                    morphBuilder.parse(nodepath);
                    // nodes now refers to the builder's own list, so clearing either one clears
                    // both.
                    nodes = morphBuilder.points;

                    //scale path
                    StrokePoint lastPoint = null;
                    if(nodes.size() > 0) {
                        medianBuilder.points.clear();
                        ss.clear();

                        for (int j = 0; j < nodes.size(); j++) {
                            StrokePoint s1 = nodes.get(j);
                            // Every point after the first goes through GlyphPaths.interpolate with
                            // the previous result, so lastPoint carries from point to point before
                            // scaling.
                            if (lastPoint != null) {
                                lastPoint = GlyphPaths.interpolate(nodes.get(j), lastPoint);
                            } else {
                                lastPoint = s1;
                            }

                            s1 = GlyphPaths.scaleStroke(lastPoint, scale);
                            ss.add(s1);
                        }

                        medianBuilder.addPoints(ss);

                    }

                    // addStroke writes the accumulated points into p, which becomes this stroke's
                    // outline.
                    medianBuilder.addStroke(p);
                    this.completedStrokes.add(p);
                }

            } catch (Resources.NotFoundException e) {
                Log.d("setdata", "not found string");
            }
        }


        if (showDebugPoints) {
            this.debugPoints.clear();
        }

        for (int i = 0; i < data.paths.size(); i++) {
            morphBuilder.points.clear();
            medianBuilder.points.clear();
            nodes.clear();
            ss.clear();
            // A stroke whose median cannot be loaded gets no entry in medianPaths.
            nodes = this.getMedianPoints(i);
            if (nodes != null) {

                if (showDebugPoints) {
                    this.debugPoints.addAll(nodes);
                }

                medianBuilder.addPoints(nodes);

                StrokePath p = new StrokePath();
                medianBuilder.addStroke(p);
                this.medianPaths.add(p);
            }
        }


        // TEST mode waits for startTestDot before showing the dot.
        if (this.playingMode == PlayingMode.TRAIN) {
            startDotAnimation();
        }

        invalidate();
    }


    /**
     * The loop runs 1 s, or 2 s when the current median is longer than 500 pixels, and repeats
     * without end (a repeat count of -1) until touch-up ends it. A missing median or an exception
     * leaves the dot off.
     */
    public void startDotAnimation() {
        if (this.medianPaths.isEmpty()) {
            return;
        }
        try {
            StrokePath p = getLastMedianPath();
            if (p != null) {
                PathMeasure m = new PathMeasure(p.path, false);
                medianLength = m.getLength();
                long duration = 1000;
                if (medianLength > 500f) {
                    duration = 2000;
                }

                dotRunning = true;


                if (dashAnimator == null) {
                    dashAnimator = ValueAnimator.ofFloat(0, 1);
                    dashAnimator.setDuration(duration);
                    dashAnimator.setRepeatCount(-1);

                } else {
                    dashAnimator.setDuration(duration);
                }

                // The previous call's update listener is dropped first, so repeated calls without
                // a touch-up keep one listener on the animator.
                dashAnimator.removeAllUpdateListeners();
                dashAnimator.start(); //start animator regardless animation instance is valid or not
                dashAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(final ValueAnimator animation) {
                        // The value runs from 1 to 2 and p = 1 - cos(vπ)/2 + 0.5 eases from 2 down
                        // to 1: v 1 gives 2.0, v 1.5 gives 1.5, v 2 gives 1.0. The phase therefore
                        // moves from 2 × length to 1 × length. Because the advance equals the
                        // median length, one dot appears on the path and slides as the phase
                        // changes.
                        float v = ((Float) animation.getAnimatedValue() + 1);
                        float p = (1 - (float) (Math.cos(v * Math.PI) / 2.0) + 0.5f);
                        float phase = (float) p * medianLength;
                        PathEffect effect = new PathDashPathEffect(dotPath, medianLength, phase, PathDashPathEffect.Style.TRANSLATE);
                        dotPaint.setPathEffect(effect);

                        invalidate();

                    }
                });

                invalidate();
            }
        } catch (Exception e) {
            Log.d("dotanimation", e.getMessage());
        }
    }


    /**
     * Layers are painted back to front: white background, dashed grid, guides, finished strokes,
     * the attempt in progress, the dot, the morph, then debug points.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawARGB(0xff, 0xff, 0xff, 0xff);
        canvas.drawPath(topEdge, guidePaint);
        canvas.drawPath(leftEdge, guidePaint);
        canvas.drawPath(bottomEdge, guidePaint);
        canvas.drawPath(rightEdge, guidePaint);
        canvas.drawPath(middleVertical, guidePaint);
        canvas.drawPath(diagonal, guidePaint);
        canvas.drawPath(middleHorizontal, guidePaint);
        canvas.drawPath(antiDiagonal, guidePaint);


        if (this.playingMode == PlayingMode.TRAIN) {
            //draw all guide strokes
            if (this.completedStrokes.size() > 0) {
                for (int i = 0; i < this.completedStrokes.size(); i++) {
                    canvas.drawPath(this.completedStrokes.get(i).path, previousPaint);
                }
            }
        } else if (this.playingMode == PlayingMode.TEST) {
            //draw the guide of the current stroke only
            if (testDotActive) {
                // In TEST the guide appears only after startTestDot sets testDotActive.
                int index = currentIndex;
                if (index > 0) {
                    canvas.drawPath(this.completedStrokes.get(index - 1).path, previousPaint);
                }
            }
        }


        //draw completed strokes
        if (this.completedStrokes.size() > 0) {
            //draw all completed strokes before the last one
            if (currentIndex > 1) {
                for (int i = 0; i < currentIndex - 1; i++) {
                    canvas.drawPath(this.completedStrokes.get(i).path, completedPaint);
                }
            }

            //draw last completed stroke based on its state
            if (this.state == PaperState.Completed) {
                canvas.drawPath(this.completedStrokes.get(currentIndex - 1).path, completedPaint);
            } else if (this.state == PaperState.FadeLastCompleted) {
                canvas.drawPath(this.completedStrokes.get(currentIndex - 1).path, fadePaint);
            }

        }


        //draw drawing strokes
        if (drawingPaths.size() > 0 && this.state == PaperState.Drawing) {
            StrokePath p = this.getLastDrawingPath();
            if (p != null && this.state == PaperState.Drawing) {
                canvas.drawPath(p.path, drawPaint);
            }
        }


        // dotPaint carries the PathDashPathEffect set by the dot animator, so drawing the median
        // shows the dot rather than the line.
        if (dotRunning) {
            try {
                StrokePath p = this.medianPaths.get(currentIndex - 1);
                if (p != null) {
                    canvas.drawPath(p.path, dotPaint);
                }
            } catch (Exception e) {
                Log.d("runningdot", e.getMessage());
            }
        }

        if (this.state == PaperState.Morphing) {
            canvas.drawPath(morphPath.path, drawPaint);
        }

        // Each debug point after the first is marked with a radius-1 circle; move and line points
        // use their end and quad curves their first pair, while any other point type is skipped.
        if (showDebugPoints) {

            if (showDebugPoints && this.medianPaths.size() > 0) {
                Paint p1 = new Paint();

                p1.setAntiAlias(true);
                p1.setDither(true);
                p1.setColor(Color.BLUE);
                p1.setStyle(Paint.Style.STROKE);
                p1.setStrokeJoin(Paint.Join.ROUND);
                p1.setStrokeCap(Paint.Cap.ROUND);
                p1.setStrokeWidth(10);

                for (int i = 0; i < this.debugPoints.size(); i++) {
                    if (i > 0) {
                        StrokePoint s = debugPoints.get(i);
                        float x = 0;
                        float y = 0;
                        if (s instanceof StrokePoint.MovePoint) {
                            x = ((StrokePoint.MovePoint) s).x;
                            y = ((StrokePoint.MovePoint) s).y;

                        } else if (s instanceof StrokePoint.QuadCurve) {

                            x = ((StrokePoint.QuadCurve) s).x1;
                            y = ((StrokePoint.QuadCurve) s).y1;


                        } else if (s instanceof StrokePoint.LineTo) {
                            x = ((StrokePoint.LineTo) s).x;
                            y = ((StrokePoint.LineTo) s).y;

                        } else {
                            continue;
                        }

                        canvas.drawCircle(x, y, 1, p1);
                    }
                }
            }
        }
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means this view receives no further events for that
        // gesture.
        if (data == null) {
            Log.d("ontouchevent", "pathdata is not ready yet");
            return false;
        }

        float x = event.getX();
        float y = event.getY();
        StrokePath lastPath, lastDrawingPath;

        // getAction keeps the pointer index, so extra-finger events do not match these cases and
        // fall to default.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (this.state != null) {
                    if (this.state == PaperState.Completed) {
                        Log.d("touchstart", "not allow drawing, current state " + this.state);
                    } else if(drawingPaths.size() == data.paths.size()&& state != PaperState.Pending){
                        Log.d("touchstart", "not allow drawing, current state " + this.state);
                    } else {
                        this.state = this.state.transition(PaperEvent.TouchStart);

                        this.touchPoints.clear();

                        this.touchPoints.add(new StrokePoint.MovePoint(x, y));

                        StrokePath p = new StrokePath();
                        p.path.moveTo(x, y);

                        // Holds drawingPaths to one entry per stroke.
                        if (drawingPaths.size() < data.paths.size()) {
                            drawingPaths.add(p);
                        }

                        lastX = x;
                        lastY = y;
                        // The stroke must begin on the current guide.
                        strokeValid = isHitStroke(new Point((int) x, (int) y));
                        if (!strokeValid) {
                            Log.d("paper touch start", "not correct draw point");
                        }

                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:

                if (this.state != null) {
                    if (this.state == PaperState.Completed) {
                        Log.d("touchmove", "not allow drawing, current state " + this.state);
                    } else if(drawingPaths.size() == data.paths.size()&& state != PaperState.Drawing){
                        Log.d("touchmove", "not allow drawing, current state " + this.state);
                    } else {
                        this.state = this.state.transition(PaperEvent.TouchMove);
                        float dx = Math.abs(x - lastX);
                        float dy = Math.abs(y - lastY);
                        // E.g. lastX, lastY = (100, 100): a move to (110, 125) adds a segment
                        // since dy = 25 ≥ 20, while (110, 115) does not.
                        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                            if (bezierMode == BezierMode.QUAD) {
                                // The control point is the previous sample and the end the
                                // midpoint to the new one, so segments meet at midpoints; (100,
                                // 100) then (140, 100) gives control (100, 100) and end (120,
                                // 100).
                                this.touchPoints.add(new StrokePoint.QuadCurve(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2));
                                lastDrawingPath = getLastDrawingPath();
                                if (lastDrawingPath != null) {
                                    lastDrawingPath.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                                }

                            } else if (bezierMode == BezierMode.CUBIC) {
                                // Both control points sit on the previous sample, with the same
                                // midpoint end as the quad case.
                                this.touchPoints.add(new StrokePoint.CubicCurve(lastX, lastY, lastX, lastY, (x + lastX) / 2, (y + lastY) / 2));
                                lastDrawingPath = getLastDrawingPath();
                                if (lastDrawingPath != null) {
                                    lastDrawingPath.cubicTo(lastX, lastY, lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                                }

                            }


                            lastX = x;
                            lastY = y;

                            touchPath.reset();
                            touchPath.addCircle(lastX, lastY, 30, Path.Direction.CW);
                        }
                        // Every move is hit-tested, including those under the tolerance that add
                        // no segment.
                        if (strokeValid) {
                            strokeValid = isHitStroke(new Point((int) x, (int) y));
                            if (!strokeValid) {
                                Log.d("paper touch move", "not correct draw point");
                            }


                        }
                    }
                }


                break;
            case MotionEvent.ACTION_UP:
                if (this.state != null) {

                    if (this.state == PaperState.Completed) {
                        Log.d("touchup", "not allow drawing, current state " + this.state);
                    } else if(drawingPaths.size() == data.paths.size() && state != PaperState.Drawing){
                        Log.d("touchup", "not allow drawing, current state " + this.state);
                    } else {
                        this.state = this.state.transition(PaperEvent.TouchUp);

                        // The stroke ends with a line to the last accepted sample; the up event's
                        // own position is not added.
                        this.touchPoints.add(new StrokePoint.LineTo(lastX, lastY));
                        lastDrawingPath = getLastDrawingPath();
                        if (lastDrawingPath != null) {
                            lastDrawingPath.path.lineTo(lastX, lastY);
                        }

                        touchPath.reset();
                        if (strokeValid) {
                            strokeValid = isHitStroke(new Point((int) lastX, (int) lastY));
                            if (!strokeValid) {
                                Log.d("paper touch up", "not correct draw point");
                            }

                        }

                        // The dot stops at every accepted touch-up; it restarts below on failure,
                        // or after the stroke advances.
                        if (dashAnimator != null && dashAnimator.isRunning()) {
                            dotRunning = false;
                            dashAnimator.end();
                            dashAnimator.removeAllUpdateListeners();
                        }

                        if (strokeValid) {
                            lastDrawingPath = getLastDrawingPath();
                            lastPath = getLastMedianPath();
                            boolean pathLengthValid = false;
                            if (lastDrawingPath != null && lastPath != null) {
                                // Passes when |drawn - median| < 0.4 × median, or 0.5 in TEST: for
                                // a 300-pixel median, 200 passes and 170 fails in TRAIN (130 ≥
                                // 120) but passes in TEST (130 < 150).
                                PathMeasure pm1 = new PathMeasure(lastDrawingPath.path, false);
                                float len1 = pm1.getLength();

                                PathMeasure pm2 = new PathMeasure(lastPath.path, false);
                                float len2 = pm2.getLength();

                                float dis = Math.abs(len1 - len2);

                                float allowDeviation = 0.4f;

                                if (this.playingMode == PlayingMode.TEST) {
                                    allowDeviation = 0.5f;
                                }

                                pathLengthValid = (dis < allowDeviation * len2);

                                if (!pathLengthValid) {
                                    // Fallback for short strokes: a drawn stroke of non-zero
                                    // length passes when it and the median are both under
                                    // maxStrokeLength.
                                    pathLengthValid = (len1 > 0 && len1 < maxStrokeLength) && (len2 < maxStrokeLength);
                                }
                            }

                            strokeValid &= pathLengthValid;

                            if (!strokeValid) {
                                Log.d("paper touch up", "not correct draw path length");
                            }
                        }
                        if (strokeValid) {
                            boolean valid = prepareMorph();
                            if(valid) {
                                startMorph();
                            }

                        } else {
                            Log.d("paper", "failed draw");
                            // The failed attempt is removed, so the next touch-down starts a fresh
                            // path for the same stroke.
                            clearLastDrawing();
                            if (this.playingMode == PlayingMode.TRAIN || (this.playingMode == PlayingMode.TEST && testDotActive)) {
                                startDotAnimation();
                            }

                        }
                    }
                }
                break;
            // Other actions are consumed without a redraw.
            default:
                return true;
        }

        invalidate();

        return true;
    }

    /**
     * Reveals the current guide and dot in TEST; testDotActive keeps it to once per stroke until
     * the stroke advances.
     */
    public void startTestDot(){
        if (this.playingMode == PlayingMode.TEST && !testDotActive && this.state != PaperState.Completed) {
            testDotActive = true;
            startDotAnimation();
        }
    }


    /**
     * Morphs from medianPoints to strokePoints over morphDuration, then fades the current outline
     * in over 250 ms; the AnimatorSet runs the two in sequence. Both lists must come from
     * prepareMorph and be the same non-empty length, otherwise nothing animates.
     */
    public void startMorph() {
        if(strokePoints.isEmpty() || medianPoints.isEmpty() || strokePoints.size() != medianPoints.size()){
            return ;
        }

        this.state  = this.state.transition(PaperEvent.Morphing);


        morphAnimator = ValueAnimator.ofObject(new PathMorphEvaluator(), medianPoints, strokePoints);

        morphAnimator.setDuration(morphDuration);
        // The fade starts from transparent; ObjectAnimator drives "alpha" through Paint.setAlpha.
        fadePaint.setAlpha(0);
        ObjectAnimator fadeAnimator = ObjectAnimator.ofInt(this.fadePaint, "alpha",0, 255);
        fadeAnimator.setDuration(250);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(morphAnimator).before(fadeAnimator);
        animatorSet.start();

        morphAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The evaluator yields a point list, which is rebuilt into morphPath for each
                // frame.
                ArrayList<StrokePoint> mpoints = (ArrayList<StrokePoint>) animation.getAnimatedValue();
                morphPath.path.reset();
                morphBuilder.points.clear();
                morphBuilder.addPoints(mpoints);
                morphBuilder.addStroke(morphPath);
                invalidate();
            }
        });

        morphAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(state != null) {
                    state = state.transition(PaperEvent.Morphing);
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if(state != null){
                    state = state.transition(PaperEvent.MorphingComplete);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                invalidate();
            }
        });
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                if(state != null){
                    state = state.transition(PaperEvent.FadeLastCompletedStroke);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(state != null) {
                    state = state.transition(PaperEvent.FadeLastCompletedStrokeComplete);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // After the fade the next stroke becomes current; after the last one, e.g. the
                // third of three, currentIndex stays put, the board becomes Completed and
                // observers receive "finish".
                if(currentIndex< totalStrokes) {
                    currentIndex++;
                    testDotActive = false;
                    if (playingMode == PlayingMode.TRAIN){
                        startDotAnimation();
                    }
                }else{
                    if(state != null) {
                        state = state.transition(PaperEvent.Complete);
                    }
                    if(changeNotifier!=null) {
                        changeNotifier.notifyObservers("finish");

                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


    }


    /**
     * Discards the newest attempt and sends Clean, which moves Drawing to Pending and leaves other
     * states unchanged.
     */
    public void clearLastDrawing() {
        if (drawingPaths.size() > 0) {
            StrokePath p = drawingPaths.get(drawingPaths.size() - 1);
            if (p != null) {
                p.path.reset();
                drawingPaths.remove(drawingPaths.size() - 1);
            }
        }

        state = state.transition(PaperEvent.Clean);
        invalidate();
    }

    /**
     * Hit test: a square of ±50 pixels (±80 in TEST) around the point must overlap the current
     * guide stroke's fill, as previousPaint draws it. The test uses the stroke's path, not the
     * median.
     */
    public final boolean isHitStroke(Point touchedPoint) {
        boolean hitMedian = false;


        //short strokes are always accepted
        StrokePath lastPath = this.getLastStrokePath();
        if (lastPath != null) {
            PathMeasure pm = new PathMeasure(lastPath.path, false);
            float len = pm.getLength();
            if (len < maxStrokeLength) {
                return true;
            }
        }

        float hitTpPathPadding = 50;
        if (this.playingMode == PlayingMode.TEST) {
            hitTpPathPadding = 80;
        }
        if (lastPath != null) {
            StrokePath strokePoint = new StrokePath();

            RectF rect = new RectF(touchedPoint.x - hitTpPathPadding, touchedPoint.y - hitTpPathPadding
                    , touchedPoint.x + hitTpPathPadding, touchedPoint.y + hitTpPathPadding);
            strokePoint.bounds.set(new Rect((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom));
            // The square is cut to the guide as it is drawn (its stroke's fill), so the region is
            // non-empty only on overlap. A region, unlike Path.op, also copes with a guide that
            // crosses itself.
            Path guide = new Path();
            previousPaint.getFillPath(lastPath.path, guide);
            Rect square = new Rect();
            strokePoint.bounds.round(square);
            Region overlap = new Region();
            // setPath answers whether the region it leaves is non-empty.
            hitMedian = overlap.setPath(guide, new Region(square));

        }

        return hitMedian;
    }

    /**
     * Restarts at stroke 1 with the loaded outlines and medians, clearing only the attempts and
     * progress.
     */
    public void resetDrawing() {

        this.currentIndex = 1;
        dotRunning = false;
        testDotActive = false;

        drawingPaths.clear();
        if (this.playingMode == PlayingMode.TRAIN) {
            startDotAnimation();
        }

        this.state = PaperState.Pending;
        invalidate();
    }


    /**
     * Resolves the stroke's string resource by name and parses it with GlyphPaths.parseStrokes at
     * the current scale and no offset. Returns a new list, or null for a missing resource, a null
     * parse or any exception.
     */
    public final ArrayList<StrokePoint> getMedianPoints(int index) {

        ArrayList<StrokePoint> pathNodes = new ArrayList<>();
        String nodepath = null;
        try {
            String medianString = null;
            WordItem w = data.paths.get(index);
            int id = context.getResources().getIdentifier(w.dataString, "string", context.getPackageName());
            medianString = context.getResources().getString(id);


            if (medianString != null) {
                List<StrokePoint> ss = GlyphPaths.parseStrokes(medianString, scale, 0, 0);
                if (ss != null) {
                    pathNodes = new ArrayList<>(ss);
                } else {
                    pathNodes = null;
                }
            } else {
                pathNodes = null;
            }


            return pathNodes;
        } catch (Resources.NotFoundException e) {
            Log.e("getMedianPathNodes", "not found median datastring");
        }catch (Exception e){
            Log.e("getMedianPathNodes", "exception "+e.getMessage());
        }
        return null;
    }

    @Override
    public void finalize(){
        Log.d("paper", "clean object");
    }


    /**
     * Picks the median by attempt count rather than currentIndex; while there is one attempt per
     * finished stroke plus the current one, the two agree. Returns true after filling strokePoints
     * and medianPoints.
     */
    public boolean prepareMorph(){
        boolean valid = false;

        if(this.drawingPaths.isEmpty()){
            return valid;
        }
        int index = this.drawingPaths.size() - 1;
        Log.d("align", " index "+index);
        ArrayList<StrokePoint> median = getMedianPoints(index);
        if(median != null && !median.isEmpty() && !touchPoints.isEmpty()){
            AlignmentData a = new AlignmentData(median, touchPoints);
            // Both traces get maxSize + 1 equally spaced samples: with 5 and 9 work points maxSize
            // is 8, so a 400-pixel path is sampled every 50 pixels at 0, 50, … 400.
            int maxSize = Math.max(a.workA.size(), a.workB.size()) - 1;

            a.traceA = new ArrayList<>();
            a.traceB = new ArrayList<>();

            PathBuilder builderA = new PathBuilder();
            builderA.addPoints(a.workA);
            StrokePath A = new StrokePath();
            builderA.addStroke(A);
            PathMeasure pmA = new PathMeasure(A.path,false);
            float aLen = pmA.getLength();
            float aStep = aLen/maxSize;

            PathBuilder builderB = new PathBuilder();
            builderB.addPoints(a.workB);
            StrokePath B = new StrokePath();
            builderB.addStroke(B);
            PathMeasure pmB = new PathMeasure(B.path,false);
            float bLen = pmB.getLength();
            float bStep = bLen/maxSize;

            float aPos[] = new float[2];
            float aTan[]= new float[2];
            float bPos[] = new float[2];
            float bTan[] = new float[2];

            // Each trace begins with its path's first work point, ahead of the samples, giving 10
            // entries in the example above.
            a.traceA.add(a.workA.get(0));
            a.traceB.add(a.workB.get(0));

            for (int i = 0; i <= maxSize; i++) {
                pmA.getPosTan(i * aStep, aPos, aTan);
                pmB.getPosTan(i * bStep, bPos, bTan);

                StrokePoint.LineTo lineTo1 = new StrokePoint.LineTo(aPos[0], aPos[1]);
                StrokePoint.LineTo lineTo2 = new StrokePoint.LineTo(bPos[0], bPos[1]);
                a.traceA.add(lineTo1);
                a.traceB.add(lineTo2);
            }



            // Entries equal to MovePoint(0, 0) are dropped from both traces; if the counts then
            // differ, startMorph does nothing.
            for(Iterator it:new Iterator[]{a.traceA.iterator(), a.traceB.iterator()}){
                while(it.hasNext()){
                    if(it.next().equals(new StrokePoint.MovePoint(0, 0))){
                        it.remove();
                    }
                }
            }

            //align point counts between medianPoints  and touchPoints
            strokePoints.clear();
            strokePoints.addAll(0,a.traceA);
            medianPoints.clear();
            medianPoints.addAll(0,a.traceB);

            valid = true;
        }

        return valid;
    }

}
