/*
 * Default drawing values grouped into nested interfaces, whose fields are implicitly public static
 * final. Spacing and Size are dp and Font is sp; DrawAttrsBuilder.defaultValue converts them to
 * pixels.
 */
package com.calmetia.wordstudy.exercise.view.draw.attr;

/**
 * 文字绘制相关的常量
 */
public class TextAttrsConsts {

    public interface Spacing {
        int markVerticalSpacing = 1;//音标单词之间的间距
        int textSpacing = 1;//文字间距
        int lineSpacing = 2;//行间距
        int spellVerticalSpacing = 1;//音标上间隔
    }

    public interface Size {
        int dotRadius = 2;//点的半径
        int frameStrokeWidth = 1;//边框的大小
        int underlineStrokeWidth = 1;//下划线的大小
        int boxSize = 20;//格子的大小
        int mattsSize = 20;
    }

    /**
     * DrawAttrsBuilder sets its colour fields to Color.BLACK directly instead of reading these, so
     * changing them here does not change the builder's colours.
     */
    public interface Color {

        int spellColor = android.graphics.Color.BLACK;
        int textColor = android.graphics.Color.BLACK;
        int underlineColor = android.graphics.Color.BLACK;
        int dotColor = android.graphics.Color.BLACK;
        int farmeColor = android.graphics.Color.BLACK;
    }

    public interface Font {
        int spellSize = 16;//音标文字大小。sp
        int textSize = 18;//主体文字大小。sp
    }
}
