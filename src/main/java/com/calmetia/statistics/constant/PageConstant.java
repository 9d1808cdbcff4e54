/*
 * Groups page code strings into one nested interface per app area, so every member is an
 * implicitly public static final String whose value is its own field name. Many EventContant names
 * extend these codes, as race_word_pk extends to race_word_pk_click.
 */
package com.calmetia.statistics.constant;

public class PageConstant {

    /**
     * 启动、主页来源页面code
     */
    public interface MainPage {
        /**
         * Values are compile-time constants inlined into callers, so a changed value needs those
         * callers recompiled.
         */
        String main = "main";
        String cover = "cover";
        String login_main = "login_main";
        String login_phone = "login_phone";
        String registry_phone = "registry_phone";
    }

    /**
     * 日历页面code
     */
    public interface CalendarPage {
        /**
         * Pairs with EventContant.calendar_click.
         */
        String calendar = "calendar";
    }

    /**
     * 教材、看教材pk_page_view的f_page代码
     */
    public interface CoursePage {
        /**
         * textbook and course are the prefixes of EventContant.textbook_click and course_click.
         */
        String textbook = "textbook";
        String course = "course";
    }

    /**
     * 跟读页面code
     */
    public interface ReadPage {
        /**
         * course_read is also the prefix of EventContant.course_read_click.
         */
        String course_read = "course_read";//教材跟读
        String course_aloud = "course_aloud";//朗读
        String course_word = "course_word";//生字表
        String course_ebook = "course_ebook";//电子书
    }

    /**
     * 练习页面code
     */
    public interface ExercisePage {
        /**
         * Codes are grouped by exercise family, and several families share one stem across their
         * list, content and result pages, as card_set, card_choose, card_content and card_result
         * do.
         */
        String word_practice = "word_practice";//闯关练习
        String word_write = "word_write";//一笔一画码
        String word_content = "word_content";
        String word_result = "word_result";

        String pinclass_level = "pinclass_level";//等级制
        String pinclass_freedom = "pinclass_freedom";//自由选择

        /**
         * The topic and unit families each use a base code, a _content code and a _result code
         * under the pafterclass_ prefix.
         */
        String pafterclass_topic = "pafterclass_topic";//主题练习
        String pafterclass_topic_content = "pafterclass_topic_content";
        String pafterclass_topic_result = "pafterclass_topic_result";
        String pafterclass_unit = "pafterclass_unit";//课后练习
        String pafterclass_unit_content = "pafterclass_unit_content";
        String pafterclass_unit_result = "pafterclass_unit_result";

        String card_set = "card_set";
        String card_choose = "card_choose";
        String card_content = "card_content";
        String card_result = "card_result";

        String listen_content = "listen_content";
        String listen_set = "listen_set";
        String listen_first = "listen_first";
        String listen_camera = "listen_camera";
        String listen_photo = "listen_photo";
        String listen_result = "listen_result";

        String paper_choose = "paper_choose";
        String paper_review = "paper_review";

        String synprac_content = "synprac_content";
        String synparc_result = "synparc_result";
    }

    /**
     * 我的页面code
     */
    public interface User {
        /**
         * my is the base page, and the other codes extend it with my_, the prefix EventContant
         * uses for actions on these pages, such as my_set_click.
         */
        String my = "my";
        String my_info = "my_info";
        String my_invite = "my_invite";
        String my_set = "my_set";//设置
        String my_about_us = "my_about_us";//关于我们
        String my_feedback = "my_feedback";//意见反馈
    }

    /**
     * 任务页面code
     */
    public interface TaskPage {
        String mall = "mall";//商城
        String daily_task = "daily_task";//日常任务
        String task = "task";//金币任务
    }

    /**
     * 排行榜、经典课程code
     */
    public interface RacePage {
        /**
         * Each race_word_ game has a base, a _result and a _rank code; adding _click to the base
         * code gives the matching EventContant name, for example race_word_rush_click.
         */
        String race = "race";//我的能力点击
        String race_word_pk = "race_word_pk";//词语pk
        String race_word_pk_result = "race_word_pk_result";
        String race_word_pk_rank = "race_word_pk_rank";
        String race_word_speed = "race_word_speed";//快速通关
        String race_word_speed_result = "race_word_speed_result";
        String race_word_speed_rank = "race_word_speed_rank";
        String race_word_rush = "race_word_rush";//词语闯关
        String race_word_rush_result = "race_word_rush_result";
        String race_word_rush_rank = "race_word_rush_rank";
        String topic_class = "topic_class";//主题
        String wrong_word = "wrong_word";//错字本
        String classic_course = "classic_course";//经典课程
        String classic_course_detail = "classic_course_detail";
        String classic_course_my = "classic_course_my";//我的课程
        String dictionary = "dictionary";//字典
    }
}
