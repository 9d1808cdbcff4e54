/*
 * Declares a public InviteHelper class with no fields, constructors or methods of its own.
 */
package com.calmetia.wordstudy.invite.helper;

public class InviteHelper {

}
