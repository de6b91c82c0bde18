/*
 * Names the two list orientations, HORIZONTAL and VARTICAL.
 */
package com.brimenix.enums;

public enum ViewType {

    HORIZONTAL ,VARTICAL;
}
