/*
 * Records freehand pen and eraser strokes: down starts currentPath, each move adds a smoothed
 * curve, and up finishes the stroke, draws it onto the paint canvas, stores a copy and adds an
 * undo step. currentPath and preX/preY live in the shared container, so one stroke is built at a
 * time.
 */
package com.zy.paintview.touchmanager;

import android.view.MotionEvent;

import com.zy.paintview.DrawTypeEnum;
import com.zy.paintview.bean.DrawPathData;

public class PenTouchHandler extends TouchHandler {

    /**
     * Order matters: the stroke is drawn and copied before currentPath is reset, and redo steps
     * are cleared before the new step is added. Positions come from event.getX/getY rather than
     * currentX/currentY.
     */
    @Override
    protected void onActionUp(MotionEvent event) {
        // 结束当前路径并绘制到画布上
        drawDataContainer.currentPath.lineTo(event.getX(), event.getY());

        paintView.getPaintCanvas().drawPath(drawDataContainer.currentPath, paintView.getPaint());

        // 每条路径保存一份自己的路径与画笔副本
        DrawPathData pathData = new DrawPathData(
                drawDataContainer.currentPath,
                paintView.getPaint()
        );
        drawDataContainer.pathList.add(pathData);

        // 存储可撤销动作之前，清空所有已撤销步骤
        stepController.clearRedoSteps();

        // 创建存档并加入步骤
        stepController.addStep(pathData.createMemento(1, this));

        // 当前索引指向最新步骤
        drawDataContainer.currentIndex = drawDataContainer.mementoList.size() - 1;
        // currentIndex is set straight to the last mementoList position, replacing the increment
        // addIndex made inside createMemento, and the listener is told again with the new value.
        if(paintView.getOnIndexChangedListener()!=null){
            paintView.getOnIndexChangedListener().onIndexChanged(drawDataContainer.currentIndex, drawDataContainer.mementoList.size());
        }

        // 重置当前路径以便绘制下一笔
        drawDataContainer.currentPath.reset();
    }

    @Override
    protected void onActionMove(MotionEvent event) {
        // The previous point is the control point and the midpoint to the new point is the end,
        // which smooths the stroke: prev (0, 0) and touch (10, 20) give quadTo(0, 0, 5, 10).
        drawDataContainer.currentPath.quadTo(drawDataContainer.preX, drawDataContainer.preY, (event.getX() + drawDataContainer.preX) / 2, (event.getY() + drawDataContainer.preY)/2);
        // Only the eraser draws onto the canvas while moving; a pen stroke reaches the canvas on
        // release.
        if (paintView.getDrawType() == DrawTypeEnum.ERASER) {
            // 橡皮擦实时绘制到画布上
            paintView.getPaintCanvas().drawPath(drawDataContainer.currentPath, paintView.getPaint());
        }
        drawDataContainer.preX = event.getX();
        drawDataContainer.preY = event.getY();
    }

    @Override
    protected void onActionDown(MotionEvent event) {
        drawDataContainer.currentPath.moveTo(event.getX(), event.getY());
        drawDataContainer.preX = event.getX();
        drawDataContainer.preY = event.getY();
    }
}
