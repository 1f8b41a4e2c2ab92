/*
 * Integer message codes. UI_CHANGE_SYNTHES_TEXT_SELECTION and INIT_SUCCESS share the value 2.
 */
package com.jalrivo.ltc.pose;

public interface MainHandlerConstant {
    int PRINT = 0;
    int UI_CHANGE_INPUT_TEXT_SELECTION = 1;
     int UI_CHANGE_SYNTHES_TEXT_SELECTION = 2;
     int INIT_SUCCESS = 2;

}
