/*
 * Contract for items that supply their own text through getPickerViewText.
 */
package com.velnevik.icolleague2.pickerview.model;

public interface IPickerViewData {

    String getPickerViewText();
}
