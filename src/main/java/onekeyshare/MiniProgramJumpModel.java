/*
 * Serializable holder for the content type number and content id that a mini-program launch
 * carries, filled through its setters.
 */
package onekeyshare;

import java.io.Serializable;

/**
 * 小程序拉起 App 时带来的跳转内容：内容类型和内容 id
 */
public class MiniProgramJumpModel implements Serializable {

    private int contentType;

    private String contentId;

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
