/*
 * Declares a class whose only member is a private tag string.
 */
package com.calmetia.wordstudy.user.login.model;

public class UserDataModel{
    private String tag = "UserDataModel";
}
