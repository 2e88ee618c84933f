/*
 * Two alignment choices for dialog placement: bottom or centered.
 */
package com.gj.xyhm.enums;

/**
 * Description: 枚举：设置Dialog对齐方式
 */
public enum DialogGravity {
    BOTTOM,
    CENTER
}
