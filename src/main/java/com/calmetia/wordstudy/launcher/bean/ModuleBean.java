/*
 * Describes one feature module with its id, display name and sort value, and extends BaseBean so a
 * list can hold it directly.
 */
package com.calmetia.wordstudy.launcher.bean;

import com.quatevex.ui.uibase.bean.BaseBean;

/**
 * 公共配置中的功能模块（moduleList 项）：模块 ID（如 m00001 课文朗读）、显示名称和排序值。
 * 首页学习工具列表直接用它做列表项。
 */
public class ModuleBean extends BaseBean {
    private String moduleId;
    private String moduleName;
    /**
     * This bean sorts nothing itself; the value is only there for callers to order by, and it
     * reads 0 when it was never set.
     */
    private int sort;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        return "ModuleBean{" +
                "moduleId='" + moduleId + '\'' +
                ", moduleName='" + moduleName + '\'' +
                ", sort=" + sort +
                '}';
    }
}
