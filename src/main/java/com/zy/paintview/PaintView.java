/*
 * Keeps pen and eraser strokes in a bitmap that onSizeChanged sizes and getPaintCanvas exposes,
 * while photos and shapes stay as items drawn over it on each frame. onDraw paints in layers: the
 * bitmap, photos through their matrix, shapes, the live paths and last the edit frame.
 * drawSelectFrame rebuilds the control hit rects in the shared PaintConfig on every draw, so they
 * match the frame on screen.
 */
package com.zy.paintview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zy.paintview.bean.DrawPhotoData;
import com.zy.paintview.bean.DrawShapeData;
import com.zy.paintview.bean.TransformData;
import com.zy.paintview.touchmanager.PaintViewAttacher;

import java.lang.ref.WeakReference;

/**
 * A handwriting board. Pen and eraser strokes go into a bitmap of the view's size; shapes and
 * photos stay as items (with their matrix) and are drawn on top, so the select tool can move,
 * scale, stretch, rotate or delete them. Touches are handled by {@link PaintViewAttacher}.
 */
public class PaintView extends View {

    /**
     * Half the side of each square hit area; the drawn button circle uses half of this value, so a
     * touch counts well outside the visible circle.
     */
    private static final float CONTROL_RADIUS = 24f; // 编辑框功能按钮的半径

    /**
     * Single store of strokes, shapes, photos, selection and undo steps; the step controller edits
     * this same object.
     */
    private final PaintConfig drawDataContainer = new PaintConfig();
    private final DrawStepController stepController = new DrawStepController(drawDataContainer);
    private final PaintViewAttacher attacher = new PaintViewAttacher();

    private Paint paint;
    private Paint framePaint;
    private Bitmap paintBitmap;
    private Canvas paintCanvas;
    /**
     * Replaced on every resize, so it refers to the bitmap that strokes are currently drawn into.
     */
    private WeakReference<Bitmap> paintBitmapRef;
    private DrawTypeEnum drawType = DrawTypeEnum.PEN;

    private boolean isMove;
    private boolean isEdit;
    private boolean isSelectShape;
    private boolean isSelectPhoto;

    private OnIndexChangedListener onIndexChangedListener;

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6f);
        paint.setColor(Color.BLACK);

        framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2f);
        framePaint.setColor(Color.parseColor("#00D1D9"));

        // Hands this view to the touch handler once both paints exist.
        attacher.attach(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero or negative size cannot back a bitmap, so the old bitmap stays until a usable
        // size arrives.
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Old strokes are copied to the top-left, so growing keeps all of them and shrinking crops
        // the right and bottom.
        if (paintBitmap != null) {
            // 保留已画的笔迹
            new Canvas(bitmap).drawBitmap(paintBitmap, 0, 0, null);
            // Recycled only after its pixels are copied into the new bitmap.
            paintBitmap.recycle();
        }
        paintBitmap = bitmap;
        paintCanvas = new Canvas(paintBitmap);
        paintBitmapRef = new WeakReference<>(paintBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paintBitmap != null) {
            canvas.drawBitmap(paintBitmap, 0, 0, null);
        }
        // The loop order sets the layers: photos over strokes, shapes over photos, then the live
        // paths and the frame on top.
        for (DrawPhotoData photo : drawDataContainer.photoList) {
            if (photo.bitmap != null && photo.matrix != null) {
                canvas.drawBitmap(photo.bitmap, photo.matrix, null);
            }
        }
        for (DrawShapeData shape : drawDataContainer.shapeList) {
            if (shape.path != null && shape.paint != null) {
                canvas.drawPath(shape.path, shape.paint);
            }
        }
        // 正在画的笔迹（橡皮擦已实时画到画布上）与图形预览
        if (drawType == DrawTypeEnum.PEN) {
            canvas.drawPath(drawDataContainer.currentPath, paint);
        }
        // Drawn for every draw type with the main paint; an empty path draws nothing.
        canvas.drawPath(drawDataContainer.tempPath, paint);

        drawSelectFrame(canvas);
    }

    /**
     * Draws the edit frame of the selected shape or photo and puts its control areas (the rects
     * the select tool hit-tests) at the frame's corners and edges.
     */
    private void drawSelectFrame(Canvas canvas) {
        PaintConfig c = drawDataContainer;
        RectF[] shapeRects = {c.shapeScaleRect1, c.shapeScaleRect2, c.shapeStretchXRect1, c.shapeStretchXRect2,
                c.shapeStretchYRect1, c.shapeStretchYRect2, c.shapeDeleteRect, c.shapeRotateRect};
        RectF[] photoRects = {c.photoScaleRect1, c.photoScaleRect2, c.photoDeleteRect, c.photoRotateRect};
        // Clearing every rect first leaves hit areas only for the frame drawn below; with no
        // selection all rects are empty and contain no point.
        for (RectF r : shapeRects) r.setEmpty();
        for (RectF r : photoRects) r.setEmpty();

        // If a shape and a photo are both flagged, only the shape gets a frame.
        if (isSelectShape && c.curSelectShape != null && c.curSelectShape.bounds != null) {
            float[] p = drawFrame(canvas, c.curSelectShape);
            // Scale handles sit on two opposite corners of the mapped bounds, bottom-right and
            // top-left.
            setControl(canvas, c.shapeScaleRect1, p[4], p[5]);
            setControl(canvas, c.shapeScaleRect2, p[0], p[1]);
            // Stretch handles sit at edge midpoints, X on the left and right edges and Y on the
            // top and bottom; midpoints of mapped corners keep them on the edges after rotation.
            setControl(canvas, c.shapeStretchXRect1, (p[0] + p[6]) / 2, (p[1] + p[7]) / 2);
            setControl(canvas, c.shapeStretchXRect2, (p[2] + p[4]) / 2, (p[3] + p[5]) / 2);
            setControl(canvas, c.shapeStretchYRect1, (p[0] + p[2]) / 2, (p[1] + p[3]) / 2);
            setControl(canvas, c.shapeStretchYRect2, (p[6] + p[4]) / 2, (p[7] + p[5]) / 2);
            // Delete goes on the top-right corner and rotate on the bottom-left.
            setControl(canvas, c.shapeDeleteRect, p[2], p[3]);
            setControl(canvas, c.shapeRotateRect, p[6], p[7]);
        } else if (isSelectPhoto && c.curSelectPhoto != null && c.curSelectPhoto.bounds != null) {
            // Photos get only scale, delete and rotate handles, at the same corners as shapes.
            float[] p = drawFrame(canvas, c.curSelectPhoto);
            setControl(canvas, c.photoScaleRect1, p[4], p[5]);
            setControl(canvas, c.photoScaleRect2, p[0], p[1]);
            setControl(canvas, c.photoDeleteRect, p[2], p[3]);
            setControl(canvas, c.photoRotateRect, p[6], p[7]);
        }
    }

    private float[] drawFrame(Canvas canvas, TransformData item) {
        float[] p = DrawUtils.getMappedPoints(item);
        // drawLines reads each group of four floats as one segment, so these sixteen values join
        // the mapped corners into a closed outline that follows the item's rotation and scale.
        canvas.drawLines(new float[]{p[0], p[1], p[2], p[3], p[2], p[3], p[4], p[5],
                p[4], p[5], p[6], p[7], p[6], p[7], p[0], p[1]}, framePaint);
        return p;
    }

    private void setControl(Canvas canvas, RectF rect, float x, float y) {
        // Example: a handle at (100, 50) is hit-tested over 76..124 by 26..74 but drawn as a
        // circle of radius 12.
        rect.set(x - CONTROL_RADIUS, y - CONTROL_RADIUS, x + CONTROL_RADIUS, y + CONTROL_RADIUS);
        canvas.drawCircle(x, y, CONTROL_RADIUS / 2, framePaint);
    }

    public PaintConfig getDrawDataContainer() {
        return drawDataContainer;
    }

    public DrawStepController getDrawStepControler() {
        return stepController;
    }

    public Paint getPaint() {
        return paint;
    }

    /**
     * Draws into the stroke bitmap; null before the first usable size.
     */
    public Canvas getPaintCanvas() {
        return paintCanvas;
    }

    public WeakReference<Bitmap> getPaintBitmapRef() {
        return paintBitmapRef;
    }

    public DrawTypeEnum getDrawType() {
        return drawType;
    }

    public void setDrawType(DrawTypeEnum drawType) {
        this.drawType = drawType;
    }

    public void setMove(boolean move) {
        this.isMove = move;
    }

    public void setEdit(boolean edit) {
        this.isEdit = edit;
    }

    /**
     * The selection setters only store values; the frame changes on the next onDraw, and nothing
     * here requests one.
     */
    public void setCurSelectShape(DrawShapeData shape) {
        drawDataContainer.curSelectShape = shape;
    }

    public void setCurSelectPhoto(DrawPhotoData photo) {
        drawDataContainer.curSelectPhoto = photo;
    }

    public void setSelectShape(boolean selectShape) {
        this.isSelectShape = selectShape;
    }

    public void setSelectPhoto(boolean selectPhoto) {
        this.isSelectPhoto = selectPhoto;
    }

    public OnIndexChangedListener getOnIndexChangedListener() {
        return onIndexChangedListener;
    }

    public void setOnIndexChangedListener(OnIndexChangedListener onIndexChangedListener) {
        this.onIndexChangedListener = onIndexChangedListener;
    }

    /**
     * Told whenever a step is stored: the current step index and the number of steps.
     */
    public interface OnIndexChangedListener {
        void onIndexChanged(int currentIndex, int count);
    }
}
