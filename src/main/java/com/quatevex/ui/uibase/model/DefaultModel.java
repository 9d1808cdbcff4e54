/*
 * Concrete model with no added behaviour, used when a presenter supplies no model.
 */
package com.quatevex.ui.uibase.model;

public class DefaultModel extends BaseModel {
  
}
