/*
 * Builds a line, oval or rectangle from a single drag. onActionDown creates a fresh DrawShapeData,
 * onActionMove redraws the shared preview path from the start point to the clamped finger
 * position, and onActionUp fixes the final geometry through fitShape before storing it and
 * recording an undo step. The four coordinate fields are the state shared across these callbacks;
 * they only mean something between a down and its matching up, and resetState zeroes them at both
 * ends. Every end point is clamped into the view's visible rectangle.
 */
package com.zy.paintview.touchmanager;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.zy.paintview.DrawTypeEnum;
import com.zy.paintview.PaintConfig;
import com.zy.paintview.bean.DrawShapeData;

/**
 * Turns one drag into a line, oval or rectangle. While dragging, only the shared temp path is
 * redrawn. On release, the finished shape is stored in a new DrawShapeData and recorded as an undo
 * step.
 */
public class ShapeTouchHandler extends TouchHandler {

    /**
     * Drag anchor, taken from the down event and kept unchanged until resetState.
     */
    private float startX = 0;
    private float startY = 0;
    /**
     * Latest end point, already clamped into the visible rectangle.
     */
    private float endX = 0;
    private float endY = 0;

    @Override
    protected void onActionDown(MotionEvent event) {
        // Clears any preview left from an earlier gesture before the new start point is taken.
        resetState();
        startX = event.getX();
        startY = event.getY();
        drawDataContainer.currentItem = new DrawShapeData();
        drawDataContainer.currentItem.drawType = paintView.getDrawType();
        drawDataContainer.currentItem.path = new Path();
        drawDataContainer.currentItem.originalPath = new Path();
        // Bounds start as a zero-size rectangle at the touch point; fitShape overwrites them on
        // release.
        drawDataContainer.currentItem.bounds = new RectF(startX, startY, startX, startY);
        // Copies the view's current paint, so changes to the view's paint after this point do not
        // alter this shape's style.
        drawDataContainer.currentItem.paint = new Paint(paintView.getPaint());
        drawDataContainer.currentItem.matrix = new Matrix();
    }

    @Override
    protected void onActionMove(MotionEvent event) {
        // The preview path is rebuilt from scratch on each move; without the reset, every
        // intermediate shape would pile up in it.
        drawDataContainer.tempPath.reset();
        Rect rect = getVisibleRect();

        // Clamps x into [left, right] of the visible rect: with left 0 and right 500, x = 620
        // gives 500 and x = -10 gives 0.
        endX = Math.max(Math.min(event.getX(), rect.right), rect.left);
        endY = Math.max(Math.min(event.getY(), rect.bottom), rect.top);

        // Rewrites the event's coordinates to the clamped point, so the event carries the same
        // position the shape uses.
        event.setLocation(endX, endY);
        buildPath(drawDataContainer.tempPath);
    }

    @Override
    protected void onActionUp(MotionEvent event) {
        // The release point is clamped again, because the up event can lie outside the view even
        // when no move event did.
        Rect rect = getVisibleRect();
        endX = Math.max(Math.min(event.getX(), rect.right), rect.left);
        endY = Math.max(Math.min(event.getY(), rect.bottom), rect.top);
        event.setLocation(endX, endY);
        // The final path and bounds are built before the item is added, so shapeList never holds
        // an unfinished shape.
        fitShape(drawDataContainer.currentItem);

        drawDataContainer.shapeList.add(drawDataContainer.currentItem);

        if (drawDataContainer.currentItem != null) {
            // Redo history is cleared before the new step is added, so drawing a shape after an
            // undo discards the undone steps.
            stepController.clearRedoSteps();
            stepController.addStep(drawDataContainer.currentItem.createMemento(1, this));
            // currentIndex points at the newest memento, and the listener receives that index
            // together with the list size.
            drawDataContainer.currentIndex = drawDataContainer.mementoList.size() - 1;
            if(paintView.getOnIndexChangedListener() != null){
                paintView.getOnIndexChangedListener().onIndexChanged(drawDataContainer.currentIndex, drawDataContainer.mementoList.size());
            }
        }

        // Drops the preview path now that the finished shape is stored in shapeList.
        resetState();
    }

    /**
     * Appends to the given path without resetting it, so callers reset first. Ovals and rectangles
     * use a rectangle normalised with min/max: dragging from (100,100) to (40,60) gives left 40,
     * top 60, right 100, bottom 100. Any other draw type adds nothing.
     */
    private void buildPath(Path path){
        if(paintView.getDrawType() == DrawTypeEnum.LINE){
            path.moveTo(startX, startY);
            path.lineTo(endX, endY);
        }else if(paintView.getDrawType() == DrawTypeEnum.CIRCLE){
            path.addOval(new RectF(Math.min(startX, endX), Math.min(startY, endY),
                    Math.max(startX, endX), Math.max(startY, endY)), Path.Direction.CCW);
        }else if(paintView.getDrawType() == DrawTypeEnum.RECT){
            path.addRect(new RectF(Math.min(startX, endX), Math.min(startY, endY),
                    Math.max(startX, endX), Math.max(startY, endY)), Path.Direction.CCW);
        }
    }

    // Builds the final shape, enlarging it to the minimum size when it is too small
    private void fitShape(DrawShapeData shapeData){
        // Each axis is handled separately. A forward drag shorter than MIN_SHAPE_SIZE moves the
        // end out to start + MIN_SHAPE_SIZE. A backward or zero drag moves the start out to end +
        // MIN_SHAPE_SIZE instead. For example, start x 100 and end x 80 give tempStartX = 80 +
        // MIN_SHAPE_SIZE and tempEndX 80, so the width is exactly MIN_SHAPE_SIZE.
        float tempStartX;
        float tempStartY;
        float tempEndX;
        float tempEndY;
        RectF newRectF;
        // newRectF2 is the raw drag rectangle, used for lines; newRectF, built below, is the
        // enlarged one used for ovals and rectangles.
        RectF newRectF2 = new RectF(Math.min(startX, endX), Math.min(startY, endY),
                Math.max(startX, endX), Math.max(startY, endY));

        if(endX>startX){
            if(endX-startX>PaintConfig.MIN_SHAPE_SIZE){
                tempEndX = endX;
            }else{
                tempEndX = startX + PaintConfig.MIN_SHAPE_SIZE;
            }
        }else{
            tempEndX = endX;
        }

        if(endX>startX){
            tempStartX = startX;
        }else{
            if(startX - endX >PaintConfig.MIN_SHAPE_SIZE){
                tempStartX = startX;
            }else{
                tempStartX = endX + PaintConfig.MIN_SHAPE_SIZE;
            }
        }

        if(endY>startY){
            if(endY-startY>PaintConfig.MIN_SHAPE_SIZE){
                tempEndY = endY;
            }else{
                tempEndY = startY + PaintConfig.MIN_SHAPE_SIZE;
            }
        }else{
            tempEndY = endY;
        }

        if(endY>startY){
            tempStartY = startY;
        }else{
            if(startY - endY >PaintConfig.MIN_SHAPE_SIZE){
                tempStartY = startY;
            }else{
                tempStartY = endY + PaintConfig.MIN_SHAPE_SIZE;
            }
        }
        newRectF = new RectF(Math.min(tempStartX, tempEndX), Math.min(tempStartY, tempEndY),
                        Math.max(tempStartX, tempEndX), Math.max(tempStartY, tempEndY));

        if (paintView.getDrawType() == DrawTypeEnum.LINE) {
            // A line is lengthened only when both its width and height are under the minimum; a
            // line long enough on either axis keeps its exact end points.
            if (newRectF2.height() < PaintConfig.MIN_SHAPE_SIZE && newRectF2.width() < PaintConfig.MIN_SHAPE_SIZE) {
                float tempX = startX;
                float tempY = startY;
                float tempX2 = endX;
                float tempY2 = endY;
                float rw = Math.abs(tempX2 - tempX);
                float rh = Math.abs(tempY2 - tempY);
                // The longer axis is set to exactly MIN_SHAPE_SIZE and the other is scaled by the
                // same ratio, which keeps the slope. For example, a drag 10 right and 5 down gives
                // x2 = x + MIN_SHAPE_SIZE and y2 = y + 0.5 * MIN_SHAPE_SIZE.
                if (rw > rh) {
                    if(endX > startX){
                        tempX2 = tempX + PaintConfig.MIN_SHAPE_SIZE;
                    }else{
                        tempX2 = tempX - PaintConfig.MIN_SHAPE_SIZE;
                    }

                    if(endY > startY){
                        tempY2 = tempY + rh/rw*PaintConfig.MIN_SHAPE_SIZE;
                    }else{
                        tempY2 = tempY - rh/rw*PaintConfig.MIN_SHAPE_SIZE;
                    }
                } else {
                    if(endX > startX){
                        // In this branch rw <= rh, so rh is zero only for a tap with no movement;
                        // x2 then equals x, and since endY > startY is false, the tap becomes an
                        // upward vertical line of length MIN_SHAPE_SIZE.
                        tempX2 = tempX + (rh == 0 ? 0 : rw/rh)*PaintConfig.MIN_SHAPE_SIZE;
                    }else{
                        tempX2 = tempX - (rh == 0 ? 0 : rw/rh)*PaintConfig.MIN_SHAPE_SIZE;
                    }

                    if(endY > startY){
                        tempY2 = tempY + PaintConfig.MIN_SHAPE_SIZE;
                    }else{
                        tempY2 = tempY - PaintConfig.MIN_SHAPE_SIZE;
                    }
                }
                // For a lengthened line, the bounds come from the new end points rather than from
                // the raw drag.
                newRectF2 = new RectF(Math.min(tempX, tempX2), Math.min(tempY, tempY2),
                        Math.max(tempX, tempX2), Math.max(tempY, tempY2));
                shapeData.originalPath.moveTo(tempX, tempY);
                shapeData.originalPath.lineTo(tempX2, tempY2);
                shapeData.path.set(shapeData.originalPath);
                shapeData.bounds.set(newRectF2);
            } else {
                shapeData.originalPath.moveTo(startX, startY);
                shapeData.originalPath.lineTo(endX, endY);
                shapeData.path.set(shapeData.originalPath);
                shapeData.bounds.set(newRectF2);
            }
        } else if (paintView.getDrawType() == DrawTypeEnum.CIRCLE) {
            shapeData.originalPath.addOval(newRectF, Path.Direction.CCW);
            shapeData.path.set(shapeData.originalPath);
            shapeData.bounds.set(newRectF);
        } else if (paintView.getDrawType() == DrawTypeEnum.RECT) {
            shapeData.originalPath.addRect(newRectF, Path.Direction.CCW);
            shapeData.path = null;
            // Unlike the line and oval cases, the rectangle gets a new Path object instead of
            // having the existing path overwritten with set.
            shapeData.path = new Path(shapeData.originalPath);
            shapeData.bounds.set(newRectF);
        }
    }

    /**
     * Runs at the start and end of every gesture; a move arriving without a preceding down would
     * draw from (0,0).
     */
    private void resetState(){
        startX = 0;
        startY = 0;
        endX = 0;
        endY = 0;
        drawDataContainer.tempPath.reset();
    }

    /**
     * Returns the visible part of the view in its own coordinates, in a new Rect on each call;
     * touch points are clamped to these bounds.
     */
    private Rect getVisibleRect() {
        Rect rect = new Rect();
        paintView.getLocalVisibleRect(rect);
        return rect;
    }
}
