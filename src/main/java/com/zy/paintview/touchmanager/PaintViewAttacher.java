/*
 * Routes touches on a PaintView to one of three handlers chosen by the view's draw type: pen and
 * eraser strokes, selecting and editing items, and shape drawing for every other type. All
 * handlers are attached to the same view, so they share its container and step controller, and the
 * view is redrawn after each handled event. Touches are left unconsumed while the view lacks a
 * canvas, bitmap or container.
 */
package com.zy.paintview.touchmanager;

import android.view.MotionEvent;
import android.view.View;

import com.zy.paintview.PaintView;
import com.zy.paintview.bean.DrawPhotoData;
import com.zy.paintview.bean.DrawShapeData;

public class PaintViewAttacher implements View.OnTouchListener {
    private PaintView paintView;
    private PenTouchHandler penHandler;
    private ShapeTouchHandler shapeHandler;
    private SelectTouchHandler selectHandler;

    /**
     * Must run before setOnDeleteListener, which uses the select handler created here; each
     * handler reads the container and step controller from the view at this point.
     */
    public void attach(PaintView view){
        this.paintView = view;
        paintView.setOnTouchListener(this);
        penHandler = new PenTouchHandler();
        penHandler.attach(paintView);
        shapeHandler = new ShapeTouchHandler();
        shapeHandler.attach(paintView);
        selectHandler = new SelectTouchHandler();
        selectHandler.attach(paintView);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed; the bitmap check also fails once the
        // reference has been cleared.
        if(paintView ==null
                || paintView.isInEditMode()
                || paintView.getPaintCanvas()==null
                || paintView.getPaintBitmapRef()==null
                ||paintView.getPaintBitmapRef().get()==null
                ||paintView.getDrawDataContainer() ==null){
            return false;
        }

        // Any finger-up, even in select mode, marks the view as edited, before the handler sees
        // the event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            paintView.setEdit(true);
        }

        // 按当前绘制类型分发触摸事件
        switch (paintView.getDrawType()) {
            case PEN:
            case ERASER:
                penHandler.dispatchEvent(event);
                break;
            case SELECT_STATUS:
                selectHandler.dispatchEvent(event);
                break;
            default:
                shapeHandler.dispatchEvent(event);
                break;
        }

        paintView.invalidate();

        return true;
    }

    /**
     * Afterwards onTouch returns false, since paintView is null.
     */
    public void release(){
        paintView =null;
        if(penHandler !=null)
            penHandler.release();
        if(shapeHandler !=null)
            shapeHandler.release();
        if(selectHandler !=null)
            selectHandler.release();

    }

    public void setOnDeleteListener(OnDeleteListener listener){
        selectHandler.setOnDeleteListener(listener);
    }
    /**
     * Both callbacks fire before the item is removed from its list.
     */
    public interface OnDeleteListener{
        void onPhotoDelete(DrawPhotoData data);
        void onShapeDelete(DrawShapeData shapeData);
    }

}
