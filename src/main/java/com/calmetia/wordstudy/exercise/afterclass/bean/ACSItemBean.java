package com.calmetia.wordstudy.exercise.afterclass.bean;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.exercise.bean.Image;
import com.calmetia.wordstudy.exercise.bean.QsString;

/**
 * describe : 课后专项 练习内容的一项 (文字 / 图片 / 链接, 见 ACContents.ItemType)
 */
public class ACSItemBean extends BaseBean {

    /**
     * 4-文字，5-图片，6-链接; also the item's view type.
     */
    private int type;
    private QsString text;
    private Image image;
    /**
     * 1 = its audio is playing, 0 = not (set by the screen, not by the data).
     */
    private int status;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public QsString getText() {
        return text;
    }

    public void setText(QsString text) {
        this.text = text;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getViewType() {
        return type;
    }

    @Override
    public String toString() {
        return "ACSItemBean{" +
                "type=" + type +
                ", text=" + text +
                ", image=" + image +
                ", status=" + status +
                '}';
    }
}
