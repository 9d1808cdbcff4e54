/*
 * Empty marker type at the root of the model interfaces.
 */
package com.quatevex.ui.uibase.model;

public interface IModel {

}
