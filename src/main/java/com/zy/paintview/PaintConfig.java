package com.zy.paintview;

import android.graphics.Path;
import android.graphics.RectF;

import com.zy.paintview.bean.DrawDataMemento;
import com.zy.paintview.bean.DrawPathData;
import com.zy.paintview.bean.DrawPhotoData;
import com.zy.paintview.bean.DrawShapeData;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything drawn on one paint view: finished strokes, shapes and photos, the undo steps, the path
 * being drawn, the selection and the hit areas of the edit frame around the selection.
 */
public class PaintConfig {
    /**
     * Smallest size (px) an edited shape or photo may shrink to.
     */
    public static final float MIN_SIZE = 60f;
    /**
     * A new shape smaller than this (px) on an axis is enlarged to it.
     */
    public static final float MIN_SHAPE_SIZE = 40f;
    /**
     * Scale range of a photo against its original size.
     */
    public static final float MIN_SCALE = 0.3f;
    public static final float MAX_SCALE = 4f;

    public Path currentPath = new Path(); // 当前画笔路径
    public Path tempPath = new Path(); // 图形拖动时的预览路径
    public float preX, preY; // 画笔上一个触碰点
    public DrawShapeData currentItem; // 正在绘制的图形

    public int currentIndex = -1; // 当前步骤索引
    public List<DrawDataMemento> mementoList = new ArrayList<>(); // 可撤销步骤
    public List<DrawPathData> pathList = new ArrayList<>();
    public List<DrawShapeData> shapeList = new ArrayList<>();
    public List<DrawPhotoData> photoList = new ArrayList<>();

    public DrawShapeData curSelectShape;
    public DrawPhotoData curSelectPhoto;

    // 编辑框上各功能按钮的区域（视图坐标），绘制选中框时更新
    public RectF shapeScaleRect1 = new RectF();
    public RectF shapeScaleRect2 = new RectF();
    public RectF shapeStretchXRect1 = new RectF();
    public RectF shapeStretchXRect2 = new RectF();
    public RectF shapeStretchYRect1 = new RectF();
    public RectF shapeStretchYRect2 = new RectF();
    public RectF shapeDeleteRect = new RectF();
    public RectF shapeRotateRect = new RectF();
    public RectF photoScaleRect1 = new RectF();
    public RectF photoScaleRect2 = new RectF();
    public RectF photoDeleteRect = new RectF();
    public RectF photoRotateRect = new RectF();
}
