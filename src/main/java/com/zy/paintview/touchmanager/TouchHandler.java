/*
 * Base for the mode handlers: attach takes the drawing container and step controller from the
 * view, dispatchEvent turns each event into view coordinates and calls the down, move or up hook,
 * then saves the position as lastX/lastY. As the memento listener it advances currentIndex
 * whenever a memento is built with it. attach must run before events arrive; after release events
 * are dropped.
 */
package com.zy.paintview.touchmanager;

import android.view.MotionEvent;

import com.zy.paintview.DrawStepController;
import com.zy.paintview.PaintConfig;
import com.zy.paintview.PaintView;
import com.zy.paintview.bean.DrawDataMemento;

public abstract class TouchHandler implements DrawDataMemento.onAddIndexListener {
    protected PaintView paintView;
    protected PaintConfig drawDataContainer;
    protected DrawStepController stepController;
    /**
     * currentX/currentY are set before each hook and lastX/lastY after it, so inside a hook the
     * last values are the previous event's position.
     */
    protected float lastX, lastY, currentX, currentY, downX, downY;
    /**
     * Reused on every event to receive the view's position in the window.
     */
    protected int[] location = new int[]{0,0};

    protected void attach(PaintView view){
        this.paintView = view;
        this.drawDataContainer = paintView.getDrawDataContainer();
        this.stepController = paintView.getDrawStepControler();
    }

    public void dispatchEvent(MotionEvent event){
        if(paintView ==null || drawDataContainer ==null)
            return;

        // 获取view在window中的位置，换算出相对view的坐标
        paintView.getLocationInWindow(location);
        // Raw screen position minus the view's window position: raw (300, 500) with the view at
        // (20, 100) gives (280, 400).
        currentX = event.getRawX() - location[0];
        currentY = event.getRawY() - location[1];
        // Other actions, such as cancel or extra pointers, call no hook but still update
        // lastX/lastY.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// 按下状态
                paintView.setMove(false);
                onActionDown(event);
                break;
            case MotionEvent.ACTION_MOVE:// 移动状态
                paintView.setMove(true);
                onActionMove(event);
                break;
            case MotionEvent.ACTION_UP:// 放开状态
                paintView.setMove(false);
                onActionUp(event);
                break;
        }

        lastX = currentX;
        lastY = currentY;
    }

    /**
     * After this dispatchEvent and addIndex return at once; stepController is kept.
     */
    public void release(){
        drawDataContainer = null;
        paintView = null;
    }

    protected abstract void onActionDown(MotionEvent event);
    protected abstract void onActionMove(MotionEvent event);
    protected abstract void onActionUp(MotionEvent event);

    @Override
    public void addIndex() {
        if(drawDataContainer == null)
            return ;

        drawDataContainer.currentIndex++;
        if(paintView.getOnIndexChangedListener()!=null){
            paintView.getOnIndexChangedListener().onIndexChanged(drawDataContainer.currentIndex,
                    drawDataContainer.mementoList.size());
        }
    }
}
