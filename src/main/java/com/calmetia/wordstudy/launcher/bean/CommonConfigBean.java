/*
 * Groups one common-config response into four fields: the module list, the course config, the
 * feedback text and the page-address list. Each field is null until its setter runs. The bean
 * itself parses nothing and looks nothing up.
 */
package com.calmetia.wordstudy.launcher.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 公共配置（/conf/common/getconfig/v1.2）：功能模块列表、课程配置、反馈小程序配置
 * （JSON 文本，读取时解析为 MiniProgramBean），以及按 urlType 缓存的各页面地址。
 */
public class CommonConfigBean implements Serializable {
    private List<ModuleBean> moduleList;
    private CourseConfigBean courseConf;
    /**
     * Kept as raw text rather than a typed object, so its structure is not checked when this bean
     * is filled.
     */
    private String feedback;
    /**
     * The entries are neither keyed nor deduplicated here, so two entries with the same urlType
     * can exist together, and any lookup has to decide which one wins.
     */
    private List<UrlListBean> urlList;

    public List<ModuleBean> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<ModuleBean> moduleList) {
        this.moduleList = moduleList;
    }

    public CourseConfigBean getCourseConf() {
        return courseConf;
    }

    public void setCourseConf(CourseConfigBean courseConf) {
        this.courseConf = courseConf;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public List<UrlListBean> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<UrlListBean> urlList) {
        this.urlList = urlList;
    }

    @Override
    public String toString() {
        return "CommonConfigBean{" +
                "moduleList=" + moduleList +
                ", courseConf=" + courseConf +
                ", feedback='" + feedback + '\'' +
                ", urlList=" + urlList +
                '}';
    }

    /**
     * 一个页面地址：urlType 为缓存键（如 task、mallentry、vipcenter、aboutus、userinvite），url 为地址。
     */
    public static class UrlListBean implements Serializable {
        /**
         * Stored exactly as given; the bean neither trims it nor changes its case.
         */
        private String urlType;
        private String url;

        public String getUrlType() {
            return urlType;
        }

        public void setUrlType(String urlType) {
            this.urlType = urlType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "UrlListBean{urlType='" + urlType + "', url='" + url + "'}";
        }
    }
}
