/*
 * Handles touches in select mode: a press either hits a handle of the edit frame or picks the
 * topmost shape or photo under the finger, moves then drag, scale, stretch or rotate that item by
 * changing its matrix, and release stores the final matrix. The int state chosen on press decides
 * what every later move does, and lastX/lastY from TouchHandler give the motion since the previous
 * event. Before an edit starts, redo steps are cleared and a memento holding a copy of the item's
 * matrix is added. For shapes, path is rebuilt from originalPath and matrix after each change;
 * photos only keep the matrix.
 */
package com.zy.paintview.touchmanager;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zy.paintview.DrawUtils;
import com.zy.paintview.PaintConfig;
import com.zy.paintview.bean.DrawDataMemento;
import com.zy.paintview.bean.DrawPhotoData;
import com.zy.paintview.bean.DrawShapeData;
import com.zy.paintview.bean.TransformData;

public class SelectTouchHandler extends TouchHandler{

    /**
     * Set on each press by handleHit or findItemAt and read by onActionMove and onActionUp;
     * STATE_NONE makes moves change nothing.
     */
    private int state;
    private static final int STATE_NONE = 0;
    private static final int STATE_DRAG_PHOTO = STATE_NONE + 1;
    private static final int STATE_SCALE_PHOTO = STATE_NONE + 2;
    private static final int STATE_ROTATE_PHOTO = STATE_NONE + 3;
    private static final int STATE_DRAG_SHAPE = STATE_NONE + 4;
    private static final int STATE_SCALE_SHAPE = STATE_NONE + 5;
    private static final int STATE_ROTATE_SHAPE = STATE_NONE + 6;
    private static final int STATE_STRETCH_Y_SHAPE = STATE_NONE + 7;
    private static final int STATE_STRETCH_X_SHAPE = STATE_NONE + 8;
    /**
     * The two delete states match no branch in onActionMove or onActionUp, so the rest of a delete
     * gesture changes nothing.
     */
    private static final int STATE_DELETE_SHAPE = STATE_NONE + 9;
    private static final int STATE_DELETE_PHOTO = STATE_NONE + 10;

    /**
     * Told about a shape or photo just before it is removed; may be null.
     */
    private PaintViewAttacher.OnDeleteListener deleteListener;

    /**
     * A tap that selects an item also ends in a drag state, so its unchanged matrix is saved as
     * well. The memento at currentIndex gets a copy of the item's matrix as savedMatrix, next to
     * the matrix copied when the memento was made, so it holds the transform before and after the
     * gesture.
     */
    @Override
    protected void onActionUp(MotionEvent event) {
        // 触摸释放时，把选中数据变换后的矩阵保存到当前步骤的存档中
        if ((state == STATE_DRAG_SHAPE || state == STATE_SCALE_SHAPE || state == STATE_STRETCH_X_SHAPE || state == STATE_STRETCH_Y_SHAPE || state == STATE_ROTATE_SHAPE)
                && drawDataContainer.curSelectShape != null && drawDataContainer.mementoList.size() > 0) {
            drawDataContainer.mementoList.get(drawDataContainer.currentIndex).setSavedMatrix(drawDataContainer.curSelectShape.matrix);

        } else if ((state == STATE_ROTATE_PHOTO || state == STATE_SCALE_PHOTO || state == STATE_DRAG_PHOTO)
                && drawDataContainer.curSelectPhoto != null && drawDataContainer.mementoList.size() > 0) {
            drawDataContainer.mementoList.get(drawDataContainer.currentIndex).setSavedMatrix(drawDataContainer.curSelectPhoto.matrix);
        }
    }

    /**
     * Translations use the step currentX - lastX since the previous event, while scale, stretch
     * and rotate compare the current touch with the item's mapped points; with no item selected
     * the helpers return at once.
     */
    @Override
    protected void onActionMove(MotionEvent event) {
        if (state == STATE_DRAG_PHOTO) {
            translateItem(drawDataContainer.curSelectPhoto, currentX - lastX, currentY - lastY);
        } else if (state == STATE_ROTATE_PHOTO) {
            rotateItem(drawDataContainer.curSelectPhoto);
        }  else if (state == STATE_SCALE_PHOTO) {
            scaleItem(drawDataContainer.curSelectPhoto);
        } else if (state == STATE_SCALE_SHAPE) {
            scaleItem(drawDataContainer.curSelectShape);
        } else if (state == STATE_DRAG_SHAPE) {
            translateItem(drawDataContainer.curSelectShape, currentX - lastX, currentY - lastY);
        } else if (state == STATE_ROTATE_SHAPE) {
            rotateItem(drawDataContainer.curSelectShape);
        } else if (state == STATE_STRETCH_X_SHAPE) {
            stretchX(drawDataContainer.curSelectShape);
        } else if (state == STATE_STRETCH_Y_SHAPE) {
            stretchY(drawDataContainer.curSelectShape);
        }

        // dispatchEvent sets lastX/lastY to the same values again after this method.
        lastX = currentX;
        lastY = currentY;
        paintView.invalidate();
    }

    /**
     * Handles win over items: a press on a frame handle keeps the current selection and only sets
     * state; otherwise the item under the finger becomes the only selection.
     */
    @Override
    protected void onActionDown(MotionEvent event) {
        downX = currentX;
        downY = currentY;

        float pointsOfViewCenter[] = new float[]{downX, downY};
        // handleHit tests regions in a fixed order, shape scale, stretch Y, stretch X, delete,
        // then photo scale, photo delete, photo rotate and last shape rotate, and the first region
        // holding the point wins.
        if (handleHit(pointsOfViewCenter)) {
            // 1 点击到编辑框上的功能按钮
            paintView.invalidate();
        } else {
            // 2 点击到某个具体数据体部位
            TransformData operateData = findItemAt(pointsOfViewCenter);
            if(operateData ==null){
                // 3 点击的地方没有数据，取消选择
                paintView.setCurSelectShape(null);
                paintView.setCurSelectPhoto(null);
            }else if(operateData instanceof DrawShapeData){
                paintView.setCurSelectShape((DrawShapeData) operateData);
                paintView.setCurSelectPhoto(null);
                // 4 选中图形后先存档
                stepController.clearRedoSteps();
                stepController.addStep(((DrawShapeData) operateData)
                        .createMemento(DrawDataMemento.ACTION_MODIFY, this));
            }else if(operateData instanceof DrawPhotoData){
                paintView.setCurSelectShape(null);
                paintView.setCurSelectPhoto((DrawPhotoData) operateData);

                // Same as for shapes: redo steps dropped, then a memento copying the photo's
                // matrix.
                stepController.clearRedoSteps();
                stepController.addStep(((DrawPhotoData) operateData)
                        .createMemento(DrawDataMemento.ACTION_MODIFY, this));
            }
        }
    }

    // 检测触碰点是否落在编辑框的某个功能区域上，是则执行对应逻辑
    public boolean handleHit(float pointsOfViewCenter[]) {
        // 图形缩放区域 点击
        if (drawDataContainer.shapeScaleRect1.contains(pointsOfViewCenter[0],
                (int) pointsOfViewCenter[1])
                || drawDataContainer.shapeScaleRect2.contains(pointsOfViewCenter[0],
                (int) pointsOfViewCenter[1])) {
            // The memento is added before the first move, so it copies the matrix from before the
            // scale; some contains checks here truncate y to int.
            if (drawDataContainer.curSelectShape != null) {
                stepController.clearRedoSteps();
                DrawDataMemento memento = drawDataContainer.curSelectShape.createMemento(DrawDataMemento.ACTION_MODIFY, this);
                stepController.addStep(memento);
            }

            // Set even with no shape selected; scaleItem then returns on null.
            state = STATE_SCALE_SHAPE;
            return true;
        }
        // 图形纵向拉伸区域 点击
        else if (drawDataContainer.shapeStretchYRect1.contains(pointsOfViewCenter[0], pointsOfViewCenter[1])
                || drawDataContainer.shapeStretchYRect2.contains(pointsOfViewCenter[0], pointsOfViewCenter[1])) {
            if (drawDataContainer.curSelectShape != null) {
                stepController.clearRedoSteps();
                DrawDataMemento memento = drawDataContainer.curSelectShape.createMemento(DrawDataMemento.ACTION_MODIFY, this);
                stepController.addStep(memento);
            }
            // Vertical stretch runs through stretchY, limited by half the screen height.
            state = STATE_STRETCH_Y_SHAPE;
            return true;
        }
        // 图形横向拉伸区域 点击
        else if (drawDataContainer.shapeStretchXRect1.contains(pointsOfViewCenter[0], pointsOfViewCenter[1])
                || drawDataContainer.shapeStretchXRect2.contains(pointsOfViewCenter[0], pointsOfViewCenter[1])) {

            if (drawDataContainer.curSelectShape != null) {
                stepController.clearRedoSteps();
                DrawDataMemento memento = drawDataContainer.curSelectShape.createMemento(DrawDataMemento.ACTION_MODIFY, this);
                stepController.addStep(memento);
            }
            // Horizontal stretch runs through stretchX, limited by half the screen width.
            state = STATE_STRETCH_X_SHAPE;
            return true;
        }
        // 图形删除按钮被点击
        else if (drawDataContainer.shapeDeleteRect.contains(pointsOfViewCenter[0], (int) pointsOfViewCenter[1])) {

            // The delete memento is added and the listener told while the shape is still in
            // shapeList and still selected.
            if (drawDataContainer.curSelectShape != null) {
                stepController.clearRedoSteps();
                stepController.addStep(drawDataContainer.curSelectShape.createMemento(DrawDataMemento.ACTION_DELETE, this));

                if(deleteListener!=null)
                    deleteListener.onShapeDelete(drawDataContainer.curSelectShape);

            }

            // With no shape selected this removes null, which changes nothing unless the list
            // holds a null; the selection and its flag are cleared either way.
            drawDataContainer.shapeList.remove(drawDataContainer.curSelectShape);
            paintView.setCurSelectShape(null);
            state = STATE_DELETE_SHAPE;
            paintView.setSelectShape(false);
            return true;
        } else if (drawDataContainer.photoScaleRect1.contains(pointsOfViewCenter[0],
                (int) pointsOfViewCenter[1])
                || drawDataContainer.photoScaleRect2.contains(pointsOfViewCenter[0],
                (int) pointsOfViewCenter[1])) {
            // 图片缩放区域 点击
            if (drawDataContainer.curSelectPhoto != null) {
                stepController.clearRedoSteps();
                stepController.addStep(drawDataContainer.curSelectPhoto.createMemento(DrawDataMemento.ACTION_MODIFY, this));
            }
            // Photos get scale, rotate and delete regions but no stretch regions.
            state = STATE_SCALE_PHOTO;

            return true;
        } else if (drawDataContainer.photoDeleteRect.contains(pointsOfViewCenter[0],
                (int) pointsOfViewCenter[1])) {
            // 图片删除按钮被点击
            if (drawDataContainer.curSelectPhoto != null) {
                stepController.clearRedoSteps();
                stepController.addStep(drawDataContainer.curSelectPhoto.createMemento(DrawDataMemento.ACTION_DELETE, this));

                if(deleteListener!=null)
                    deleteListener.onPhotoDelete(drawDataContainer.curSelectPhoto);
            }

            // Mirrors shape deletion: memento and listener first, then removal and deselection.
            drawDataContainer.photoList.remove(drawDataContainer.curSelectPhoto);
            paintView.setCurSelectPhoto(null);
            state = STATE_DELETE_PHOTO;
            paintView.setSelectPhoto(false);
            return true;
        } else if (drawDataContainer.photoRotateRect.contains(
                pointsOfViewCenter[0], (int) pointsOfViewCenter[1])) {
            // 图片旋转区域 点击
            if (drawDataContainer.curSelectPhoto != null) {
                stepController.clearRedoSteps();
                stepController.addStep(drawDataContainer.curSelectPhoto.createMemento(DrawDataMemento.ACTION_MODIFY, this));
            }
            state = STATE_ROTATE_PHOTO;

            return true;
        } else if (drawDataContainer.shapeRotateRect.contains(pointsOfViewCenter[0],
                (int) pointsOfViewCenter[1])) {
            // 图形旋转区域 点击
            if (drawDataContainer.curSelectShape != null) {
                stepController.clearRedoSteps();
                DrawDataMemento memento = drawDataContainer.curSelectShape.createMemento(DrawDataMemento.ACTION_MODIFY, this);
                stepController.addStep(memento);
            }
            // Reached only when the point lies in no earlier shape or photo region.
            state = STATE_ROTATE_SHAPE;
            return true;
        }

        // 没有点击到功能区域，不做任何动作
        return false;

    }

    /**
     * Returns the item under the point, preferring shapes over photos and, within each kind, the
     * current selection over others and later list entries over earlier ones. As side effects it
     * sets state to a drag state or STATE_NONE and updates the view's select flags; the caller
     * sets the selection itself.
     */
    public TransformData findItemAt(float[] pointsOfViewCenter) {
        TransformData target = null;
        // 1 找shape，优先当前选中的图形
        if (containsPoint(drawDataContainer.curSelectShape, pointsOfViewCenter)) {
            // Checking the selected shape first keeps it grabbable even where another shape lies
            // over it.
            state = STATE_DRAG_SHAPE;
            target = drawDataContainer.curSelectShape;
            paintView.setSelectShape(true);
        } else {
            DrawShapeData shapeData = null;
            // 从最后添加的图形开始查找
            for (int i = drawDataContainer.shapeList.size() - 1; i >= 0; i--) {
                shapeData = drawDataContainer.shapeList.get(i);
                if (containsPoint(shapeData, pointsOfViewCenter)) {
                    target = shapeData;
                    state = STATE_DRAG_SHAPE;
                    paintView.setSelectShape(true);
                    break;
                }
            }
        }

        // 2 找photo，优先当前选中的图片
        if (target == null) {
            if (containsPoint(drawDataContainer.curSelectPhoto, pointsOfViewCenter)) {
                target = drawDataContainer.curSelectPhoto;
                state = STATE_DRAG_PHOTO;
                paintView.setSelectPhoto(true);
            } else {
                DrawPhotoData photoData = null;
                // 从最后添加的图片开始查找
                for (int i = drawDataContainer.photoList.size() - 1; i >= 0; i--) {
                    photoData = drawDataContainer.photoList.get(i);
                    if (containsPoint(photoData, pointsOfViewCenter)) {
                        target = photoData;
                        state = STATE_DRAG_PHOTO;
                        paintView.setSelectPhoto(true);
                        break;
                    }
                }
            }
        }

        // Nothing hit: both select flags are cleared and moves will do nothing.
        if (target == null){
            state = STATE_NONE;
            paintView.setSelectPhoto (false);
            paintView.setSelectShape (false);
        }
        return target;
    }

    /**
     * Hit test in the item's own space: the touch is mapped through the inverse of matrix and
     * tested against bounds, so rotated or scaled items test against their true outline. Needs
     * matrix and bounds set on a non-null item.
     */
    protected boolean containsPoint(TransformData operateData, float[] point) {
        if (operateData != null) {
            // 用逆矩阵把触碰点还原到数据的原始坐标系
            float[] backPoint = new float[2];
            Matrix deMatrix = new Matrix();
            // If matrix cannot be inverted, invert returns false and leaves deMatrix as identity,
            // so the raw point is tested.
            operateData.matrix.invert(deMatrix);
            // Example: matrix translates by (100, 50) and the touch is (130, 70), so backPoint is
            // (30, 20), inside bounds (0, 0, 50, 50).
            deMatrix.mapPoints(backPoint, point);
            // 判断原始矩形是否包含该点
            return operateData.bounds.contains(backPoint[0], backPoint[1]);
        } else {
            return false;
        }

    }

    public void translateItem(TransformData item, float addX, float addY) {
        if (item == null) {
            return;
        }

        // postTranslate applies the shift after the existing transform, so the item moves by
        // exactly (addX, addY) view pixels whatever its rotation or scale.
        item.matrix.postTranslate(addX, addY);


        // 由原始路径经矩阵变换生成当前路径
        if(item instanceof DrawShapeData){
            DrawShapeData shapeData = (DrawShapeData)item;
            // path is rebuilt from originalPath every time instead of transforming path again, so
            // transforms never compound on an already transformed path.
            shapeData.path.set(shapeData.originalPath);
            shapeData.path.transform(item.matrix);
        }
    }

    /**
     * Scales uniformly about the item's center so its corner sits at the finger's distance from
     * the center; the ratio is recomputed on each move, so the size follows the finger instead of
     * adding up. Moves outside the allowed range are ignored, not clamped, so the last valid size
     * stays.
     */
    private void scaleItem(TransformData item) {
        if (item == null)
            return;

        // arr[8], arr[9] serve as the center and arr[4], arr[5] as a corner of the item after its
        // matrix.
        float[] arr = DrawUtils.getMappedPoints(item);

        // 当前触碰点到中心点的距离
        float curHypotenuse = (float) Math.sqrt(Math.pow(currentX - arr[8], 2)
                + Math.pow(currentY - arr[9], 2));
        // 变换后角点到中心点的距离
        float cornerHypotenuse = (float) Math.sqrt(Math.pow(arr[4] - arr[8], 2)
                + Math.pow(arr[5] - arr[9], 2));
        // 原始矩形的对角线长度
        double originHypotenuse = Math.sqrt(Math.pow(item.bounds.width(), 2)
                + Math.pow(item.bounds.height(), 2));

        if(item instanceof  DrawShapeData){
            // Shapes: the finger distance must lie between MIN_SIZE/2 and half the screen width.
            if( curHypotenuse >= PaintConfig.MIN_SIZE / 2.0F
                    && curHypotenuse <= DrawUtils.getScreenSize(paintView.getContext()).x / 2){
                // Example: corner 100 px from center and finger 150 px away give variRatio 1.5,
                // moving the corner out to 150 px.
                float variRatio = curHypotenuse / cornerHypotenuse;
                item.matrix.postScale(variRatio, variRatio,  arr[8], arr[9]);
                DrawShapeData shapeData = (DrawShapeData)item;
                shapeData.path.set(shapeData.originalPath);
                shapeData.path.transform(item.matrix);
            }
        }else if (curHypotenuse >= originHypotenuse / 2 * PaintConfig.MIN_SCALE
                && curHypotenuse >= PaintConfig.MIN_SIZE / 2.0F
                && curHypotenuse <= originHypotenuse / 2 * PaintConfig.MAX_SCALE) {
            // Photos: the distance must lie within MIN_SCALE to MAX_SCALE times half the diagonal
            // of bounds and be at least MIN_SIZE/2; no path needs rebuilding.
            float variRatio = curHypotenuse / cornerHypotenuse;
            item.matrix.postScale(variRatio, variRatio, arr[8], arr[9]);
        }
    }

    /**
     * Stretches a shape along the screen x axis about its center so its half width equals the
     * finger's horizontal distance from the center; other items stay unchanged.
     */
    private void stretchX(TransformData item){
        if (item == null) {
            return;
        }

        float[] arr = DrawUtils.getMappedPoints(item);

        // 当前控制点到中心点的横向距离
        float variWidth = Math.abs(currentX - arr[8]);
        // 变换后宽度的一半
        float widthOrigin = Math.abs(arr[2] - arr[0]) / 2;

        if(item instanceof DrawShapeData){
            if( variWidth >= PaintConfig.MIN_SIZE / 2.0F
                    && variWidth <= DrawUtils.getScreenSize(paintView.getContext()).x / 2){
                // Example: half width 50 and finger 80 px from center give x scale 1.6, so the new
                // half width is 80; allowed range is MIN_SIZE/2 to half the screen width.
                item.matrix.postScale(variWidth / widthOrigin, 1, arr[8], arr[9]);
                DrawShapeData shapeData = (DrawShapeData)item;
                shapeData.path.set(shapeData.originalPath);
                shapeData.path.transform(item.matrix);
            }
        }

    }

    /**
     * Same as stretchX along y: height comes from arr[1] and arr[7], and the limit is half the
     * screen height.
     */
    private void stretchY(TransformData item){
        if (item == null) {
            return;
        }

        float[] arr = DrawUtils.getMappedPoints(item);

        // 当前控制点到中心点的纵向距离
        float variHeight = Math.abs(currentY - arr[9]);
        // 变换后高度的一半
        float heightOrigin = Math.abs(arr[7] - arr[1]) / 2;

        if(item instanceof DrawShapeData){
            if(variHeight >= PaintConfig.MIN_SIZE / 2.0F
                    && variHeight <= DrawUtils.getScreenSize(paintView.getContext()).y / 2){
                // Example: half height 40 and finger 60 px from center give y scale 1.5.
                item.matrix.postScale(1, variHeight / heightOrigin, arr[8], arr[9]);
                DrawShapeData shapeData = (DrawShapeData)item;
                shapeData.path.set(shapeData.originalPath);
                shapeData.path.transform(item.matrix);
            }
        }
    }


    /**
     * Rotates about the center by the angle the finger swept since the previous event, taken
     * between the vectors from center to last point and from center to current point; the sign
     * comes from their cross product.
     */
    private void rotateItem(TransformData item) {
        if (item == null)
            return;

        float[] arr = DrawUtils.getMappedPoints(item);

        // Cos(两向量夹角)=两向量的点乘/ 向量a的模*向量b的模
        // 上次点到中心点的向量和本次点到中心点的向量
        PointF lastVector = new PointF();
        PointF nowVector = new PointF();
        lastVector.set(lastX - arr[8], lastY - arr[9]);
        nowVector.set(currentX - arr[8], currentY - arr[9]);
        // 向量的模
        double lastDis = DrawUtils.getVectorLength(lastVector);
        double nowDis = DrawUtils.getVectorLength(nowVector);
        // 点乘
        double dotProduct = lastVector.x * nowVector.x + lastVector.y
                * nowVector.y;
        // cos(两向量夹角)
        double cosAngle = dotProduct / (lastDis * nowDis);

        // Rounding can push cosAngle a little above 1, where acos gives NaN; capping at 1 yields 0
        // degrees instead.
        double clampedCosAngle = cosAngle > 1 ? 1 : cosAngle;
        double radians = Math.acos(clampedCosAngle); // 反余弦求弧度
        double degree = radians * 180 / Math.PI; // 弧度换角度

        // 向量单位化
        lastVector.x /= lastDis;
        lastVector.y /= lastDis;
        nowVector.x /= nowDis;
        nowVector.y /= nowDis;

        // interPoint is nowVector turned by a right angle, so the dot product below equals
        // last.x*now.y - last.y*now.x. Example: last (1, 0) and now (0, 1) give +1, degree stays
        // +90, and postRotate maps (1, 0) to (0, 1), following the finger on the y-down screen.
        PointF interPoint = new PointF(nowVector.y, -nowVector.x);

        if (!(lastVector.x * interPoint.x + lastVector.y * interPoint.y > 0)) // 逆时针
            degree = -degree;

        // Rotating about the current center keeps the center in place.
        item.matrix.postRotate((float) degree, arr[8],
                arr[9]);

        if(item instanceof DrawShapeData){
            DrawShapeData shapeData = (DrawShapeData)item;
            shapeData.path.set(shapeData.originalPath);
            shapeData.path.transform(item.matrix);
        }
    }

    /**
     * Set through PaintViewAttacher; null stops the callbacks.
     */
    public void setOnDeleteListener(PaintViewAttacher.OnDeleteListener listener) {
        this.deleteListener = listener;
    }
}
