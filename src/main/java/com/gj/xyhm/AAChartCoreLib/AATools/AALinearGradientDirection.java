package com.gj.xyhm.AAChartCoreLib.AATools;

/**
 * 从不同方向渐变到另一种颜色(反向颜色)
 * <p>
 * ToTop：渐变方向从下至上，即顶部为反向色
 * ToBottom：渐变方向从上至下，即底部为反向色.
 * <p>
 * ToLeft：渐变方向从右至左，即左边为反向色.
 * ToRight：渐变方向从左至右，即右边为反向色.
 * <p>
 * ToTopLeft：渐变方向为从右下角至左上角，即左上角为反向色
 * ToTopRight：渐变方向为从左下角至右上角，即右上角为反向色
 * <p>
 * ToBottomLeft：渐变方向为从右上角至左下角，即左下角为反向色
 * ToBottomRight：渐变方向为从左上角至右下角，即右下角为反向色
 */
public enum AALinearGradientDirection {
    ToTop,
    ToBottom,
    ToLeft,
    ToRight,
    ToTopLeft,
    ToTopRight,
    ToBottomLeft,
    ToBottomRight
}
