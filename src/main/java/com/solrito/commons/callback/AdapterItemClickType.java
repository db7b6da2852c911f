/*
 * Package-private enum of three click kinds, visible only inside its package.
 */
package com.solrito.commons.callback;

/**
 * 功能  列表点击类型：1:单击，2:双击，3:长按
 *
 */

enum AdapterItemClickType {
    SingleClick,
    DoubleClick,
    LongClick
}
